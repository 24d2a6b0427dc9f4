// Stand-in for glide-bitmap-pool's GlideBitmapFactory: decodes files with BitmapFactory (a null path gives null).
package com.glidebitmappool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class GlideBitmapFactory {
    private GlideBitmapFactory() {
    }

    public static Bitmap decodeFile(String pathName) {
        return pathName == null ? null : BitmapFactory.decodeFile(pathName);
    }

    /** Decodes at the largest power-of-two reduction that still keeps both sides at least reqWidth x reqHeight. */
    public static Bitmap decodeFile(String pathName, int reqWidth, int reqHeight) {
        if (pathName == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(pathName, options);
    }
}
