/*
 * Drives the login, register, bind and account-switch screens end to end on top of a started game
 * activity. The helpers click and type by view id and then let posted work settle. The tests
 * assert on the messages sent to Unity, on toasts, on started activities, and on the views in
 * Robolectric's window manager. Login results are parsed from "LoginResultCallBack" messages:
 * loginRes "1" follows a login, "3" follows closing the screen, and "2" follows a login before
 * init.
 */
package com.zennotec.xyqz;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjCertificationActivity;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjWebActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.config.AppConfig;
import com.galrelor.core.FloatWindowManager;
import com.galrelor.core.PlayTimerManager;
import com.galrelor.http.WebApi;
import com.galrelor.platform.PlatformManager;
import com.galrelor.widget.FloatWindow;
import com.galrelor.widget.VerifyCodeView;
import com.galrelor.widget.WebDrawerManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Login with an SDK account, and switching account. */
public class AccountJobsTest extends GameTestBase {

    /**
     * Used to pause and resume the game activity directly.
     */
    private final Instrumentation mSystem = InstrumentationRegistry.getInstrumentation();

    @Test
    public void registeredAccountLogsInThroughCertificationAndReachesUnity() throws Exception {
        startGame();
        // The float window is removed first, so the final check proves that logging in adds it
        // again.
        FloatWindowManager.getInstance().destroy();
        EjCertificationActivity cert = register("player1", "secret1");
        // no real name yet: certification comes before the result
        assertTrue(unityMessages("LoginResultCallBack").isEmpty());
        type(cert, R.id.ej_cert_name_et, "Li Lei");
        type(cert, R.id.ej_cert_id_number_et, "11010519491231002X");
        // Submitting finishes certification, and only then is the login result sent.
        click(cert, R.id.ej_cert_submit_btn);
        assertTrue(cert.isFinishing());
        JSONObject result = new JSONObject(lastUnityMessage("LoginResultCallBack"));
        assertEquals("1", result.getString("loginRes"));
        assertEquals(AppConfig.getUid(), result.getString("userId"));
        // Checks the length of token and sessid joined together, not each one separately.
        assertEquals(64, (result.getString("token") + result.getString("sessid")).length());
        assertTrue(Long.parseLong(result.getString("time")) > 0);
        assertTrue(hasFloatWindow());
    }

    @Test
    public void accountLoginChecksInputRemembersTheAccountAndOpensItsPages() {
        startGame();
        // Closes certification from its title bar.
        click(register("player1", "secret1"), R.id.dialog_title_close_iv);
        // certification is not mandatory: closing it still logs in
        assertTrue(lastUnityMessage("LoginResultCallBack").contains("\"loginRes\":\"1\""));
        EjLoginActivity login = login();
        // The login screen shows the remembered account in its selector.
        assertEquals("player1", text(login, R.id.ej_account_selector_account_tv));
        assertEquals("Last login just now", text(login, R.id.ej_account_selector_last_time_tv));
        // Leaves the selector for the login methods. The account form then opens filled with the
        // remembered name and password.
        click(login, R.id.ej_account_selector_other_tv);
        click(login, R.id.ej_login_method_account_login_btn);
        assertEquals("player1", text(login, R.id.ej_login_account_et));
        assertEquals("secret1", text(login, R.id.ej_login_account_password_et));
        // Checked in order: wrong password, then empty password, then empty account, each giving
        // its own toast.
        type(login, R.id.ej_login_account_password_et, "wrong1");
        click(login, R.id.ej_login_account_login_btn);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ej_login_account_password_et, "");
        click(login, R.id.ej_login_account_login_btn);
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ej_login_account_et, "");
        click(login, R.id.ej_login_account_login_btn);
        assertEquals("Please enter your account", ShadowToast.getTextOfLatestToast());
        // Still only the registration's result; failed attempts send nothing to Unity.
        assertEquals(1, unityMessages("LoginResultCallBack").size());
        // the user agreement and the forgot-password page open from here
        clickLink(login, R.id.ej_account_login_user_agreement);
        // The link's span opens the agreement as a dialog-styled web activity.
        EjWebDialogActivity page = openStarted(login, EjWebDialogActivity.class);
        WebView web = page.findViewById(R.id.ej_web_view);
        assertEquals(AppConfig.getBaseUrl() + "page/userAgreement", shadowOf(web).getLastLoadedUrl());
        click(page, R.id.dialog_title_close_iv);
        assertTrue(page.isFinishing());
        // Started directly rather than from a link, with the web API's URL.
        EjWebActivity.startAction(login, WebApi.getApiUserAgreement());
        web = openStarted(login, EjWebActivity.class).findViewById(R.id.ej_web_view);
        assertEquals(WebApi.getApiUserAgreement(), shadowOf(web).getLastLoadedUrl());
        click(login, R.id.ej_login_account_forget_password_tv);
        List<View> views = windowViews(login);
        // The forgot-password drawer is a window of its own; the last view added to the login's
        // window manager is taken as the drawer.
        View drawer = views.get(views.size() - 1);
        assertEquals(AppConfig.getDrawerForgetPwUrl(), shadowOf((WebView) drawer.findViewById(R.id.ej_web_view)).getLastLoadedUrl());
        // closed with back, the drawer keeps no screen
        drawer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(windowViews(login).contains(drawer));
        // The static INSTANCE field, read by reflection, must be null once the drawer closes.
        assertNull("keeps no screen", ReflectionHelpers.getStaticField(WebDrawerManager.class, "INSTANCE"));
    }

    @Test
    public void rememberedAccountsArePickedAndDeleted() {
        startGame();
        click(register("player1", "secret1"), R.id.dialog_title_close_iv);
        click(register("player2", "secret2"), R.id.dialog_title_close_iv);
        EjLoginActivity login = login();
        ListView rows = openAccountPopup(login);
        // Two registrations give two remembered rows.
        assertEquals(2, rows.getAdapter().getCount());
        // The second row holds player1, the earlier registration.
        rows.getChildAt(1).performClick();
        assertEquals("player1", text(login, R.id.ej_account_selector_account_tv));
        click(login, R.id.ej_account_selector_login_btn);
        // Logging in from the selector makes player1 the last login.
        assertEquals("player1", AccountManager.getDefault().getLastLoginAccount().getUserName());

        login = login();
        rows = openAccountPopup(login);
        click(popup().getContentView(), R.id.ej_account_list_floor_delete_user_tv);
        // Deletes the first row twice; left is the number of accounts that should remain after
        // each deletion, first 1, then 0.
        for (int left = 1; left >= 0; left--) {
            // The rows are laid out again after each deletion, so child 0 is a current row.
            shadowOf(rows).populateItems();
            click(rows.getChildAt(0), R.id.ej_account_list_item_delete_iv);
            assertEquals(left, AccountManager.getDefault().getAccounts().size());
        }
        // the last one gone, a new account is asked for
        assertFalse(popup().isShowing());
        // The popup's empty-list path has shown the login methods.
        assertNotNull(login.findViewById(R.id.ej_login_method_quick_game_btn));
    }

    @Test
    public void closingTheScreenCancelsAndLoginBeforeInitFails() {
        startGame();
        EjLoginActivity login = login();
        click(login, R.id.ej_login_method_account_login_btn);
        // The first back goes from the account form to the methods and keeps the screen; the
        // second finishes it and reports "3".
        login.onBackPressed();
        settle();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertTrue(lastUnityMessage("LoginResultCallBack").contains("\"loginRes\":\"3\""));
        // With init marked as failed, login reports "2" and starts no screen; waitFor is used
        // because the message arrives later.
        AppConfig.setInitSuccess(false);
        activity.login();
        waitFor(() -> unityMessages("LoginResultCallBack").size() == 2);
        assertTrue(lastUnityMessage("LoginResultCallBack").contains("\"loginRes\":\"2\""));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void visitorBindsToAPhoneRegisteredWithAVerifyCodeAndLogsInByPhone() throws Exception {
        startGame();
        // Returns the visitor's user id, which the bind must keep.
        String visitorUid = loginAndBack();
        // a visitor skips certification
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the register form that links to the phone register is the one of non-overseas builds
        AppConfig.setOverseas(false);
        EjLoginActivity login = login();
        click(login, R.id.ej_account_selector_other_tv);
        click(login, R.id.ej_login_method_account_login_btn);
        click(login, R.id.ej_login_account_register_tv);
        clickLink(login, R.id.ej_account_register_phone_register_tv);
        type(login, R.id.ej_phone_register_phone_et, "13800000000");
        TextView codeBtn = login.findViewById(R.id.ej_phone_register_get_verify_code_btn);
        click(login, R.id.ej_phone_register_get_verify_code_btn);
        // The countdown starts at 60 and the button is unclickable until it ends.
        assertEquals("Resend in 60s", codeBtn.getText().toString());
        assertFalse(codeBtn.isClickable());
        // Waits for the first tick, which runs on the timer thread and updates through the UI
        // thread.
        waitFor(() -> codeBtn.getText().toString().equals("Resend in 59s"));
        assertEquals("Resend in 59s", codeBtn.getText().toString());
        type(login, R.id.ej_phone_register_real_name_et, "Li Lei");
        type(login, R.id.ej_phone_register_id_number_et, "11010519491231002X");
        // A code the server refuses.
        type(login, R.id.ej_verify_code_et, "000000");
        click(login, R.id.ej_phone_register_submit_btn);
        // the visitor is asked first; the server then refuses the code
        answerBindQuestion(R.id.ej_common_dialog_multi_negative_tv);
        assertEquals("Wrong verify code", ShadowToast.getTextOfLatestToast());
        // The fake server hands out the code it issued for this phone.
        String code = server.getVerifyCode("13800000000");
        type(login, R.id.ej_verify_code_et, code);
        // The sixth box shows the last digit of the six-digit code.
        assertEquals(code.substring(5), text(login, R.id.ej_verify_code_num_6_tv));
        // the code boxes look the same built in code, without attributes
        TextView box = new VerifyCodeView(login).findViewById(R.id.ej_verify_code_num_1_tv);
        TextView shown = login.findViewById(R.id.ej_verify_code_num_1_tv);
        assertEquals(shown.getTextSize(), box.getTextSize(), 0);
        assertEquals(shown.getCurrentTextColor(), box.getCurrentTextColor());
        click(login, R.id.ej_phone_register_submit_btn);
        // Accepting the bind links the visitor to the phone; the user id stays the visitor's.
        answerBindQuestion(R.id.ej_common_dialog_multi_positive_tv);
        assertTrue(login.isFinishing());
        // the finished screen leaves its window, which stops the resend countdown
        login.getWindowManager().removeViewImmediate(login.getWindow().getDecorView());
        assertEquals(visitorUid, new JSONObject(lastUnityMessage("LoginResultCallBack")).getString("userId"));
        AppConfig.setOverseas(true);
        // The password saved by the bind is read back for the phone login.
        String password = AccountManager.getDefault().getLastLoginAccount().getPassword();
        login = login();
        click(login, R.id.ej_account_selector_other_tv);
        type(login, R.id.ej_login_phone_et, "13800000000");
        click(login, R.id.ej_login_phone_next_btn);
        assertEquals("Enter the password of 13800000000", text(login, R.id.ej_login_phone_pwd_msg_tv));
        type(login, R.id.ej_login_phone_pwd_et, "wrong1");
        click(login, R.id.ej_login_phone_pwd_login_btn);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ej_login_phone_pwd_et, password);
        click(login, R.id.ej_login_phone_pwd_login_btn);
        assertTrue(login.isFinishing());
        // Three results so far: the visitor login, the bind, and the phone login.
        assertEquals(3, unityMessages("LoginResultCallBack").size());
    }

    @Test
    public void switchAccountLogsOutAndTheNewLoginReachesUnity() throws Exception {
        startGame();
        FloatWindowManager.getInstance().destroy();
        loginAndBack();
        assertTrue(hasFloatWindow());
        // Logged in through "official"; after the switch the platform name is empty.
        assertEquals("official", PlatformManager.getInstance().getLoginPlatform().getPlatformName());

        activity.switchAccount();
        // The switch message carries an empty body.
        assertEquals("", lastUnityMessage("SdkSwitchAccount"));
        assertFalse(AppConfig.isLoginSuccess());
        assertEquals("", PlatformManager.getInstance().getLoginPlatform().getPlatformName());
        // the login screen opens over the game again, and the float window goes
        EjLoginActivity login = openLogin();
        // Pausing the game activity takes the float window away.
        mSystem.callActivityOnPause(activity);
        settle();
        assertFalse(hasFloatWindow());
        // The selector's login button logs the remembered account back in.
        click(login, R.id.ej_account_selector_login_btn);
        assertEquals(2, unityMessages("LoginResultCallBack").size());
        assertTrue(lastUnityMessage("LoginResultCallBack").contains("\"loginRes\":\"1\""));
        assertTrue(hasFloatWindow());
    }

    @Test
    public void switchAccountBeforeInitOnlyWarns() {
        startGame();
        AppConfig.setInitSuccess(false);
        activity.switchAccount();
        settle();
        // Before init, a switch only shows a toast, sends no message and starts no screen.
        assertEquals("The SDK is not initialized", ShadowToast.getTextOfLatestToast());
        assertTrue(unityMessages("SdkSwitchAccount").isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void playTimerSwitchButtonTakesTheSamePath() throws Exception {
        startGame();
        loginAndBack();
        // A zero limit makes the next tick report that the trial is over.
        server.playLimitSeconds = 0;
        // the play timer's tick: the visitor's trial is over
        PlayTimerManager.getInstance().onClock();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's positive button runs the same switch-account path as above.
        click(dialog.getWindow().getDecorView(), R.id.ej_common_dialog_multi_positive_tv);
        assertEquals(1, unityMessages("SdkSwitchAccount").size());
        assertNotNull(openLogin());
    }

    /** Fills the register form (overseas) and returns the certification screen that follows. */
    private EjCertificationActivity register(String name, String password) {
        EjLoginActivity login = login();
        // The selector appears only once an account is remembered, so the first registration goes
        // straight to the methods.
        if (login.findViewById(R.id.ej_account_selector_other_tv) != null) {
            click(login, R.id.ej_account_selector_other_tv);
        }
        click(login, R.id.ej_login_method_account_login_btn);
        click(login, R.id.ej_login_account_register_tv);
        type(login, R.id.ej_account_register_account_et, name);
        type(login, R.id.ej_account_register_password_et, password);
        click(login, R.id.ej_account_register_submit_btn);
        assertTrue(login.isFinishing());
        // Registering finishes the login screen, and certification is started from the game
        // activity.
        return openStarted(activity, EjCertificationActivity.class);
    }

    private EjLoginActivity login() {
        activity.login();
        return openLogin();
    }

    private EjLoginActivity openLogin() {
        // Waits because the login screen is started asynchronously.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return openStarted(activity, EjLoginActivity.class);
    }

    /** Logs in as a visitor through the login screen, then the game comes to the front again. */
    private String loginAndBack() throws Exception {
        loginAsVisitor();
        JSONObject result = new JSONObject(lastUnityMessage("LoginResultCallBack"));
        // Resuming the game activity brings the float window back.
        mSystem.callActivityOnResume(activity);
        settle();
        return result.getString("userId");
    }

    private boolean hasFloatWindow() {
        return windowViews(activity).stream().anyMatch(v -> v instanceof FloatWindow);
    }

    private static ListView openAccountPopup(Activity login) {
        click(login, R.id.ej_account_selector_account_rl);
        ListView rows = popup().getContentView().findViewById(R.id.ej_account_selector_popup_lv);
        shadowOf(rows).populateItems();
        return rows;
    }

    private static PopupWindow popup() {
        // The latest popup shown anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void answerBindQuestion(int button) {
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind.isShowing());
        click(bind.getWindow().getDecorView(), button);
    }

    private static List<View> windowViews(Activity a) {
        // The views added through the activity's window manager, in the order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
    }

    private static void clickLink(Activity a, int id) {
        TextView tv = a.findViewById(id);
        ((Spanned) tv.getText()).getSpans(0, tv.length(), ClickableSpan.class)[0].onClick(tv);
        settle();
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        // performClick returns false when no listener is set, so this also asserts that the view
        // is wired. settle() then runs the queued work.
        assertTrue(root.findViewById(id).performClick());
        settle();
    }

    /**
     * Types without settling; the clicks that follow do the settling.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
