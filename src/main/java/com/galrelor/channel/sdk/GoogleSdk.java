/*
 * Connects the game's platform layer to Google Sign-In for login, Google Play Billing for in-app
 * purchases, and Firebase Analytics for game events. init registers this SDK with PlatformManager,
 * builds the sign-in and billing clients and opens the billing connection, whose setup sends past
 * purchase records for verification. A payment runs pay, then queryPurchases, then googlePay, then
 * launchBilling, then onPurchasesUpdated, and finally consume, which reports each consumed
 * purchase to GoogleRequest.payVerify. mSdkPayCallback and payParams hold the single payment in
 * progress and are read by the billing callbacks, so a new pay call replaces them.
 */
package com.galrelor.channel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.galrelor.channel.model.GoogleOrderInfo;
import com.galrelor.channel.net.GoogleRequest;
import com.galrelor.channel.order.GoogleOrderManager;
import com.galrelor.config.ChannelParameterClient;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.base.OtherPlatformSdk;
import com.galrelor.utils.WrapStringUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSdk extends OtherPlatformSdk implements PurchasesUpdatedListener {
    /**
     * Request code passed to startActivityForResult in login and matched in onActivityResult to
     * pick out the sign-in result.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Context from init, used later by billing callbacks that receive none; get() returns null
     * once that context has been collected.
     */
    private WeakReference<Context> mContextRef;
    private SdkLoginCallback mSdkLoginCallback;
    private FirebaseAnalytics mFirebaseAnalytics;
    private GoogleSignInClient mGoogleSignInClient;

    private BillingClient mBillingClient;
    private SdkPayCallback mSdkPayCallback;
    /**
     * Set by pay and cleared by the first queryPurchases that gets an OK response, so only that
     * query may start a new billing flow; if the query fails, the flag stays set and the next
     * onResume query starts it.
     */
    private boolean isPaying;
    /**
     * Payment being processed; onPurchasesUpdated reads its merchant order id and amount to link
     * them to the Google order.
     */
    private SdkPayParams payParams;

    /**
     * Completion is reported right after startConnection is called, so callers must not assume
     * billing setup has finished.
     */
    @Override
    public void init(final Context context, SdkInitCallback callback) {
        mContextRef = new WeakReference<>(context);

        PlatformManager.getInstance().addPlatform(this);
        GoogleOrderManager.getInstance().init(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mGoogleSignInClient = GoogleSignIn.getClient(context, getGoogleSignInOptions());
        // With pending purchases enabled, a purchase can arrive in PENDING state; consume skips it
        // until a later query returns it as PURCHASED.
        mBillingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        connectionService();
        if (null != callback) {
            callback.onSuccess();
        }
    }

    /**
     * Asking for an ID token with the configured client id is what makes account.getIdToken()
     * return the token that loginResult forwards.
     */
    private GoogleSignInOptions getGoogleSignInOptions() {
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(ChannelParameterClient.get("GOOGLE_CLIENT_ID"))
                .requestEmail()
                .build();
    }

    /**
     * A cached, unexpired account is reported at once without UI; otherwise the sign-in screen
     * opens and the result comes back through onActivityResult. The context must be an Activity.
     */
    @Override
    public void login(Context context, SdkLoginCallback callback) {
        mSdkLoginCallback = callback;
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (null != account && !(account.isExpired())) {
            loginResult(account);
        } else {
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            ((Activity) context).startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    /**
     * Results are dropped when no login callback is stored; on success this SDK is recorded as the
     * login platform before the callback receives a JSON string holding "id_token".
     */
    private void loginResult(GoogleSignInAccount account) {
        if (null == mSdkLoginCallback) return;
        if (null != account) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id_token", account.getIdToken());
            } catch (JSONException e) {
                Logger.e(e);
            }
            PlatformManager.getInstance().setLoginPlatform(this);
            mSdkLoginCallback.onSuccess(jsonObject.toString());
        } else {
            mSdkLoginCallback.onFailure(WrapStringUtil.getString("ej_msg_login_failure"));
        }
    }

    /**
     * Reports completion immediately with false and shows no exit UI of its own.
     */
    @Override
    public void exit(Context context, SdkExitCallback callback) {
        if (null != callback) {
            callback.onSuccess(false);
        }
    }

    /**
     * Billing is not launched directly: queryPurchases first checks whether the product is already
     * owned and only calls googlePay if it is not.
     */
    @Override
    public void pay(Context context, SdkPayParams sdkPayParams, SdkPayCallback sdkPayCallback) {
        mSdkPayCallback = sdkPayCallback;
        payParams = sdkPayParams;

        isPaying = true;
        queryPurchases(context);
    }

    /**
     * Looks up details for the single requested product as an in-app item; a non-OK code, a null
     * list or an empty list all end in onFailure.
     */
    private void googlePay(Context context) {
        List<String> skuList = new ArrayList<>();
        skuList.add(payParams.getProductId());
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        mBillingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK ||
                    skuDetailsList == null || skuDetailsList.size() <= 0) {
                if (null != mSdkPayCallback) {
                    mSdkPayCallback.onFailure("query sku details failed");
                }
                return;
            }
            launchBilling(context, skuDetailsList);
        });
    }

    /**
     * Google order data is saved before consumeOrders because consume's async callback looks the
     * record up by Google order id. An OK code with a null list falls to the last branch and fails
     * with "code: 0". Each branch clears the callback so one payment is reported once.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                GoogleOrderManager.getInstance().save(mContextRef.get(), new GoogleOrderInfo(purchase.getSku(), purchase.getOrderId(), payParams.getOrderId(), payParams.getAmount()));
            }
            consumeOrders(purchases);
            if (null != mSdkPayCallback) {
                mSdkPayCallback.onSuccess();
                mSdkPayCallback = null;
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (null != mSdkPayCallback) {
                mSdkPayCallback.onCancel();
                mSdkPayCallback = null;
            }
        } else {
            // The payment flag is already clear here, so this query only consumes purchases still
            // owned; it starts no new flow.
            queryPurchases(mContextRef.get());
            if (null != mSdkPayCallback) {
                String msg = "\u652f\u4ed8\u5931\u8d25";
                mSdkPayCallback.onFailure(String.format("code: %s, msg: %s", billingResult.getResponseCode(), msg));
                mSdkPayCallback = null;
            }
        }
    }

    /**
     * Each resume rechecks owned purchases so ones left unconsumed, such as pending purchases that
     * have since completed, get consumed and verified.
     */
    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        queryPurchases(activity);
    }

    /**
     * Uses the billing client's synchronous cached query. If the requested product is already
     * owned, no new flow starts and that purchase is consumed with the rest below.
     */
    private void queryPurchases(final Context context) {
        if (mBillingClient == null) return;
        Purchase.PurchasesResult queryResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (queryResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = queryResult.getPurchasesList();
            if (isPaying) {
                if (!containProductId(purchases, payParams.getProductId())) {
                    googlePay(context);
                }
                isPaying = false;
            }
            consumeOrders(purchases);
        }
    }

    /**
     * Runs once billing setup succeeds. History records go to the PurchaseHistoryRecord overload,
     * which verifies them without consuming.
     */
    private void queryPurchasesAsync() {
        if (mBillingClient == null) return;
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, (result, list) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                consumeOrders(list);
            }
        });
    }

    /**
     * Linear scan by SKU; an empty list gives false, which lets googlePay run.
     */
    private boolean containProductId(List<Purchase> purchases, String productId) {
        for (Purchase purchase : purchases) {
            if (purchase.getSku().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on each element's runtime type, so one method serves both Purchase and
     * PurchaseHistoryRecord lists; a null list and elements of other types are ignored.
     */
    private <T> void consumeOrders(List<T> data) {
        if (null == data) return;
        for (T t : data) {
            if (t instanceof Purchase) {
                consume(((Purchase) t));
            }
            if (t instanceof PurchaseHistoryRecord) {
                consume(((PurchaseHistoryRecord) t));
            }
        }
    }

    /**
     * Only PURCHASED items are consumed. If consumption fails, nothing is sent for verification
     * and the purchase stays owned, so it returns in the next queryPurchases and is tried again.
     */
    private void consume(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            mBillingClient.consumeAsync(consumeParams, (result, purchaseToken) -> {
                Logger.d("response: %s", result.getResponseCode());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    String data = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    // Looked up by Google order id, which matches what onPurchasesUpdated saved
                    // for purchases made in this session.
                    GoogleOrderInfo googleOrderInfo = GoogleOrderManager.getInstance().queryByGoogleOrderId(mContextRef.get(), purchase.getOrderId());
                    GoogleRequest.payVerify(mContextRef.get(), data, signature, googleOrderInfo);
                }
            });
        }
    }

    /**
     * History records carry no order mapping of their own, so the saved order is looked up by
     * product id instead, and the record is sent for verification without any consume call.
     */
    private void consume(PurchaseHistoryRecord historyRecord) {
        String data = historyRecord.getOriginalJson();
        String signature = historyRecord.getSignature();
        GoogleOrderInfo googleOrderInfo = GoogleOrderManager.getInstance().queryByProductId(mContextRef.get(), historyRecord.getSku());
        GoogleRequest.payVerify(mContextRef.get(), data, signature, googleOrderInfo);
    }

    /**
     * Only the sign-in request code is handled here; other codes are left to the base class.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * Any ApiException from the sign-in task is logged and reported as a login failure through
     * loginResult(null).
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            loginResult(account);
        } catch (ApiException e) {
            loginResult(null);
            Logger.e(e);
        }
    }

    /**
     * Signing out on destroy clears the cached account, so the next login opens the sign-in
     * screen.
     */
    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        mGoogleSignInClient.signOut();
    }

    @Override
    public String getPlatformName() {
        return "google";
    }

    @Override
    public int getPlatformType() {
        return 2;
    }

    @Override
    public boolean isSupportAutoLogin() {
        return true;
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
    }

    @Override
    public void onCompleteRegistration(String method) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, method);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
    }

    @Override
    public void onCompleteTutorial(String tutorialId, String tutorialName, boolean isSuccess) {
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
    }

    /**
     * The amount is parsed as a double and always tagged as USD, so "4.99" logs 4.99; a
     * non-numeric amount throws NumberFormatException.
     */
    @Override
    public void onInitiateCheckout(String product, String amount) {
        super.onInitiateCheckout(product, amount);

        Bundle params = new Bundle();
        params.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(amount));
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);
    }

    /**
     * The product and orderId arguments are not logged; only the parsed amount and USD currency
     * are.
     */
    @Override
    public void onPurchase(String product, String orderId, String amount) {
        Bundle params = new Bundle();
        params.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(amount));
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params);
    }

    /**
     * The level must parse as a long: "12" logs 12, while "12.5" throws NumberFormatException.
     */
    @Override
    public void onRoleUp(String roleName, String roleLevel) {
        Bundle params = new Bundle();
        params.putLong(FirebaseAnalytics.Param.LEVEL, Long.parseLong(roleLevel));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
    }

    @Override
    public void onUserLogin(String loginMethod) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, loginMethod);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    @Override
    public void onStartTutorial(String tutorialId, String tutorialName) {
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, null);
    }

    @Override
    public void onStartLevel(String level) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.LEVEL_NAME, level);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_START, params);
    }

    @Override
    public void onAchieveLevel(String level) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.LEVEL_NAME, level);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_END, params);
    }

    @Override
    public void onUnlockAchievement(String achievementId, String achievementName) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ACHIEVEMENT_ID, achievementId);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.UNLOCK_ACHIEVEMENT, params);
    }

    /**
     * The JVM creates the single instance once, when getInstance first touches this holder class.
     */
    private static class Holder {
        private static final GoogleSdk INSTANCE = new GoogleSdk();
    }

    private GoogleSdk() {
    }

    /**
     * Called once from init and again from every disconnect callback, so reconnection is retried
     * with no limit or delay.
     */
    private void connectionService() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    queryPurchasesAsync();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnect right away by calling startConnection() again.
                connectionService();
            }
        });
    }

    public static GoogleSdk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Posted to the main looper so billing UI launches on the main thread whatever thread the SKU
     * callback used. One flow is launched per returned SKU, and each non-OK launch reports
     * onFailure.
     */
    private void launchBilling(Context context, List<SkuDetails> skuDetailsList) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (SkuDetails skuDetails : skuDetailsList) {
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                BillingResult result = mBillingClient.launchBillingFlow(((Activity) context), billingFlowParams);
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK && null != mSdkPayCallback) {
                    mSdkPayCallback.onFailure("launch billing failed");
                }
            }
        });
    }
}
