/*
 * Plays the video passed in the intent and lists related videos under the player. onCreate binds
 * the views and registers on EventBus, and initPlayer starts player setup and posts a
 * related-video request; the response fills the RecyclerView with the current video first. A
 * chosen video, a fetched video or the end of playback each reload the player and request new
 * related videos, with the spinner shown until they arrive. Fullscreen changes orientation and
 * player size together, and back leaves fullscreen before it leaves the activity.
 */
package com.galbenia.tubehotvideos;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.galbenia.tubehotvideos.event.ChangePlayVideoRequestEvent;
import com.galbenia.tubehotvideos.event.GetRelativeVideoRequestEvent;
import com.galbenia.tubehotvideos.event.GetRelativeVideoResponseEvent;
import com.galbenia.tubehotvideos.event.GetVideoFromYoutubeResponseEvent;
import com.galbenia.tubehotvideos.model.Video;
import com.galbenia.tubehotvideos.myadapter.BottomViewAdapter;
import com.galbenia.tubehotvideos.service.YoutubeService;
import com.wang.avi.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class PlayVideoDetailActivity extends YouTubeBaseActivity implements YouTubePlayer.OnFullscreenListener, YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {
    /**
     * Request code for the recovery dialog shown in onInitializationFailure.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Before Gingerbread the sensor orientations don't exist, so the fixed ones are used instead;
     * the lint suppression covers the newer constants.
     */
    @SuppressLint("InlinedApi")
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    @SuppressLint("InlinedApi")
    private static final int LANDSCAPE_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    /**
     * Intent extra key holding a Parcelable Video, written by VideoListFragment when a grid item
     * is tapped.
     */
    public static final String PLAYED_VIDEO_KEY = "video_id";
    @Bind(R.id.video_player_view)
    YouTubePlayerView youTubePlayerView;
    @Bind(R.id.progress_loadMore)
    AVLoadingIndicatorView progressBar;
    @Bind(R.id.video_list_draggable_rvBottomView)
    RecyclerView rcBottomView;
    /**
     * Null until onInitializationSuccess stores it.
     */
    private YouTubePlayer player;
    /**
     * Last value passed to onFullscreen; doBack reads it to decide whether back exits fullscreen
     * or the activity.
     */
    private boolean isFullScreen;
    /**
     * After each related-video response this holds the playing video at index 0 followed by the
     * related ones; onVideoEnded plays index 1.
     */
    List<Video> videoList = new ArrayList<>();
    private Video playedVideo;

    /**
     * Replaces the width and height in the view's layout params and sets them back so a new layout
     * pass is requested; the view's parent must use RelativeLayout params or the cast throws
     * ClassCastException.
     */
    private static void setLayoutSizeAndGravity(View view, int width, int height, int gravity) {
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) view.getLayoutParams();

        params.width = width;
        params.height = height;

        view.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        ButterKnife.bind(this);
        // Registration comes before handleIntent so the answer to the request posted in initPlayer
        // can reach this activity.
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the activity leaves the foreground.
        pauseVideo();
    }

    private void handleIntent(Intent intent) {
        // The intent must carry a Video; initPlayer and onInitializationSuccess call getLink on it
        // without a null check.
        playedVideo = intent.getParcelableExtra(PLAYED_VIDEO_KEY);
        initPlayer();
    }

    private void initPlayer() {
        rcBottomView.setLayoutManager(new LinearLayoutManager(this));
        // The spinner replaces the list until GetRelativeVideoResponseEvent arrives.
        progressBar.setVisibility(View.VISIBLE);
        rcBottomView.setVisibility(View.GONE);
        // Initialization is asynchronous; the result comes back to this activity in
        // onInitializationSuccess or onInitializationFailure.
        youTubePlayerView.initialize(YoutubeService.YOUTUBE_API_KEY, this);
        EventBus.getDefault().post(new GetRelativeVideoRequestEvent(playedVideo.getLink()));
    }

    /**
     * A response without a video is ignored; otherwise it goes through the same reload steps as a
     * chosen video.
     */
    public void onEventMainThread(GetVideoFromYoutubeResponseEvent evt) {
        if (evt.getVideo() != null) {
            playedVideo = evt.getVideo();
            player.loadVideo(playedVideo.getLink());
            progressBar.setVisibility(View.VISIBLE);
            rcBottomView.setVisibility(View.GONE);
            EventBus.getDefault().post(new GetRelativeVideoRequestEvent(playedVideo.getLink()));
        }
    }

    /**
     * The spinner is hidden even when the list is null, and then the adapter is not replaced.
     * Example: related [A, B] with playing video P becomes [P, A, B] in the event's own list.
     */
    public void onEventMainThread(GetRelativeVideoResponseEvent evt) {
        progressBar.setVisibility(View.GONE);
        rcBottomView.setVisibility(View.VISIBLE);
        videoList = evt.getVideoList();
        if (videoList != null) {
            videoList.add(0, playedVideo);
            rcBottomView.setAdapter(new BottomViewAdapter(this, videoList));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release errors are ignored so that unregistering from EventBus below still runs.
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {

            }
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        this.isFullScreen = isFullscreen;
        if (isFullscreen) {
            setRequestedOrientation(LANDSCAPE_ORIENTATION);
            rcBottomView.setVisibility(View.GONE);
            setLayoutSizeAndGravity(youTubePlayerView, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
        } else {
            setRequestedOrientation(PORTRAIT_ORIENTATION);
            rcBottomView.setVisibility(View.VISIBLE);
            setLayoutSizeAndGravity(youTubePlayerView, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotating the device turns fullscreen on for landscape and off for portrait, which calls
        // back into onFullscreen; any other orientation changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (player != null) player.setFullscreen(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (player != null) player.setFullscreen(false);
        }
    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        player.setOnFullscreenListener(this);
        player.setPlayerStateChangeListener(this);
        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        if (!wasRestored) {
            player.loadVideo(playedVideo.getLink());
        }
        playVideo();
    }

    private void pauseVideo() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    private void playVideo() {
        if (player != null && !player.isPlaying()) {
            player.play();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's dialog; any other error is shown as a long toast
        // naming the result.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format("There was an error initializing the YouTubePlayer (%1$s)", errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onLoading() {

    }

    @Override
    public void onLoaded(String s) {

    }

    @Override
    public void onAdStarted() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoEnded() {
        // Needs more than two entries, the playing video plus at least two related ones. With [P,
        // A, B], A plays next and its related videos are requested; with [P, A] playback simply
        // stops.
        if (videoList != null && videoList.size() > 2) {
            playedVideo = videoList.get(1);
            player.loadVideo(playedVideo.getLink());
            progressBar.setVisibility(View.VISIBLE);
            rcBottomView.setVisibility(View.GONE);
            EventBus.getDefault().post(new GetRelativeVideoRequestEvent(playedVideo.getLink()));
        }
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {

    }

    /**
     * Same reload steps as onVideoEnded for a video chosen elsewhere; player must already be set,
     * since it is used without a check.
     */
    public void onEventMainThread(ChangePlayVideoRequestEvent evt) {
        playedVideo = evt.getVideo();
        player.loadVideo(playedVideo.getLink());
        progressBar.setVisibility(View.VISIBLE);
        rcBottomView.setVisibility(View.GONE);
        EventBus.getDefault().post(new GetRelativeVideoRequestEvent(playedVideo.getLink()));

    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * In fullscreen, back returns to portrait and the normal layout instead of leaving. Otherwise,
     * if this is the task's root activity, MainActivity is started and this one finished so back
     * lands on the main screen; the slide animation runs in both cases.
     */
    private void doBack() {
        if (isFullScreen) {
            setRequestedOrientation(PORTRAIT_ORIENTATION);
            rcBottomView.setVisibility(View.VISIBLE);
            if (player != null) {
                player.setFullscreen(false);
            }
            setLayoutSizeAndGravity(youTubePlayerView, RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

        } else {
            if (isTaskRoot()) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

}
