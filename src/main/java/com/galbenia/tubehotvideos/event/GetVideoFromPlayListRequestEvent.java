/*
 * Asks YoutubeService for one page of at most 50 video ids from a playlist. The requester lets
 * each subscribing list pick out the answers to its own requests from the shared bus.
 */
package com.galbenia.tubehotvideos.event;

public class GetVideoFromPlayListRequestEvent {
    private String playListId;
    private String pageToken;
    /**
     * YoutubeService never reads this; it only copies it onto the response.
     */
    private Object requester;

    /**
     * An empty or null pageToken asks for the first page. The response carries the requester.
     */
    public GetVideoFromPlayListRequestEvent(String playListId, String pageToken, Object requester) {
        this.playListId = playListId;
        this.pageToken = pageToken;
        this.requester = requester;
    }

    public String getPlayListId() {
        return playListId;
    }

    public String getPageToken() {
        return pageToken;
    }

    public Object getRequester() {
        return requester;
    }
}
