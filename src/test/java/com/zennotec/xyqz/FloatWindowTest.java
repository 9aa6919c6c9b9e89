/*
 * Checks the floating window shown after login: its fade to 0.7 alpha, taps that expand it and
 * open the web drawer, drags that dock it to the nearer screen edge, hiding while the activity is
 * paused or the drawer is open, and its removal when the game activity is destroyed. The window's
 * view and its layout params are private fields, read through ReflectionHelpers, and whether it is
 * on screen is judged from the views Robolectric's window manager holds for the activity. Photo
 * upload is driven through the drawer's WebChromeClient and the activity result it waits for.
 * Every test logs in through loginAndBack first, since no window exists before login.
 */
package com.zennotec.xyqz;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.core.FloatWindowManager;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.widget.WebDrawerDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float window after login, its web drawer, and the drawer's photo upload. */
public class FloatWindowTest extends GameTestBase {

    /**
     * A new window is opaque and turns translucent after three seconds; a tap on the faded window
     * expands it, and a tap on the expanded one opens the drawer.
     */
    @Test
    public void loginShowsTheWindowThatDocksMovesAndOpensTheDrawer() throws Exception {
        startGame();
        assertFalse("not before login", windows(activity).contains(floatWindow()));
        View window = loginAndBack();
        assertTrue(windows(activity).contains(window));
        assertEquals(1.0f, params(window).alpha, 0);
        // idleFor moves the main looper's clock on, so the delayed fade runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("translucent after its delay", 0.7f, params(window).alpha, 0);

        window.performClick();
        assertEquals("a tap expands it", 1.0f, params(window).alpha, 0);
        window.performClick();
        WebDrawerDialog drawer = (WebDrawerDialog) ShadowDialog.getLatestDialog();
        assertTrue(drawer.isShowing());
        assertEquals(AppConfig.getFloatUrl(), shadowOf(web(drawer)).getLastLoadedUrl());
        // the page tells its color on the web bridge thread; no color keeps the last one
        Object bridge = shadowOf(web(drawer)).getJavascriptInterface("AndroidMethod");
        List<Throwable> errors = new ArrayList<>();
        Thread page = new Thread(() -> {
            for (String color : new String[]{"#1020ff", "no color"}) {
                ReflectionHelpers.callInstanceMethod(bridge, "setBackgroundColor", ClassParameter.from(String.class, color));
            }
        });
        // An exception on another thread would not fail the test by itself, so it is collected and
        // asserted empty.
        page.setUncaughtExceptionHandler((thread, e) -> errors.add(e));
        page.start();
        page.join();
        // Lets any work the bridge posted to the main thread run before the background is checked.
        settle();
        assertEquals(Collections.emptyList(), errors);
        // "#1020ff" with full alpha is 0xff1020ff; the invalid value sent after it left the color
        // as it was.
        assertEquals(0xff1020ff, ((ColorDrawable) drawer.findViewById(id("ej_placeholder_view")).getBackground()).getColor());
        // The window is off screen while the drawer is open.
        assertFalse(windows(activity).contains(window));
        drawer.onBackPressed();
        settle();
        assertTrue("back when the drawer closes", windows(activity).contains(window));

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // A drag from x 10 to three fifths of the width ends right of the middle, so it docks
        // right: with a 480 px width the finger stops at 288, and x becomes the width minus the
        // view's own width.
        touch(window, 10, width * 3 / 5);
        int right = width - window.getWidth();
        assertEquals("right edge", right, params(window).x);
        // After the delay the window fades; expanding it again must keep x at the right edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        window.performClick();
        assertEquals("docked and expanded, back at the edge", right, params(window).x);
        // Ending at two fifths of the width, left of the middle, docks the window at x 0.
        touch(window, params(window).x, width * 2 / 5);
        assertEquals("left edge", 0, params(window).x);
        // A move from 10 to 12 is only 2 px, so it counts as a tap and a new drawer dialog becomes
        // the latest.
        touch(window, 10, 12);
        assertTrue("3 px or less is a tap", ShadowDialog.getLatestDialog() != drawer);
    }

    /**
     * Pause hides the window and resume shows it, but while the drawer is open resume keeps it
     * hidden until the drawer closes; destroying the game activity removes it for good.
     */
    @Test
    public void hiddenOnPauseShownOnResumeGoneWithTheLastActivity() {
        startGame();
        View window = loginAndBack();
        // Instrumentation makes each lifecycle call separately, so the test sets the exact order.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(activity);
        settle();
        assertFalse(windows(activity).contains(window));
        in.callActivityOnResume(activity);
        settle();
        assertTrue(windows(activity).contains(window));

        // Not yet faded, the window is already expanded, so this one tap opens the drawer.
        window.performClick();
        in.callActivityOnPause(activity);
        in.callActivityOnResume(activity);
        settle();
        assertFalse("stays hidden behind the open drawer", windows(activity).contains(window));
        ShadowDialog.getLatestDialog().onBackPressed();
        settle();
        assertTrue(windows(activity).contains(window));

        in.callActivityOnPause(activity);
        in.callActivityOnStop(activity);
        in.callActivityOnDestroy(activity);
        settle();
        assertFalse(windows(activity).contains(window));
        // The manager keeps no view once the activity is destroyed.
        assertNull(floatWindow());
    }

    /**
     * The page's file chooser starts a pick activity for result; a cancel causes no reload, and a
     * picked photo leads to one reload of the page with its cache cleared.
     */
    @Test
    public void photoPickedOnTheDrawerIsUploadedAndTheDrawerRefreshed() {
        startGame();
        loginAndBack().performClick();
        WebView web = web(ShadowDialog.getLatestDialog());
        // A true return means the client takes the chooser; the callback does nothing, since the
        // outcome is checked on the web view.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, null));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OfficialSdk.REQUEST_CODE_PICK_PHOTO, pick.requestCode);

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        Uri photo = Uri.parse("content://media/external/images/1");
        // The content resolver serves two bytes for the photo's URI, so there is data to read.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2}));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The reload follows work done off the main thread, so the test polls for it.
        waitFor(() -> shadowOf(web).getReloadInvocations() > 0);
        assertEquals("refreshed once", 1, shadowOf(web).getReloadInvocations());
        assertTrue(shadowOf(web).wasClearCacheCalled());
    }

    /** Logs in as a visitor through Unity's call; the login screen ends as on a device. */
    private View loginAndBack() {
        // Login pauses before the game resumes, then stops and is destroyed, the order an activity
        // finishing on top of another goes through.
        EjLoginActivity login = loginAsVisitor();
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(login);
        in.callActivityOnResume(activity);
        in.callActivityOnStop(login);
        in.callActivityOnDestroy(login);
        settle();
        // Null when no window was made, which the callers' assertions then catch.
        return floatWindow();
    }

    private static View floatWindow() {
        // mFloatView is read reflectively; the tests expect it null before login and after
        // destroy.
        return ReflectionHelpers.getField(FloatWindowManager.getInstance(), "mFloatView");
    }

    /** A finger down at x, moved to toX and lifted. */
    private static void touch(View window, int x, int toX) {
        // All three events use times of 0 and y 300; only x changes, so the drag is purely
        // horizontal.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 300, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 300, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 300, 0));
        // Lets work posted by the gesture run before the position is read.
        settle();
    }

    private static List<View> windows(Activity a) {
        // The shadow window manager keeps the views added to it, which is how the tests tell
        // whether the window is on screen.
        return ((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static WindowManager.LayoutParams params(View window) {
        // mParams is where the tests read the window's alpha and x.
        return ReflectionHelpers.getField(window, "mParams");
    }

    private static WebView web(Dialog drawer) {
        return drawer.findViewById(id("ej_web_view"));
    }

    private static int id(String name) {
        // Looks the id up by name in the game's package; getIdentifier gives 0 when no such id
        // exists.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.zennotec.xyqz");
    }

    private static void click(Activity a, String name) {
        // Clicks the named view and lets what the click posted run.
        a.findViewById(id(name)).performClick();
        settle();
    }
}
