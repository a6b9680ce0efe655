/*
 * Base for the Robolectric tests. serve starts a StandInServer on the given data and points the
 * YouTube client and the other-apps Retrofit client at it through system properties, before the
 * app builds its clients. settle drains the main looper, the EventBus background pool and the
 * AsyncTask pool, so a test can assert after asynchronous work ends. reset runs after each test,
 * waits for pending work, stops the server and clears the statics; launch, tab and ids hand tests
 * a ready MainActivity and a tab's fragment and loaded ids.
 */
package com.galbenia.tubehotvideos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.galbenia.tubehotvideos.model.Video;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Starts the stand-in server; resets the statics that outlive Robolectric's per-test Application. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Relative path, so tests must run with the module directory as working directory.
     */
    static final Path SAMPLE = Paths.get("stubs/standin-data.txt");
    StandInServer server;

    void serve(Path data, Map<String, Integer> quota) throws Exception {
        server = new StandInServer(data, 0, quota);
        // Takes effect only for a client built after this call, which is why reset clears
        // MyApplication's youTube field between tests.
        System.setProperty("youtube.rootUrl", server.url() + "/");
        // The trailing slash matters: Retrofit rejects a base URL without one.
        System.setProperty("otherapp.baseUrl", server.url() + "/otherapp/");
    }

    void serve() throws Exception {
        serve(SAMPLE, Collections.<String, Integer>emptyMap());
    }

    @After
    public void reset() throws Exception {
        // Settles first so no background thread is still using the server or the bus when they are
        // torn down.
        settle();
        if (server != null) server.stop();
        // The list is static and outlives the per-test Application; otherwise the next test would
        // start with this test's channels still in it.
        MyApplication.channelItemList.clear();
        // Nulls EventBus's cached default instance, dropping every subscriber of this test, the
        // registered YoutubeService included; the next getDefault builds a fresh bus.
        staticField(EventBus.class, "defaultInstance").set(null, null);
        // Clears the cached YouTube client so the next test builds one against its own server URL.
        staticField(MyApplication.class, "youTube").set(null, null);
    }

    /**
     * Works for private fields; callers pass null as the instance because the fields are static.
     */
    static Field staticField(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Runs the main looper until it, EventBus's background threads and the AsyncTasks are idle.
     */
    static void settle() throws Exception {
        // EventBus runs background-thread handlers on this shared static executor; reflection is
        // the only way to read its active count.
        ThreadPoolExecutor bus = (ThreadPoolExecutor) staticField(EventBusBuilder.class, "DEFAULT_EXECUTOR_SERVICE").get(null);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Fails with still busy after 20 seconds of continuous activity.
        long end = System.currentTimeMillis() + 20000;
        // Requires three consecutive idle checks 20 ms apart, since a handler may post new work
        // just after a check: busy, idle, idle, busy resets the count to 0, and three more idle
        // checks are needed.
        for (int quiet = 0; quiet < 3; ) {
            assertTrue("still busy", System.currentTimeMillis() < end);
            // Runs all queued main-looper tasks, which may start background work that the
            // following check then sees.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            boolean idle = bus.getActiveCount() == 0 && tasks.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
        }
    }

    static MainActivity launch() throws Exception {
        // setup drives the activity through create, start, resume and visible; settle then lets
        // the first tab's loads finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    static List<String> ids(VideoListFragment tab) {
        List<String> ids = new ArrayList<>();
        for (Video video : tab.videos) ids.add(video.getLink());
        return ids;
    }

    /**
     * FragmentPagerAdapter tags each fragment android:switcher:<pager id>:<position>; the lookup
     * returns null for a page the pager has not created yet.
     */
    static VideoListFragment tab(MainActivity activity, int position) {
        return (VideoListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }
}
