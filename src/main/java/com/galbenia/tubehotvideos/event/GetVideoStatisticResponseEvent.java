/*
 * Carries the Video objects built from a statistics lookup, with the requester of its request.
 * YoutubeService never sends a null list: a failed lookup gives an empty one, so a receiver cannot
 * tell failure from no results.
 */
package com.galbenia.tubehotvideos.event;

import com.galbenia.tubehotvideos.model.Video;

import java.util.List;

public class GetVideoStatisticResponseEvent {
    private List<Video> videoList;
    private Object requester;

    public GetVideoStatisticResponseEvent(List<Video> videoList, Object requester) {
        this.videoList = videoList;
        this.requester = requester;
    }

    public List<Video> getVideoList() {
        return videoList;
    }

    public Object getRequester() {
        return requester;
    }
}
