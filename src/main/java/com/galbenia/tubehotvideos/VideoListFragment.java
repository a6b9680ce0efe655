/*
 * Shows one channel's videos in a grid, with pull-to-refresh and paging as the user scrolls. The
 * category id picks a ChannelItem from MyApplication.channelItemList: search channels run a
 * YouTube search in an AsyncTask, and other channels post a playlist request on EventBus. Both
 * routes yield video ids that go out in a GetVideoStatisticRequestEvent, and the statistics answer
 * appends Video objects to the list behind the adapter. nextPageToken is shared state: loadVideo
 * sets it to empty, each page answer replaces it, and null stops paging. A tap opens
 * PlayVideoDetailActivity after a loaded interstitial ad, if there is one.
 */
package com.galbenia.tubehotvideos;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.galbenia.tubehotvideos.event.GetVideoFromPlayListRequestEvent;
import com.galbenia.tubehotvideos.event.GetVideoFromPlayListResponseEvent;
import com.galbenia.tubehotvideos.event.GetVideoStatisticRequestEvent;
import com.galbenia.tubehotvideos.event.GetVideoStatisticResponseEvent;
import com.galbenia.tubehotvideos.event.ReloadDataRequestEvent;
import com.galbenia.tubehotvideos.model.ChannelItem;
import com.galbenia.tubehotvideos.model.Video;
import com.galbenia.tubehotvideos.myadapter.VideoListAdapter;
import com.galbenia.tubehotvideos.otherapp.api.model.App;
import com.galbenia.tubehotvideos.otherapp.api.model.ResultDTO;
import com.galbenia.tubehotvideos.otherapp.api.service.ServiceBuilder;
import com.galbenia.tubehotvideos.service.Auth;
import com.galbenia.tubehotvideos.service.LogUtils;
import com.galbenia.tubehotvideos.service.YoutubeService;
import com.wang.avi.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoListFragment extends Fragment {
    public static final String VIEW_DETAIL = "view detail";
    GridView gridView;
    AdView adView;
    List<App> appList;
    SwipeRefreshLayout swipeRefreshLayout;
    VideoListAdapter videoListAdapter;
    /**
     * Last visible position at the previous scroll-state change; more videos load only when the
     * user has scrolled further down than that.
     */
    int lastVisiblePosition = 0;
    /**
     * Empty means the first page; null means no pages remain.
     */
    private String nextPageToken = "";
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    List<Video> videos = new ArrayList<>();
    InterstitialAd interstitial;
    AVLoadingIndicatorView loadMore;
    /**
     * Index into MyApplication.channelItemList.
     */
    int categoryId = 0;

    /**
     * Values also go into the arguments bundle, so a fragment the system recreates through the
     * empty constructor keeps its channel.
     */
    public static VideoListFragment instance(String text, int categoryId) {
        VideoListFragment videoListFragment = new VideoListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("text", text);
        arguments.putInt("categoryId", categoryId);
        videoListFragment.setArguments(arguments);
        videoListFragment.setText(text);
        videoListFragment.setCategoryId(categoryId);
        return videoListFragment;
    }

    ChannelItem channelItem;

    public VideoListFragment() {
    }

    String text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments because a fragment the system recreates has only its bundle;
        // arguments must be set, as instance does.
        setText(getArguments().getString("text"));
        setCategoryId(getArguments().getInt("categoryId"));
        ButterKnife.bind(getActivity());
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.activity_video_list, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        gridView = rootView.findViewById(R.id.video_list_view);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        loadMore = rootView.findViewById(R.id.progress_loadMore);
        // Throws IndexOutOfBoundsException if categoryId is outside the channel list.
        channelItem = MyApplication.channelItemList.get(categoryId);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVideo(channelItem);
            }
        });
        // The refresh spinner marks the first load; the statistics answer or an empty or failed
        // result hides it.
        swipeRefreshLayout.setRefreshing(true);
        loadMore.setVisibility(View.GONE);
        videoListAdapter = new VideoListAdapter(getActivity(), videos);
        gridView.setAdapter(videoListAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ad shows only if one has loaded, and the detail screen opens either way.
                displayInterstitial();
                Video video = (Video) parent.getItemAtPosition(position);
                Intent i = new Intent(getActivity(), PlayVideoDetailActivity.class);
                i.putExtra(PlayVideoDetailActivity.PLAYED_VIDEO_KEY, video);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // With 50 items, loading starts at the idle state once the last visible position
                // is at least 48 and below where the previous scroll-state change left it.
                int threshold = 2;
                int count = gridView.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (gridView.getLastVisiblePosition() > lastVisiblePosition
                            && gridView.getLastVisiblePosition() >= count

                            - threshold) {
                        loadMoreVideo();
                    }
                }
                lastVisiblePosition = gridView.getLastVisiblePosition();
            }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // Pull-to-refresh works only with the first item flush at the top, so pulling down
                // mid-grid scrolls instead.
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0 && listIsAtTop());
            }
        });
        // The first load runs before the try block, so an error in the ad or app-list setup, which
        // the catch swallows, can't stop it.
        loadVideo(channelItem);
        try {
            //banner
            // Look up the AdView as a resource and load a request.
            adView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            //inner ad
            createInterstitial();
            // Sends the package name; a non-null body fills appList, and a failure is only logged.
            Call<ResultDTO> call = ServiceBuilder.getService().getData(getActivity().getPackageName());
            call.enqueue(new Callback<ResultDTO>() {
                @Override
                public void onResponse(Call<ResultDTO> call, Response<ResultDTO> response) {
                    ResultDTO re = response.body();
                    if (re != null) {
                        appList = re.getListApp();
                    }
                }

                @Override
                public void onFailure(Call<ResultDTO> call, Throwable t) {
                    Log.e("MyActivity", "loi roi--------");
                }
            });
        } catch (Exception e) {
        }
    }

    private boolean listIsAtTop() {
        // An empty grid counts as being at the top.
        return gridView.getChildCount() == 0 ||
                gridView.getChildAt(0).getTop() == 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Continues from nextPageToken. executeSearch reads the same field for search channels. A null
     * token means the last page is loaded.
     */
    private void loadMoreVideo() {
        if (nextPageToken == null) return;
        loadMore.setVisibility(View.VISIBLE);
        if (channelItem != null) {
            if (channelItem.getType() == ChannelItem.Type.SEARCH) {
                new SearchVideo(channelItem.getKeySearch()).execute();
            } else
                EventBus.getDefault().post(new GetVideoFromPlayListRequestEvent(channelItem.getUrl(), nextPageToken, this));
        }
    }

    /**
     * Clears the list and the page token first so a refresh replaces the videos with the first page.
     */
    public void loadVideo(ChannelItem channelItem) {
        if (channelItem != null) {
            // Clearing and notifying first empties the grid at once, before the first page comes
            // back.
            videos.clear();
            nextPageToken = "";
            videoListAdapter.notifyDataSetChanged();
            if (channelItem.getType() == ChannelItem.Type.SEARCH) {
                new SearchVideo(channelItem.getKeySearch()).execute();
            } else
                EventBus.getDefault().post(new GetVideoFromPlayListRequestEvent(channelItem.getUrl(), "", this));
        }
    }

    public void onEventMainThread(GetVideoFromPlayListResponseEvent evt) {
        // Every open tab is registered; each handles only the answers to its own requests.
        if (evt.getRequester() != this) return;
        // Logs the id list, or "null" when there is none.
        LogUtils.errorLog(this, String.valueOf(evt.getVideoIdList()));
        if (evt.getVideoIdList() != null) {
            List<String> videoList = new ArrayList<>();
            for (String vid : evt.getVideoIdList()) {
                videoList.add(vid);
            }
            // An empty page hides both spinners and keeps the old nextPageToken.
            if (videoList.size() > 0) {
                // The page's token replaces the old one; null ends paging.
                nextPageToken = evt.getNextPageToken();
                // Naming this fragment as requester keeps other tabs from taking the statistics
                // answer.
                EventBus.getDefault().post(new GetVideoStatisticRequestEvent(videoList, this));
            } else {
                loadMore.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // A null id list hides both spinners and leaves nextPageToken as it was.
            loadMore.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Pages accumulate: a first page of 50 followed by a second page of 50 shows 100 videos, until
     * loadVideo clears the list.
     */
    public void onEventMainThread(GetVideoStatisticResponseEvent evt) {
        if (evt.getRequester() != this) return;
        swipeRefreshLayout.setRefreshing(false);
        loadMore.setVisibility(View.GONE);
        videos.addAll(evt.getVideoList());
        videoListAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Not filtered by requester, so every registered fragment reloads its own channel.
     */
    public void onEventMainThread(ReloadDataRequestEvent evt) {
        swipeRefreshLayout.setRefreshing(true);
        loadVideo(channelItem);
    }

    /**
     * An AsyncTask runs only once, so every load creates a new SearchVideo.
     */
    private class SearchVideo extends AsyncTask<Object, Void, SearchListResponse> {
        String query;

        public SearchVideo(String query) {
            this.query = query;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown for paging searches too, so a search for more videos shows both spinners.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected SearchListResponse doInBackground(Object... params) {
            // Stays null on any failure that the retry below doesn't recover.
            SearchListResponse result = null;
            try {
                result = executeSearch();
            } catch (IOException e) {
                // On quota errors switch to the next API key and retry once
                if (e instanceof GoogleJsonResponseException) {
                    GoogleJsonResponseException jsonException = (GoogleJsonResponseException) e;
                    // Only a 403 switches keys. Other errors, or a failed retry, return null, and
                    // onPostExecute then hides the spinners.
                    if (jsonException.getStatusCode() == 403) {
                        // The retry builds its request again, and executeSearch reads
                        // YoutubeService.YOUTUBE_API_KEY afresh.
                        YoutubeService.nextYoutubeAPI();
                        try {
                            result = executeSearch();
                        } catch (IOException ex) {
                        }
                    }

                }
            }
            return result;
        }

        private SearchListResponse executeSearch() throws IOException {
            // Builds a new client per search, with the key set on each request rather than on the
            // client. The API root comes from the system property youtube.rootUrl.
            YouTube youtube = new YouTube.Builder(Auth.HTTP_TRANSPORT, Auth.JSON_FACTORY, new HttpRequestInitializer() {
                @Override
                public void initialize(HttpRequest httpRequest) throws IOException {

                }
            }).setRootUrl(System.getProperty("youtube.rootUrl", YouTube.DEFAULT_ROOT_URL)).setApplicationName("HOT VIDEO").build();

            // Asks only for the id part; titles and statistics come later from the statistics
            // request.
            YouTube.Search.List search = youtube.search().list("id");

            search.setKey(YoutubeService.YOUTUBE_API_KEY);

            search.setQ(query);
            search.setType("video");
            // Up to 50 results per page, newest first.
            search.setMaxResults(50L);
            search.setOrder("date");
            // An empty token asks for the first page.
            if (StringUtils.isNotEmpty(nextPageToken))
                search.setPageToken(nextPageToken);
            return search.execute();
        }

        @Override
        protected void onPostExecute(SearchListResponse sResp) {
            if (sResp != null) {
                // On the last page this is null, and loadMoreVideo then loads nothing more.
                nextPageToken = sResp.getNextPageToken();
                List<SearchResult> searchResultList = sResp.getItems();
                List<String> videoIdList = new ArrayList<>();
                for (SearchResult searchResult : searchResultList) {
                    // Type is set to video, so each result carries a video id.
                    videoIdList.add(searchResult.getId().getVideoId());
                }
                // Sends the page's ids on with this fragment as requester, as the playlist path
                // does.
                EventBus.getDefault().post(new GetVideoStatisticRequestEvent(videoIdList, VideoListFragment.this));
            } else {
                swipeRefreshLayout.setRefreshing(false);
                loadMore.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Builds the ad from the resource unit id, and its listener loads a new ad each time one is
     * closed.
     */
    public void createInterstitial() {
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getString(R.string.interstitial_unit_id));
        interstitial.setAdListener(new InterstitialListener());
        loadInterstitial();
    }

    public void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    public void displayInterstitial() {
        // An ad that has not loaded is skipped rather than waited for.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    class InterstitialListener extends AdListener {
        @Override
        public void onAdClosed() {
            loadInterstitial();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

}
