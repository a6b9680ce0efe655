/*
 * Tests the way from the grid to the player and the player screen itself against the sample data:
 * opening through an interstitial, loading a video with its related list, switching from that
 * list, moving on when a video ends, the full-screen layout under rotation, back navigation, and
 * failed initialization. play builds PlayVideoDetailActivity with a Video extra and waits for its
 * loads; player reads the YouTube player held by the view. Expected titles and counts come from
 * the sample data.
 */
package com.galbenia.tubehotvideos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbenia.tubehotvideos.model.Video;
import com.galbenia.tubehotvideos.service.YoutubeService;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlayerTest extends AppTestBase {

    /**
     * The id doubles as the title, the thumbnail is null and the count 1, since only the id
     * matters for loading.
     */
    static ActivityController<PlayVideoDetailActivity> play(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoDetailActivity.class)
                .putExtra(PlayVideoDetailActivity.PLAYED_VIDEO_KEY, new Video(id, id, null, 1));
        ActivityController<PlayVideoDetailActivity> controller = Robolectric.buildActivity(PlayVideoDetailActivity.class, intent).setup();
        settle();
        return controller;
    }

    /**
     * Null when initialization failed, as the last test relies on.
     */
    static YouTubePlayerView.Player player(PlayVideoDetailActivity activity) {
        return activity.youTubePlayerView.player;
    }

    @Test
    public void tappingAGridItemShowsTheInterstitialThenOpensThePlayer() throws Exception {
        serve();
        MainActivity activity = launch();
        final VideoListFragment tab = tab(activity, 0);
        // The tab's banner is expected to be loading as soon as the tab exists.
        assertTrue(tab.adView.isLoading());
        final boolean[] closed = {false};
        // Subclasses the tab's own listener so the test sees the close while super still runs the
        // normal behaviour.
        tab.interstitial.setAdListener(tab.new InterstitialListener() {
            @Override
            public void onAdClosed() {
                closed[0] = true;
                super.onAdClosed();
            }
        });
        // Null view and position 0 act as a tap on the first grid item; the assertions below
        // expect the interstitial to have shown and closed within this click, and the player to be
        // started.
        tab.gridView.performItemClick(null, 0, 0);
        assertTrue(closed[0]);
        assertTrue(tab.interstitial.isLoaded());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoDetailActivity.class.getName(), started.getComponent().getClassName());
        Video video = started.getParcelableExtra(PlayVideoDetailActivity.PLAYED_VIDEO_KEY);
        // Compared by title because the Video in the intent is a parceled copy, not the same
        // object.
        assertEquals(tab.videos.get(0).getTitle(), video.getTitle());
        assertEquals(R.anim.pull_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void playerLoadsTheVideoAndListsItFirstWithItsRelatedVideos() throws Exception {
        serve();
        PlayVideoDetailActivity activity = play("hot01").get();
        assertEquals("hot01", player(activity).videoId);
        assertTrue(player(activity).isPlaying());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // Three rows: the playing video first, then the two related videos the sample data gives
        // for hot01.
        assertEquals(3, activity.rcBottomView.getAdapter().getItemCount());
        View second = activity.rcBottomView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Street dance battle final", ((TextView) second.findViewById(R.id.title)).getText());

        // A tap posts ChangePlayVideoRequestEvent; the player switches at once, while the list
        // hides and the progress bar shows until hot02's related videos arrive.
        second.performClick();
        assertEquals("hot02", player(activity).videoId);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.rcBottomView.getVisibility());
        // After settle the list has been rebuilt around hot02, with hot02 first.
        settle();
        assertEquals("hot02", activity.videoList.get(0).getLink());
        assertEquals(3, activity.videoList.size());

        // Ending the video moves on to another entry of the list; here that is hot01.
        activity.onVideoEnded();
        assertEquals("hot01", player(activity).videoId);
    }

    @Test
    public void theVideoStaysWhenItHasFewerThanTwoRelatedVideos() throws Exception {
        serve();
        // mus01 has a single related video in the sample data, so the list holds two entries and
        // ending the video stays on it.
        PlayVideoDetailActivity activity = play("mus01").get();
        assertEquals(2, activity.videoList.size());
        activity.onVideoEnded();
        assertEquals("mus01", player(activity).videoId);

        // With the server stopped the related search fails and a null list arrives; the screen
        // keeps the null, hides the progress bar, and ending the video stays on the same one.
        server.stop();
        activity = play("hot01").get();
        assertNull(activity.videoList);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        activity.onVideoEnded();
        assertEquals("hot01", player(activity).videoId);
    }

    @Test
    public void fullscreenFollowsTheSwitchTheRotationAndBack() throws Exception {
        serve();
        ActivityController<PlayVideoDetailActivity> controller = play("hot01");
        PlayVideoDetailActivity activity = controller.get();
        // Full screen is expected to lock landscape, hide the list and stretch the player to the
        // full height.
        player(activity).setFullscreen(true);
        assertLayout(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, View.GONE, ViewGroup.LayoutParams.MATCH_PARENT);
        // New qualifiers followed by configurationChange act as a device rotation; portrait leaves
        // full screen and restores the list and a wrap-content player.
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertLayout(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, View.VISIBLE, ViewGroup.LayoutParams.WRAP_CONTENT);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertLayout(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, View.GONE, ViewGroup.LayoutParams.MATCH_PARENT);
        // Back in full screen leaves full screen instead of finishing the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertLayout(activity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, View.VISIBLE, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Checks the three things full screen changes together: requested orientation, the list's
     * visibility and the player view's height.
     */
    static void assertLayout(PlayVideoDetailActivity activity, int orientation, int listVisibility, int playerHeight) {
        assertEquals(orientation, activity.getRequestedOrientation());
        assertEquals(listVisibility, activity.rcBottomView.getVisibility());
        assertEquals(playerHeight, activity.youTubePlayerView.getLayoutParams().height);
    }

    @Test
    public void backLeavesThePlayerAndOpensMainWhenThePlayerIsTheTaskRoot() throws Exception {
        serve();
        PlayVideoDetailActivity activity = play("hot01").get();
        // As task root, back is expected to finish and open MainActivity with the pull_in_left
        // animation.
        shadowOf(activity).setIsTaskRoot(true);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.pull_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        activity = play("hot01").get();
        // With another activity beneath it, back only finishes with the push_out_right exit
        // animation and starts nothing.
        shadowOf(activity).setIsTaskRoot(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(R.anim.push_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void aFailedInitializationShowsAToastOrTheRecoveryDialog() throws Exception {
        serve();
        String key = YoutubeService.YOUTUBE_API_KEY;
        // The key is a shared static that reset does not restore, so it is swapped only around
        // play and put back in finally to keep later tests unaffected.
        YoutubeService.YOUTUBE_API_KEY = "";
        PlayVideoDetailActivity activity;
        try {
            activity = play("hot01").get();
        } finally {
            YoutubeService.YOUTUBE_API_KEY = key;
        }
        assertNull(player(activity));
        // With no player, the failure is reported as a toast naming the initialization result.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("INVALID_KEY"));
        // SERVICE_MISSING is a user-recoverable result, for which the activity is expected to show
        // the recovery dialog instead of a toast.
        activity.onInitializationFailure(activity.youTubePlayerView, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
