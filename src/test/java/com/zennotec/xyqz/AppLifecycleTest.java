/*
 * Checks, under Robolectric, how the SDK's application class fills App's shared state, tracks the
 * current activity and the move between foreground and background, writes its log file in the
 * cache directory, and passes Application callbacks on to applications registered with the loader
 * pool. Each test runs on GameTestBase, which captures what the game sends to Unity and resets the
 * login state, and relies on its waitFor polling of the main looper. App's state is static and
 * lives across tests, so the test that adds a child application removes it again in a finally
 * block.
 */
package com.zennotec.xyqz;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.galrelor.common.App;
import com.galrelor.common.EJYXApplication;
import com.galrelor.core.ApplicationLoaderPool;
import com.galrelor.listener.AppStatusListener;
import com.galrelor.log.Logger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The application class, App's state and the log file. */
public class AppLifecycleTest extends GameTestBase {

    /** An Application named in the settings: records what EJYXApplication forwards to it. */
    public static class ChildApplication extends Application {
        /**
         * Static because the test registers this class only by name and never holds an instance;
         * it lives across tests, so the test clears it before use.
         */
        static final List<String> CALLS = new ArrayList<>();

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            CALLS.add("onConfigurationChanged");
        }

        @Override
        public void onLowMemory() {
            CALLS.add("onLowMemory");
        }

        @Override
        public void onTerminate() {
            CALLS.add("onTerminate");
        }

        @Override
        public void onTrimMemory(int level) {
            // The level is appended so the test can see it arrive unchanged: TRIM_MEMORY_UI_HIDDEN
            // gives "onTrimMemory 20".
            CALLS.add("onTrimMemory " + level);
        }
    }

    /**
     * App's context and cache path come from the application before any activity exists; the
     * current activity is set when MainActivity starts and cleared when it stops, and both moves
     * are written to the log file.
     */
    @Test
    public void appStartSetsUpAppAndTracksTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EJYXApplication);
        assertSame(app, App.getContext());
        assertEquals(app.getCacheDir().getAbsolutePath(), App.getAppCachePath());

        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for InitCallBack to reach Unity, so the init result line is in the log before the
        // file is read.
        waitFor(() -> !unityMessages("InitCallBack").isEmpty());
        assertSame(game.get(), App.getCurActivity());
        String log = readLog();
        // A log line holds a level letter, the EJSDK tag and a thread label in brackets; the
        // trailing newline checks that the activity name ends the line.
        assertTrue(log, log.contains("D/EJSDK: [SDK 35 Main Thread] onActivityStarted: com.zennotec.xyqz.MainActivity\n"));
        assertTrue(log, log.contains("Init result 0: Initialisation succeeded"));

        game.pause().stop();
        // With no activity started, the current activity is null rather than the last one stopped.
        assertNull("no activity started", App.getCurActivity());
        assertTrue(readLog().contains("onActivityStopped: com.zennotec.xyqz.MainActivity"));
    }

    /**
     * The app counts as foreground while at least one activity is started, and listeners hear only
     * crossings of that line, not each start or stop.
     */
    @Test
    public void listenersHearOnlyTheMovesBetweenForegroundAndBackground() {
        List<String> events = new ArrayList<>();
        AppStatusListener listener = new AppStatusListener() {
            @Override
            public void onForeground() {
                events.add("foreground");
            }

            @Override
            public void onBackground() {
                events.add("background");
            }
        };
        App.registerAppStatusListener(listener);
        // Registered twice, yet the expected list has each move once, so adding the same listener
        // again must not double its events.
        App.registerAppStatusListener(listener);

        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        // The latest started activity becomes current even though it is not the game.
        assertSame(other.get(), App.getCurActivity());
        game.pause().stop();
        // The other activity is still started, so stopping the game raises no background event
        // yet.
        assertEquals("one activity still started", 1, events.size());
        other.pause().stop();
        // restart then resume takes the started count from zero back to one, which raises the
        // second foreground.
        game.restart().resume();
        assertSame(game.get(), App.getCurActivity());
        assertEquals(List.of("foreground", "background", "foreground"), events);
    }

    /**
     * Every level reaches the file, but logcat gets warnings and above only, and its message keeps
     * the thread label without the level and tag.
     */
    @Test
    public void loggerWritesEveryLineToTheFileAndAboveDebugToLogcat() throws Exception {
        Logger.d("debug %d", 1);
        Logger.w("warning");
        // The throwable's class and message are written to the file along with the formatted text.
        Logger.e(new IllegalStateException("boom"), "failed %s", "here");
        String log = readLog();
        assertTrue(log, log.contains(" D/EJSDK: [SDK 35 Main Thread] debug 1\n"));
        assertTrue(log, log.contains(" W/EJSDK: [SDK 35 Main Thread] warning\n"));
        assertTrue(log, log.contains(" E/EJSDK: [SDK 35 Main Thread] failed here\n"));
        assertTrue(log, log.contains("java.lang.IllegalStateException: boom"));
        List<String> logcat = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EJSDK")) {
            logcat.add(item.msg);
        }
        // ShadowLog keeps what went to logcat under the tag; the debug line must be missing there
        // though it is in the file.
        assertFalse(logcat.toString(), logcat.contains("[SDK 35 Main Thread] debug 1"));
        assertTrue(logcat.toString(), logcat.contains("[SDK 35 Main Thread] warning"));
    }

    @Test
    public void lifecycleReachesTheSettingsApplications() {
        EJYXApplication app = (EJYXApplication) RuntimeEnvironment.getApplication();
        // Holds the pool's own list so the finally block can take the added child out of it and
        // later tests see the pool as before.
        List<Application> children = ApplicationLoaderPool.get("application").getApplications();
        ApplicationLoaderPool.get("application").addApplication(ChildApplication.class.getName());
        ChildApplication.CALLS.clear();
        try {
            // the loader passes on every other call of one method (its guard against a child that
            // forwards back into it), so each is made twice and must arrive once
            for (int i = 0; i < 2; i++) {
                app.onConfigurationChanged(new Configuration());
                app.onLowMemory();
                app.onTerminate();
                app.onTrimMemory(Application.TRIM_MEMORY_UI_HIDDEN);
            }
            // Sorted so only which calls arrived is checked, not their order.
            assertEquals(List.of("onConfigurationChanged", "onLowMemory", "onTerminate", "onTrimMemory 20"),
                    sorted(ChildApplication.CALLS));
        } finally {
            // Runs even when an assertion fails, so the child does not receive later tests'
            // callbacks.
            children.removeIf(child -> child instanceof ChildApplication);
        }
    }

    /**
     * Sorts a copy so CALLS keeps its arrival order; the null comparator sorts by natural String
     * order.
     */
    private static List<String> sorted(List<String> items) {
        List<String> copy = new ArrayList<>(items);
        copy.sort(null);
        return copy;
    }

    private static String readLog() throws Exception {
        // Reads the whole file on each call, so checks use contains rather than positions.
        return new String(Files.readAllBytes(new File(App.getAppCachePath(), "log.txt").toPath()),
                StandardCharsets.UTF_8);
    }
}
