/*
 * Writes to Android's error log. String.valueOf turns a null message, such as a null exception
 * message, into the text null; caller must not be null.
 */
package com.galbenia.tubehotvideos.service;

import android.util.Log;

public class LogUtils {
    /**
     * Logs the message as an error, tagged with the caller's class name.
     */
    public static void errorLog(Object caller, String message) {
        Log.e(caller.getClass().getSimpleName(), String.valueOf(message));
    }
}
