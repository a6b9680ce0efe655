/*
 * Describes one channel tab. The three-argument constructor always makes a PLAYLIST item with url
 * set and keySearch null; the four-argument one sets keySearch and the given type and leaves url
 * null, so a reader must choose the getter by getType().
 */
package com.galbenia.tubehotvideos.model;

/**
 * One tab: a YouTube playlist (url holds its id) or a search word (keySearch).
 */
public class ChannelItem {
    public enum Type {PLAYLIST, SEARCH}

    private String title;
    private String url;
    private String keySearch;
    private Type type;
    private int id;

    public ChannelItem(String title, String url, int id) {
        this.title = title;
        this.url = url;
        this.type = Type.PLAYLIST;
        this.id = id;
    }

    public ChannelItem(String title, String keySearch, Type type, int id) {
        this.title = title;
        this.keySearch = keySearch;
        this.type = type;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getKeySearch() {
        return keySearch;
    }

    public Type getType() {
        return type;
    }
}
