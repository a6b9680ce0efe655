/*
 * Keeps one process-wide instance with a list that only grows: add never removes or skips
 * duplicates, so every added object stays reachable until the process ends. The list is a plain
 * ArrayList, so adds belong on one thread.
 */
package com.galbenia.tubehotvideos.service;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the objects handed to it referenced for the life of the process, so that an EventBus
 * subscriber such as YoutubeService is never collected.
 */
public class SingletonHolder {
    private static final SingletonHolder INSTANCE = new SingletonHolder();
    private final List<Object> objects = new ArrayList<>();

    public static SingletonHolder getInstance() {
        return INSTANCE;
    }

    public void add(Object o) {
        objects.add(o);
    }
}
