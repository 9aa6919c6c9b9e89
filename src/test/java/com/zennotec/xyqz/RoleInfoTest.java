/*
 * Tests that drive MainActivity.uploadRoleInfo and FusionSdk's event calls, then check two
 * outputs: the roles the test server recorded, and the analytics events read back from
 * Robolectric's ShadowLog by events(). The game setup, the activity, the server and the polling
 * helpers waitFor and settle are inherited from GameTestBase. Role uploads are answered on other
 * threads, so checks on server.roles() poll, while events are logged during the call and are
 * checked right away. loginAsPlayer clears ShadowLog, so events() sees only what the test triggers
 * after login.
 */
package com.zennotec.xyqz;

import com.galrelor.common.App;
import com.galrelor.sdk.FusionSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Role info and game events: the server keeps the role, the channel SDKs log the events. */
public class RoleInfoTest extends GameTestBase {

    @Test
    public void enteringAServerUploadsTheRole() throws InterruptedException {
        startGame();
        // The uid is cut out of the last LoginResultCallBack message and must match the uid the
        // server stores with the role.
        String uid = loginAsPlayer();
        // Unity calls from its own thread.
        Thread unity = new Thread(() -> activity.uploadRoleInfo("enterServer", "r1", "Hero", "3", "z1", "Zone",
                "10", "2", "Guild", "100", "200"));
        unity.start();
        // join only makes sure the call itself has returned; the upload is still answered later,
        // hence the waitFor below.
        unity.join();
        waitFor(() -> !server.roles().isEmpty());
        Map<String, String> role = server.roles().get(0);
        assertEquals(uid, role.get("uid"));
        // Joining the eleven stored fields with "|" checks in one assertion that each argument
        // lands in its field, in order from sceneId to roleLevelMTime.
        assertEquals("enterServer|r1|Hero|3|z1|Zone|10|2|Guild|100|200", String.join("|", role.get("sceneId"),
                role.get("roleId"), role.get("roleName"), role.get("roleLevel"), role.get("zoneId"), role.get("zoneName"),
                role.get("balance"), role.get("vipLevel"), role.get("partyName"), role.get("roleCreateTime"),
                role.get("roleLevelMTime")));
        // An enterServer upload logs no analytics event; only levelUp does (see
        // onlyALevelUpReportsTheRoleUpFirst).
        assertEquals("[]", events().toString());
    }

    @Test
    public void nothingBeforeInitAndARefusedUploadIsLogged() {
        // Unity may call before the init answer has reached the main thread.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).create();
        // Only create() has run, so the init answer cannot have reached the main thread yet.
        activity = game.get();
        // This early call must leave no trace: no event, and no refusal in the log, as checked
        // below.
        activity.uploadRoleInfo("levelUp", "r1", "Hero", "3", "z1", "Zone", "0", "0", "", "", "");
        game.start().postCreate(null).resume().visible();
        waitFor(() -> !unityMessages("InitCallBack").isEmpty());
        settle();
        File log = new File(App.getAppCachePath(), "log.txt");
        assertEquals("[]", events().toString());
        // No refusal in the log shows the early call did not reach the server either.
        assertFalse(read(log).contains("Not logged in"));

        // After init but before login the events go out; the server refuses the role and the
        // refusal lands in the SDK's log.
        activity.uploadRoleInfo("levelUp", "r1", "Hero", "4", "z1", "Zone", "0", "0", "", "", "");
        settle();
        // A level-up logs two events, role_up then level_up, each with level 4 taken from the
        // fourth argument.
        assertEquals("[role_up {level=4, name=Hero}, level_up {level=4}]", events().toString());
        assertTrue(server.roles().isEmpty());
        // The refusal is written on another thread, so the log is polled; read gives "" while the
        // file is missing.
        waitFor(() -> read(log).contains("Not logged in"));
        assertTrue(read(log).contains("Not logged in"));
    }

    @Test
    public void onlyALevelUpReportsTheRoleUpFirst() {
        startGame();
        loginAsPlayer();
        activity.uploadRoleInfo("createRole", "r1", "Hero", "1", "z1", "Zone", "0", "0", "", "", "");
        // A null scene, like createRole, logs no events.
        activity.uploadRoleInfo(null, "r1", "Hero", "1", "z1", "Zone", "0", "0", "", "", "");
        assertEquals("[]", events().toString());
        activity.uploadRoleInfo("levelUp", "r1", "Hero", "2", "z1", "Zone", "0", "0", "", "", "");
        // Logged before the upload is even answered.
        assertEquals("[role_up {level=2, name=Hero}, level_up {level=2}]", events().toString());
        // Three roles reach the server, among them one with sceneId enterServer, which none of
        // these calls passes.
        waitFor(() -> server.roles().size() == 3);
        List<String> scenes = new ArrayList<>();
        for (Map<String, String> role : server.roles()) {
            scenes.add(role.get("sceneId"));
        }
        // Uploads may be answered in any order, so the scenes are sorted before comparing.
        Collections.sort(scenes);
        assertEquals("[createRole, enterServer, levelUp]", scenes.toString());
    }

    @Test
    public void gameEventsReachThePooledSdks() {
        startGame();
        FusionSdk sdk = FusionSdk.getInstance();
        sdk.onStartLevel("L1");
        sdk.onAchieveLevel("L1");
        sdk.onStartTutorial("t1", "Intro");
        sdk.onCompleteTutorial("t1", "Intro", true);
        sdk.onInitiateCheckout("gems", "6.0");
        sdk.onPurchase("gems", "o1", "6.0");
        sdk.onCompleteRegistration("google");
        sdk.onRoleUp("Hero", "5");
        sdk.onUserLogin("google");
        sdk.onUnlockAchievement("a1", "First blood");
        // Most calls log two events, a Facebook-style name then a Firebase-style one;
        // onAchieveLevel and onUserLogin log one each. The price string "6.0" becomes valueToSum
        // 6.0 and value=6.0, and the success flag true becomes fb_success=1.
        assertEquals("[start_level {level=L1}, level_start {level_name=L1}, fb_mobile_level_achieved {fb_level=L1}, "
                + "start_tutorial {content=Intro, content_id=t1}, tutorial_begin {}, "
                + "fb_mobile_tutorial_completion {fb_content_id=t1, fb_success=1}, tutorial_complete {}, "
                + "fb_mobile_initiated_checkout, valueToSum: 6.0 {fb_content_id=gems, fb_content_type=product, "
                + "fb_currency=USD, fb_num_items=1, fb_payment_info_available=1}, begin_checkout {currency=USD, value=6.0}, "
                + "fb_mobile_purchase, valueToSum: 6.0 {fb_currency=USD}, ecommerce_purchase {currency=USD, value=6.0}, "
                + "fb_mobile_complete_registration {fb_registration_method=google}, sign_up {method=google}, "
                + "role_up {level=5, name=Hero}, level_up {level=5}, login {method=google}, "
                + "fb_mobile_achievement_unlocked {fb_description=a1}, unlock_achievement {achievement_id=a1}]",
                events().toString());
    }

    private String loginAsPlayer() {
        loginAsVisitor();
        // Clearing here makes events() start empty for the test's own calls.
        ShadowLog.clear();
        // The regex swaps the whole message for the captured userId value; if the message has no
        // userId field, replaceAll returns it unchanged.
        return lastUnityMessage("LoginResultCallBack").replaceAll(".*\"userId\":\"([^\"]*)\".*", "$1");
    }

    /** The events the Facebook and Firebase stand-ins logged, in order. */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("AppEventsLogger") || item.tag.equals("FirebaseAnalytics")) {
                // A message such as "Event: level_up, params: {level=5}" becomes "level_up
                // {level=5}"; both tags are kept in one list, in the order logged.
                events.add(item.msg.replaceAll("^(Logging event|Event): ", "").replace(", params: ", " "));
            }
        }
        return events;
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Any read failure, such as a log file not written yet, counts as empty text, so
            // contains checks give false and polling goes on.
            return "";
        }
    }
}
