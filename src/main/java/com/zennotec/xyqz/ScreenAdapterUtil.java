package com.zennotec.xyqz;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Screen shape checks for the game's layout.
 */
public class ScreenAdapterUtil {

    /**
     * True when the activity's screen has a display cutout (notch). Works before the window is
     * attached by asking the display; false for a null activity, below API 28 or on any failure.
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        try {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                return insets.getDisplayCutout() != null;
            }
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && activity.getWindowManager().getDefaultDisplay().getCutout() != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
