// Stand-in for the YouTube Android Player API's view, not served here. initialize() hands over a
// player that only records what it is told, or fails for an empty key.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    /** The player handed out by initialize(), for a test to read what it was told. */
    public Player player;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A 16:9 frame, as the real view keeps, unless the layout fixes its height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * 9 / 16);
    }

    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.isEmpty()) {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.INVALID_KEY);
                } else {
                    player = new Player();
                    listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
                }
            }
        });
    }

    public static class Player implements YouTubePlayer {
        public String videoId;
        public boolean playing;
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;

        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        /**
         * Flags are ignored here; the real player applies them to its fullscreen behaviour.
         */
        public void setFullscreenControlFlags(int flags) {
        }

        public void setPlayerStyle(PlayerStyle style) {
        }

        public void setFullscreen(boolean fullscreen) {
            // Only tells the listener, at once; nothing goes full screen, unlike the real player.
            if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
        }

        /** Loads and starts the video at once, telling the state listener so. */
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
                stateListener.onVideoStarted();
            }
        }

        public void play() {
            playing = videoId != null;
        }

        public void pause() {
            playing = false;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void release() {
            // The real player throws on calls made after release; this one keeps answering and
            // only stops playback.
            playing = false;
        }
    }
}
