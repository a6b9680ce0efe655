/*
 * Value object passed between the lists and the player; it has no setters. It is Parcelable so an
 * Intent extra can carry it to the player screen, as PlayerTest does with PLAYED_VIDEO_KEY.
 * writeToParcel and the Parcel constructor must keep the same order: link, title, thumbnail,
 * viewCount.
 */
package com.galbenia.tubehotvideos.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A YouTube video as the lists show it. The link is the video id, which the player loads.
 */
public class Video implements Parcelable {
    private String link;
    private String title;
    private String thumbnail;
    private long viewCount;

    public Video(String link, String title, String thumbnail, long viewCount) {
        this.link = link;
        this.title = title;
        this.thumbnail = thumbnail;
        this.viewCount = viewCount;
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; swapping two writeString calls
     * there would silently swap link and title here.
     */
    protected Video(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readLong());
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getViewCount() {
        return viewCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(thumbnail);
        dest.writeLong(viewCount);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild a Video from a Parcel;
     * renaming or removing it breaks reading the Intent extra.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
