/*
 * Drives login with Google, Facebook and LINE from the login screen's platform rows. Each test
 * installs a result on a library's static sign-in hook, opens the login screen through the game's
 * login call, taps a row, and then runs the platform screen that was started for result so that
 * its result reaches the login screen. Login outcomes are read in order from the
 * LoginResultCallBack messages, with mSeen counting those already consumed, and PlatformManager's
 * login platform tells which platform won. The @Before clears that platform and the @After sets
 * every hook to return null, so no test inherits another's login.
 */
package com.zennotec.xyqz;

import android.app.Activity;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.platform.PlatformManager;
import com.galrelor.utils.ResIdUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginActivity;
import com.linecorp.linesdk.auth.LineLoginApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login with Google, Facebook or LINE from the login screen's other-login buttons. */
public class OtherLoginTest extends GameTestBase {

    /** Login results already checked. */
    private int mSeen;

    @Before
    public void noPlatformYet() {
        // The login platform is held on a singleton, so it is cleared before each test; otherwise
        // getLoginPlatform could still show the previous test's platform.
        PlatformManager.getInstance().setLoginPlatform(null);
    }

    @After
    public void nobodyLogsIn() {
        // Each hook returns null afterwards, meaning no account, token or profile, so a test gets
        // a sign-in result only if it installs one.
        GoogleSignIn.sSignInFlow = options -> null;
        LoginManager.sLoginFlow = permissions -> null;
        LineLoginApi.sLoginFlow = (channelId, scopes) -> null;
    }

    @Test
    public void googleLoginIsVerifiedByTheChannelAndReportsTheEvents() {
        startGame();
        List<String> asked = new ArrayList<>();
        // Records the server client id that Google is asked with, and returns an account that
        // expires one hour from now, counted in seconds.
        GoogleSignIn.sSignInFlow = options -> {
            asked.add(options.getServerClientId());
            return new GoogleSignInAccount("google-user-1", System.currentTimeMillis() / 1000 + 3600);
        };
        EjLoginActivity login = openLoginScreen();
        tap(login, "g_google_login_rl");
        // The tap only starts the platform screen; login completes when finishStartedForResult
        // runs that screen and hands its result back.
        finishStartedForResult(login);

        assertLoggedIn(login, "google");
        TextView google = login.findViewById(ResIdUtil.getViewId(login, "g_google_login_tv"));
        assertNotNull("no Google icon", google.getCompoundDrawables()[0]);
        // The client id comes from the app's configuration and is asked for exactly once.
        assertEquals("[000000000000-placeholder.apps.googleusercontent.com]", asked.toString());
        // A first login also counts as a sign-up: Firebase logs both sign_up and login, and the
        // Facebook events logger logs a completed registration, each with google as the method.
        String events = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(events, events.contains("Logging event: sign_up, params: {method=google}"));
        assertTrue(events, events.contains("Logging event: login, params: {method=google}"));
        String facebookEvents = ShadowLog.getLogsForTag("AppEventsLogger").toString();
        assertTrue(facebookEvents, facebookEvents.contains("fb_mobile_complete_registration, params: {fb_registration_method=google}"));
    }

    @Test
    public void facebookLoginIsVerifiedByTheServer() {
        startGame();
        // A token with a user id is one the server accepts; the cancel test later uses an empty
        // user id to make verification fail.
        LoginManager.sLoginFlow = permissions -> new AccessToken("fb-token", "fb-user-1");
        EjLoginActivity login = openLoginScreen();
        tap(login, "g_facebook_login_rl");
        finishStartedForResult(login);

        assertLoggedIn(login, "facebook");
    }

    @Test
    public void lineLoginUsesTheSavedTokenUntilLogoutReachesLine() {
        startGame();
        LineLoginApi.sLoginFlow = (channelId, scopes) -> new LineProfile("line-user-1");
        EjLoginActivity login = openLoginScreen();
        tap(login, "g_line_login_rl");
        finishStartedForResult(login);
        assertLoggedIn(login, "line");

        // the saved token logs in again without the LINE screen
        EjLoginActivity again = openLoginScreen();
        tap(again, "g_line_login_rl");
        // The second tap must use the saved token, so whatever is started is not LINE's login
        // activity; peek leaves the intent queued for the assertion that follows.
        assertNotEquals(LineLoginActivity.class.getName(),
                shadowOf(again).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        assertLoggedIn(again, "line");

        // switching the account logs LINE out: its screen asks again
        activity.switchAccount();
        // Switching account sends an empty SdkSwitchAccount message and reopens the login screen,
        // where the LINE row must go through LINE's screen again.
        assertEquals("", lastUnityMessage("SdkSwitchAccount"));
        EjLoginActivity afterLogout = openStarted(activity, EjLoginActivity.class);
        tap(afterLogout, "g_line_login_rl");
        finishStartedForResult(afterLogout);
        assertLoggedIn(afterLogout, "line");
    }

    @Test
    public void cancelAndFailureLeaveTheScreenOpenForAnotherPlatform() {
        startGame();
        EjLoginActivity login = openLoginScreen();

        // With the hooks returning null, Facebook reports cancel (3), Google failure (2) and LINE
        // cancel (3), and the screen stays open after each one.
        tap(login, "g_facebook_login_rl");
        finishStartedForResult(login);
        assertEquals("3", loginRes());
        tap(login, "g_google_login_rl");
        finishStartedForResult(login);
        assertEquals("2", loginRes());
        tap(login, "g_line_login_rl");
        finishStartedForResult(login);
        assertEquals("3", loginRes());
        // a token the server cannot verify fails
        LoginManager.sLoginFlow = permissions -> new AccessToken("fb-token", "");
        tap(login, "g_facebook_login_rl");
        finishStartedForResult(login);
        assertEquals("2", loginRes());
        assertFalse(login.isFinishing());
        // After the failed verification the login platform exists but has an empty name, so no
        // platform counts as logged in.
        assertEquals("", PlatformManager.getInstance().getLoginPlatform().getPlatformName());

        // A valid token on the same open screen then logs in, which shows that the earlier
        // failures left the screen usable.
        LoginManager.sLoginFlow = permissions -> new AccessToken("fb-token", "fb-user-2");
        tap(login, "g_facebook_login_rl");
        finishStartedForResult(login);
        assertLoggedIn(login, "facebook");
    }

    /**
     * Calls the game's login and opens the login screen it started.
     */
    private EjLoginActivity openLoginScreen() {
        activity.login();
        return openStarted(activity, EjLoginActivity.class);
    }

    /**
     * Success means loginRes 1, the login screen finishing, and the expected platform name on
     * PlatformManager.
     */
    private void assertLoggedIn(Activity login, String platform) {
        assertEquals("1", loginRes());
        assertTrue("login screen still open", login.isFinishing());
        assertEquals(platform, PlatformManager.getInstance().getLoginPlatform().getPlatformName());
    }

    /** loginRes of the next login result. */
    private String loginRes() {
        // Waits for one more result than those already seen and requires exactly one new result,
        // so an extra callback fails the test. The regex keeps the single digit after loginRes:
        // for {"loginRes":"3",...} it returns 3, and mSeen moves on to the next index.
        waitFor(() -> unityMessages("LoginResultCallBack").size() > mSeen);
        List<String> results = unityMessages("LoginResultCallBack");
        assertEquals("login results", mSeen + 1, results.size());
        return results.get(mSeen++).replaceAll(".*\"loginRes\":\"(\\d)\".*", "$1");
    }

    private static void tap(Activity screen, String id) {
        screen.findViewById(ResIdUtil.getViewId(screen, id)).performClick();
        settle();
    }

    /** Runs the platform screen the login screen started, and hands its result back. */
    @SuppressWarnings("unchecked")
    private static void finishStartedForResult(Activity from) {
        // The intent the login screen started for result; requestCode -1 would mean a plain start,
        // which has no result to hand back.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("no platform screen started", started != null && started.requestCode != -1);
        Activity screen;
        try {
            // Builds the started class by name with the same intent, runs it through setup, and
            // then reads the result it set.
            screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                    started.intent.getComponent().getClassName()), started.intent).setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test as an assertion instead of a checked exception.
            throw new AssertionError(e);
        }
        // The result is delivered against the same intent, so the login screen matches it to its
        // own request.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }
}
