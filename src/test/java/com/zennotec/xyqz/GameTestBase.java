package com.zennotec.xyqz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galrelor.Handler.Run;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.core.FloatWindowManager;
import com.galrelor.core.PlayTimerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What every test needs around the game: the SDK server stand-in on loopback, the settings'
 * permissions granted, a fresh login state, and the messages the game sends to Unity (the Unity
 * stand-in prints them).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected SdkServer server;
    protected MainActivity activity;
    private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
    private PrintStream mStdout;

    @Before
    public void startServer() throws Exception {
        // Robolectric drops the main looper's messages between tests: the SDK's static UI poster
        // would wait for good for one it had sent when the last test ended.
        Field poster = Run.class.getDeclaredField("sUiPoster");
        poster.setAccessible(true);
        poster.set(null, null);
        server = SdkServer.start(SdkServer.DEFAULT_PORT);
        mStdout = System.out;
        System.setOut(new PrintStream(new Tee(mStdout, mOut), true));
        AppConfig.setInitSuccess(false);
        AppConfig.setLoginSuccess(false);
        AppConfig.setUid(null);
        AppConfig.setUserName(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConfig.getRequestPermissions());
    }

    @After
    public void stopServer() {
        settle();
        // No play timer or float window outlives its test (a timer's refusal with no activity
        // left would exit the JVM).
        PlayTimerManager.getInstance().stop();
        FloatWindowManager.getInstance().destroy();
        System.setOut(mStdout);
        server.stop();
    }

    /** Starts MainActivity as the launcher does and waits for the SDK's init answer. */
    protected MainActivity startGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !unityMessages("InitCallBack").isEmpty());
        return activity;
    }

    /** Logs in as a player would: Unity's login opens the login screen, whose visitor button logs in. */
    protected EjLoginActivity loginAsVisitor() {
        activity.login();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        EjLoginActivity login = openStarted(activity, EjLoginActivity.class);
        login.findViewById(R.id.ej_login_method_quick_game_btn).performClick();
        assertTrue(lastUnityMessage("LoginResultCallBack").contains("\"loginRes\":\"1\""));
        return login;
    }

    /** The bodies of the messages sent to Unity for one method, oldest first. */
    protected List<String> unityMessages(String method) {
        List<String> bodies = new ArrayList<>();
        String prefix = "UnitySendMessage SDK Connector " + method + " ";
        for (String line : mOut.toString().split("\n")) {
            if (line.startsWith(prefix)) {
                bodies.add(line.substring(prefix.length()).trim());
            } else if (line.trim().equals(prefix.trim())) {
                bodies.add("");
            }
        }
        return bodies;
    }

    protected String lastUnityMessage(String method) {
        waitFor(() -> !unityMessages(method).isEmpty());
        List<String> bodies = unityMessages(method);
        assertEquals("messages " + method, false, bodies.isEmpty());
        return bodies.get(bodies.size() - 1);
    }

    /** Opens the activity that {@code from} started last, as the system would. */
    protected <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T opened = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return opened;
    }

    /** Runs the main thread until the condition holds (the SDK's requests answer off it), 5 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep();
        }
    }

    /** Lets pending requests answer and their results run. */
    protected static void settle() {
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static class Tee extends OutputStream {
        private final OutputStream mFirst;
        private final OutputStream mSecond;

        Tee(OutputStream first, OutputStream second) {
            mFirst = first;
            mSecond = second;
        }

        @Override
        public void write(int b) throws java.io.IOException {
            mFirst.write(b);
            mSecond.write(b);
        }
    }
}
