/*
 * Wraps a single Video as an EventBus message; the Video is held by reference.
 */
package com.galbenia.tubehotvideos.event;

import com.galbenia.tubehotvideos.model.Video;

public class GetVideoFromYoutubeResponseEvent {
    private Video video;

    public GetVideoFromYoutubeResponseEvent(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
