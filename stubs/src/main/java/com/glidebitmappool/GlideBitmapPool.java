// Stand-in for glide-bitmap-pool's GlideBitmapPool: no pool is kept (GlideBitmapFactory decodes directly).
package com.glidebitmappool;

public final class GlideBitmapPool {
    private GlideBitmapPool() {
    }

    public static void initialize(int maxSize) {
    }
}
