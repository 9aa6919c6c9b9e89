/*
 * Tests the real-name query, certification after login, and the play timer with its dialogs. Login
 * either enters as a visitor or registers an account, certification screens are filled with the
 * type and click helpers, and tick drives the timer by calling PlayTimerManager's onClock
 * directly. The server's playLimitSeconds and mustRealName decide which dialog a tick shows.
 * Whether the timer runs is read by reflection from its mPlayTimer field. leave replays the
 * lifecycle calls of a finished screen returning to the game activity, which the timer's pause and
 * resume follow.
 */
package com.zennotec.xyqz;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galrelor.activity.EjCertificationActivity;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.core.PlayTimerManager;
import com.galrelor.model.result.RealNameResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The real-name query, certification after login, and the play timer with its dialogs. */
public class PlayTimeTest extends GameTestBase {

    /**
     * ID number used wherever certification has to succeed; the minor test checks that the age
     * returned for it is above 0 and below 18.
     */
    private static final String MINOR_ID = "110101201501011234";
    /**
     * Positive button of the two-button common dialog.
     */
    private static final String OK2 = "ej_common_dialog_multi_positive_tv";

    @Test
    public void visitorTimeIsCountedPausedRemindedAndEnded() {
        login(null);
        assertTrue(timerRunning());
        // 51 is the real-name code a visitor gets here; a certified minor gets 50, and a lost
        // session gets 52.
        assertEquals(51, realName().getResultCode());
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Pause then stop sends the game to the background, and start then resume brings it back,
        // in the order Android calls them.
        in.callActivityOnPause(activity);
        in.callActivityOnStop(activity);
        assertFalse("paused in background", timerRunning());
        in.callActivityOnStart(activity);
        in.callActivityOnResume(activity);
        assertTrue("resumed in foreground", timerRunning());
        // certification that allows no play comes while the game is in the background
        in.callActivityOnPause(activity);
        in.callActivityOnStop(activity);
        // Disabling while in the background must keep the timer off when the game comes back, so
        // the resume does not restart it.
        PlayTimerManager.getInstance().enable(false);
        in.callActivityOnStart(activity);
        in.callActivityOnResume(activity);
        assertFalse("disabled stays off", timerRunning());

        // With 300 seconds left a tick shows the 5-minute reminder; a second tick returns the same
        // dialog because no new one is shown.
        server.playLimitSeconds = 300;
        Dialog reminder = tick();
        assertTrue(message(reminder).startsWith("5 minutes of play time left"));
        assertSame("reminded once", reminder, tick());

        // A limit of 0 ends the visitor trial and stops the timer; OK switches account, which
        // sends an empty message and reopens the login screen.
        server.playLimitSeconds = 0;
        Dialog over = tick();
        assertEquals("The visitor trial is over", message(over));
        assertFalse(timerRunning());
        click(over, OK2);
        assertEquals("", lastUnityMessage("SdkSwitchAccount"));
        EjLoginActivity login = openStarted(activity, EjLoginActivity.class);

        // the next player of this run, with little time left, gets a reminder of its own
        server.playLimitSeconds = 300;
        // Choosing another account and then quick game logs in a new visitor; the second
        // LoginResultCallBack marks that login.
        click(login, "ej_account_selector_other_tv");
        click(login, "ej_login_method_quick_game_btn");
        waitFor(() -> unityMessages("LoginResultCallBack").size() == 2);
        leave(login);
        assertTrue(message(tick()).startsWith("5 minutes of play time left"));
    }

    @Test
    public void mandatoryCertificationMustBePassedToLogIn() {
        // mustRealName makes certification mandatory: closing it asks first, and the negative
        // answer refuses the login with 2 and leaves the timer off.
        server.mustRealName = true;
        EjCertificationActivity cert = login("player03");
        click(cert, "dialog_title_close_iv");
        assertFalse("mandatory: asks first", cert.isFinishing());
        click(ShadowDialog.getLatestDialog(), "ej_common_dialog_multi_negative_tv");
        assertTrue(lastUnityMessage("LoginResultCallBack").contains("\"loginRes\":\"2\""));
        assertFalse(timerRunning());
        leave(cert);

        // Logging in again with the saved account reopens certification, where a name and ID
        // number let the login succeed with 1.
        activity.login();
        EjLoginActivity login = openStarted(activity, EjLoginActivity.class);
        click(login, "ej_account_selector_login_btn");
        leave(login);
        cert = openStarted(activity, EjCertificationActivity.class);
        type(cert, "ej_cert_name_et", "Li Lei");
        type(cert, "ej_cert_id_number_et", MINOR_ID);
        click(cert, "ej_cert_submit_btn");
        waitFor(() -> unityMessages("LoginResultCallBack").size() == 2);
        assertTrue(lastUnityMessage("LoginResultCallBack").contains("\"loginRes\":\"1\""));
    }

    @Test
    public void minorIsCertifiedAfterLoginAndTheDayLimitEndsPlay() {
        EjCertificationActivity cert = login("player01");
        // An empty submit is refused with a toast, the name checked before the ID number, and no
        // login result is sent until both are given.
        click(cert, "ej_cert_submit_btn");
        assertEquals("Please enter your real name", ShadowToast.getTextOfLatestToast());
        type(cert, "ej_cert_name_et", "Li Lei");
        click(cert, "ej_cert_submit_btn");
        assertEquals("Please enter your ID number", ShadowToast.getTextOfLatestToast());
        assertTrue(unityMessages("LoginResultCallBack").isEmpty());
        type(cert, "ej_cert_id_number_et", MINOR_ID);
        click(cert, "ej_cert_submit_btn");
        // Successful certification logs in with 1, closes the screen and, for a minor, starts the
        // timer.
        assertTrue(lastUnityMessage("LoginResultCallBack").contains("\"loginRes\":\"1\""));
        assertTrue(cert.isFinishing());
        leave(cert);
        assertTrue("a minor's time is counted", timerRunning());
        RealNameResult realName = realName();
        assertEquals(50, realName.getResultCode());
        assertTrue(realName.getAge() > 0 && realName.getAge() < 18);

        // For a certified minor a zero limit shows the day-limit dialog, whose single button exits
        // the game.
        server.playLimitSeconds = 0;
        Dialog used = tick();
        assertEquals("Today's play time is used up", message(used));
        assertEquals("Exit game", text(used, "ej_common_dialog_single_tv"));
    }

    @Test
    public void cancelledCertificationLogsInThenTheLimitBlocksUntilCertified() {
        EjCertificationActivity cert = login("player02");
        // Closing optional certification still logs in and starts the timer.
        click(cert, "dialog_title_close_iv");
        assertTrue(lastUnityMessage("LoginResultCallBack").contains("\"loginRes\":\"1\""));
        leave(cert);
        assertTrue(timerRunning());

        server.playLimitSeconds = 0;
        // At zero, the uncertified player is sent to certification, and this time closing it asks
        // first.
        Dialog must = tick();
        assertEquals("Real-name certification is required to go on playing", message(must));
        click(must, OK2);
        cert = openStarted(activity, EjCertificationActivity.class);
        click(cert, "dialog_title_close_iv");
        assertFalse("mandatory: asks first", cert.isFinishing());
        click(ShadowDialog.getLatestDialog(), "ej_common_dialog_multi_negative_tv");
        assertTrue(cert.isFinishing());

        // Declining leaves a dialog that cannot be cancelled; its OK reopens certification, and a
        // valid submit starts the timer again.
        Dialog blocking = ShadowDialog.getLatestDialog();
        assertEquals("Real-name verification is required to keep playing.", message(blocking));
        assertFalse(shadowOf(blocking).isCancelable());
        click(blocking, OK2);
        cert = openStarted(activity, EjCertificationActivity.class);
        type(cert, "ej_cert_name_et", "Han Meimei");
        type(cert, "ej_cert_id_number_et", MINOR_ID);
        click(cert, "ej_cert_submit_btn");
        assertTrue("certified: the timer runs again", timerRunning());
    }

    @Test
    public void lostSessionAsksForANewLogin() throws Exception {
        login(null);
        // A new server on the same port does not know the game's session, so the query returns 52
        // with Not logged in, and the next tick shows that message in a dialog whose button leads
        // to a new login.
        server.stop();
        server = SdkServer.start(SdkServer.DEFAULT_PORT);
        RealNameResult realName = realName();
        assertEquals(52, realName.getResultCode());
        assertEquals("Not logged in", realName.getMsg());
        Dialog lost = tick();
        assertEquals("Not logged in", message(lost));
        click(lost, "ej_common_dialog_single_tv");
        EjLoginActivity login = openStarted(activity, EjLoginActivity.class);
        click(login, "ej_account_selector_other_tv");
        click(login, "ej_login_method_quick_game_btn");
        waitFor(() -> unityMessages("LoginResultCallBack").size() == 2);
        assertTrue(unityMessages("LoginResultCallBack").get(1).contains("\"loginRes\":\"1\""));
        assertTrue(timerRunning());
    }

    /** Logs in through Unity's call as a visitor (null), or registers userName: certification opens. */
    private EjCertificationActivity login(String userName) {
        // The game is started first. A visitor logs in and null is returned, since no
        // certification opens; otherwise the user name is registered with a fixed password and the
        // certification screen that follows is returned.
        startGame();
        if (userName == null) {
            leave(loginAsVisitor());
            return null;
        }
        activity.login();
        settle();
        EjLoginActivity login = openStarted(activity, EjLoginActivity.class);
        click(login, "ej_login_method_account_login_btn");
        click(login, "ej_login_account_register_tv");
        type(login, "ej_account_register_account_et", userName);
        type(login, "ej_account_register_password_et", "secret01");
        click(login, "ej_account_register_submit_btn");
        leave(login);
        return openStarted(activity, EjCertificationActivity.class);
    }

    /** The screen on top has finished: the system brings the game back and ends the screen. */
    private void leave(Activity top) {
        // Mirrors Android when a screen on top finishes: the top pauses, the game resumes, and
        // then the top stops and is destroyed.
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(top);
        in.callActivityOnResume(activity);
        in.callActivityOnStop(top);
        in.callActivityOnDestroy(top);
        settle();
    }

    /** One tick of the play timer (its period is a minute); returns the latest dialog. */
    private static Dialog tick() {
        // Calls the timer's clock handler directly instead of waiting a minute, then settles so
        // any dialog it shows exists before it is returned.
        PlayTimerManager.getInstance().onClock();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private static boolean timerRunning() {
        // A null timer counts as not running.
        Object timer = ReflectionHelpers.getField(PlayTimerManager.getInstance(), "mPlayTimer");
        return timer != null && (Boolean) ReflectionHelpers.callInstanceMethod(timer, "isRunning");
    }

    private RealNameResult realName() {
        // getRealNameInfo answers through a callback; the reference holds the result until waitFor
        // sees it.
        AtomicReference<RealNameResult> result = new AtomicReference<>();
        EJYXApi.getRealNameInfo(activity, result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    private static int id(String name) {
        // Resolves view ids by name in the app package, so the same lookup works for activities
        // and dialogs.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.zennotec.xyqz");
    }

    /**
     * Accepts either a Dialog or an Activity, and settles after the click so its work finishes
     * before the next step.
     */
    private static void click(Object screen, String name) {
        (screen instanceof Dialog ? ((Dialog) screen).findViewById(id(name))
                : ((Activity) screen).findViewById(id(name))).performClick();
        settle();
    }

    private static void type(Activity a, String name, String text) {
        ((TextView) a.findViewById(id(name))).setText(text);
    }

    private static String text(Dialog d, String name) {
        return ((TextView) d.findViewById(id(name))).getText().toString();
    }

    private static String message(Dialog d) {
        return text(d, "ej_common_dialog_msg_tv");
    }
}
