/*
 * Plain holder that Gson fills from the service's JSON by field name; with no setters, name and
 * packageName must match the JSON keys.
 */
package com.galbenia.tubehotvideos.otherapp.api.model;

/**
 * One of the makers' other apps, as the other-apps service lists it.
 */
public class App {
    private String name;
    private String packageName;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
