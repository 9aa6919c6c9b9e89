/*
 * Tests that call EJYXApi.share with a text or picture and read each outcome from the EJSDK lines
 * in ShadowLog. On the default path the game starts FacebookActivity for a result, and the static
 * ShareDialog.sShareFlow decides what that share does: a non-null Result gives "Shared", null
 * gives "Sharing cancelled". finishStartedForResult runs that screen and returns its result to the
 * game, since nothing is reported before. With OfficialSdk set as the real SDK, the game opens
 * EjShareActivity instead, where the push button shares and back cancels. nextOutcome keeps a
 * count in mSeen, so each call returns only the outcome of the latest share.
 */
package com.zennotec.xyqz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.galrelor.activity.EjShareActivity;
import com.galrelor.common.EJYXApi;
import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareMessage;
import com.galrelor.sdk.ChannelSdkProxy;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's share call: through Facebook in the overseas build, or the official share screen. */
public class ShareTest extends GameTestBase {

    /**
     * The content bundles the share flow received, in call order.
     */
    private final List<Bundle> mShared = new ArrayList<>();
    /** Share outcomes already checked. */
    private int mSeen;

    @After
    public void nobodyShares() {
        // sShareFlow is static, so each test's flow is replaced afterwards with one that returns
        // null, which reads as a cancelled share.
        ShareDialog.sShareFlow = content -> null;
    }

    @Test
    public void facebookSharesTheMessageAsAStoreLink() {
        EJYXApi.share(RuntimeEnvironment.getApplication(), message("too early"));
        // Before startGame the share only logs this message and starts no screen.
        assertEquals("The SDK is not initialized", nextOutcome());

        startGame();
        ShareDialog.sShareFlow = content -> {
            mShared.add(content);
            return new Sharer.Result("post-1");
        };
        EJYXApi.share(activity, message("Come and play"));
        // The outcome is logged only once the Facebook screen's result comes back to the game.
        finishStartedForResult(activity);

        assertEquals("Shared", nextOutcome());
        assertEquals("Come and play", mShared.get(0).getString("quote"));
        // A text share is sent as a quote together with the store link for the game's package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.zennotec.xyqz",
                mShared.get(0).getString("content_url"));
    }

    @Test
    public void facebookSharesThePictureAndTheUserBacksOut() {
        startGame();
        ShareDialog.sShareFlow = content -> {
            mShared.add(content);
            return null;
        };
        EJYXApi.share(activity, image(20, 10));
        finishStartedForResult(activity);

        assertEquals("Sharing cancelled", nextOutcome());
        assertEquals(1, mShared.get(0).getInt("photo_count"));
        // The picture's size is reported as width x height, so image(20, 10) gives "20x10".
        assertEquals("[20x10]", String.valueOf(mShared.get(0).getStringArrayList("photo_sizes")));
    }

    @Test
    public void officialShareScreenPushSharesAndBackCancels() {
        startGame();
        // as when the server's init answer hands the work to the official SDK
        FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
        try {
            EJYXApi.share(activity, message("Come and play"));
            EjShareActivity screen = openStarted(activity, EjShareActivity.class);
            TextView text = screen.findViewById(ResIdUtil.getViewId(screen, "ej_share_content_tv"));
            assertEquals("Come and play", text.getText().toString());
            screen.findViewById(ResIdUtil.getViewId(screen, "ej_share_push_tv")).performClick();
            assertEquals("Shared", nextOutcome());
            assertTrue(screen.isFinishing());

            ShareImage picture = image(8, 8);
            EJYXApi.share(activity, picture);
            screen = openStarted(activity, EjShareActivity.class);
            ImageView shown = screen.findViewById(ResIdUtil.getViewId(screen, "ej_share_content_iv"));
            // assertSame requires the screen to show the very Bitmap passed in, not an equal one.
            assertSame(picture.image, ((BitmapDrawable) shown.getDrawable()).getBitmap());
            screen.onBackPressed();
            assertEquals("Sharing cancelled", nextOutcome());
            assertTrue(screen.isFinishing());
        } finally {
            FusionSdk.getInstance().setRealSdk(ChannelSdkProxy.getInstance());
        }
    }

    /** The next share outcome Notifier logged (once per Logger adapter; the tests' apps add theirs). */
    private String nextOutcome() {
        List<String> outcomes = new ArrayList<>();
        // The list is refilled on every poll, and the wait ends when more outcomes are logged than
        // were already checked.
        waitFor(() -> outcomes(outcomes).size() > mSeen);
        // Math.min keeps the start index in range should the log hold fewer lines than mSeen.
        List<String> added = new ArrayList<>(outcomes.subList(Math.min(mSeen, outcomes.size()), outcomes.size()));
        mSeen = outcomes.size();
        // One share may log the same line more than once, so the new lines must all be equal; two
        // logged copies of "Shared" pass, while "Shared" together with "Sharing cancelled" fails.
        assertEquals("share outcomes " + added, 1, new java.util.HashSet<>(added).size());
        return added.get(0);
    }

    private static List<String> outcomes(List<String> into) {
        into.clear();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EJSDK")) {
            // A leading bracketed tag is dropped, so "[x] Shared" becomes "Shared".
            String msg = item.msg.replaceFirst("^\\[[^]]*] ", "");
            // The "Shar" prefix catches both "Shared" and "Sharing cancelled".
            if (msg.startsWith("Shar") || msg.equals("The SDK is not initialized")) {
                into.add(msg);
            }
        }
        return into;
    }

    private static ShareMessage message(String text) {
        ShareMessage message = new ShareMessage();
        message.message = text;
        return message;
    }

    private static ShareImage image(int width, int height) {
        ShareImage image = new ShareImage();
        image.image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return image;
    }

    /** Runs the Facebook screen the game started, and hands its result back to the game. */
    private static void finishStartedForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("no Facebook screen started", started);
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, after which its result code
        // and intent are read.
        Activity screen = Robolectric.buildActivity(FacebookActivity.class, started.intent).setup().get();
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // settle lets the game handle the result and log the outcome before the caller checks it.
        settle();
    }
}
