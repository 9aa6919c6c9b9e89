/*
 * Holds Application instances created by class name and forwards Application lifecycle calls to
 * each of them by reflection, in the order they were added. Instances come from addApplication,
 * which skips empty names and class names already loaded. Every lifecycle method goes through
 * invoke, which keeps a per-method-name flag in mExecutedMethodMap. A loader is reached either as
 * the Holder singleton or per lifecycle key through ApplicationLoaderPool.
 */
package com.galrelor.core;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.galrelor.log.Logger;
import com.galrelor.utils.AppUtils;
import com.galrelor.utils.ClazzUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationLoader {

    private List<Application> mApplications = new ArrayList<>();

    private Map<String, Boolean> mExecutedMethodMap = new HashMap<>();

    private static class Holder {
        private static ApplicationLoader INSTANCE = new ApplicationLoader();
    }

    public void addApplication(String className) {
        if (TextUtils.isEmpty(className)) {
            Logger.d("Loaded application failed: class name is empty/null");
            return;
        }

        // Duplicates are detected by the runtime class name of loaded instances, so adding the
        // same name twice keeps one instance.
        if (contains(className)) {
            return;
        }

        try {
            Application app = (Application) ClazzUtil.newInstance(className);
            // A null from newInstance is skipped without a log entry; any exception is logged and
            // nothing is added.
            if (app != null) {
                AppUtils.setAppCallbacks(app);
                mApplications.add(app);
                Logger.d("Loaded %s success", className);
            }
        } catch (Exception e) {
            Logger.e(e, "Loaded %s fail", className);
        }
    }

    public void addApplications(String[] classNames) {
        for (String className : classNames) {
            addApplication(className);
        }
    }

    private boolean contains(String className) {
        for (Application application : mApplications) {
            if (application.getClass().getName().equals(className)) {
                return true;
            }
        }

        return false;
    }

    private void invoke(String methodName, Class<?>[] parameterTypes, Object... args) {
        // The flag alternates per method name: the first onCreate call runs on every application
        // and sets it true, a second onCreate only resets it to false, and a third runs again.
        Boolean executed = mExecutedMethodMap.get(methodName);
        if (executed != null && executed) {
            mExecutedMethodMap.put(methodName, false);
        } else {
            mExecutedMethodMap.put(methodName, true);

            // The try wraps the whole loop, so an exception from one application skips those after
            // it.
            try {
                for (Application app : mApplications) {
                    Logger.d("Invoke: %s.%s()", app.getClass().getName(), methodName);
                    ClazzUtil.invoke(app, methodName, parameterTypes, args);
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    public static ApplicationLoader getInstance() {
        return Holder.INSTANCE;
    }

    private void invoke(String methodName) {
        invoke(methodName, null);
    }

    public interface Callback {
        void onBefore();
    }

    /**
     * class Application Lifecycle
     */

    public void attachBaseContext(Context context) {
        invoke("attachBaseContext", new Class[]{Context.class}, context);
    }

    public List<Application> getApplications() {
        return mApplications;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        invoke("onConfigurationChanged", new Class[]{Configuration.class}, newConfig);
    }

    public void onCreate() {
        invoke("onCreate");
    }

    public void onLowMemory() {
        invoke("onLowMemory");
    }

    public void onTerminate() {
        invoke("onTerminate");
    }

    public void onTrimMemory(int level) {
        invoke("onTrimMemory", new Class[]{int.class}, level);
    }
}
