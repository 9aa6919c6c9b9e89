package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.galrelor.activity.EjCertificationActivity;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.activity.EjShareActivity;
import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.core.AppUpdateManager;
import com.galrelor.core.PhotoUploader;
import com.galrelor.fragment.EjCertificationFragment;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.login.SdkLoginSucceedCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.base.OtherPlatformSdk;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.WebDrawerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The SDK's own account, pay, share and real-name screens, backed by the SDK server. Screens
 * report their outcome through getSdkCallbacks().
 */
public class OfficialSdk extends OtherPlatformSdk {

    /** Request code for picking a photo for the user centre (web drawer); the result is uploaded. */
    public static final int REQUEST_CODE_PICK_PHOTO = 10601;

    private ExtraView mExtraView;
    /** Params of the last pay, whose order queryOrderStatus asks about. */
    private SdkPayParams mPayParams;

    private OfficialSdk() {
    }

    private static class Holder {
        private static final OfficialSdk INSTANCE = new OfficialSdk();
    }

    public static OfficialSdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Asks the server for the official settings, keeps them in AppConfig and checks for an app
     * update before reporting. callback may be null (SdkPool passes null).
     */
    @Override
    public void init(Context context, SdkInitCallback callback) {
        CommonApiRequest.getDefault().init(context, new InitListener(context, callback));
    }

    /** The float window (user centre) is shown when the server named its page. */
    @Override
    public boolean isShowFloatWindow() {
        return !TextUtils.isEmpty(AppConfig.getFloatUrl());
    }

    /** Opens the login screen; a successful official login makes this the login platform. */
    @Override
    public void login(Context context, SdkLoginCallback callback) {
        super.login(context, new LoginCallback(callback));
        EjLoginActivity.startAction(context);
    }

    /** Forgets the login platform and the logged-in state. */
    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        PlatformManager.getInstance().setLoginPlatform(null);
        AppConfig.setLoginSuccess(false);
    }

    /** Fetches the pay modes the server offers for this order, then opens the pay screen. */
    @Override
    public void pay(Context context, SdkPayParams payParams, SdkPayCallback callback) {
        super.pay(context, payParams, callback);
        mPayParams = payParams;
        CommonApiRequest.getDefault().payConfig(context, payParams, new PayConfigListener(context, payParams));
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
        super.share(context, shareInfo, callback);
        EjShareActivity.startAction(context, shareInfo);
    }

    @Override
    public void certification(Context context, boolean mustIdCard, CertificationCallback callback) {
        EjCertificationFragment.setCertificationCallback(callback);
        EjCertificationActivity.startAction(context, mustIdCard);
    }

    /**
     * Called when the web payment page closes: asks the server whether the last order was paid and
     * reports paid or failed to the stored pay callback.
     */
    public void queryOrderStatus() {
        AppConfig.paying = false;
        if (mPayParams == null) {
            return;
        }
        CommonApiRequest.getDefault().queryOrderStatus(App.getContext(), mPayParams.getOrderId(), new OrderStatusListener());
    }

    /** A photo picked for the user centre is uploaded; success refreshes the web drawer. */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK_PHOTO || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        File photo = copyToCache(activity, data.getData());
        if (photo != null) {
            PhotoUploader.upload(activity, photo, new RefreshDrawerOnUpload());
        }
    }

    /** The picked content is copied to a file, since a content Uri has no path of its own. */
    private File copyToCache(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "ej_upload_photo");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            Logger.e(e);
            return null;
        }
    }

    @Override
    public String getPlatformName() {
        return "official";
    }

    @Override
    public int getPlatformType() {
        return 1;
    }

    @Override
    public boolean isSupportAutoLogin() {
        return false;
    }

    public void setExtraView(ExtraView extraView) {
        mExtraView = extraView;
    }

    /** May be null when no channel added views to the login screen. */
    public ExtraView getExtraView() {
        return mExtraView;
    }

    /**
     * Views a channel adds to the official screens: the login screen shows the other-login
     * fragment under its own.
     */
    public static class ExtraView {

        private Fragment mOtherLoginFragment;

        public static ExtraView newBuild() {
            return new ExtraView();
        }

        public ExtraView setOtherLoginFragment(Fragment fragment) {
            mOtherLoginFragment = fragment;
            return this;
        }

        public Fragment getOtherLoginFragment() {
            return mOtherLoginFragment;
        }
    }

    /** Records the official platform as the login platform before passing a success on. */
    private static class LoginCallback extends SdkLoginSucceedCallback {

        private final SdkLoginCallback mCallback;

        LoginCallback(SdkLoginCallback callback) {
            super(callback);
            mCallback = callback;
        }

        @Override
        public void onSuccess(Object result) {
            PlatformManager.getInstance().setLoginPlatform(OfficialSdk.getInstance());
            if (mCallback != null) {
                mCallback.onSuccess(result);
            }
        }
    }

    private static class InitListener extends HttpRequestListenerHelper {

        private final Context mContext;
        private final SdkInitCallback mCallback;

        InitListener(Context context, SdkInitCallback callback) {
            mContext = context;
            mCallback = callback;
        }

        @Override
        public <T> void onSuccess(RequestResult<T> result) {
            InitInfo initInfo = (InitInfo) result.getData();
            if (initInfo != null) {
                AppConfig.setFloatUrl(initInfo.getFloatUrl());
                AppConfig.setPlatformPayUrl(initInfo.getPlatformPayUrl());
                AppConfig.setDrawerForgetPwUrl(initInfo.getForgetPwdUrl());
                AppConfig.setCustomerServiceQq(initInfo.getCustomerServiceQq());
                AppConfig.setCustomerServicePhone(initInfo.getCustomerServicePhone());
            }
            AppUpdateManager.getInstance().checkUpdate(mContext);
            if (mCallback != null) {
                mCallback.onSuccess();
            }
        }

        @Override
        public void onFailure(String msg) {
            if (mCallback != null) {
                mCallback.onFailure(msg);
            }
        }

        @Override
        public void onError(String msg) {
            onFailure(msg);
        }
    }

    /** Fills the params' official pay modes; an order without any cannot be paid. */
    private static class PayConfigListener extends HttpRequestListenerHelper {

        private final Context mContext;
        private final SdkPayParams mPayParams;

        PayConfigListener(Context context, SdkPayParams payParams) {
            mContext = context;
            mPayParams = payParams;
        }

        @Override
        public <T> void onSuccess(RequestResult<T> result) {
            SdkPayParams.OfficialParams officialParams = (SdkPayParams.OfficialParams) result.getData();
            List<SdkPayParams.PayMode> payModes = officialParams == null ? null : officialParams.getPayModes();
            if (payModes == null || payModes.isEmpty()) {
                onFailure(WrapStringUtil.getString("ej_msg_get_pay_config_failed"));
                return;
            }
            mPayParams.getOfficialParams().setPayModes(payModes);
            EjPayActivity.startAction(mContext, mPayParams);
        }

        @Override
        public void onFailure(String msg) {
            OfficialSdk.getInstance().getSdkCallbacks().payFailure(msg);
        }

        @Override
        public void onError(String msg) {
            onFailure(msg);
        }
    }

    /** result true means the order was paid. */
    private static class OrderStatusListener extends HttpRequestListenerHelper {

        @Override
        public <T> void onSuccess(RequestResult<T> result) {
            OfficialSdk.getInstance().getSdkCallbacks().paySuccess();
        }

        @Override
        public void onFailure(String msg) {
            OfficialSdk.getInstance().getSdkCallbacks().payFailure(msg);
        }

        @Override
        public void onError(String msg) {
            onFailure(msg);
        }
    }

    /**
     * Only a successful photo upload refreshes the web drawer.
     */
    private static class RefreshDrawerOnUpload implements PhotoUploader.UploadCallback {

        @Override
        public void onSucceed() {
            WebDrawerManager.refresh();
        }
    }
}
