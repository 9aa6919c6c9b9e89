/*
 * Builds every request as a map of form fields, starting from a fresh set of the four AppConfig
 * values and, for pay requests, the order's fields. Each request is posted through one shared
 * HttpClientApiRequest to the URL that WebApi builds from the path. Each call names the model
 * class the reply's data should be mapped to, or null when none is asked for. Calls that log in or
 * create an account by name, phone or visitor wrap the caller's listener in AccountSaver, so the
 * account is stored in AccountManager before the caller hears the reply. The single instance is
 * reached through getDefault().
 */
package com.galrelor.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.galrelor.Handler.Run;
import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.http.httpClient.HttpClientApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.AppUpdateInfo;
import com.galrelor.model.response.CertificationRsp;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.MyCardOrderInfo;
import com.galrelor.model.response.MyCardPayResult;
import com.galrelor.model.response.OrderInfo;
import com.galrelor.model.response.PlaceOrderInfo;
import com.galrelor.model.response.RealNameInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.WrapStringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK server's requests. Each posts form fields (app id, app key, agent and uid from AppConfig
 * plus its own inputs) and answers on the UI thread with the reply's data mapped to the model the
 * caller expects.
 */
public class CommonApiRequest {

    /**
     * One client shared by every request this instance makes.
     */
    private final HttpClientApiRequest mHttpClient = new HttpClientApiRequest();

    /**
     * Holder is first loaded on the first getDefault() call. Class initialization guarantees that
     * INSTANCE is created only once, even when threads race.
     */
    private static class Holder {
        private static final CommonApiRequest INSTANCE = new CommonApiRequest();
    }

    private CommonApiRequest() {
    }

    public static CommonApiRequest getDefault() {
        return Holder.INSTANCE;
    }

    // ---------------------------------------------------------------- init

    public void init(Context context, HttpRequestListener listener) {
        // init and fusionInit send the same fields to different paths, and both map the reply to
        // InitInfo.
        post(WebApi.INIT, baseParams(), InitInfo.class, listener);
    }

    public void fusionInit(Context context, HttpRequestListener listener) {
        post(WebApi.FUSION_INIT, baseParams(), InitInfo.class, listener);
    }

    /** Sends the installed version code; the reply tells whether a newer version exists. */
    public void checkUpdate(Context context, HttpRequestListener listener) {
        Map<String, String> params = baseParams();
        try {
            // versionCode is the integer build number, not the version name.
            params.put("versionCode", String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, only the versionCode field is dropped; the request
            // is still sent.
            Logger.e(e);
        }
        post(WebApi.CHECK_UPDATE, params, AppUpdateInfo.class, listener);
    }

    // ---------------------------------------------------------------- login and register

    public void accountLogin(Context context, String account, String password, HttpRequestListener listener) {
        Map<String, String> params = baseParams();
        params.put("userName", account);
        params.put("password", password);
        // AccountSaver stores the typed password along with the account from the reply.
        post(WebApi.ACCOUNT_LOGIN, params, LoginInfo.class, new AccountSaver(password, listener));
    }

    public void phoneLogin(Context context, String phone, String password, HttpRequestListener listener) {
        Map<String, String> params = baseParams();
        params.put("phone", phone);
        params.put("password", password);
        post(WebApi.PHONE_LOGIN, params, LoginInfo.class, new AccountSaver(password, listener));
    }

    /** Creates a visitor account; the server gives it a name and a password. */
    public void visitorLogin(Context context, HttpRequestListener listener) {
        // A null password makes AccountSaver store the password from the server's reply.
        post(WebApi.VISITOR_LOGIN, baseParams(), LoginInfo.class, new AccountSaver(null, listener));
    }

    /** platform is "facebook" or "line"; id is the user's id on that platform. */
    public void thirdLogin(Context context, String platform, String id, HttpRequestListener listener) {
        Map<String, String> params = baseParams();
        params.put("platform", platform);
        params.put("openId", id);
        // The reply goes straight to the listener without AccountSaver, so nothing is saved in
        // AccountManager here; the same holds for fusionLoginVerify.
        post(WebApi.THIRD_LOGIN, params, LoginInfo.class, listener);
    }

    /** channelLoginResult is the channel SDK's login answer (Google's {"id_token":...}). */
    public void fusionLoginVerify(Context context, String channelLoginResult, HttpRequestListener listener) {
        Map<String, String> params = baseParams();
        params.put("loginResult", channelLoginResult);
        post(WebApi.FUSION_LOGIN_VERIFY, params, LoginInfo.class, listener);
    }

    /** tourist: the current visitor account becomes this account. */
    public void register(Context context, String userName, String password, String realName,
                         String idNumber, boolean tourist, HttpRequestListener listener) {
        Map<String, String> params = baseParams();
        params.put("userName", userName);
        params.put("password", password);
        params.put("realName", realName);
        params.put("idNumber", idNumber);
        params.put("tourist", String.valueOf(tourist));
        // Whether tourist is true or false, AccountSaver stores the typed password with the
        // returned account.
        post(WebApi.REGISTER, params, LoginInfo.class, new AccountSaver(password, listener));
    }

    public void getVerifyCode(Context context, String phone, HttpRequestListener listener) {
        Map<String, String> params = baseParams();
        params.put("phone", phone);
        // A null data class means no model is asked for the reply's data.
        post(WebApi.GET_VERIFY_CODE, params, null, listener);
    }

    /** isBind: the current visitor account is bound to the phone. The server gives the password. */
    public void phoneRegister(Context context, String phone, String verifyCode, String realName,
                              String idNumber, boolean isBind, HttpRequestListener listener) {
        Map<String, String> params = baseParams();
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);
        params.put("realName", realName);
        params.put("idNumber", idNumber);
        // bind is sent as the text true or false. Since null is passed as the password,
        // AccountSaver stores the password from the reply.
        params.put("bind", String.valueOf(isBind));
        post(WebApi.PHONE_REGISTER, params, LoginInfo.class, new AccountSaver(null, listener));
    }

    // ---------------------------------------------------------------- user

    public void realNameInfo(Context context, HttpRequestListener listener) {
        post(WebApi.REAL_NAME_INFO, baseParams(), RealNameInfo.class, listener);
    }

    public void certification(Context context, String realName, String idNumber, HttpRequestListener listener) {
        Map<String, String> params = baseParams();
        params.put("realName", realName);
        params.put("idNumber", idNumber);
        post(WebApi.CERTIFICATION, params, CertificationRsp.class, listener);
    }

    public void uploadRoleInfo(Context context, RoleInfo roleInfo, HttpRequestListener listener) {
        Map<String, String> params = baseParams();
        // With no role info only the four base fields are sent. Any field that is null in roleInfo
        // is put as a null value, which HashMap allows.
        if (roleInfo != null) {
            params.put("sceneId", roleInfo.sceneId);
            params.put("roleId", roleInfo.roleId);
            params.put("roleName", roleInfo.roleName);
            params.put("roleLevel", roleInfo.roleLevel);
            params.put("zoneId", roleInfo.zoneId);
            params.put("zoneName", roleInfo.zoneName);
            params.put("balance", roleInfo.balance);
            params.put("vipLevel", roleInfo.vipLevel);
            params.put("partyName", roleInfo.partyName);
            params.put("roleCreateTime", roleInfo.roleCreateTime);
            params.put("roleLevelMTime", roleInfo.roleLevelMTime);
        }
        post(WebApi.UPLOAD_ROLE_INFO, params, null, listener);
    }

    /**
     * One play-time tick. The reply's code tells whether the user may go on playing: 0 yes,
     * 1 the visitor's trial is over, 2 real-name certification is required, 3 the day's time is used up.
     */
    public void uploadLoginTime(Context context, HttpRequestListener listener) {
        post(WebApi.UPLOAD_LOGIN_TIME, baseParams(), null, listener);
    }

    /** Sends the picture as base64 text in the form field "photo". */
    public void uploadPhoto(Context context, File photo, HttpRequestListener listener) {
        String content;
        try {
            // NO_WRAP keeps the base64 text on one line. Every 3 bytes become 4 characters, so a
            // 3000-byte picture is sent as 4000 characters.
            content = Base64.encodeToString(readFile(photo), Base64.NO_WRAP);
        } catch (IOException e) {
            Logger.e(e);
            // A file that cannot be read ends the call. The error is posted to the UI thread with
            // the network-failure message, and no request is made.
            Run.onUiAsync(() -> listener.onError(WrapStringUtil.getString("ej_msg_network_connection_failed")));
            return;
        }
        Map<String, String> params = baseParams();
        params.put("fileName", photo.getName());
        params.put("photo", content);
        post(WebApi.UPLOAD_PHOTO, params, null, listener);
    }

    // ---------------------------------------------------------------- pay

    /** The pay modes the official pay screen offers. */
    public void payConfig(Context context, SdkPayParams payParams, HttpRequestListener listener) {
        // payParams builds the fields from the order, and the reply's data is mapped to
        // OfficialParams.
        post(WebApi.PAY_CONFIG, payParams(payParams), SdkPayParams.OfficialParams.class, listener);
    }

    /** Creates an order paid on the web page the reply names. */
    public void commonPay(Context context, SdkPayParams payParams, String payTag, HttpRequestListener listener) {
        Map<String, String> params = payParams(payParams);
        params.put("payTag", payTag);
        post(WebApi.COMMON_PAY, params, OrderInfo.class, listener);
    }

    public void smsPay(Context context, SdkPayParams payParams, HttpRequestListener listener) {
        post(WebApi.SMS_PAY, payParams(payParams), null, listener);
    }

    /** Pays with the platform balance; code 204 means the balance is short. */
    public void platformPay(Context context, SdkPayParams payParams, HttpRequestListener listener) {
        post(WebApi.PLATFORM_PAY, payParams(payParams), OrderInfo.class, listener);
    }

    /** result true means the order is paid. */
    public void queryOrderStatus(Context context, String orderId, HttpRequestListener listener) {
        Map<String, String> params = baseParams();
        params.put("orderId", orderId);
        post(WebApi.QUERY_ORDER_STATUS, params, OrderInfo.class, listener);
    }

    /** Places the channel order; paySelf "1" in the reply sends the payment to the official SDK. */
    public void fusionPlaceOrder(Context context, SdkPayParams payParams, String channelLoginResult,
                                 HttpRequestListener listener) {
        Map<String, String> params = payParams(payParams);
        params.put("loginResult", channelLoginResult);
        post(WebApi.FUSION_PLACE_ORDER, params, PlaceOrderInfo.class, listener);
    }

    /** Creates a MyCard order and asks for its auth code. */
    public void getAuthCode(Context context, SdkPayParams payParams, boolean fetchLimit, HttpRequestListener listener) {
        Map<String, String> params = payParams(payParams);
        params.put("fetchLimit", String.valueOf(fetchLimit));
        post(WebApi.GET_AUTH_CODE, params, MyCardOrderInfo.class, listener);
    }

    /** Server-side check of a channel payment; payType is "google" or "mycard". */
    public void payCallback(Context context, Map<String, String> payResult, String payType,
                            HttpRequestListener listener) {
        Map<String, String> params = baseParams();
        // payResult is added after the base fields, so any key it shares with them replaces the
        // base value. payType is put last and wins over any payType inside payResult.
        params.putAll(payResult);
        params.put("payType", payType);
        // Only mycard replies are mapped to MyCardPayResult; google and any other type pass no
        // model class.
        post(WebApi.PAY_CALLBACK, params, "mycard".equals(payType) ? MyCardPayResult.class : null, listener);
    }

    // ---------------------------------------------------------------- helpers

    private void post(String path, Map<String, String> params, Class<?> dataClass, HttpRequestListener listener) {
        // Every request goes through here, so each path is resolved against the base URL
        // configured at the time of the call.
        mHttpClient.post(WebApi.getUrl(path), params, dataClass, listener);
    }

    private static Map<String, String> baseParams() {
        // A new map is built on each call, so the fields one request adds never reach another
        // request.
        Map<String, String> params = new HashMap<>();
        params.put("appId", AppConfig.getAppId());
        params.put("appKey", AppConfig.getAppKey());
        params.put("agent", AppConfig.getAgent());
        params.put("uid", AppConfig.getUid());
        return params;
    }

    private static Map<String, String> payParams(SdkPayParams payParams) {
        Map<String, String> params = baseParams();
        // Order id, product id, name and amount come from getters; the other fields are read
        // directly, and any of them that is null is put as a null value.
        params.put("cpOrderId", payParams.getOrderId());
        params.put("productId", payParams.getProductId());
        params.put("productName", payParams.getProductName());
        params.put("amount", payParams.getAmount());
        params.put("subject", payParams.subject);
        params.put("extraInfo", payParams.extraInfo);
        params.put("roleId", payParams.roleId);
        params.put("roleName", payParams.roleName);
        params.put("roleLevel", payParams.roleLevel);
        params.put("serverId", payParams.serverId);
        params.put("isTest", payParams.isTest);
        return params;
    }

    private static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until read returns -1. Try-with-resources closes the stream even
        // when a read throws.
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        // The whole file is held in memory as one array, and again as base64 text in uploadPhoto.
        return out.toByteArray();
    }

    private static Account.UserType toUserType(String userType) {
        // The comparisons are made on the string literals, so a null userType is matched by
        // neither literal and maps to ACCOUNT, like any other value besides "visitor" and "phone".
        if ("visitor".equals(userType)) {
            return Account.UserType.VISITOR;
        }
        if ("phone".equals(userType)) {
            return Account.UserType.PHONE;
        }
        return Account.UserType.ACCOUNT;
    }

    /**
     * Saves the account of a successful login in AccountManager before the caller hears of it.
     * The typed password is kept; without one (visitor, phone register) the server's is kept.
     */
    private static class AccountSaver implements HttpRequestListener {
        private final String mPassword;
        private final HttpRequestListener mListener;

        AccountSaver(String password, HttpRequestListener listener) {
            mPassword = password;
            mListener = listener;
        }

        @Override
        public <T> void onResponse(RequestResult<T> result) {
            // Saves only a successful reply whose data was mapped to LoginInfo; any other reply is
            // forwarded untouched.
            if (result.isResult() && result.getData() instanceof LoginInfo) {
                LoginInfo loginInfo = (LoginInfo) result.getData();
                // Example: accountLogin with password p stores p, while visitorLogin passes null,
                // so the password from the reply is stored.
                String password = mPassword != null ? mPassword : loginInfo.getPassword();
                AccountManager.getDefault().save(new Account(loginInfo.getUserName(), password,
                        toUserType(loginInfo.getUserType())));
            }
            // The caller is told after the save, whatever the outcome.
            mListener.onResponse(result);
        }

        @Override
        public void onError(String msg) {
            // Errors skip the save and go straight to the caller.
            mListener.onError(msg);
        }
    }
}
