/*
 * Gives the game one entry point to a backend SDK that is chosen once, at construction: the
 * channel proxy when it reports a principal, otherwise the official SDK. Init, login, share and
 * pay go through an SdkCallFilter that holds one rule class per call name. Lifecycle hooks and
 * analytics events go straight to the backend. Logout and uploadRoleInfo do nothing until
 * AppConfig records that init succeeded. A successful login stores user state in AppConfig and
 * shows the float window, and it may run certification before enabling the play timer and
 * reporting success.
 */
package com.galrelor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrelor.Handler.Run;
import com.galrelor.common.App;
import com.galrelor.config.AppConfig;
import com.galrelor.core.FloatWindowManager;
import com.galrelor.core.PlayTimerManager;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.CertificationCallback;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.exit.SdkExitSucceedCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.login.SdkLoginSucceedCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.log.Logger;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.call.SdkCallFilter;
import com.galrelor.sdk.call.rule.InitFilterRule;
import com.galrelor.sdk.call.rule.LoginFilterRule;
import com.galrelor.sdk.call.rule.PayFilterRule;
import com.galrelor.sdk.call.rule.ShareFilterRule;
import com.galrelor.utils.DeviceInfo;
import com.galrelor.utils.PermissionHelper;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.WindowUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

import java.lang.ref.WeakReference;

/**
 * Exposes the same BaseSdk interface as the backend, so callers use only this singleton and most
 * methods simply pass their arguments on to mRealSdk.
 */
public class FusionSdk extends BaseSdk {
	/**
	 * Receives the forwarded calls. It is set in the constructor but can be replaced through
	 * setRealSdk, and each call uses whatever it holds at that moment.
	 */
	private BaseSdk mRealSdk;
	private SdkCallFilter mCallFilter;
	/**
	 * Held weakly so the singleton does not keep the Context from init alive; only the no-argument
	 * logout reads it.
	 */
	private WeakReference<Context> mContextRef;
	
	private FusionSdk() {
		// The backend is chosen once, when the holder class first creates the instance.
		if (ChannelSdkProxy.getInstance().isExistsPrincipal()) {
			mRealSdk = ChannelSdkProxy.getInstance();
		} else {
			mRealSdk = OfficialSdk.getInstance();
		}
		
		// Each rule class is keyed by the name of the call it guards; init, login, share and pay
		// go through this filter, and every other call bypasses it.
		mCallFilter = new SdkCallFilter.Builder()
				.filterRule("init", InitFilterRule.class)
				.filterRule("login", LoginFilterRule.class)
				.filterRule("share", ShareFilterRule.class)
				.filterRule("pay", PayFilterRule.class)
				.build();
	}
	
	/**
	 * Lazy holder idiom: INSTANCE is created the first time getInstance touches this class, and
	 * class initialisation makes sure only one is built across threads.
	 */
	private static class Holder {
		@SuppressLint("StaticFieldLeak")
		private static final FusionSdk INSTANCE = new FusionSdk();
	}
	
	public static FusionSdk getInstance() {
		return Holder.INSTANCE;
	}
	
	@Override
	public void init(Context context, SdkInitCallback callback) {
		mContextRef = new WeakReference<>(context);
		String[] permissions = AppConfig.getRequestPermissions();
		// Device info and backend init run only inside the permission result callback, whatever
		// was granted or denied; both lists are ignored here.
		PermissionHelper.requestPermissions(context, permissions, (granted, denied) -> {
			DeviceInfo.getInstance().init(context);
			mCallFilter.init(context, mRealSdk, new SdkInitCallback() {
				@Override
				public void onSuccess() {
					// The flag is set before the caller hears of success, so logout and
					// uploadRoleInfo already work inside the caller's onSuccess.
					AppConfig.setInitSuccess(true);
					Logger.d("Init succeed");
					if (callback != null) {
						callback.onSuccess();
					}
				}
				
				@Override
				public void onFailure(String msg) {
					Logger.d("Init failed: %s", msg);
					if (callback != null) {
						callback.onFailure(msg);
					}
				}
			});
		});
	}
	
	@Override
	public boolean isShowFloatWindow() {
		return mRealSdk.isShowFloatWindow();
	}
	
	@Override
	public boolean isSupportSwitchAccount() {
		return mRealSdk.isSupportSwitchAccount();
	}
	
	@Override
	public void login(Context context, SdkLoginCallback callback) {
		// SdkLoginSucceedCallback wraps the caller's callback, and only onSuccess is overridden
		// here.
		mCallFilter.login(context, mRealSdk, new SdkLoginSucceedCallback(callback) {
			@Override
			public void onSuccess(Object result) {
				// The filter's login result is expected to be a RequestResult that carries
				// LoginInfo.
				RequestResult<LoginInfo> loginInfoResult = (RequestResult<LoginInfo>) result;
				LoginInfo loginInfo = loginInfoResult.getData();
				// The login state is known before the float window, certification and play timer read it.
				AppConfig.setLoginSuccess(true);
				AppConfig.setUid(loginInfo.getUid());
				AppConfig.setUserName(loginInfo.getUserName());
				AppConfig.setShowFloatWindow(isShowFloatWindow());
				// The context passed to login is cast to Activity here, so it must be one.
				FloatWindowManager.getInstance().show((Activity) context);
				// Certification is skipped when the user is already real-named, has an empty valid
				// field, or is a visitor. For example, a visitor without a real name goes straight
				// to the timer and to success using the server's log-time flag.
				if (loginInfo.isRealName() || TextUtils.isEmpty(loginInfo.getValid()) || loginInfo.isVisitor()) {
					PlayTimerManager.getInstance().enable(loginInfo.isLogTime());
					if (callback != null) {
						callback.onSuccess(result);
					}
					return;
				}
				
				// Captured once so the cancel and failure paths use the same flag that was sent
				// with the certification request.
				final boolean isMustCertification = loginInfo.isMustRealName();
				certification(context, isMustCertification, new CertificationCallback() {
					@Override
					public void onFinished(boolean logTime) {
						// After certification, play timing is on only when logTime is true.
						PlayTimerManager.getInstance().enable(logTime);
						if (callback != null) {
							callback.onSuccess(result);
						}
					}
					
					@Override
					public void onCanceled() {
						// Cancelling is treated as a failure, with the standard
						// certification-failed text as the log message.
						certificationFailed(WrapStringUtil.getString("ej_certification_failed"), isMustCertification, callback, loginInfo);
					}
					
					@Override
					public void onFailed(String msg) {
						certificationFailed(msg, isMustCertification, callback, loginInfo);
					}
					
					private void certificationFailed(String log, boolean mustCertification, SdkLoginCallback callback, LoginInfo loginInfo) {
						Logger.d(log);
						// When certification is mandatory, a failure turns the timer off and
						// reports the login as failed. Otherwise the user continues with the
						// server's log-time flag and the original login result.
						if (mustCertification) {
							PlayTimerManager.getInstance().enable(false);
							if (callback != null) {
								callback.onFailure(WrapStringUtil.getString("ej_certification_failed"));
							}
						} else {
							PlayTimerManager.getInstance().enable(loginInfo.isLogTime());
							if (callback != null) {
								callback.onSuccess(result);
							}
						}
					}
				});
			}
		});
	}
	
	@Override
	public void logout(Activity activity) {
		// Before init succeeds, nothing is stopped or forwarded.
		if (!AppConfig.isInitSuccess()) {
			return;
		}
		
		// The play timer stops before the backend logs out.
		PlayTimerManager.getInstance().stop();
		mRealSdk.logout(activity);
	}
	
	/**
	 * Uses the Context given to init, which must be an Activity. Before init, or once it has been
	 * collected, null is passed on.
	 */
	public void logout() {
		logout(mContextRef == null ? null : (Activity) mContextRef.get());
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		mRealSdk.onNewIntent(intent);
	}
	
	@Override
	public void onResume(Activity activity) {
		// Showing the float window is posted to the UI thread, so it runs after this method
		// returns, while the backend call happens at once.
		Run.onUiAsync(() -> FloatWindowManager.getInstance().show(activity));
		mRealSdk.onResume(activity);
	}
	
	@Override
	public void onPause(Activity activity) {
		Run.onUiAsync(() -> FloatWindowManager.getInstance().hide());
		mRealSdk.onPause(activity);
	}
	
	@Override
	public void onStop(Activity activity) {
		mRealSdk.onStop(activity);
	}
	
	@Override
	public void onDestroy(Activity activity) {
		// The float window is destroyed only when no current Activity remains, so finishing one of
		// several activities leaves it in place.
		if (App.getCurActivity() == null) {
			Run.onUiAsync(() -> FloatWindowManager.getInstance().destroy());
		}
		
		mRealSdk.onDestroy(activity);
	}
	
	@Override
	public void onCreate(Activity activity) {
		// The window styling is applied before the backend's onCreate runs.
		WindowUtil.immersionNavigationAndStatus(activity.getWindow());
		mRealSdk.onCreate(activity);
	}
	
	@Override
	public void onRestart(Activity activity) {
		mRealSdk.onRestart(activity);
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		mRealSdk.onActivityResult(activity, requestCode, resultCode, data);
	}
	
	@Override
	public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
		if (!AppConfig.isInitSuccess()) {
			return;
		}
		
		// A role-up event is sent first when the scene is levelUp.
		logRoleUpEvent(roleInfo);
		// The result of the server upload is only logged. The backend receives the role info
		// straight away, without waiting for this request.
		CommonApiRequest.getDefault().uploadRoleInfo(context, roleInfo, new HttpRequestListenerHelper() {
			@Override
			public <T> void onSuccess(RequestResult<T> result) {
				Logger.d("上传角色信息：%s", result.getMsg());
			}
			
			@Override
			public void onFailure(String msg) {
				Logger.d("上传角色信息：%s", msg);
			}
			
			@Override
			public void onError(String msg) {
				Logger.d("上传角色信息：%s", msg);
			}
		});
		mRealSdk.uploadRoleInfo(context, roleInfo);
	}
	
	/**
	 * Null role info is ignored, and any sceneId other than levelUp sends nothing.
	 */
	private void logRoleUpEvent(RoleInfo roleInfo) {
		if (roleInfo == null) {
			return;
		}
		if ("levelUp".equals(roleInfo.sceneId)) {
			onRoleUp(roleInfo.roleName, roleInfo.roleLevel);
		}
	}
	
	@Override
	public void onStartTutorial(String tutorialId, String tutorialName) {
		mRealSdk.onStartTutorial(tutorialId, tutorialName);
	}
	
	@Override
	public void onCompleteTutorial(String tutorialId, String tutorialName, boolean succeed) {
		mRealSdk.onCompleteTutorial(tutorialId, tutorialName, succeed);
	}
	
	@Override
	public void onUserLogin(String userId) {
		mRealSdk.onUserLogin(userId);
	}
	
	@Override
	public void onInitiateCheckout(String product, String amount) {
		mRealSdk.onInitiateCheckout(product, amount);
	}
	
	@Override
	public void onPurchase(String product, String orderId, String amount) {
		mRealSdk.onPurchase(product, orderId, amount);
	}
	
	@Override
	public void onCompleteRegistration(String registrationMethod) {
		mRealSdk.onCompleteRegistration(registrationMethod);
	}
	
	@Override
	public void onRoleUp(String roleName, String roleLevel) {
		mRealSdk.onRoleUp(roleName, roleLevel);
	}
	
	@Override
	public void onStartLevel(String level) {
		mRealSdk.onStartLevel(level);
	}
	
	@Override
	public void onAchieveLevel(String level) {
		mRealSdk.onAchieveLevel(level);
	}
	
	@Override
	public void onUnlockAchievement(String achievementId, String achievementName) {
		mRealSdk.onUnlockAchievement(achievementId, achievementName);
	}
	
	@Override
	public void exit(Context context, SdkExitCallback callback) {
		// When the backend handled exit itself it reports true, and that is passed on to the
		// caller as onSuccess(true).
		mRealSdk.exit(context, new SdkExitSucceedCallback(callback) {
			@Override
			public void onSuccess(boolean success) {
				if (success) {
					if (callback != null) {
						callback.onSuccess(true);
					}
				} else {
					// the real sdk has no exit dialog of its own, show the default one
					defaultExit(context, callback);
				}
			}
		});
	}
	
	private void defaultExit(Context context, SdkExitCallback callback) {
		// The dialog width comes from the dp_300 dimension resource, looked up by name.
		new CommonDialog.Builder(context)
				.setWidth(context.getResources().getDimensionPixelOffset(ResIdUtil.getDimenId(context, "dp_300")))
				.setMessage(WrapStringUtil.getString("ej_exit_dialog_msg"))
				.setPositiveButton(WrapStringUtil.getString("ej_exit_dialog_positive"), v -> {
					// Confirming exit in the default dialog reports onSuccess(false), unlike the
					// true that is passed on when the backend handled exit.
					if (callback != null) {
						callback.onSuccess(false);
					}
				})
				.setNegativeButton(WrapStringUtil.getString("ej_exit_dialog_negative"), v -> {
					if (callback != null) {
						// The negative button reports cancel instead of success.
						callback.onCancel();
					}
				})
				.build().show();
	}
	
	@Override
	public void pay(Context context, SdkPayParams payParams, SdkPayCallback callback) {
		// Pay and share are handed to the filter together with whichever backend is current.
		mCallFilter.pay(context, mRealSdk, payParams, callback);
	}
	
	@Override
	public void certification(Context context, boolean mustIdCard, CertificationCallback callback) {
		// Goes straight to the backend; login waits on this callback before it reports its own
		// result.
		mRealSdk.certification(context, mustIdCard, callback);
	}
	
	@Override
	public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
		mCallFilter.share(context, mRealSdk, shareInfo, callback);
	}
	
	/**
	 * Affects only later calls. The call filter stays the same, and AppConfig's init and login
	 * flags are not reset.
	 */
	public void setRealSdk(BaseSdk realSdk) {
		mRealSdk = realSdk;
	}
	
}
