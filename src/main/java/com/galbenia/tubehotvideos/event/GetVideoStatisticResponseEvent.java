package com.galbenia.tubehotvideos.event;

import com.galbenia.tubehotvideos.model.Video;

import java.util.List;

public class GetVideoStatisticResponseEvent {
    private List<Video> videoList;

    public GetVideoStatisticResponseEvent(List<Video> videoList) {
        this.videoList = videoList;
    }

    public List<Video> getVideoList() {
        return videoList;
    }
}
