/*
 * Covers paying from Unity with Google Play, with MyCard and with the official pay screen's modes.
 * Results are read from the ZennoTecPayCallBack messages, shaped as code#3#amount, where these
 * tests expect 1 when paid, 2 on failure and 3 on cancel. Each test starts the game, logs in as a
 * visitor and calls pay. payScreen catches the started PayActivity intent and can set the order's
 * pay methods before building it, while officialPayScreen opens the EjPayActivity the game starts.
 * Store and MyCard answers come from static hooks, and each server order carries a paid flag that
 * decides verification; the @After resets the hooks and FusionSdk's real SDK.
 */
package com.zennotec.xyqz;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.galrelor.activity.EjPayActivity;
import com.galrelor.channel.activities.PayActivity;
import com.galrelor.channel.model.GoogleOrderInfo;
import com.galrelor.channel.order.GoogleOrderManager;
import com.galrelor.common.ApiListener;
import com.galrelor.common.EJYXApi;
import com.galrelor.config.AppConfig;
import com.galrelor.model.PaymentInfo;
import com.galrelor.model.response.PlaceOrderInfo;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.ChannelSdkProxy;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.sdk.order.OrderManager;
import com.galrelor.sdk.order.cache.OrderCache;
import com.galrelor.utils.ResIdUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;
import tw.com.mycard.paymentsdk.MyCardPayActivity;
import tw.com.mycard.paymentsdk.MyCardSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends GameTestBase {

    private static final MyCardSDK.PayFlow DEFAULT_MYCARD = MyCardSDK.sPayFlow;

    @After
    public void nobodyPays() {
        BillingClient.sPurchaseFlow = (a, sku) -> null;
        MyCardSDK.sPayFlow = DEFAULT_MYCARD;
        FusionSdk.getInstance().setRealSdk(ChannelSdkProxy.getInstance());
    }

    @Test
    public void payWithGooglePlayReachesUnity() throws Exception {
        startGame();
        loginAsVisitor();
        // The purchase also marks every server order paid, so the server confirms it after the
        // store result.
        BillingClient.sPurchaseFlow = (a, sku) -> buy(sku.getSku(), true);
        PayActivity pay = payScreen(6.0, null);
        RecyclerView methods = view(pay, "g_pay_rv");
        // With the order's own methods left unchanged (flags null) two methods are listed; the
        // first row is Google Play.
        assertEquals(2, methods.getChildCount());
        methods.getChildAt(0).performClick();
        // 1#3#6.0 is paid for 6.0, and begin_checkout is logged in USD with the same value.
        assertEquals("1#3#6.0", lastUnityMessage("ZennoTecPayCallBack"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.contains("begin_checkout, params: {currency=USD, value=6.0}")));
        settle();
        // consumed, verified with the server, and no longer pending
        assertTrue(BillingClient.newBuilder(activity).build().queryPurchases(BillingClient.SkuType.INAPP)
                .getPurchasesList().isEmpty());
        assertTrue(goiFile().stream().noneMatch(o -> o.getProductId().equals("sku_6_0")));
    }

    @Test
    public void payNeedsALogin() {
        startGame();
        // Without a login, pay fails at once with 2 and starts no screen.
        activity.pay("o1", "Gems", "u1", 6.0, "s1", "z1", "Hero", "r1", "3", "Gems", 3);
        assertEquals("2#3#6.0", lastUnityMessage("ZennoTecPayCallBack"));
        // the legacy pay answers its listener only
        List<Integer> codes = new ArrayList<>();
        // The legacy EJYXApi.pay reports code 21 to its listener and sends nothing to Unity, so
        // the count stays at one.
        PaymentInfo info = new PaymentInfo();
        info.amount = "6.0";
        EJYXApi.pay(activity, info, (ApiListener) result -> codes.add(result.getResultCode()));
        waitFor(() -> !codes.isEmpty());
        assertEquals("[21]", codes.toString());
        assertEquals(1, unityMessages("ZennoTecPayCallBack").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payScreenOffersTheOrdersMethods() throws Exception {
        startGame();
        loginAsVisitor();
        // Flags {} leave the order with no pay method: the screen finishes, Unity gets 2, and a
        // toast says that getting the pay method failed.
        PayActivity none = payScreen(6.0, "{}");
        assertEquals("2#3#6.0", lastUnityMessage("ZennoTecPayCallBack"));
        assertTrue(none.isFinishing());
        assertEquals(none.getString(ResIdUtil.getStringId(none, "g_msg_get_pay_method_failed")),
                ShadowToast.getTextOfLatestToast());

        PayActivity both = payScreen(6.0, null);
        // Back on the method list cancels with 3; waiting for a count of two makes sure this is a
        // new message, not the first one read again.
        both.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> unityMessages("ZennoTecPayCallBack").size() == 2);
        assertEquals("3#3#6.0", lastUnityMessage("ZennoTecPayCallBack"));
        assertTrue(both.isFinishing());

        // Google Play alone starts at once; the stand-in's buyer does not pay
        PayActivity google = payScreen(6.0, "{\"googlePay\":\"1\"}");
        // The screen finishes at once; waiting for a third message separates this result from the
        // two before it.
        assertTrue(google.isFinishing());
        waitFor(() -> unityMessages("ZennoTecPayCallBack").size() == 3);
        assertEquals("2#3#6.0", lastUnityMessage("ZennoTecPayCallBack"));
    }

    @Test
    public void payWithMyCard() {
        startGame();
        loginAsVisitor();
        // the buyer leaves the MyCard screen, then pays nothing (the stand-in's answer), then pays
        String[] answers = {null, DEFAULT_MYCARD.pay("", false),
                "{\"returnCode\":1,\"payResult\":3,\"returnMsg\":\"Paid\"}"};
        // Expected result for each answer in turn: leaving the screen gives 3, the default answer
        // gives 2, and the paid answer gives 1.
        String[] expected = {"3#3#6.0", "2#3#6.0", "1#3#6.0"};
        for (int i = 0; i < answers.length; i++) {
            String answer = answers[i];
            // Only the last round marks its order paid on the server, which the final count of
            // paid orders checks.
            boolean pays = i == answers.length - 1;
            payScreen(6.0, "{\"myCardPay\":\"1\"}");
            waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            // The same start is also queued as a plain started activity; taking it off keeps the
            // next round's payScreen from seeing this MyCard intent instead of its PayActivity.
            shadowOf(activity).getNextStartedActivity();
            assertEquals(MyCardPayActivity.class.getName(), request.getComponent().getClassName());
            // Installed just before the MyCard screen is built, so it captures this round's answer
            // and paid flag and updates only the order whose auth code matches.
            MyCardSDK.sPayFlow = (authCode, test) -> {
                // the auth code is the server's for this order
                server.orders().values().stream().filter(o -> authCode.equals(o.authCode)).forEach(o -> o.paid = pays);
                return answer;
            };
            // The MyCard screen runs in setup and sets its result, which is handed back to the
            // game activity's request.
            MyCardPayActivity screen = Robolectric.buildActivity(MyCardPayActivity.class, request).setup().get();
            shadowOf(activity).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            int count = i + 1;
            waitFor(() -> unityMessages("ZennoTecPayCallBack").size() == count);
            assertEquals(expected[i], lastUnityMessage("ZennoTecPayCallBack"));
        }
        settle();
        // Only the last round's order ends up paid.
        assertEquals(1, server.orders().values().stream().filter(o -> o.paid).count());
    }

    @Test
    public void unverifiedGoogleOrderIsKeptUntilItsQueryLimit() throws Exception {
        startGame();
        loginAsVisitor();
        // false leaves every server order unpaid, so the server never confirms this purchase.
        BillingClient.sPurchaseFlow = (a, sku) -> buy(sku.getSku(), false);
        payScreen(7.0, "{\"googlePay\":\"1\"}");
        // Unity hears 1 straight from the store result; the server check happens afterwards.
        assertEquals("1#3#7.0", lastUnityMessage("ZennoTecPayCallBack"));
        settle();
        // the server has not confirmed it: kept, looked up once; each start looks again
        for (int lookups = 1; lookups <= 3; lookups++) {
            GoogleOrderInfo order = goiFile().stream().filter(o -> o.getProductId().equals("sku_7_0"))
                    .findFirst().orElse(null);
            assertEquals(lookups, order.getQueryCount());
            // The InitCallBack count is taken before the build so the wait can tell this start's
            // init from earlier ones.
            int starts = unityMessages("InitCallBack").size();
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> unityMessages("InitCallBack").size() > starts);
            settle();
        }
        assertTrue(goiFile().stream().noneMatch(o -> o.getProductId().equals("sku_7_0")));
    }

    @Test
    public void payOnTheOfficialScreen() {
        startGame();
        loginAsVisitor();
        // Routes pay to the official SDK; the @After puts the channel proxy back.
        FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
        // closing the pay modes cancels
        EjPayActivity modes = officialPayScreen();
        GridView grid = view(modes, "ej_pay_mode_gv");
        // The order offers four pay modes, and back on the grid cancels with 3.
        assertEquals(4, grid.getChildCount());
        modes.onBackPressed();
        assertEquals("3#3#6.0", lastUnityMessage("ZennoTecPayCallBack"));
        assertTrue(modes.isFinishing());

        // SMS pay, where the order offers it, fails as the server refuses it
        EjPayActivity sms = officialPayScreen();
        SdkPayParams params = sms.getIntent().getParcelableExtra("extra_pay_params");
        // The fourth mode's payTag is set to smspay by reflection on the params read from the
        // screen's intent, so that tapping its cell takes the SMS path.
        ReflectionHelpers.setField(params.getOfficialParams().getPayModes().get(3), "payTag", "smspay");
        ((GridView) view(sms, "ej_pay_mode_gv")).getChildAt(3).performClick();
        waitFor(() -> unityMessages("ZennoTecPayCallBack").size() == 2);
        assertEquals("2#3#6.0", lastUnityMessage("ZennoTecPayCallBack"));
        assertTrue(sms.isFinishing());

        // web pay: the order's status is asked when the page closes
        for (boolean paid : new boolean[]{false, true}) {
            EjPayActivity web = officialPayScreen();
            ((GridView) view(web, "ej_pay_mode_gv")).getChildAt(1).performClick();
            settle();
            WebView page = view(web, "ej_pay_web_wv");
            // The last value in the server's orders is taken as the order this screen just placed.
            SdkServer.Order order = server.orders().values().stream().reduce((a, b) -> b).get();
            // The second mode loads the pay page for this order id from the base URL.
            assertEquals(AppConfig.getBaseUrl() + "page/pay?orderId=" + order.orderId, shadowOf(page).getLastLoadedUrl());
            // a link that no app on the device takes leaves the page as it is
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "unknownpay://order"));
            assertFalse(web.isFinishing());
            // The paid flag set before back decides what the status query finds: false gives 2 and
            // true gives 1.
            order.paid = paid;
            web.onBackPressed();
            settle();
            assertEquals((paid ? "1" : "2") + "#3#6.0", lastUnityMessage("ZennoTecPayCallBack"));
        }

        // platform coins: a short balance (code 204) leads to the top-up page
        EjPayActivity platform = officialPayScreen();
        ((GridView) view(platform, "ej_pay_mode_gv")).getChildAt(0).performClick();
        // The first mode pays with platform coins; confirming it with a short balance shows this
        // toast and loads the platform top-up URL in the same web view.
        settle();
        ((View) view(platform, "ej_platform_confirm_btn")).performClick();
        settle();
        assertEquals("The platform balance is not sufficient", ShadowToast.getTextOfLatestToast());
        assertEquals(AppConfig.getPlatformPayUrl(), shadowOf((WebView) view(platform, "ej_pay_web_wv")).getLastLoadedUrl());
        // The count is taken before back so the wait catches the new message; leaving the top-up
        // page reports 2.
        int count = unityMessages("ZennoTecPayCallBack").size();
        platform.onBackPressed();
        waitFor(() -> unityMessages("ZennoTecPayCallBack").size() > count);
        assertEquals("2#3#6.0", lastUnityMessage("ZennoTecPayCallBack"));
    }

    @Test
    public void channelOrderHandedToTheOfficialScreen() {
        // paySelf 1 makes the server send this order to the official pay screen although the
        // channel SDK is active; back there cancels with 3.
        server.paySelf = "1";
        startGame();
        loginAsVisitor();
        EjPayActivity modes = officialPayScreen();
        modes.onBackPressed();
        assertEquals("3#3#6.0", lastUnityMessage("ZennoTecPayCallBack"));
    }

    /** Unity pays; flags, when given, stand for the server's pay methods of the order. */
    private PayActivity payScreen(double amount, String flags) {
        // The game order id is built from the server's order count (o0, o1, ...), so each call
        // gets a different id.
        activity.pay("o" + server.orders().size(), "Gems", "u1", amount, "s1", "z1", "Hero", "r1", "3", "Gems", 3);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // When flags are given, they become a PlaceOrderInfo carrying the order and product ids of
        // the intent's params, and it is appended so the order's pay methods are the ones in
        // flags.
        if (flags != null) {
            SdkPayParams params = intent.getParcelableExtra("key_pay_params");
            JsonObject order = new Gson().fromJson(flags, JsonObject.class);
            order.addProperty("orderId", params.getOrderId());
            order.addProperty("productId", params.getProductId());
            params.append(new Gson().fromJson(order, PlaceOrderInfo.class));
            intent.putExtra("key_pay_params", params);
        }
        // Built here because Robolectric only records the start and does not run the activity.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        settle();
        return pay;
    }

    private EjPayActivity officialPayScreen() {
        // Same as payScreen without the flags, with the amount fixed at 6.0, opening the official
        // screen instead.
        activity.pay("o" + server.orders().size(), "Gems", "u1", 6.0, "s1", "z1", "Hero", "r1", "3", "Gems", 3);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return openStarted(activity, EjPayActivity.class);
    }

    /** A purchase of the store; paid: the SDK server has the order paid too. */
    private Purchase buy(String sku, boolean paid) {
        // Sets every server order paid or unpaid, then returns a store purchase whose JSON uses
        // the sku as product id, a GPA.-prefixed order id, and a token made unique by
        // System.nanoTime.
        server.orders().values().forEach(o -> o.paid = paid);
        try {
            return new Purchase("{\"productId\":\"" + sku + "\",\"orderId\":\"GPA." + sku
                    + "\",\"purchaseToken\":\"t" + System.nanoTime() + "\"}", "signature");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The pending Google orders as the "goi" file holds them. */
    @SuppressWarnings("unchecked")
    private static List<GoogleOrderInfo> goiFile() throws Exception {
        // The cache is a field of OrderManager read from the GoogleOrderManager instance by
        // reflection; its list is what the order file holds.
        Field cache = OrderManager.class.getDeclaredField("mOrderCache");
        cache.setAccessible(true);
        return ((OrderCache<List<GoogleOrderInfo>>) cache.get(GoogleOrderManager.getInstance())).read(null);
    }

    @SuppressWarnings("unchecked")
    private static <T> T view(android.app.Activity screen, String name) {
        return (T) screen.findViewById(ResIdUtil.getViewId(screen, name));
    }
}
