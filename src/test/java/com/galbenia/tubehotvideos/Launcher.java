/*
 * Runs the app rather than checking it: it asserts nothing, but starts MainActivity against the
 * sample data, waits for loading, and prints each tab title and the first tab's video titles with
 * their formatted view counts to standard output. The first tab is found because the pager creates
 * its page during launch.
 */
package com.galbenia.tubehotvideos;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.galbenia.tubehotvideos.model.Video;

import org.junit.Test;

/**
 * Starts the app in its host, Robolectric, against the stand-in server with the sample data, and
 * prints what the screen shows. The default test run leaves it out; the README says how to run it.
 */
public class Launcher extends AppTestBase {

    @Test
    public void start() throws Exception {
        serve();
        MainActivity activity = launch();
        PagerAdapter pages = ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + pages.getPageTitle(i));
        }
        System.out.println("Videos of the first tab:");
        for (Video video : tab(activity, 0).videos) {
            System.out.println("  " + video.getTitle() + " - " + activity.getString(R.string.view_count, video.getViewCount()));
        }
    }
}
