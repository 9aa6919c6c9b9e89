/*
 * Singleton that owns one FloatWindow and shows it only when AppConfig allows the floating window
 * and login has succeeded; hide keeps the window for reuse, while destroy also drops it.
 */
package com.galrelor.core;

import android.app.Activity;

import com.galrelor.config.AppConfig;
import com.galrelor.widget.FloatWindow;

public class FloatWindowManager {

    private FloatWindow mFloatView;

    public void show(Activity act) {
        // The window is built once, with the activity of the first show call; later calls reuse it
        // until destroy.
        if (mFloatView == null) {
            mFloatView = new FloatWindow(act);
        }
        if (AppConfig.isShowFloatWindow() && AppConfig.isLoginSuccess()) { // 浮窗
            mFloatView.show();
        }
    }

    public void hide() {
        if (mFloatView != null) {
            mFloatView.hide();
        }
    }

    public void destroy() {
        if (mFloatView != null) {
            mFloatView.hide();
            mFloatView = null;
        }
    }

    private static class Holder{
        private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    }

    private FloatWindowManager() {}

    public static FloatWindowManager getInstance() {
        return Holder.INSTANCE;
    }

}
