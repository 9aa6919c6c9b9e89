/*
 * Connects a Unity game to the EJYXApi account and payment SDK. On creation the activity starts
 * the SDK, registers the login callback and begins initialisation. It then reports notch detection
 * to Unity. Its public methods start login, account switching, payment, exit and role uploads.
 * Each SDK callback is turned into a short string or JSON text and sent with
 * UnityPlayer.UnitySendMessage to the "SDK Connector" object, naming the handler to call there.
 * Every lifecycle override calls the base activity first and then forwards the same event to
 * EJYXApi.
 */
package com.zennotec.xyqz;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.galrelor.common.EJYXApi;
import com.galrelor.core.Notifier;
import com.galrelor.listener.AccountCallback;
import com.galrelor.listener.ExitCallback;
import com.galrelor.listener.InitCallback;
import com.galrelor.listener.PayCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.InitParams;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.result.ExitResult;
import com.galrelor.model.result.InitResult;
import com.galrelor.model.result.LoginResult;
import com.galrelor.model.result.PayResult;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Init sdk
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here is base Unity setup, then EJYXApi.onCreate, then init(), which registers
        // the account callback before calling EJYXApi.init.
        super.onCreate(savedInstanceState);
        EJYXApi.onCreate(this);
        init();
        // The layoutInDisplayCutoutMode field and the SHORT_EDGES constant exist only from API 28
        // (P), so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; // 全面屏适配
            getWindow().setAttributes(lp);
        }
        SetScreenAdapter(this);
    }

    /**
     * 判断是否为全面屏
     * @param activity
     */
    private void SetScreenAdapter(Activity activity) {
        // String.valueOf turns the flag into "true" or "false", and Unity receives that text.
        boolean result = ScreenAdapterUtil.hasNotchScreen(activity);
        SendMessageToUnity("SetScreenAdapter", String.valueOf(result));
        Log.i("JqGame", String.valueOf(result));
    }

    /**
     * 初始化方法
     */
    private void init() {

        EJYXApi.registerAccountCallback(new AccountCallback() {
            @Override
            public void onLoginResult(LoginResult result) {
                // Login status codes go to Unity as "1" for success, "2" for failure and "3" for
                // cancel. The switch has no default, so any other code sends nothing.
                switch (result.getResultCode()) {
                    case Notifier.LOGIN_SUCCESS:
                        SendLoginResultToUnity("1", result.getUid().toString(), result.getGameToken(), result.getTime().toString(), result.getSessionId());
                        break;
                    case Notifier.LOGIN_FAILURE:
                        // Only a successful login carries uid, token, time and session id; failure
                        // and cancel send empty strings in those fields.
                        SendLoginResultToUnity("2", "", "", "", "");
                        break;
                    case Notifier.LOGIN_CANCEL:
                        SendLoginResultToUnity("3", "", "", "", "");
                        break;
                }
            }

            @Override
            public void onSwitchAccount() {
                // The switch is reported to Unity with an empty message, and no data about the new
                // account is included.
                SendMessageToUnity("SdkSwitchAccount", "");
            }
        });
        InitParams params = new InitParams();
        params.appId = APP_ID;
        params.appKey = APP_KEY;
        params.isOverseas = true;

        EJYXApi.init(MainActivity.this, params, new InitCallback() {

            @Override
            public void onInitResult(InitResult result) {
                // On success the message looks like {"msg":"...","initRes":"1"}, and on failure
                // "initRes" is "0". Both sends sit inside the try, so if a put throws, Unity gets
                // no init message at all.
                JSONObject data = new JSONObject();
                try {
                    data.put("msg", result.getMsg());
                    switch (result.getResultCode()) {
                        case Notifier.INIT_SUCCESS:
                            data.put("initRes", "1");
                            SendMessageToUnity("InitCallBack", data.toString());
                            break;
                        case Notifier.INIT_FAILURE:
                            data.put("initRes", "0");
                            SendMessageToUnity("InitCallBack", data.toString());
                            break;
                        default:
                            break;
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        });

    }

    public void login() {
        EJYXApi.login(MainActivity.this);
    }

    public void switchAccount() {
        EJYXApi.switchAccount(MainActivity.this);
    }

    public void pay(String orderId, String name, String userId, double amount, String sceneId, String serverId, String roleName, String roleId, String roleLevel, String subject ,int orderType) {

        // pid and sum are final so the anonymous PayCallback can capture them. Each carries a
        // leading '#' so it can be appended after the status digit.
        final String pid = "#" + orderType;
        final String sum = "#" + amount;
        PayParams params = new PayParams();
        // String concatenation of the double keeps Java's formatting: an amount of 6 becomes
        // "6.0".
        params.amount = amount + "";
        params.orderId = orderId;
        // The order type goes to the SDK as extraInfo and also returns to Unity inside pid.
        params.extraInfo = orderType + "";
        params.name = name;
        params.subject = subject;
        params.roleId = roleId;
        params.roleName = roleName;
        params.roleLevel = roleLevel;
        params.serverId = serverId;

        EJYXApi.pay(MainActivity.this, params, new PayCallback() {


            @Override
            public void onPayResult(PayResult result) {
                // The Unity message is status digit + "#" + orderType + "#" + amount. For example,
                // a successful payment with orderType 2 and amount 6.0 sends "1#2#6.0". Codes
                // other than these three send nothing.
                switch (result.getResultCode()) {
                    case Notifier.PAY_SUCCESS:
                        Logger.i(result.getMsg());
                        SendMessageToUnity("ZennoTecPayCallBack", "1" + pid + sum);
                        break;
                    case Notifier.PAY_FAILURE:
                        Logger.i(result.getMsg());
                        SendMessageToUnity("ZennoTecPayCallBack", "2" + pid + sum);
                        break;
                    case Notifier.PAY_CANCEL:
                        Logger.i(result.getMsg());
                        SendMessageToUnity("ZennoTecPayCallBack", "3" + pid + sum);
                        break;
                }
            }

        });

    }


    public void exit() {
        // Unity receives "1", "2" or "3" for the exit outcome. This method never finishes the
        // activity itself.
        EJYXApi.exit(MainActivity.this, new ExitCallback() {
            @Override
            public void onExitResult(ExitResult result) {
                switch (result.getResultCode()) {
                    case Notifier.EXIT_SUCCESS:
                        Logger.i(result.getMsg());
                        SendMessageToUnity("ExitGameCallBack", "1");
                        break;
                    case Notifier.EXIT_FAILURE:
                        Logger.i(result.getMsg());
                        SendMessageToUnity("ExitGameCallBack", "2");
                        break;
                    case Notifier.EXIT_CANCEL:
                        Logger.i(result.getMsg());
                        SendMessageToUnity("ExitGameCallBack", "3");
                        break;
                }
            }

        });
    }

    /* sceneId
    createRole;创建角色时调用
    levelUp;角色升级时调用
    enterServer;登录分区时调用
    */
    public void uploadRoleInfo(String sceneId, String roleId, String roleName, String rolelevel, String zoneId,
                               String zoneName, String balance, String vipLevel, String partyName, String createTime,
                               String rolelevelmTime) {
        RoleInfo roleInfo = new RoleInfo();

        // Any sceneId other than "createRole" or "levelUp" falls back to "enterServer", including
        // null, because equals is called on the literal. For example, "login" becomes
        // "enterServer".
        roleInfo.sceneId = "enterServer";
        if ("createRole".equals(sceneId)) {
            roleInfo.sceneId = "createRole";
        } else if ("levelUp".equals(sceneId)) {
            roleInfo.sceneId = "levelUp";
        }
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        roleInfo.roleLevel = rolelevel;
        roleInfo.zoneId = zoneId;
        roleInfo.zoneName = zoneName;
        roleInfo.balance = balance;
        roleInfo.vipLevel = vipLevel;
        roleInfo.partyName = partyName;
        roleInfo.roleCreateTime = createTime;
        roleInfo.roleLevelMTime = rolelevelmTime;

        Logger.i("Upload#######" + roleInfo.toString());

        // Any exception from the upload is printed and swallowed, so the caller cannot tell that
        // it failed.
        try {
            EJYXApi.uploadRoleInfo(MainActivity.this, roleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base activity handles the result first, and then the SDK gets the same request and
        // result codes.
        super.onActivityResult(requestCode, resultCode, data);
        EJYXApi.onActivityResult(MainActivity.this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle override below keeps the same order: base activity first, then the
        // matching EJYXApi hook.
        super.onDestroy();
        EJYXApi.onDestroy(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EJYXApi.onPause(MainActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        EJYXApi.onRestart(MainActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EJYXApi.onResume(MainActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EJYXApi.onStop(MainActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is forwarded here; the SDK hook takes no activity argument.
        EJYXApi.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default back handling never runs and
        // the SDK exit flow starts instead. All other keys reach the Unity base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The JSON keys are loginRes, userId, token, time and sessid. The send sits outside the try,
     * so if a put fails, Unity still receives the fields added before the failure.
     */
    private void SendLoginResultToUnity(String loginRes, String userId, String token, String time, String sessid) {
        JSONObject data = new JSONObject();
        try {
            data.put("loginRes", loginRes);
            data.put("userId", userId);
            data.put("token", token);
            data.put("time", time);
            data.put("sessid", sessid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        SendMessageToUnity("LoginResultCallBack", data.toString());
    }

    private static void SendMessageToUnity(String funName, String message) {
        // funName is the method invoked on the Unity object named "SDK Connector", and message is
        // its single string argument.
        UnityPlayer.UnitySendMessage("SDK Connector", funName, message);
    }

}
