package com.galbenia.tubehotvideos.event;

public class GetVideoFromPlayListRequestEvent {
    private String playListId;
    private String pageToken;

    /**
     * An empty or null pageToken asks for the first page.
     */
    public GetVideoFromPlayListRequestEvent(String playListId, String pageToken) {
        this.playListId = playListId;
        this.pageToken = pageToken;
    }

    public String getPlayListId() {
        return playListId;
    }

    public String getPageToken() {
        return pageToken;
    }
}
