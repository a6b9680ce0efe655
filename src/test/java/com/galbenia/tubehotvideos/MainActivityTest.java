/*
 * Checks that the pager shows one tab per entry of the channels string array, titled in array
 * order, and that each tab's fragment reports its position and title. It then recreates the
 * activity and checks that the restored last tab keeps them.
 */
package com.galbenia.tubehotvideos;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsOneTabPerChannelTitledFromTheChannelArray() throws Exception {
        serve();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.channels);
        PagerAdapter pages = pager.getAdapter();
        // The count is fixed at eight while the loop walks the channels array, so the array must
        // hold exactly eight titles.
        assertEquals(8, pages.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pages.getPageTitle(i));
            // Selecting a page makes the pager create its fragment, so tab(activity, i) is
            // non-null after settle.
            pager.setCurrentItem(i);
            settle();
            assertEquals(i, tab(activity, i).getCategoryId());
            assertEquals(titles[i], tab(activity, i).getText());
        }
        // recreate destroys and rebuilds the activity; the fragment found afterwards is the one
        // restored from saved state, so this checks that its id and title survive the rebuild.
        controller.recreate();
        settle();
        assertEquals(7, tab(controller.get(), 7).getCategoryId());
        assertEquals(titles[7], tab(controller.get(), 7).getText());
    }
}
