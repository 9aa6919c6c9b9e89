package com.galrelor.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.galrelor.config.AppConfig;
import com.galrelor.core.ApplicationLoader;
import com.galrelor.core.ApplicationLoaderPool;

/**
 * The SDK's Application: sets up App and logging, tracks the started activities for the
 * foreground/background state, and forwards each Application lifecycle call to the Applications
 * named in the settings (key "applications").
 */
public class EJYXApplication extends Application implements Application.ActivityLifecycleCallbacks
{
    /** Pool key of the loader that holds the Applications named in the settings. */
    static final String LIFECYCLE = "application";

    private int mStartedCount;
    private boolean mForeground;

    public static String getAppCachePath()
    {
        return App.getAppCachePath();
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        new EJYXApplication$2(this).onBefore();
        ApplicationLoader loader = ApplicationLoaderPool.get(LIFECYCLE);
        loader.addApplications(AppConfig.getApplicationClassNames());
        loader.attachBaseContext(base);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        new EJYXApplication$1(this).onBefore();
        ApplicationLoaderPool.get(LIFECYCLE).onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        ApplicationLoaderPool.get(LIFECYCLE).onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        ApplicationLoaderPool.get(LIFECYCLE).onLowMemory();
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
        ApplicationLoaderPool.get(LIFECYCLE).onTerminate();
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        ApplicationLoaderPool.get(LIFECYCLE).onTrimMemory(level);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        new EJYXApplication$3(this, activity).onBefore();
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        new EJYXApplication$4(this, activity).onBefore();
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        new EJYXApplication$5(this, activity).onBefore();
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        new EJYXApplication$6(this, activity).onBefore();
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        new EJYXApplication$7(this, activity).onBefore();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
        new EJYXApplication$8(this, activity).onBefore();
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        new EJYXApplication$9(this, activity).onBefore();
    }

    /**
     * Android 9 and later refuse one WebView data directory shared by several processes, so a
     * process other than the main one gets its own suffix.
     */
    private void separateWebViewDataDirectory()
    {
        String processName = Application.getProcessName();
        if (processName != null && !processName.equals(getPackageName()))
        {
            WebView.setDataDirectorySuffix(processName);
        }
    }

    /**
     * Foreground while at least one activity is started; listeners hear only the changes.
     */
    private void updateAppStatus()
    {
        boolean foreground = mStartedCount > 0;
        if (foreground != mForeground)
        {
            mForeground = foreground;
            App.notifyAppStatus(foreground);
        }
    }

    static void access$0(EJYXApplication application)
    {
        application.separateWebViewDataDirectory();
    }

    static void access$1(EJYXApplication application)
    {
        App.setContext(application);
    }

    static int access$2(EJYXApplication application)
    {
        return application.mStartedCount;
    }

    static void access$3(EJYXApplication application, int count)
    {
        application.mStartedCount = count;
    }

    static void access$4(EJYXApplication application)
    {
        application.updateAppStatus();
    }

    static void access$5(Activity activity)
    {
        App.setCurActivity(activity);
    }
}
