/*
 * Drives the exit flow from the game activity: the Back key or Unity's exit call opens an exit
 * dialog, whose buttons report a code to Unity through ExitGameCallBack, or to a listener given to
 * EJYXApi.exit instead. The tests expect "1" for confirm, "3" for cancel and "2" when exit cannot
 * start, and listener codes 30, 32 and 31 for the same cases. The dialog is found through
 * ShadowDialog and its views by resource name through ResIdUtil. The last test puts a throwing
 * channel behind the shared FusionSdk and puts the proxy back afterwards.
 */
package com.zennotec.xyqz;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.galrelor.common.EJYXApi;
import com.galrelor.common.ExitListener;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.sdk.ChannelSdkProxy;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.base.ChannelSdk;
import com.galrelor.utils.ResIdUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Exit and the Back key: the default exit dialog and what Unity hears. */
public class ExitTest extends GameTestBase {

    /**
     * The positive button confirms: Unity gets "1" and the dialog closes.
     */
    @Test
    public void backThenExitTellsUnityToExit() {
        startFreshGame();
        pressBack();
        Dialog dialog = exitDialog();
        assertEquals("Do you want to exit the game?", text(dialog, "ej_common_dialog_msg_tv"));
        assertEquals("Cancel", text(dialog, "ej_common_dialog_multi_negative_tv"));
        tap(dialog, "ej_common_dialog_multi_positive_tv");
        assertEquals("1", lastUnityMessage("ExitGameCallBack"));
        assertFalse(dialog.isShowing());
        // Unity decides what exit means; Back alone never closes the game.
        assertFalse(activity.isFinishing());
    }

    /**
     * join makes sure Unity's exit call has returned before the dialog is awaited. Once a listener
     * is given, it alone gets the outcome, so ExitGameCallBack still holds just the first message.
     */
    @Test
    public void cancelAndTheLegacyListener() throws InterruptedException {
        startFreshGame();
        // Unity calls from its own thread.
        Thread unity = new Thread(activity::exit);
        unity.start();
        unity.join();
        tap(exitDialog(), "ej_common_dialog_multi_negative_tv");
        assertEquals("3", lastUnityMessage("ExitGameCallBack"));

        // The legacy listener takes the same dialog and alone hears the outcome.
        List<Integer> codes = new ArrayList<>();
        EJYXApi.exit(activity, (ExitListener) result -> codes.add(result.getResultCode()));
        tap(exitDialog(), "ej_common_dialog_multi_positive_tv");
        EJYXApi.exit(activity, (ExitListener) result -> codes.add(result.getResultCode()));
        tap(exitDialog(), "ej_common_dialog_multi_negative_tv");
        // Lets the second listener's result run on the main thread before the codes are read.
        settle();
        assertEquals("[30, 32]", codes.toString());
        assertEquals(1, unityMessages("ExitGameCallBack").size());
    }

    @Test
    public void anErrorStartingExitIsAFailure() {
        startFreshGame();
        // Set on the shared FusionSdk instance, so it is restored in finally or every later exit
        // would throw.
        FusionSdk.getInstance().setRealSdk(new BrokenSdk());
        try {
            pressBack();
            // The exception reaches Unity as "2" instead of escaping the key event.
            assertEquals("2", lastUnityMessage("ExitGameCallBack"));
            List<Integer> codes = new ArrayList<>();
            EJYXApi.exit(activity, (ExitListener) result -> codes.add(result.getResultCode()));
            // The listener's failure code may arrive after the call returns, so the test polls for
            // it.
            waitFor(() -> !codes.isEmpty());
            assertEquals("[31]", codes.toString());
        } finally {
            FusionSdk.getInstance().setRealSdk(ChannelSdkProxy.getInstance());
        }
    }

    private void startFreshGame() {
        startGame();
        // Exactly one init answer shows the captured output starts with this game.
        assertEquals(1, unityMessages("InitCallBack").size());
    }

    private void pressBack() {
        // Sends a full press, down then up, as a device would deliver it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Dialog exitDialog() {
        // Polls until the latest dialog exists and is showing, since it may be shown by posted
        // work rather than during the call.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, String id) {
        // Resolves the view id from its name at run time, so the test does not depend on generated
        // id values.
        return ((TextView) dialog.findViewById(ResIdUtil.getViewId(dialog.getContext(), id))).getText().toString();
    }

    private static void tap(Dialog dialog, String id) {
        dialog.findViewById(ResIdUtil.getViewId(dialog.getContext(), id)).performClick();
    }

    /** A channel whose exit cannot start. */
    private static class BrokenSdk extends ChannelSdk {
        /**
         * Never calls back; the game is already initialised when this channel is put in place.
         */
        @Override
        public void init(Context context, SdkInitCallback callback) {
        }

        @Override
        public void exit(Context context, SdkExitCallback callback) {
            throw new IllegalStateException("exit cannot start");
        }
    }
}
