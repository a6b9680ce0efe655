package com.galbenia.tubehotvideos.event;

/**
 * Asks every open video list to load its first page again.
 */
public class ReloadDataRequestEvent {
}
