package com.galbenia.tubehotvideos;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsOneTabPerChannelTitledFromTheChannelArray() throws Exception {
        serve();
        MainActivity activity = launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.channels);
        PagerAdapter pages = pager.getAdapter();
        assertEquals(8, pages.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pages.getPageTitle(i));
            pager.setCurrentItem(i);
            settle();
            assertEquals(i, tab(activity, i).getCategoryId());
            assertEquals(titles[i], tab(activity, i).getText());
        }
    }
}
