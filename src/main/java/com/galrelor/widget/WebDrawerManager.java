/*
 * Puts a full-screen transparent window over the activity, holding a drawer layout whose drawer is
 * a web view 50% or 80% of the screen wide. The static show methods reuse or rebuild the shared
 * instance for the given activity, load the URL and then add the window. Back with no page
 * history, a tap right of the drawer, or the drawer closing all lead to dismiss. dismiss removes
 * the window, clears the shared instance and calls the close listener. On API 28+, each page
 * change pads the page body by the cutout insets.
 */
package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.galrelor.Handler.Run;
import com.galrelor.log.Logger;
import com.galrelor.utils.DisplayUtil;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ScreenUtil;

import java.lang.ref.WeakReference;

/**
 * Shows a CommonWebView inside a drawer added directly to the activity's WindowManager as a
 * full-screen transparent window. One shared instance is kept while it is shown, and rebuilt for
 * a different activity.
 */
public class WebDrawerManager {

    /**
     * The activity is held weakly because the static INSTANCE outlives calls to show.
     */
    private WeakReference<Activity> mActivityRef;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mRootView;
    private CommonWebView mWebView;
    /**
     * Guards dismiss so that removeView is called only once for each successful addView.
     */
    private boolean isShowing;

    private WebDrawerLayout mDrawerLayout;

    private static WebDrawerManager INSTANCE;

    private OnCloseListener mListener;

    public static void show(Activity activity, String url) {
        // Also rebuilt when the weak reference was cleared, since get() then returns null, which
        // differs from the activity. A drawer still shown on another activity leaves it first.
        if (INSTANCE == null || INSTANCE.mActivityRef.get() != activity){
            if (INSTANCE != null) {
                INSTANCE.dismiss();
            }
            INSTANCE = new WebDrawerManager(activity);
        }

        // The page starts loading before the window is added.
        INSTANCE.mWebView.loadUrl(url);

        INSTANCE.show();
    }

    public static void show(Activity activity, String url, OnCloseListener listener) {
        if (INSTANCE == null || INSTANCE.mActivityRef.get() != activity){
            if (INSTANCE != null) {
                INSTANCE.dismiss();
            }
            INSTANCE = new WebDrawerManager(activity);
        }

        // On a reused instance, this replaces the listener. The two-argument show leaves in place
        // whatever listener an earlier call set.
        INSTANCE.setOnCloseListener(listener);

        INSTANCE.mWebView.loadUrl(url);

        INSTANCE.show();
    }

    public static void hide() {
        if (INSTANCE != null && INSTANCE.isShowing){
            // Copied so the posted dismiss acts on this drawer even if INSTANCE changes before it
            // runs.
            WebDrawerManager drawer = INSTANCE;
            Run.onUiAsync(drawer::dismiss);
        }
    }

    public static void refresh() {
        // The float window's drawer is a dialog of its own
        WebDrawerDialogManager.refresh();
        if (INSTANCE != null) {
            INSTANCE.mWebView.clearCache(true);
            INSTANCE.mWebView.reload();
        }
    }

    private WebDrawerManager(Activity activity){
        mActivityRef = new WeakReference<>(activity);

        mWindowManager = (WindowManager) mActivityRef.get().getSystemService(Context.WINDOW_SERVICE);

        initWindow();
    }

    private void initWindow() {
        mLayoutParams = new WindowManager.LayoutParams();

        mLayoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;

        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_FULLSCREEN;

        // A transparent format lets the activity show through outside the drawer.
        mLayoutParams.format = PixelFormat.TRANSPARENT;

        // 调整悬浮窗口至左上角
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;

        mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mLayoutParams.gravity = Gravity.TOP | Gravity.START;

        initView();
        initEvent();

    }

    private void initView() {
        mRootView = LayoutInflater.from(mActivityRef.get())
                .inflate(ResIdUtil.getLayoutId(mActivityRef.get(),"ej_view_web_drawer"), null);
        mWebView = mRootView.findViewById(ResIdUtil.getViewId(mActivityRef.get(),"ej_web_view"));
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        // The background alpha is also set to 0 so the web view adds no tint over the drawer.
        mWebView.getBackground().setAlpha(0);

        mDrawerLayout = mRootView.findViewById(ResIdUtil.getViewId(mActivityRef.get(),"ej_drawer"));
        // Locked open, so the user cannot swipe the drawer shut. Closing goes through back, an
        // outside tap or dismiss.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
        mDrawerLayout.setOnBackListener(()->{
            if (mWebView.canGoBack()){
                mWebView.goBack();
            }else {
                dismiss();
            }

        });

        mWebView.setPageChangedListener((view,url)->{

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                // The insets are converted from px to dp, because CSS px in the page count
                // density-independent pixels. Example: a 96 px top inset at density 3 gives
                // "32.0px 0.0px 0.0px 0.0px", in CSS top-right-bottom-left order. "void 0" makes
                // the URL evaluate to undefined, so the page is not replaced.
                DisplayCutout displayCutout = mRootView.getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null){
                    float top = DisplayUtil.px2dip(mActivityRef.get(),displayCutout.getSafeInsetTop());
                    float bottom = DisplayUtil.px2dip(mActivityRef.get(),displayCutout.getSafeInsetBottom());
                    float left = DisplayUtil.px2dip(mActivityRef.get(),displayCutout.getSafeInsetLeft());
                    float right = DisplayUtil.px2dip(mActivityRef.get(),displayCutout.getSafeInsetRight());

                    Logger.d("top: %s, bottom: %s, left: %s, right: %s", top, bottom, left, right);
                    String js = String.format("javascript:document.body.style.padding=\"%spx %spx %spx %spx\"; void 0", top, right, bottom, left);

                    mWebView.loadUrl(js);
                }
            }

        });

        // The width is worked out only here, once per instance, from the orientation at build
        // time.
        adaptiveWidth(mActivityRef.get().getResources().getConfiguration());
    }

    private void show() {

        try{
            // If addView throws, the error is logged and isShowing stays false, so a later dismiss
            // returns early.
            mWindowManager.addView(mRootView,mLayoutParams);

            mDrawerLayout.openDrawer(Gravity.START);

            isShowing = true;
        }catch (Exception e){
            Logger.e(e);
        }

    }

    private void dismiss() {
        // Already dismissed, for example by a second posted hide
        if (!isShowing) {
            return;
        }
        // INSTANCE is cleared before the listener runs, so a listener that calls show again gets a
        // fresh instance.
        mWindowManager.removeView(mRootView);

        isShowing = false;
        // The shared instance keeps no activity's views once they are gone
        if (INSTANCE == this) {
            INSTANCE = null;
        }

        if (mListener != null){
            mListener.onClose();
        }
    }

    private void adaptiveWidth(Configuration configuration) {
        int width;
        // 检测屏幕的方向：纵向或横向
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {// 当前为横屏
            // 设置宽度占屏幕一半
            width = (int) (ScreenUtil.getScreenWidth(mActivityRef.get()) * 0.5);
        }
        else
        {// 其他方向
            // 设置宽度占80%
            width = (int) (ScreenUtil.getScreenWidth(mActivityRef.get()) * 0.8);
        }
        // 设置布局主体宽度
        mWebView.getLayoutParams().width = width;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        mDrawerLayout.setOnTouchListener((view, event) -> {
            // The drawer sits at the start edge, so an ACTION_UP with x beyond the web view's
            // width is a tap outside it. Example: width 864, tap at 900. The event still goes on
            // to the drawer layout.
            if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > mWebView.getWidth()){
                dismiss();
            }
            return mDrawerLayout.onTouchEvent(event);
        });

        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener(){
            @Override
            public void onDrawerClosed(View drawerView) {
                // This can follow an earlier dismiss; the isShowing check makes the repeat
                // harmless.
                dismiss();
            }
        });
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.mListener = listener;
    }

    public interface OnCloseListener{
        void onClose();
    }
}
