/*
 * Holds the request and page paths as constants and turns any of them into a full URL by joining
 * it to AppConfig's base URL. The base URL is read on each call, so a changed base URL takes
 * effect on the next URL built.
 */
package com.galrelor.http;

import com.galrelor.config.AppConfig;

/**
 * Paths of the SDK server's requests and pages. Each path is relative to AppConfig.getBaseUrl().
 */
public final class WebApi {
    public static final String INIT = "sdk/init";
    public static final String CHECK_UPDATE = "sdk/checkUpdate";
    public static final String FUSION_INIT = "fusion/init";
    public static final String FUSION_LOGIN_VERIFY = "fusion/loginVerify";
    public static final String FUSION_PLACE_ORDER = "fusion/placeOrder";
    public static final String ACCOUNT_LOGIN = "user/accountLogin";
    public static final String PHONE_LOGIN = "user/phoneLogin";
    public static final String VISITOR_LOGIN = "user/visitorLogin";
    public static final String THIRD_LOGIN = "user/thirdLogin";
    public static final String REGISTER = "user/register";
    public static final String PHONE_REGISTER = "user/phoneRegister";
    public static final String GET_VERIFY_CODE = "user/getVerifyCode";
    public static final String REAL_NAME_INFO = "user/realNameInfo";
    public static final String CERTIFICATION = "user/certification";
    public static final String UPLOAD_ROLE_INFO = "user/uploadRoleInfo";
    public static final String UPLOAD_LOGIN_TIME = "user/uploadLoginTime";
    public static final String UPLOAD_PHOTO = "user/uploadPhoto";
    public static final String PAY_CONFIG = "pay/payConfig";
    public static final String COMMON_PAY = "pay/commonPay";
    public static final String SMS_PAY = "pay/smsPay";
    public static final String PLATFORM_PAY = "pay/platformPay";
    public static final String GET_AUTH_CODE = "pay/getAuthCode";
    public static final String PAY_CALLBACK = "pay/payCallback";
    public static final String QUERY_ORDER_STATUS = "pay/queryOrderStatus";
    /** Web page with the user agreement. */
    public static final String USER_AGREEMENT = "page/userAgreement";

    /**
     * The private constructor means only the static members are used.
     */
    private WebApi() {
    }

    /** Full URL of a path on the configured server. */
    public static String getUrl(String path) {
        String baseUrl = AppConfig.getBaseUrl();
        if (baseUrl == null) {
            // A null base URL becomes empty, which yields a path with a leading slash, such as
            // /sdk/init.
            baseUrl = "";
        }
        // Adds a slash only when the base lacks one. Base a/b gives a/b/sdk/init, and base a/b/
        // gives the same, not a/b//sdk/init.
        return baseUrl.endsWith("/") ? baseUrl + path : baseUrl + "/" + path;
    }

    public static String getApiUserAgreement() {
        // The agreement page URL is built the same way as any request URL.
        return getUrl(USER_AGREEMENT);
    }
}
