/*
 * Registers itself on the default EventBus when constructed and answers three requests: a playlist
 * page to video ids, ids to Video details, and a video id to its related videos. Each handler
 * posts exactly one response for its request, built from whatever succeeded before an IOException.
 * Every YouTube call goes through execute, which applies the shared, rotating API key. Related
 * results and statistic requests both end in getVideos, which turns ids into Video objects with
 * title, medium thumbnail and view count.
 */
package com.galbenia.tubehotvideos.service;

import com.galbenia.tubehotvideos.MyApplication;
import com.galbenia.tubehotvideos.event.GetRelativeVideoRequestEvent;
import com.galbenia.tubehotvideos.event.GetRelativeVideoResponseEvent;
import com.galbenia.tubehotvideos.event.GetVideoFromPlayListRequestEvent;
import com.galbenia.tubehotvideos.event.GetVideoFromPlayListResponseEvent;
import com.galbenia.tubehotvideos.event.GetVideoStatisticRequestEvent;
import com.galbenia.tubehotvideos.event.GetVideoStatisticResponseEvent;
import com.galbenia.tubehotvideos.model.Video;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.YouTubeRequest;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.SearchResult;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Answers the YouTube request events on a background thread with the matching response events.
 * A failed request still posts its response: a null id list, an empty video list or a null
 * related list.
 */
public class YoutubeService {
    // Placeholders: put your own YouTube Data API keys here.
    private static final String[] YOUTUBE_API_KEYS = {"YOUR_API_KEY_1", "YOUR_API_KEY_2", "YOUR_API_KEY_3"};
    /**
     * Changed only by nextYoutubeAPI, which wraps it back to 0 after the last key.
     */
    private static int keyIndex = 0;
    /**
     * Public and mutable so other code can read the current key; PlayerTest also overwrites it to
     * make player initialization fail.
     */
    public static String YOUTUBE_API_KEY = YOUTUBE_API_KEYS[keyIndex];
    /**
     * Page size for playlist and related-video requests; it also bounds how many ids getVideos
     * joins into one call.
     */
    private static final long MAX_RESULTS = 50;

    public YoutubeService() {
        EventBus.getDefault().register(this);
    }

    /**
     * Round robin: with three keys the index goes 0, 1, 2, 0. Synchronized on the class so two
     * threads failing at once each move it one step instead of both reading the same index.
     */
    public static synchronized void nextYoutubeAPI() {
        keyIndex = (keyIndex + 1) % YOUTUBE_API_KEYS.length;
        YOUTUBE_API_KEY = YOUTUBE_API_KEYS[keyIndex];
    }

    /** Runs the request with the current key; on a 403 (quota) switches key and tries once more. */
    private static <T> T execute(YouTubeRequest<T> request) throws IOException {
        // Example: a 403 on key index 1 moves to index 2 and retries once; a second 403 propagates
        // to the handler, which logs it and posts its failure response.
        try {
            return request.setKey(YOUTUBE_API_KEY).execute();
        } catch (GoogleJsonResponseException e) {
            // Only 403 is taken as an exhausted key; other HTTP errors and plain IOExceptions
            // reach the caller unchanged.
            if (e.getStatusCode() != 403) {
                throw e;
            }
            nextYoutubeAPI();
            // The same request object is reused, since setKey overwrites the key parameter.
            return request.setKey(YOUTUBE_API_KEY).execute();
        }
    }

    /**
     * Asks only for contentDetails, which holds the video id; titles and counts are not fetched
     * here.
     */
    public void onEventBackgroundThread(GetVideoFromPlayListRequestEvent evt) {
        List<String> videoIdList = null;
        String nextPageToken = null;
        try {
            YouTube.PlaylistItems.List request = MyApplication.getYouTube().playlistItems().list("contentDetails");
            request.setPlaylistId(evt.getPlayListId()).setMaxResults(MAX_RESULTS);
            if (StringUtils.isNotEmpty(evt.getPageToken())) {
                request.setPageToken(evt.getPageToken());
            }
            PlaylistItemListResponse response = execute(request);
            // Created only after execute returns, so a failed call leaves videoIdList null rather
            // than empty, which is how receivers recognise failure.
            videoIdList = new ArrayList<>();
            for (PlaylistItem item : response.getItems()) {
                videoIdList.add(item.getContentDetails().getVideoId());
            }
            // Null when the playlist has no further page.
            nextPageToken = response.getNextPageToken();
        } catch (IOException e) {
            LogUtils.errorLog(this, e.getMessage());
        }
        // Posted from the background thread; receivers needing the UI must ask EventBus for
        // main-thread delivery.
        EventBus.getDefault().post(new GetVideoFromPlayListResponseEvent(videoIdList, nextPageToken, evt.getRequester()));
    }

    /**
     * Starts empty so a failed lookup still posts a non-null list.
     */
    public void onEventBackgroundThread(GetVideoStatisticRequestEvent evt) {
        List<Video> videoList = new ArrayList<>();
        try {
            videoList = getVideos(evt.getVideoIdList());
        } catch (IOException e) {
            LogUtils.errorLog(this, e.getMessage());
        }
        EventBus.getDefault().post(new GetVideoStatisticResponseEvent(videoList, evt.getRequester()));
    }

    public void onEventBackgroundThread(GetRelativeVideoRequestEvent evt) {
        // Stays null on a failure in either the search or the detail lookup.
        List<Video> videoList = null;
        try {
            // Search results carry only ids here, so a second call through getVideos fetches
            // titles and view counts.
            YouTube.Search.List search = MyApplication.getYouTube().search().list("id");
            // Restricts results to videos, so each result's id carries a video id.
            search.setRelatedToVideoId(evt.getVideoId()).setType("video").setMaxResults(MAX_RESULTS);
            List<String> videoIdList = new ArrayList<>();
            for (SearchResult searchResult : execute(search).getItems()) {
                videoIdList.add(searchResult.getId().getVideoId());
            }
            videoList = getVideos(videoIdList);
        } catch (IOException e) {
            LogUtils.errorLog(this, e.getMessage());
        }
        // Unlike the other responses this carries no requester; every subscriber gets the same
        // list.
        EventBus.getDefault().post(new GetRelativeVideoResponseEvent(videoList));
    }

    /**
     * Looks up all ids in one videos.list call. The result follows the API's answer, and ids it no
     * longer knows are simply absent, so the list can be shorter than the input.
     */
    private List<Video> getVideos(List<String> videoIdList) throws IOException {
        YouTube.Videos.List request = MyApplication.getYouTube().videos().list("snippet,statistics");
        // Example: [hot01, hot02] becomes hot01,hot02.
        request.setId(StringUtils.join(videoIdList, ","));
        List<Video> videoList = new ArrayList<>();
        for (com.google.api.services.youtube.model.Video item : execute(request).getItems()) {
            // Every item must have a snippet, a medium thumbnail and statistics with a view count;
            // the video id becomes the Video's link.
            videoList.add(new Video(item.getId(), item.getSnippet().getTitle(),
                    item.getSnippet().getThumbnails().getMedium().getUrl(),
                    item.getStatistics().getViewCount().longValue()));
        }
        return videoList;
    }
}
