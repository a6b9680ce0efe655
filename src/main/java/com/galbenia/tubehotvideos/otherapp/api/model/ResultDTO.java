/*
 * Gson fills listApp from the key of that name; it stays null when the key is absent.
 */
package com.galbenia.tubehotvideos.otherapp.api.model;

import java.util.List;

/**
 * The other-apps service's answer.
 */
public class ResultDTO {
    private List<App> listApp;

    public List<App> getListApp() {
        return listApp;
    }
}
