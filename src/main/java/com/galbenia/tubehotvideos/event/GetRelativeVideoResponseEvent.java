/*
 * Carries YoutubeService's related-video result, null when the search or the detail lookup failed.
 * It has no requester, so subscribers cannot tell whose request it answers.
 */
package com.galbenia.tubehotvideos.event;

import com.galbenia.tubehotvideos.model.Video;

import java.util.List;

public class GetRelativeVideoResponseEvent {
    private List<Video> videoList;

    public GetRelativeVideoResponseEvent(List<Video> videoList) {
        this.videoList = videoList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }
}
