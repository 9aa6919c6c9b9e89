package com.galrelor.core.register;

import android.content.Context;
import android.view.View;

import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.response.RequestResult;
import com.galrelor.utils.ToastUtil;
import com.galrelor.utils.WrapStringUtil;

/**
 * The account register form hosted by EjAccountRegisterFragment: getLayoutId, then initView and
 * initEvent on the inflated view, then initData.
 */
public abstract class BaseAccountRegister {

    static final int USER_NAME_MIN_LENGTH = 6;
    static final int USER_NAME_MAX_LENGTH = 20;
    static final int PASSWORD_MIN_LENGTH = 6;
    static final int PASSWORD_MAX_LENGTH = 20;

    protected final Context mContext;
    private final Callback mCallback;

    public interface Callback {
        /**
         * @param requestResult the RequestResult&lt;LoginInfo&gt; of the new account, which is
         *                      logged in
         */
        void onRegisterSucceed(RequestResult requestResult);

        void onRegisterFailed(String message);
    }

    public BaseAccountRegister(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initEvent();

    /**
     * The form starts empty: nothing to load.
     */
    public void initData() {
    }

    /**
     * Checks the lengths of user name and password; a wrong one is shown as a toast.
     */
    boolean checkAccount(String userName, String password) {
        if (userName.length() < USER_NAME_MIN_LENGTH || userName.length() > USER_NAME_MAX_LENGTH) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_user_name_length_error"));
            return false;
        }
        if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            ToastUtil.showToast(mContext, WrapStringUtil.getString("ej_password_length_error"));
            return false;
        }
        return true;
    }

    /**
     * Registers the account; on success the new account is logged in.
     *
     * @param tourist true to bind this device's visitor account to the new account
     */
    void register(String userName, String password, String realName, String idNumber, boolean tourist) {
        CommonApiRequest.getDefault().register(mContext, userName, password, realName, idNumber, tourist,
                new HttpRequestListenerHelper() {
                    @Override
                    public <T> void onSuccess(RequestResult<T> result) {
                        mCallback.onRegisterSucceed(result);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mCallback.onRegisterFailed(msg);
                    }

                    @Override
                    public void onError(String msg) {
                        mCallback.onRegisterFailed(msg);
                    }
                });
    }
}
