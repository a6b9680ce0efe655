/*
 * Carries one page of playlist video ids back from YoutubeService, with the requester copied from
 * the request. Passing nextPageToken into the next request continues the playlist where this page
 * ended. On failure both the list and the token are null, so a failed page also looks like the
 * last one.
 */
package com.galbenia.tubehotvideos.event;

import java.util.List;

public class GetVideoFromPlayListResponseEvent {
    private List<String> videoIdList;
    private String nextPageToken;
    private Object requester;

    /**
     * videoIdList is null when the request failed; nextPageToken is null on the last page.
     */
    public GetVideoFromPlayListResponseEvent(List<String> videoIdList, String nextPageToken, Object requester) {
        this.videoIdList = videoIdList;
        this.nextPageToken = nextPageToken;
        this.requester = requester;
    }

    public List<String> getVideoIdList() {
        return videoIdList;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public Object getRequester() {
        return requester;
    }
}
