/*
 * Sets up process-wide state when the app starts. onCreate registers a YoutubeService with
 * SingletonHolder and fills the static channel list, which VideoListFragment reads by category id.
 * attachBaseContext installs MultiDex before onCreate runs. getYouTube lazily builds one shared
 * YouTube API client.
 */
package com.galbenia.tubehotvideos;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.youtube.YouTube;
import com.galbenia.tubehotvideos.model.ChannelItem;
import com.galbenia.tubehotvideos.service.Auth;
import com.galbenia.tubehotvideos.service.SingletonHolder;
import com.galbenia.tubehotvideos.service.YoutubeService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    private static YouTube youTube;

    /**
     * Indexed by categoryId in VideoListFragment.onViewCreated; the last constructor argument of
     * each entry equals its position in the list.
     */
    public static List<ChannelItem> channelItemList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        SingletonHolder.getInstance().add(new YoutubeService());

        // The channels array must hold at least eight titles, or the indexing below throws
        // ArrayIndexOutOfBoundsException.
        String[] titleList = getResources().getStringArray(R.array.channels);

        channelItemList.add(new ChannelItem(titleList[0], "PL8fVUTBmJhHJDAtZwiIOooPRurN0hna-j",0));
        channelItemList.add(new ChannelItem(titleList[1], "PLU8wpH_LfhmvMokgsfQtiHNsP96bU7cnr",1));
        // Entries marked Type.SEARCH carry a search word, which VideoListFragment runs as a
        // YouTube search; the other entries are sent to it as playlist requests.
        channelItemList.add(new ChannelItem(titleList[2], "baby", ChannelItem.Type.SEARCH,2));
        channelItemList.add(new ChannelItem(titleList[3], "animal", ChannelItem.Type.SEARCH,3));
        channelItemList.add(new ChannelItem(titleList[4], "PLiCvVJzBupKnKoAJR3T8NxXwA5mPeBD8W",4));
        channelItemList.add(new ChannelItem(titleList[5], "PLScC8g4bqD47c-qHlsfhGH3j6Bg7jzFy-",5));
        channelItemList.add(new ChannelItem(titleList[6], "PLrEnWoR732-D67iteOI6DPdJH1opjAuJt",6));
        channelItemList.add(new ChannelItem(titleList[7], "PLrEnWoR732-BHrPp_Pm8_VleD68f9s14-",7));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing in attachBaseContext makes the secondary dex files loadable before onCreate
        // and anything after it runs.
        MultiDex.install(this);
    }

    /**
     * Built on first call and reused afterwards. The request initializer leaves every request
     * unchanged. The API root comes from the system property youtube.rootUrl.
     */
    public static YouTube getYouTube() {
        if (youTube == null) {
            youTube = new YouTube.Builder(Auth.HTTP_TRANSPORT, Auth.JSON_FACTORY, new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest request) throws IOException {

                }
            }).setRootUrl(System.getProperty("youtube.rootUrl", YouTube.DEFAULT_ROOT_URL)).setApplicationName(
                    "Video Collector").build();
        }
        return youTube;
    }
}
