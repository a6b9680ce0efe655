package com.galbenia.tubehotvideos;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galbenia.tubehotvideos.otherapp.api.model.App;
import com.galbenia.tubehotvideos.service.YoutubeService;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class VideoListTest extends AppTestBase {

    @Test
    public void playlistTabShowsItsVideosWithTitleAndViews() throws Exception {
        serve();
        VideoListFragment tab = tab(launch(), 0);
        assertEquals(Arrays.asList("hot01", "hot02", "hot03"), ids(tab));
        // The row is built straight from the adapter at hot01's position, so the texts checked
        // below are those the adapter binds.
        View item = tab.gridView.getAdapter().getView(ids(tab).indexOf("hot01"), null, tab.gridView);
        assertEquals("Baby meets a puppy for the first time", ((TextView) item.findViewById(R.id.title)).getText());
        assertEquals("982341 views", ((TextView) item.findViewById(R.id.view_count)).getText());
        assertFalse(tab.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void searchTabListsMatchingVideosNewestFirst() throws Exception {
        serve();
        MainActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        settle();
        assertEquals(Arrays.asList("hot01", "mus02", "fun02"), ids(tab(activity, 2)));
    }

    @Test
    public void scrollToTheEndAppendsTheNextPageAndRefreshReplacesIt() throws Exception {
        // 60 videos in the first tab's playlist, all matching the "baby" search: two pages each.
        Path data = Files.createTempFile("videos", ".txt");
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            // Views equal i, and the date climbs with i (i=29 gives 2016-02-02, i=59 gives
            // 2016-03-04), so newest-first search order is v59 down to v00.
            lines.add(String.format("video | v%02d | %d | 2016-%02d-%02d | PL8fVUTBmJhHJDAtZwiIOooPRurN0hna-j | baby clip %d", i, i, i / 28 + 1, i % 28 + 1, i));
        }
        Files.write(data, lines);
        serve(data, Collections.<String, Integer>emptyMap());
        MainActivity activity = launch();
        VideoListFragment tab = tab(activity, 0);
        // v49 present and v50 absent pin the first page to 50 items in file order, which leaves
        // v50 to v59 for the second page.
        assertTrue(ids(tab).contains("v49"));
        assertFalse(ids(tab).contains("v50"));
        scrollToEnd(tab);
        assertTrue(ids(tab).containsAll(Arrays.asList("v00", "v59")));

        // The refresh listener sits in a private support-library field and is read by reflection
        // so a pull-to-refresh can fire without a gesture; renaming that field breaks the test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab.swipeRefreshLayout)).onRefresh();
        settle();
        assertTrue(ids(tab).contains("v00"));
        assertFalse(ids(tab).contains("v59"));

        scrollToEnd(tab);
        assertTrue(ids(tab).contains("v59"));
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        settle();
        assertTrue(ids(tab).contains("v00"));
        assertFalse(ids(tab).contains("v59"));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        settle();
        VideoListFragment search = tab(activity, 2);
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        settle();
        // Newest first, the first search page runs from v59 down to v10, so v00 only arrives with
        // the next page.
        assertEquals("v59", ids(search).get(0));
        assertFalse(ids(search).contains("v00"));
        scrollToEnd(search);
        assertTrue(ids(search).contains("v00"));
        // With no nextPageToken left, a second scroll must append nothing; 60 items means no page
        // was loaded twice.
        scrollToEnd(search);
        assertEquals(60, ids(search).size());
    }

    /** A scroll from the top that stops at the end, with the state changes a real one reports. */
    private static void scrollToEnd(VideoListFragment tab) throws Exception {
        AbsListView.OnScrollListener listener = shadowOf(tab.gridView).getOnScrollListener();
        // Starting from the top first gives the listener a real move to the last item; each
        // settle() lets the resulting page request finish before the next state change.
        tab.gridView.setSelection(0);
        settle();
        listener.onScrollStateChanged(tab.gridView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        tab.gridView.setSelection(tab.gridView.getCount() - 1);
        settle();
        listener.onScrollStateChanged(tab.gridView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }

    @Test
    public void aKeyPastItsQuotaIsReplacedByTheNextAndTheRequestRetried() throws Exception {
        String spent = YoutubeService.YOUTUBE_API_KEY;
        serve(SAMPLE, Collections.singletonMap(spent, 0));
        MainActivity activity = launch();
        assertNotEquals(spent, YoutubeService.YOUTUBE_API_KEY);
        assertTrue(ids(tab(activity, 0)).contains("hot01"));

        while (!YoutubeService.YOUTUBE_API_KEY.equals(spent)) YoutubeService.nextYoutubeAPI();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        settle();
        // The spent key still has no quota left, so the search request must fail and switch keys
        // again.
        assertNotEquals(spent, YoutubeService.YOUTUBE_API_KEY);
        assertTrue(ids(tab(activity, 2)).contains("mus02"));
    }

    @Test
    public void aTabAsksTheOtherAppsServiceForItsPackage() throws Exception {
        serve();
        VideoListFragment tab = tab(launch(), 0);
        // appList is not waited for by settle(), so the test polls up to 200 times 50 ms, about 10
        // seconds.
        for (int i = 0; i < 200 && tab.appList == null; i++) Thread.sleep(50);
        List<String> names = new ArrayList<>();
        for (App app : tab.appList) names.add(app.getName());
        assertEquals(Arrays.asList("Funny Clips", "Kid Songs"), names);
    }

    @Test
    public void anEmptyPlaylistPageLeavesTheListEmptyAndStopsRefreshing() throws Exception {
        // An empty data file gives an empty playlist page and no apps.
        serve(Files.createTempFile("empty", ".txt"), Collections.<String, Integer>emptyMap());
        VideoListFragment tab = tab(launch(), 0);
        assertTrue(tab.videos.isEmpty());
        assertFalse(tab.swipeRefreshLayout.isRefreshing());
        assertEquals(View.GONE, tab.loadMore.getVisibility());
    }

    @Test
    public void aFailedPlaylistOrSearchLeavesTheListEmptyAndStopsRefreshing() throws Exception {
        serve();
        MainActivity activity = launch();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        server.stop();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        settle();
        // With tab 1 current, the ViewPager's default offscreen limit of one keeps tabs 0 and 2
        // alive, so both are refreshed against the stopped server.
        for (int i : new int[] {0, 2}) {
            assertTrue(tab(activity, i).videos.isEmpty());
            assertFalse(tab(activity, i).swipeRefreshLayout.isRefreshing());
        }
    }
}
