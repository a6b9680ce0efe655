/*
 * Asks YoutubeService for titles, thumbnails and view counts of the given ids; all ids go into one
 * comma-joined videos.list call, and the requester is copied onto the response.
 */
package com.galbenia.tubehotvideos.event;

import java.util.List;

public class GetVideoStatisticRequestEvent {
    private List<String> videoIdList;
    private Object requester;

    public GetVideoStatisticRequestEvent(List<String> videoIdList, Object requester) {
        this.videoIdList = videoIdList;
        this.requester = requester;
    }

    public List<String> getVideoIdList() {
        return videoIdList;
    }

    public Object getRequester() {
        return requester;
    }
}
