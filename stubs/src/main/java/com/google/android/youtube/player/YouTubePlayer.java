// Stand-in for the YouTube Android Player API's YouTubePlayer and its nested callback interfaces.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    void loadVideo(String videoId);

    void play();

    void seekToMillis(int milliseconds);

    int getCurrentTimeMillis();

    void setFullscreen(boolean fullscreen);

    void setOnFullscreenListener(OnFullscreenListener listener);
}
