/*
 * Shows a draggable logo in its own window through WindowManager. The logo snaps to the nearer
 * side edge, shrinks into a translucent docked image after three idle seconds, and opens a web
 * drawer dialog when tapped while expanded. Touch events and the click listener drive everything
 * through updateView, a recursive state machine over State that adjusts mParams and the logo image
 * via toLeft, toRight, berth, activate and translucence. Each expanded side state queues a delayed
 * message on FloatWindowHandler whose callback docks the logo; a touch, a click or hide removes
 * it. The view must be added by show before any transition, since transitions call
 * updateViewLayout on it.
 */
package com.galrelor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galrelor.config.AppConfig;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.ScreenUtil;

/**
 * 悬浮窗
 */
public class FloatWindow extends RelativeLayout {

    /**
     * Only message code the handler reacts to; while one is queued, the expanded logo is due to
     * dock.
     */
    private static final int HANDLER_HIDE_LOGO = 1;
    /**
     * Milliseconds from entering ACTIVE_LEFT or ACTIVE_RIGHT until the queued message docks the
     * logo, unless a touch or click removes it first.
     */
    private static final int DELAY_TIME = 3 * 1000;

    private ImageView mLogoIv;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;

    /**
     * Starts at INIT so the first show goes through updateView's INIT branch, which settles the
     * logo on the left side.
     */
    private State mCurState = State.INIT;
    /**
     * Guards show and hide against a second add or remove, and lets the handler callback skip
     * docking a removed window.
     */
    private boolean isShowing = false;
    // package-private so that WebDrawerCloseListener can reset it
    boolean isShowingWebDrawer = false;

    /**
     * Raw screen coordinates of the last pointer position already applied to mParams; move deltas
     * are measured from these.
     */
    private float mLastX, mLastY;

    private FloatWindowHandler mHandler;

    public FloatWindow(Context context) {
        super(context);

        init();
    }

    private void init() {
        // Runs DELAY_TIME after notifyHideLogo and docks only from the two expanded side states,
        // so a logo mid-drag or already docked is left alone, as is a window removed meanwhile.
        mHandler = new FloatWindowHandler(() -> {
            if (!isShowing) {
                return;
            }

            switch (mCurState) {
                case ACTIVE_RIGHT:
                    updateView(State.BERTH_RIGHT);
                    break;
                case ACTIVE_LEFT:
                    updateView(State.BERTH_LEFT);
                    break;
            }
        });

        initView();
        initEvent();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(ResIdUtil.getLayoutId(getContext(), "ej_view_float_window"), this, false);
        mLogoIv = ResUtil.getView(view, "ej_float_window_logo_iv");
        addView(view);

        mParams = new WindowManager.LayoutParams();
        //设置window type
        mParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
        //设置图片格式，效果为背景透明
        mParams.format = PixelFormat.TRANSPARENT;
        //设置Window flag
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // With START | TOP gravity, x and y are offsets from the screen's top-left corner, so the
        // logo starts at the left edge, half-way down.
        mParams.x = 0;
        mParams.y = ScreenUtil.getScreenHeight(getContext()) / 2;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.START | Gravity.TOP;

        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void show() {
        // While the drawer dialog is open, isShowingWebDrawer keeps the window removed until the
        // dialog's close callback clears the flag.
        if (isShowing || isShowingWebDrawer) {
            return;
        }

        // Added before updateView, because the transitions it runs call updateViewLayout, which
        // needs the view already in the window manager.
        mWindowManager.addView(this, mParams);
        updateView(State.ACTIVE);

        isShowing = true;
    }

    public void hide() {
        if (!isShowing) {
            return;
        }

        if (mWindowManager != null) {
            mWindowManager.removeView(this);
        }

        // Drops any pending dock so the callback has nothing to act on after removal.
        mHandler.removeMessages(HANDLER_HIDE_LOGO);

        isShowing = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch cancels the pending dock; a new one is queued only when the logo settles into
        // ACTIVE_LEFT or ACTIVE_RIGHT again.
        mHandler.removeMessages(HANDLER_HIDE_LOGO);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN keeps the MOVE and UP events of this gesture coming to
                // this view.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - mLastX);
                int dy = (int) (event.getRawY() - mLastY);

                // Moves of at most 3 px on both axes are ignored and mLastX/mLastY stay put, so
                // jitter adds up against the last applied point: 2 px and then another 2 px gives
                // dx = 4 and starts the drag.
                if (Math.abs(dx) <= 3 && Math.abs(dy) <= 3) {
                    break;
                }

                // Entering MOVING from a docked state first expands the logo; while MOVING, the
                // dock callback does nothing.
                updateView(State.MOVING);
                // The window follows the finger by the same delta: a pointer move from (100,500)
                // to (140,520) shifts the window 40 right and 20 down.
                mParams.x += dx;
                mParams.y += dy;
                mWindowManager.updateViewLayout(this, mParams);

                mLastX = event.getRawX();
                mLastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // After a drag, UP snaps the logo to the nearer edge through ACTIVE; otherwise the
                // gesture counts as a tap and runs the click listener.
                switch (mCurState) {
                    case MOVING:
                        updateView(State.ACTIVE);
                        return true;
                    default:
                        performClick();
                        break;
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    private void toLeft() {
        if (mParams.x > 0) {
            mParams.x = 0;
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    private void toRight() {
        int screenwidth = ScreenUtil.getScreenWidth(getContext());
        // The expanded window is as wide as its logo (mParams.width is only WRAP_CONTENT). A logo
        // that berth pushed past the edge comes back too.
        int width = mLogoIv.getLayoutParams().width;
        // For example, on a 1080 px wide screen with a 135 px logo, x becomes 945.
        if (mParams.x + width != screenwidth) {
            mParams.x = screenwidth - width;
            mWindowManager.updateViewLayout(this, mParams);
        }
    }

    private void updateView(State state) {
        // lastState keeps the state on entry, because mCurState is overwritten before the nested
        // calls that depend on where the logo came from. The early returns and the lastState
        // switches keep the recursion between ACTIVE and the side states to one level.
        State lastState = mCurState;
        switch (state) {
            case ACTIVE:
                // ACTIVE is passed through: it expands a docked logo, then picks a side from x and
                // ends in ACTIVE_LEFT or ACTIVE_RIGHT.
                if (mCurState == State.ACTIVE) {
                    return;
                }

                mCurState = State.ACTIVE;
                switch (lastState) {
                    case BERTH_LEFT:
                    case BERTH_RIGHT:
                    case ACTIVE_SHOWING_WEB_DRAWER:
                        activate();
                        break;
                    // From INIT the logo keeps its inflated image and size; the nested call sets
                    // ACTIVE_LEFT and queues the dock before the side check below.
                    case INIT:
                        updateView(State.ACTIVE_LEFT);
                        break;
                }

                // The midpoint picks the side: on a 1080 px wide screen, x = 540 goes right and x
                // = 539 goes left.
                if (mParams.x >= ScreenUtil.getScreenWidth(getContext()) / 2) {
                    toRight();
                    updateView(State.ACTIVE_RIGHT);
                    return;
                }

                toLeft();
                updateView(State.ACTIVE_LEFT);
                break;
            case BERTH_LEFT:
                if (mCurState == State.BERTH_LEFT) {
                    return;
                }

                berth(State.BERTH_LEFT);
                mCurState = State.BERTH_LEFT;
                break;
            case BERTH_RIGHT:
                if (mCurState == State.BERTH_RIGHT) {
                    return;
                }

                berth(State.BERTH_RIGHT);
                mCurState = State.BERTH_RIGHT;
                break;
            case ACTIVE_LEFT:
                if (mCurState == State.ACTIVE_LEFT) {
                    return;
                }

                // When entered from anything but ACTIVE, the nested ACTIVE call sees ACTIVE_LEFT
                // as its last state, so it skips activate and only re-runs the side check.
                mCurState = State.ACTIVE_LEFT;
                switch (lastState) {
                    case INIT:
                    case ACTIVE_RIGHT:
                    case BERTH_LEFT:
                    case BERTH_RIGHT:
                    case MOVING:
                    case ACTIVE_SHOWING_WEB_DRAWER:
                        updateView(State.ACTIVE);
                        break;
                }
                // Queues the dock for DELAY_TIME later; hide, a touch or a click removes it again.
                notifyHideLogo();
                break;
            case ACTIVE_RIGHT:
                if (mCurState == State.ACTIVE_RIGHT) {
                    return;
                }

                mCurState = State.ACTIVE_RIGHT;
                switch (lastState) {
                    case ACTIVE_LEFT:
                    case BERTH_LEFT:
                    case BERTH_RIGHT:
                    case MOVING:
                    case ACTIVE_SHOWING_WEB_DRAWER:
                        updateView(State.ACTIVE);
                        break;
                }
                notifyHideLogo();
                break;
            case ACTIVE_SHOWING_WEB_DRAWER:
                if (mCurState == State.ACTIVE_SHOWING_WEB_DRAWER) {
                    return;
                }

                // The state is set before hide, which removes the window and any queued dock; the
                // flag set next keeps show from re-adding it while the dialog is open.
                mCurState = State.ACTIVE_SHOWING_WEB_DRAWER;
                hide();
                isShowingWebDrawer = true;
                // The close callback clears the flag before show, since show returns early while
                // it is set; show then runs updateView(ACTIVE), whose ACTIVE_SHOWING_WEB_DRAWER
                // case restores the full opaque logo.
                WebDrawerDialogManager.show(getContext(), AppConfig.getFloatUrl(), (DialogInterface dialogInterface) -> {
                    isShowingWebDrawer = false;
                    show();
                });
                // After the drawer has been opened once, berth uses the plain docked images
                // instead of the new variants.
                AppConfig.setShowFloatLogoNew(false);
                break;
            case MOVING:
                if (mCurState == State.MOVING) {
                    return;
                }

                if (lastState == State.BERTH_LEFT || lastState == State.BERTH_RIGHT) {
                    updateView(State.ACTIVE);
                }
                mCurState = State.MOVING;
                break;
        }
    }

    /**
     * Docks the logo on one side: swaps in the side image, lets the view take the image's own
     * width, shifts a right dock by the old width and makes the window translucent. Any other
     * state throws IllegalArgumentException.
     */
    private void berth(State state) {
        if (state != State.BERTH_LEFT && state != State.BERTH_RIGHT) {
            throw new IllegalArgumentException("Transfer parameters is error: state=" + state.name());
        }

        if (AppConfig.isShowFloatLogoNew()) {
            mLogoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(),
                    state == State.BERTH_LEFT ? "ej_ic_float_logo_left_new" : "ej_ic_float_logo_right_new")));
        } else {
            mLogoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(),
                    state == State.BERTH_LEFT ? "ej_ic_float_logo_left" : "ej_ic_float_logo_right")));
        }

        ViewGroup.LayoutParams params = mLogoIv.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mLogoIv.setLayoutParams(params);

        if (state == State.BERTH_RIGHT) {
            // getMeasuredWidth still holds the size from the last layout pass, before the width
            // change above. The right-docked logo is pushed that far to the right, and toRight
            // takes it back when the logo expands.
            mParams.x += mLogoIv.getMeasuredWidth();
            mWindowManager.updateViewLayout(this, mParams);
        }

        translucence(true);
    }

    /**
     * Reverses berth: full logo image at the dp_45 width and full opacity. The window x is not
     * changed here; the side check in updateView's ACTIVE branch places it.
     */
    private void activate() {
        mLogoIv.setImageDrawable(ContextCompat.getDrawable(getContext(), ResIdUtil.getDrawableId(getContext(), "ej_ic_float_logo")));

        ViewGroup.LayoutParams params = mLogoIv.getLayoutParams();
        params.width = getContext().getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(getContext(), "dp_45"));
        mLogoIv.setLayoutParams(params);

        translucence(false);
    }

    /**
     * Alpha is a window attribute, so it takes effect only through the updateViewLayout call
     * below.
     */
    private void translucence(boolean translucent) {
        if (translucent) {
            mParams.alpha = 0.7f;
        } else {
            mParams.alpha = 1.0f;
        }

        mWindowManager.updateViewLayout(this, mParams);
    }

    private void initEvent() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeMessages(HANDLER_HIDE_LOGO);

                // A tap on a docked logo expands it; a tap on an already expanded logo opens the
                // drawer.
                if (mCurState != State.ACTIVE_LEFT && mCurState != State.ACTIVE_RIGHT) {
                    updateView(State.ACTIVE);
                } else {
                    updateView(State.ACTIVE_SHOWING_WEB_DRAWER);
                }
            }
        });
    }

    private void notifyHideLogo() {
        mHandler.sendEmptyMessageDelayed(HANDLER_HIDE_LOGO, DELAY_TIME);
    }

    private interface FloatWindowCallback {
        void hideLogo();
    }

    /**
     * Holds only the callback; the no-argument Handler constructor binds it to the looper of the
     * thread that builds the FloatWindow, so construction must happen on a looper thread such as
     * the main thread.
     */
    static class FloatWindowHandler extends Handler {

        private FloatWindowCallback mCallback;

        public FloatWindowHandler(FloatWindowCallback callback) {
            mCallback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_HIDE_LOGO) {
                mCallback.hideLogo();
            }
        }
    }

    /**
     * INIT holds until the first show; ACTIVE is passed through on the way to a side; ACTIVE_LEFT
     * and ACTIVE_RIGHT are expanded with the dock queued; BERTH_LEFT and BERTH_RIGHT are docked;
     * MOVING lasts through a drag; ACTIVE_SHOWING_WEB_DRAWER holds while the window is removed for
     * the dialog.
     */
    enum State {
        INIT,
        ACTIVE,
        ACTIVE_LEFT,
        ACTIVE_RIGHT,
        ACTIVE_SHOWING_WEB_DRAWER,
        BERTH_LEFT,
        BERTH_RIGHT,
        MOVING
    }
}
