// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: plays nothing; its view is a plain
// black placeholder showing the loaded video id. initialize(...) reports success on the main looper with a player
// that keeps the video id, play state, position (advancing while playing) and fullscreen state.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Player player = new Player();
    private TextView placeholder;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        placeholder = new TextView(inflater.getContext());
        placeholder.setBackgroundColor(Color.BLACK);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight((int) (200 * inflater.getContext().getResources().getDisplayMetrics().density));
        placeholder.setText(player.videoId);
        return placeholder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        placeholder = null;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Always reports success with the same player and ignores the developer key, whereas the
        // real fragment needs the YouTube app and can report failure.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }

    /** Stand-in getter: the id last passed to loadVideo, or null. */
    public String getLoadedVideoId() {
        return player.videoId;
    }

    private final class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private boolean fullscreen;
        private long positionMs;
        private long playingSince;
        private OnFullscreenListener fullscreenListener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            positionMs = 0;
            playing = true;
            playingSince = SystemClock.uptimeMillis();
            if (placeholder != null) placeholder.setText(videoId);
        }

        @Override
        public void play() {
            if (!playing && videoId != null) {
                playing = true;
                playingSince = SystemClock.uptimeMillis();
            }
        }

        @Override
        public void seekToMillis(int milliseconds) {
            positionMs = Math.max(0, milliseconds);
            playingSince = SystemClock.uptimeMillis();
        }

        @Override
        public int getCurrentTimeMillis() {
            // Keeps growing while playing because there is no video length, unlike the real
            // player, which stops at the end.
            return (int) (positionMs + (playing ? SystemClock.uptimeMillis() - playingSince : 0));
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen) return;
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
