/*
 * Offers third-party sign-in through three clickable rows and passes each outcome on to the
 * SDK-wide callbacks. onClick maps a click to a login-type constant. loginOf then starts that
 * provider's login through SdkManager, with a callback that forwards success, cancel or failure to
 * getSdkCallbacks, and only success also closes the host activity. Results that come back to this
 * fragment through onActivityResult are handed to SdkManager so the provider flow can finish.
 */
package com.galrelor.channel.frag;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelor.channel.sdk.SdkManager;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;

public class OtherLoginFragment extends EjBaseFragment implements View.OnClickListener {

    /**
     * Private codes linking onClick to loginOf; the values only need to be distinct.
     */
    private static final int GOOGLE_LOGIN = 1;
    private static final int FACEBOOK_LOGIN = 2;
    private static final int LINE_LOGIN = 3;

    private ViewGroup mGoogleLoginRl,mFacebookLoginRl,mLineLoginRl;
    /**
     * The third row has no text view field, so it gets no icon in initIconsView.
     */
    private TextView mGoogleLoginTv,mFacebookLoginTv;

    @Override
    protected void initView(View view) {
        mGoogleLoginRl = view.findViewById(ResIdUtil.getViewId(getContext(),"g_google_login_rl"));
        mFacebookLoginRl = view.findViewById(ResIdUtil.getViewId(getContext(),"g_facebook_login_rl"));
        mLineLoginRl = view.findViewById(ResIdUtil.getViewId(getContext(),"g_line_login_rl"));
        mGoogleLoginTv = view.findViewById(ResIdUtil.getViewId(getContext(),"g_google_login_tv"));
        mFacebookLoginTv = view.findViewById(ResIdUtil.getViewId(getContext(),"g_facebook_login_tv"));
        initIconsView();
        initEvent();
    }

    private void initIconsView() {
        // Both sides use dp_15, so each icon is a square of that size in pixels.
        int wValue = ResUtil.getDimensionPixelOffset(getContext(),"dp_15");
        int hValue = ResUtil.getDimensionPixelOffset(getContext(),"dp_15");
        Drawable googleDrawable = ResUtil.getDrawable(getContext(),"googleg_standard_color_18");
        // setCompoundDrawables draws with the bounds already on the drawable, so without setBounds
        // the icon would have zero size and not show.
        googleDrawable.setBounds(0,0,wValue,hValue);
        // The icon is placed left of the text, and the top, right and bottom slots are left empty.
        mGoogleLoginTv.setCompoundDrawables(googleDrawable,null,null,null);
        Drawable drawable = ResUtil.getDrawable(getContext(),"com_facebook_button_icon_blue");
        drawable.setBounds(0,0,wValue,hValue);
        mFacebookLoginTv.setCompoundDrawables(drawable,null,null,null);
    }

    /**
     * Called once from initView after the row views are found; the fragment itself is the click
     * handler for all three rows.
     */
    protected void initEvent() {
        mGoogleLoginRl.setOnClickListener(this);
        mFacebookLoginRl.setOnClickListener(this);
        mLineLoginRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids come from ResIdUtil at run time rather than from constants, so an if-chain compares
        // them instead of a switch, and a click on any other view is ignored.
        if(view.getId() == ResIdUtil.getViewId(getContext(),"g_google_login_rl")){
            loginOf(GOOGLE_LOGIN);
        }else if(view.getId() == ResIdUtil.getViewId(getContext(),"g_facebook_login_rl")){
            loginOf(FACEBOOK_LOGIN);
        }else if(view.getId() == ResIdUtil.getViewId(getContext(),"g_line_login_rl")){
            loginOf(LINE_LOGIN);
        }
    }

    /**
     * Each branch builds its own anonymous callback; the three differ only in which SdkManager
     * login method they start.
     */
    private void loginOf(int loginType){
        switch (loginType){
            case GOOGLE_LOGIN:
                SdkManager.getInstance().googleLogin(getContext(), new SdkLoginCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        SdkManager.getInstance().getSdkCallbacks().loginSuccess(result);
                        // Only success closes the screen; on cancel or failure the screen stays
                        // open and the rows can be tapped again.
                        finishActivity();
                    }

                    @Override
                    public void onCancel() {
                        SdkManager.getInstance().getSdkCallbacks().loginCancel();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        SdkManager.getInstance().getSdkCallbacks().loginFailure(errorMsg);
                    }
                });
                break;
            case LINE_LOGIN:
                SdkManager.getInstance().lineLogin(getContext(), new SdkLoginCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        SdkManager.getInstance().getSdkCallbacks().loginSuccess(result);
                        finishActivity();
                    }

                    @Override
                    public void onCancel() {
                        SdkManager.getInstance().getSdkCallbacks().loginCancel();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        SdkManager.getInstance().getSdkCallbacks().loginFailure(errorMsg);
                    }
                });
                break;
            case FACEBOOK_LOGIN:
                SdkManager.getInstance().facebookLogin(getContext(), new SdkLoginCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        SdkManager.getInstance().getSdkCallbacks().loginSuccess(result);
                        finishActivity();
                    }

                    @Override
                    public void onCancel() {
                        SdkManager.getInstance().getSdkCallbacks().loginCancel();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        SdkManager.getInstance().getSdkCallbacks().loginFailure(errorMsg);
                    }
                });
                break;
            // Unknown types start nothing.
            default:break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //由本Fragment调用的第3方登陆时候，需要回调给第3方做登陆结果的获取动作
        SdkManager.getInstance().onActivityResult(getActivity(),requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getContext(),"g_view_other_login");
    }
}
