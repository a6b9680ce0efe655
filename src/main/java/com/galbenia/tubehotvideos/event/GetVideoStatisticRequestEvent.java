package com.galbenia.tubehotvideos.event;

import java.util.List;

public class GetVideoStatisticRequestEvent {
    private List<String> videoIdList;

    public GetVideoStatisticRequestEvent(List<String> videoIdList) {
        this.videoIdList = videoIdList;
    }

    public List<String> getVideoIdList() {
        return videoIdList;
    }
}
