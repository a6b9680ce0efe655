/*
 * Carries the video id whose related videos YoutubeService searches for on a background thread.
 */
package com.galbenia.tubehotvideos.event;

public class GetRelativeVideoRequestEvent {
    private String videoId;

    public GetRelativeVideoRequestEvent(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
