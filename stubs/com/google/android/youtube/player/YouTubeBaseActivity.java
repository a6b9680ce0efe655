// Stand-in for the YouTube Android Player API, which needs a device's YouTube service and is not
// served here: only what this app calls. See YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty: no player lifecycle handling, unlike the real activity.
 */
public class YouTubeBaseActivity extends Activity {
}
