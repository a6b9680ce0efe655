/*
 * Both objects are created once when the class loads and reused by every YouTube client built with
 * them; nothing here holds a key or credential.
 */
package com.galbenia.tubehotvideos.service;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

/**
 * The HTTP transport and JSON factory that every YouTube client shares.
 */
public class Auth {
    public static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    public static final JsonFactory JSON_FACTORY = new GsonFactory();
}
