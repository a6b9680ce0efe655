/*
 * Carries the video that a tap in BottomViewAdapter asks the player screen to switch to.
 */
package com.galbenia.tubehotvideos.event;

import com.galbenia.tubehotvideos.model.Video;

public class ChangePlayVideoRequestEvent {
    private Video video;

    public ChangePlayVideoRequestEvent(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }
}
