/*
 * Checks game start and SDK initialisation against the test SDK server. Each test sets server
 * flags, a display cutout or permission state, then calls startGame or builds MainActivity itself,
 * and reads the messages sent to Unity, AppConfig's flags and Robolectric's records of started
 * activities and dialogs. The tests share the inherited server and activity. They also touch
 * singletons: OfficialSdk's extra view and FusionSdk's real SDK, which the SDK-switch test
 * restores in a finally block so later tests see the channel SDK again. Results that arrive after
 * the start, such as the float URL or the update dialog, are awaited with waitFor before they are
 * asserted.
 */
package com.zennotec.xyqz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.channel.frag.OtherLoginFragment;
import com.galrelor.config.AppConfig;
import com.galrelor.permission.FPermissionDialog;
import com.galrelor.sdk.ChannelSdkProxy;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.widget.AppUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and SDK init. */
public class InitTest extends GameTestBase {

    /**
     * Download URL the server offers for updates; the forced case expects the ACTION_VIEW intent
     * to carry exactly this string.
     */
    private static final String UPDATE_URL = "http://127.0.0.1:18765/download";

    @Test
    public void startInitialisesTheChannelAndItsPlatforms() {
        // Both are cleared first, so the assertions below pass only if this start sets them again,
        // not because an earlier test left them set.
        OfficialSdk.getInstance().setExtraView(null);
        AppConfig.setFloatUrl(null);
        startGame();
        // initRes 1 with the success message is the outcome for a reachable server; with the
        // server stopped the same callback carries initRes 0.
        assertEquals("{\"msg\":\"Initialisation succeeded\",\"initRes\":\"1\"}", lastUnityMessage("InitCallBack"));
        // No cutout is set in this test, so the screen adapter flag sent to Unity is false; the
        // notch test sets one to get true.
        assertEquals("false", lastUnityMessage("SetScreenAdapter"));
        assertTrue(AppConfig.isInitSuccess());
        // SdkManager set the other-login view, and the pool's official init stored its pages
        assertTrue(OfficialSdk.getInstance().getExtraView().getOtherLoginFragment() instanceof OtherLoginFragment);
        // The float URL is filled in after the start, so it is awaited rather than read at once;
        // checking only the suffix keeps the test free of the server's base URL.
        waitFor(() -> AppConfig.getFloatUrl() != null);
        assertTrue(AppConfig.getFloatUrl().endsWith("page/float"));
        // no update offered: no dialog
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void notchScreenIsReportedToUnity() {
        // The cutout is an 80-pixel band at the top (top inset 80, bounding rect x 400..680, y
        // 0..80) and must be in place before startGame, which is when the notch is reported.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(new DisplayCutout(
                Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        startGame();
        assertEquals("true", lastUnityMessage("SetScreenAdapter"));
    }

    @Test
    public void unreachableServerFailsInitAndLoginIsRefused() {
        // With the server stopped, init fails. The later login must answer Unity with loginRes 2
        // and start no login screen, which the null from getNextStartedActivity shows.
        server.stop();
        startGame();
        assertEquals("{\"msg\":\"Network connection failed\",\"initRes\":\"0\"}", lastUnityMessage("InitCallBack"));
        assertFalse(AppConfig.isInitSuccess());
        activity.login();
        assertTrue(lastUnityMessage("LoginResultCallBack").contains("\"loginRes\":\"2\""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void changeSdkHandsTheGameToTheOfficialSdk() {
        // The current view is kept so finally can put it back, because it lives on the OfficialSdk
        // singleton that every later test shares.
        OfficialSdk.ExtraView before = OfficialSdk.getInstance().getExtraView();
        OfficialSdk.getInstance().setExtraView(null);
        // changeSdk 1 makes the start hand the game to the official SDK. The channel is then not
        // initialised, so the extra view stays null.
        server.changeSdk = "1";
        try {
            startGame();
            assertTrue(lastUnityMessage("InitCallBack").contains("\"initRes\":\"1\""));
            assertTrue(AppConfig.isInitSuccess());
            // the channel was not initialised, so its login view is missing from the login screen
            assertNull(OfficialSdk.getInstance().getExtraView());
            activity.login();
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            EjLoginActivity login = openStarted(activity, EjLoginActivity.class);
            // With no extra view, the other-login container holds no fragment while the main
            // container still holds the login fragment.
            assertNull(login.getSupportFragmentManager().findFragmentById(R.id.ej_container_other_login));
            assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.ej_container) != null);
        } finally {
            // Puts the channel proxy back as FusionSdk's real SDK, undoing the switch this start
            // made.
            FusionSdk.getInstance().setRealSdk(ChannelSdkProxy.getInstance());
            OfficialSdk.getInstance().setExtraView(before);
        }
    }

    @Test
    public void refusedPermissionsShowTheDialogAndInitGoesOn() {
        // Every permission the config requests is denied, so building MainActivity asks for them
        // instead of going straight to init.
        String[] permissions = AppConfig.getRequestPermissions();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permissions);
        // Built directly rather than through startGame so that the permission request can be
        // caught before init runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Robolectric records the permission request as an activity started for result, with the
        // platform's REQUEST_PERMISSIONS action.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());
        assertTrue("init waits for the answer", unityMessages("InitCallBack").isEmpty());

        // The answer uses the extras of the platform's permission request, with -1
        // (PERMISSION_DENIED) for each entry; the two-entry array matches the two permissions
        // named in the dialog text below.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1});
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        settle();
        // The refusal shows an FPermissionDialog naming both permissions, and init still has not
        // reported.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FPermissionDialog && dialog.isShowing());
        assertEquals("These permissions were refused: phone state, write storage. You can allow them in the settings.",
                ((TextView) dialog.findViewById(R.id.f_permission_dialog_msg_tv)).getText().toString());
        assertTrue(unityMessages("InitCallBack").isEmpty());

        // The positive button closes the dialog and opens this app's details page in Settings;
        // init then reports success even though the permissions stay refused.
        dialog.findViewById(R.id.f_permission_dialog_positive_tv).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.zennotec.xyqz", settings.getData().toString());
        assertTrue(lastUnityMessage("InitCallBack").contains("\"initRes\":\"1\""));
    }

    @Test
    public void updateDialogOffersLaterUnlessTheUpdateIsForced() {
        // An update URL makes the server offer an update; with no update type set it is optional,
        // so the "later" row is visible.
        server.updateUrl = UPDATE_URL;
        startGame();
        AppUpdateDialog dialog = waitForUpdateDialog(null);
        WebView notes = dialog.findViewById(R.id.ej_app_update_content_wv);
        // The release notes load from the server's page/update address.
        assertEquals("http://127.0.0.1:18765/page/update", shadowOf(notes).getLastLoadedUrl());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ej_app_update_negative_ll).getVisibility());
        // "Later" dismisses the dialog and must start no activity.
        dialog.findViewById(R.id.ej_app_update_negative_tv).performClick();
        assertFalse("later closes it", dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // forced: no "later", back does not close it, "update now" opens the URL and stays
        server.updateType = "1";
        // The second start under the changed flags shows a new dialog; passing the first one to
        // waitForUpdateDialog keeps the old dialog from matching.
        startGame();
        AppUpdateDialog forced = waitForUpdateDialog(dialog);
        assertEquals(View.GONE, forced.findViewById(R.id.ej_app_update_negative_ll).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        forced.findViewById(R.id.ej_app_update_positive_tv).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(UPDATE_URL, open.getDataString());
        assertTrue(forced.isShowing());
    }

    /**
     * Waits until the latest dialog is an AppUpdateDialog other than previous (null on a first
     * start), then requires it to be showing. The comparison with previous is needed because
     * getLatestDialog keeps returning the older dialog until a new one is shown.
     */
    private static AppUpdateDialog waitForUpdateDialog(Dialog previous) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog
                && ShadowDialog.getLatestDialog() != previous);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppUpdateDialog && dialog != previous && dialog.isShowing());
        return (AppUpdateDialog) dialog;
    }
}
