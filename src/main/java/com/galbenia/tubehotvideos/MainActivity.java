/*
 * Hosts the tab pager: a FragmentPagerAdapter sizes and titles its pages from the static
 * MyApplication.channelItemList, and builds each page's fragment from that title and its position.
 * The refresh item only posts a ReloadDataRequestEvent on the default EventBus; the fragments
 * subscribed to it do the reloading, so this activity keeps no list state of its own.
 */
package com.galbenia.tubehotvideos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.galbenia.tubehotvideos.event.ReloadDataRequestEvent;

import de.greenrobot.event.EventBus;

/**
 * The launcher: one tab per channel of MyApplication.channelItemList, each a VideoListFragment.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for
        // that position yet; after a recreate the restored fragments are found by tag and reused,
        // as MainActivityTest checks for tab 7.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Reuses getPageTitle so the fragment's title and the tab label come from the same
                // channel entry.
                return VideoListFragment.instance(getPageTitle(position).toString(), position);
            }

            @Override
            public int getCount() {
                // Read whenever the pager asks; the adapter is never notified, so the list should
                // be filled before onCreate, and an empty list gives no tabs.
                return MyApplication.channelItemList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return MyApplication.channelItemList.get(position).getTitle();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Every open tab reloads its first page.
            EventBus.getDefault().post(new ReloadDataRequestEvent());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
