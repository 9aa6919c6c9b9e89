/*
 * A stand-in for the SDK's sign-in and billing server, not the real service. It answers the paths
 * that com.galrelor.http.WebApi names on the loopback address and keeps accounts, phones, verify
 * codes, role uploads, play time and orders in memory. Nothing here pays an order: every payment
 * answers unpaid.
 */
package sdkserver;

import com.galrelor.http.WebApi;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SdkServer {
    public static final int DEFAULT_PORT = 18765;

    private static final String PAGE_FLOAT = "page/float";
    private static final String PAGE_PLATFORM_PAY = "page/platformPay";
    private static final String PAGE_FORGET_PASSWORD = "page/forgetPassword";
    private static final String PAGE_PAY = "page/pay";
    private static final String PAGE_UPDATE = "page/update";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** Longest gap between two play-time ticks that counts as play. */
    private static final long MAX_TICK_SECONDS = 300;
    private static final Gson GSON = new Gson();

    /** Play time of a visitor and of an account without real name, and a minor's time per day. */
    public volatile long playLimitSeconds = 3600;
    /** A newer version's download URL, published by whoever runs the server; null: none. */
    public volatile String updateUrl;
    /** "1": the update is forced. */
    public volatile String updateType = "0";
    /** "1": the fusion init answer hands the game from the channel SDK to the official one. */
    public volatile String changeSdk = "0";
    /** true: an account without real name must certify before its login succeeds. */
    public volatile boolean mustRealName;
    /** "1": the channel order hands the payment to the official SDK. */
    public volatile String paySelf = "0";

    private final HttpServer mServer;
    private final Random mRandom = new Random();
    /** By user name; a phone account and a visitor bound to a phone are found by phone too. */
    private final Map<String, User> mUsersByName = new HashMap<>();
    private final Map<String, User> mUsersByUid = new HashMap<>();
    /** By "platform:id" of a third-platform or channel login. */
    private final Map<String, User> mUsersByOpenId = new HashMap<>();
    private final Map<String, String> mVerifyCodes = Collections.synchronizedMap(new HashMap<>());
    private final Map<String, Order> mOrders = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Map<String, String>> mRoles = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, byte[]> mPhotos = new HashMap<>();
    private int mNextUid = 10001;
    private int mNextOrder = 1;

    private SdkServer(HttpServer server) {
        mServer = server;
        mServer.createContext("/", this::handle);
    }

    /** Starts a server on the loopback address. */
    public static SdkServer start(int port) throws IOException {
        SdkServer server = new SdkServer(HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("SDK server stand-in listening on http://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/");
    }

    /** The orders by order id, live. A test may set an order's paid flag. */
    public Map<String, Order> orders() {
        return mOrders;
    }

    /** The verify code last sent to phone (a real server sends it by SMS), or null. */
    public String getVerifyCode(String phone) {
        return mVerifyCodes.get(phone);
    }

    /** The uploaded role infos (form fields, uid included), oldest first. */
    public List<Map<String, String>> roles() {
        return mRoles;
    }

    /** One order. */
    public static class Order {
        public final String orderId;
        public final String uid;
        /** The game's order id. */
        public final String cpOrderId;
        public final String productId;
        public final String productName;
        public final String amount;
        /** payTag of commonPay, "platform", "channel" or "mycard". */
        public final String payType;
        public final long createTime;
        public volatile String authCode;
        public volatile boolean paid;

        Order(String orderId, String uid, String cpOrderId, String productId, String productName,
              String amount, String payType) {
            this.orderId = orderId;
            this.uid = uid;
            this.cpOrderId = cpOrderId;
            this.productId = productId;
            this.productName = productName;
            this.amount = amount;
            this.payType = payType;
            this.createTime = System.currentTimeMillis() / 1000;
        }
    }

    private static class User {
        final String uid;
        String userName;
        String password;
        /** Set by the server (visitors, phone accounts); only then sent back on login. */
        boolean generatedPassword;
        /** "visitor", "phone" or "account". */
        String userType;
        String phone;
        String realName;
        String idNumber;
        /** Signed in through a channel or a third platform. */
        boolean third;
        double balance;
        long playedSeconds;
        long playDay;
        /** Time of the last play-time tick since login, 0 if none. */
        long lastTick;

        User(String uid, String userType) {
            this.uid = uid;
            this.userType = userType;
        }

        boolean certified() {
            return !isEmpty(realName) && !isEmpty(idNumber);
        }

        /** Play time is counted for visitors, accounts without real name and minors. */
        boolean logTime() {
            return !third && (!certified() || age(idNumber) < 18);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                form.putAll(parseForm(readBody(exchange.getRequestBody())));
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String baseUrl = "http://" + (host != null ? host : InetAddress.getLoopbackAddress().getHostAddress()
                    + ":" + mServer.getAddress().getPort()) + "/";
            String body;
            String contentType;
            try {
                synchronized (this) {
                    if (path.startsWith("page/")) {
                        body = page(path, form);
                        contentType = "text/html; charset=utf-8";
                    } else {
                        JsonObject answer = answer(path, form, baseUrl);
                        body = answer == null ? null : answer.toString();
                        contentType = "application/json; charset=utf-8";
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
                return;
            }
            if (body == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found: " + path);
            } else {
                send(exchange, 200, contentType, body);
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        if (isEmpty(text)) {
            return form;
        }
        for (String pair : text.split("&")) {
            int index = pair.indexOf('=');
            String key = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    // ---------------------------------------------------------------- answers

    private JsonObject answer(String path, Map<String, String> form, String baseUrl) {
        switch (path) {
            case WebApi.INIT:
            case WebApi.FUSION_INIT:
                return init(baseUrl);
            case WebApi.CHECK_UPDATE:
                return checkUpdate(baseUrl);
            case WebApi.ACCOUNT_LOGIN:
                return accountLogin(form);
            case WebApi.PHONE_LOGIN:
                return phoneLogin(form);
            case WebApi.VISITOR_LOGIN:
                return visitorLogin();
            case WebApi.THIRD_LOGIN:
                return openIdLogin(value(form, "platform"), value(form, "openId"));
            case WebApi.FUSION_LOGIN_VERIFY:
                return openIdLogin("channel", channelUserId(value(form, "loginResult")));
            case WebApi.REGISTER:
                return register(form);
            case WebApi.GET_VERIFY_CODE:
                return getVerifyCode(form);
            case WebApi.PHONE_REGISTER:
                return phoneRegister(form);
            case WebApi.REAL_NAME_INFO:
                return realNameInfo(form);
            case WebApi.CERTIFICATION:
                return certification(form);
            case WebApi.UPLOAD_ROLE_INFO:
                return uploadRoleInfo(form);
            case WebApi.UPLOAD_LOGIN_TIME:
                return uploadLoginTime(form);
            case WebApi.UPLOAD_PHOTO:
                return uploadPhoto(form);
            case WebApi.PAY_CONFIG:
                return payConfig();
            case WebApi.COMMON_PAY:
                return commonPay(form, baseUrl);
            case WebApi.SMS_PAY:
                return fail("SMS payment is not supported");
            case WebApi.PLATFORM_PAY:
                return platformPay(form, baseUrl);
            case WebApi.FUSION_PLACE_ORDER:
                return fusionPlaceOrder(form, baseUrl);
            case WebApi.GET_AUTH_CODE:
                return getAuthCode(form);
            case WebApi.PAY_CALLBACK:
                return payCallback(form);
            case WebApi.QUERY_ORDER_STATUS:
                return queryOrderStatus(form, baseUrl);
            default:
                return null;
        }
    }

    private JsonObject init(String baseUrl) {
        JsonObject data = new JsonObject();
        data.addProperty("changeSdk", changeSdk);
        data.addProperty("floatUrl", baseUrl + PAGE_FLOAT);
        data.addProperty("platformPayUrl", baseUrl + PAGE_PLATFORM_PAY);
        data.addProperty("forgetPwdUrl", baseUrl + PAGE_FORGET_PASSWORD);
        data.addProperty("customerServiceQq", "10000");
        data.addProperty("customerServicePhone", "400-000-0000");
        return ok("Init succeeded", data);
    }

    private JsonObject checkUpdate(String baseUrl) {
        if (updateUrl == null) {
            return fail("The app is up to date");
        }
        JsonObject data = new JsonObject();
        data.addProperty("updateContent", baseUrl + PAGE_UPDATE);
        data.addProperty("updateType", updateType);
        data.addProperty("versionUrl", updateUrl);
        return ok("A new version is available", data);
    }

    private JsonObject accountLogin(Map<String, String> form) {
        User user = mUsersByName.get(value(form, "userName"));
        if (user == null) {
            return fail("The account does not exist");
        }
        if (!value(form, "password").equals(user.password)) {
            return fail("Wrong password");
        }
        return ok("Login succeeded", loginInfo(user, false));
    }

    private JsonObject phoneLogin(Map<String, String> form) {
        String phone = value(form, "phone");
        User user = mUsersByName.get(phone);
        if (user == null || !phone.equals(user.phone)) {
            return fail("The phone number is not registered");
        }
        if (!value(form, "password").equals(user.password)) {
            return fail("Wrong password");
        }
        return ok("Login succeeded", loginInfo(user, false));
    }

    private JsonObject visitorLogin() {
        String name;
        do {
            name = "visitor" + (100000 + mRandom.nextInt(900000));
        } while (mUsersByName.containsKey(name));
        User user = newUser("visitor");
        user.userName = name;
        user.password = randomText(8);
        user.generatedPassword = true;
        mUsersByName.put(name, user);
        return ok("Visitor account created", loginInfo(user, true));
    }

    /** Finds or creates the user of a third platform or channel id. */
    private JsonObject openIdLogin(String platform, String id) {
        if (isEmpty(platform) || isEmpty(id)) {
            return fail("The login result is empty");
        }
        String key = platform + ":" + id;
        User user = mUsersByOpenId.get(key);
        boolean register = user == null;
        if (register) {
            user = newUser("account");
            user.userName = key;
            user.third = true;
            mUsersByOpenId.put(key, user);
        }
        return ok("Login succeeded", loginInfo(user, register));
    }

    /** The user id in a channel login result: the "sub" of Google's id_token, else the text itself. */
    private static String channelUserId(String loginResult) {
        String token = loginResult;
        try {
            JsonElement element = GSON.fromJson(loginResult, JsonElement.class);
            if (element != null && element.isJsonObject() && element.getAsJsonObject().has("id_token")) {
                token = element.getAsJsonObject().get("id_token").getAsString();
            }
            String[] parts = token.split("\\.");
            if (parts.length == 3) {
                String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
                JsonObject claims = GSON.fromJson(payload, JsonObject.class);
                if (claims.has("sub")) {
                    return claims.get("sub").getAsString();
                }
            }
        } catch (RuntimeException e) {
            // not JSON or not a JWT: the text itself names the user
        }
        return token;
    }

    private JsonObject register(Map<String, String> form) {
        String userName = value(form, "userName");
        String password = value(form, "password");
        if (isEmpty(userName) || isEmpty(password)) {
            return fail("User name and password are required");
        }
        if (mUsersByName.containsKey(userName)) {
            return fail("The user name is taken");
        }
        User user = user(form);
        if ("true".equals(value(form, "tourist")) && user != null && "visitor".equals(user.userType)) {
            // the visitor account becomes this account
            mUsersByName.remove(user.userName);
            user.userType = "account";
        } else {
            user = newUser("account");
        }
        user.userName = userName;
        user.password = password;
        user.generatedPassword = false;
        setRealName(user, form);
        mUsersByName.put(userName, user);
        return ok("Registered", loginInfo(user, true));
    }

    private JsonObject getVerifyCode(Map<String, String> form) {
        String phone = value(form, "phone");
        if (isEmpty(phone)) {
            return fail("The phone number is required");
        }
        mVerifyCodes.put(phone, String.valueOf(100000 + mRandom.nextInt(900000)));
        return ok("The verify code was sent", null);
    }

    private JsonObject phoneRegister(Map<String, String> form) {
        String phone = value(form, "phone");
        if (isEmpty(phone)) {
            return fail("The phone number is required");
        }
        String code = mVerifyCodes.get(phone);
        if (code == null || !code.equals(value(form, "verifyCode"))) {
            return fail("Wrong verify code");
        }
        if (mUsersByName.containsKey(phone)) {
            return fail("The phone number is registered");
        }
        User user = user(form);
        if ("true".equals(value(form, "bind")) && user != null && "visitor".equals(user.userType)) {
            // the visitor account keeps its password and its old name
            user.userType = "phone";
        } else {
            user = newUser("phone");
            user.password = randomText(8);
            user.generatedPassword = true;
        }
        user.userName = phone;
        user.phone = phone;
        setRealName(user, form);
        mUsersByName.put(phone, user);
        return ok("Registered", loginInfo(user, true));
    }

    private JsonObject realNameInfo(Map<String, String> form) {
        User user = user(form);
        if (user == null) {
            return fail("Not logged in");
        }
        JsonObject data = new JsonObject();
        data.addProperty("userType", user.certified() ? "1" : "0");
        data.addProperty("age", user.certified() ? age(user.idNumber) : 0);
        return ok("", data);
    }

    private JsonObject certification(Map<String, String> form) {
        User user = user(form);
        if (user == null) {
            return fail("Not logged in");
        }
        if (isEmpty(value(form, "realName")) || isEmpty(value(form, "idNumber"))) {
            return fail("Real name and ID number are required");
        }
        setRealName(user, form);
        JsonObject data = new JsonObject();
        data.addProperty("logTime", user.logTime());
        return ok("Certified", data);
    }

    private JsonObject uploadRoleInfo(Map<String, String> form) {
        if (user(form) == null) {
            return fail("Not logged in");
        }
        mRoles.add(form);
        return ok("Role info saved", null);
    }

    /**
     * Counts the play time since the last tick. Code 0: go on (data remainingTime in seconds, -1 no
     * limit); 1: the visitor's trial is over; 2: certification is required; 3: the day's time is used up.
     */
    private JsonObject uploadLoginTime(Map<String, String> form) {
        User user = user(form);
        if (user == null) {
            // not one of the play-time codes 1-3
            return answer(false, -1, "Not logged in", null);
        }
        JsonObject data = new JsonObject();
        if (!user.logTime()) {
            data.addProperty("remainingTime", -1);
            return ok("", data);
        }
        long now = System.currentTimeMillis();
        if (user.certified() && user.playDay != now / DAY_MILLIS) {
            // a minor's time is counted per day
            user.playDay = now / DAY_MILLIS;
            user.playedSeconds = 0;
        }
        if (user.lastTick > 0) {
            user.playedSeconds += Math.min((now - user.lastTick) / 1000, MAX_TICK_SECONDS);
        }
        user.lastTick = now;
        long remaining = playLimitSeconds - user.playedSeconds;
        if (remaining > 0) {
            data.addProperty("remainingTime", remaining);
            return ok("", data);
        }
        if ("visitor".equals(user.userType)) {
            return answer(false, 1, "The visitor trial is over", null);
        }
        if (!user.certified()) {
            return answer(false, 2, "Real-name certification is required to go on playing", null);
        }
        return answer(false, 3, "Today's play time is used up", null);
    }

    private JsonObject uploadPhoto(Map<String, String> form) {
        User user = user(form);
        if (user == null) {
            return fail("Not logged in");
        }
        byte[] photo;
        try {
            photo = Base64.getDecoder().decode(value(form, "photo"));
        } catch (IllegalArgumentException e) {
            return fail("The photo is not base64");
        }
        if (photo.length == 0) {
            return fail("The photo is empty");
        }
        mPhotos.put(user.uid, photo);
        return ok("Photo uploaded", null);
    }

    // ---------------------------------------------------------------- pay

    private JsonObject payConfig() {
        JsonArray payModes = new JsonArray();
        payModes.add(payMode("platform", "Platform coins"));
        payModes.add(payMode("alipaywap", "Alipay"));
        payModes.add(payMode("wechat", "WeChat Pay"));
        payModes.add(payMode("union", "UnionPay"));
        JsonObject data = new JsonObject();
        data.add("payModes", payModes);
        return ok("", data);
    }

    private static JsonObject payMode(String payTag, String name) {
        JsonObject payMode = new JsonObject();
        payMode.addProperty("payTag", payTag);
        payMode.addProperty("name", name);
        payMode.addProperty("icon", "");
        return payMode;
    }

    private JsonObject commonPay(Map<String, String> form, String baseUrl) {
        User user = user(form);
        if (user == null) {
            return fail("Not logged in");
        }
        if (amount(form) <= 0) {
            return fail("The amount is not valid");
        }
        if (isEmpty(value(form, "payTag"))) {
            return fail("The pay mode is required");
        }
        Order order = newOrder(user, form, value(form, "payTag"));
        return ok("Order created", orderInfo(order, baseUrl));
    }

    /** Pays from the platform balance; code 204 when it is short. */
    private JsonObject platformPay(Map<String, String> form, String baseUrl) {
        User user = user(form);
        if (user == null) {
            return fail("Not logged in");
        }
        double amount = amount(form);
        if (amount <= 0) {
            return fail("The amount is not valid");
        }
        if (user.balance < amount) {
            return answer(false, 204, "The platform balance is not sufficient", null);
        }
        user.balance -= amount;
        Order order = newOrder(user, form, "platform");
        order.paid = true;
        return ok("Paid", orderInfo(order, baseUrl));
    }

    private JsonObject fusionPlaceOrder(Map<String, String> form, String baseUrl) {
        User user = user(form);
        if (user == null) {
            return fail("Not logged in");
        }
        if (amount(form) <= 0) {
            return fail("The amount is not valid");
        }
        Order order = newOrder(user, form, "channel");
        JsonObject data = new JsonObject();
        data.addProperty("paySelf", paySelf);
        data.addProperty("uid", user.uid);
        data.addProperty("orderId", order.orderId);
        data.addProperty("purl", baseUrl + PAGE_PAY + "?orderId=" + order.orderId);
        data.addProperty("createTime", String.valueOf(order.createTime));
        data.addProperty("orderSign", Integer.toHexString((order.orderId + order.amount).hashCode()));
        data.addProperty("orderNumber", order.orderId);
        data.addProperty("accessKey", randomText(16));
        data.addProperty("productId", order.productId);
        data.addProperty("googlePay", "1");
        data.addProperty("myCardPay", "1");
        return ok("Order created", data);
    }

    /** Gives a MyCard auth code to the order the params name, or to a new order. */
    private JsonObject getAuthCode(Map<String, String> form) {
        User user = user(form);
        if (user == null) {
            return fail("Not logged in");
        }
        Order order = mOrders.get(value(form, "cpOrderId"));
        if (order == null) {
            if (amount(form) <= 0) {
                return fail("The amount is not valid");
            }
            order = newOrder(user, form, "mycard");
        }
        order.authCode = randomText(24);
        JsonObject data = new JsonObject();
        data.addProperty("authCode", order.authCode);
        return ok("", data);
    }

    /** Checks a channel payment: Google by order id, MyCard by auth code. */
    private JsonObject payCallback(Map<String, String> form) {
        String payType = value(form, "payType");
        Order order = null;
        if ("google".equals(payType)) {
            order = mOrders.get(value(form, "orderId"));
        } else if ("mycard".equals(payType)) {
            String authCode = value(form, "authcode");
            synchronized (mOrders) {
                for (Order each : mOrders.values()) {
                    if (authCode.equals(each.authCode)) {
                        order = each;
                    }
                }
            }
        } else {
            return fail("Unknown pay type");
        }
        if (order == null) {
            return fail("The order does not exist");
        }
        JsonObject data = null;
        if ("mycard".equals(payType)) {
            data = new JsonObject();
            data.addProperty("returnCode", order.paid ? "1" : "0");
            data.addProperty("returnMsg", order.paid ? "Paid" : "Unpaid");
        }
        return order.paid ? ok("Paid", data) : answer(false, 1, "The payment is not confirmed", data);
    }

    /** result true when an order with this id, or with this game order id, is paid. */
    private JsonObject queryOrderStatus(Map<String, String> form, String baseUrl) {
        String orderId = value(form, "orderId");
        Order found = null;
        synchronized (mOrders) {
            for (Order order : mOrders.values()) {
                if (!isEmpty(orderId) && (orderId.equals(order.orderId) || orderId.equals(order.cpOrderId))
                        && (found == null || !found.paid)) {
                    found = order;
                }
            }
        }
        if (found == null) {
            return fail("The order does not exist");
        }
        return found.paid ? ok("Paid", orderInfo(found, baseUrl))
                : answer(false, 1, "The order is unpaid", orderInfo(found, baseUrl));
    }

    private Order newOrder(User user, Map<String, String> form, String payType) {
        String orderId = "EJ" + System.currentTimeMillis() + String.format("%04d", mNextOrder++);
        String productId = value(form, "productId");
        if (isEmpty(productId)) {
            productId = "sku_" + value(form, "amount").replace('.', '_');
        }
        Order order = new Order(orderId, user.uid, value(form, "cpOrderId"), productId,
                value(form, "productName"), value(form, "amount"), payType);
        mOrders.put(orderId, order);
        return order;
    }

    private static JsonObject orderInfo(Order order, String baseUrl) {
        JsonObject data = new JsonObject();
        data.addProperty("payUrl", baseUrl + PAGE_PAY + "?orderId=" + order.orderId);
        return data;
    }

    // ---------------------------------------------------------------- pages

    private String page(String path, Map<String, String> query) {
        switch (path) {
            case WebApi.USER_AGREEMENT:
                return html("User agreement", "The user agreement of the SDK server stand-in.");
            case PAGE_FLOAT:
                return html("User centre", "The user centre of the SDK server stand-in.");
            case PAGE_PLATFORM_PAY:
                return html("Top up", "Platform coins cannot be bought on the SDK server stand-in.");
            case PAGE_FORGET_PASSWORD:
                return html("Forgot password", "Passwords cannot be reset on the SDK server stand-in.");
            case PAGE_UPDATE:
                return html("New version", "A new version is available.");
            case PAGE_PAY:
                Order order = mOrders.get(value(query, "orderId"));
                if (order == null) {
                    return html("Payment", "The order does not exist.");
                }
                return html("Payment", "Order " + escape(order.orderId) + ", amount " + escape(order.amount)
                        + ": " + (order.paid ? "paid" : "unpaid") + ".");
            default:
                return null;
        }
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject loginInfo(User user, boolean register) {
        user.lastTick = 0;
        JsonObject data = new JsonObject();
        data.addProperty("uid", user.uid);
        data.addProperty("userName", user.userName);
        data.addProperty("password", user.generatedPassword ? user.password : null);
        data.addProperty("gameToken", randomText(32));
        data.addProperty("sessionId", randomText(32));
        data.addProperty("time", System.currentTimeMillis() / 1000);
        data.addProperty("userType", user.userType);
        data.addProperty("register", register);
        data.addProperty("realName", user.certified());
        data.addProperty("mustRealName", mustRealName);
        // official accounts without real name are asked to certify
        data.addProperty("valid", !user.third && !"visitor".equals(user.userType) && !user.certified() ? "1" : "");
        data.addProperty("logTime", user.logTime());
        return data;
    }

    private User newUser(String userType) {
        User user = new User(String.valueOf(mNextUid++), userType);
        mUsersByUid.put(user.uid, user);
        return user;
    }

    /** The signed-in user the form's uid names, or null. */
    private User user(Map<String, String> form) {
        return mUsersByUid.get(value(form, "uid"));
    }

    private static void setRealName(User user, Map<String, String> form) {
        if (!isEmpty(value(form, "realName")) && !isEmpty(value(form, "idNumber"))) {
            user.realName = value(form, "realName");
            user.idNumber = value(form, "idNumber");
        }
    }

    /** Age from the birth date in an 18-character ID number; 18 when it has none. */
    private static int age(String idNumber) {
        if (idNumber == null || idNumber.length() != 18) {
            return 18;
        }
        try {
            int year = Integer.parseInt(idNumber.substring(6, 10));
            int month = Integer.parseInt(idNumber.substring(10, 12));
            int day = Integer.parseInt(idNumber.substring(12, 14));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            int nowMonth = now.get(Calendar.MONTH) + 1;
            if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            return age;
        } catch (NumberFormatException e) {
            return 18;
        }
    }

    /** The amount as a number, or -1 when it is not one. */
    private static double amount(Map<String, String> form) {
        try {
            return Double.parseDouble(value(form, "amount"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String randomText(int length) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(mRandom.nextInt(chars.length())));
        }
        return builder.toString();
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value.trim();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static JsonObject ok(String msg, JsonObject data) {
        return answer(true, 0, msg, data);
    }

    private static JsonObject fail(String msg) {
        return answer(false, 1, msg, null);
    }

    private static JsonObject answer(boolean result, int code, String msg, JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("result", result);
        answer.addProperty("msg", msg);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }
}
