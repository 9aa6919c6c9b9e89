/*
 * Sets up the SDK process and passes the Application lifecycle on to the Applications listed in
 * the settings. In attachBaseContext it stores the context in App and adds two Logger adapters
 * before the pooled loader gets the class names and the base context. onCreate separates the
 * WebView data directory, registers this object for activity callbacks, and only then forwards
 * onCreate. Each activity callback is handed to a small Callback object. The started and stopped
 * callbacks keep a count of started activities; the resumed and stopped callbacks turn that count
 * into foreground/background changes reported through App.
 */
package com.galrelor.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.galrelor.config.AppConfig;
import com.galrelor.core.ApplicationLoader;
import com.galrelor.core.ApplicationLoaderPool;
import com.galrelor.log.AndroidLogAdapter;
import com.galrelor.log.FileStrategy;
import com.galrelor.log.LogStrategy;
import com.galrelor.log.Logger;
import com.galrelor.log.PrettyFormatStrategy;

import java.io.File;

/**
 * The SDK's Application: sets up App and logging, tracks the started activities for the
 * foreground/background state, and forwards each Application lifecycle call to the Applications
 * named in the settings (key "applications").
 */
public class EJYXApplication extends Application implements Application.ActivityLifecycleCallbacks
{
    /** Pool key of the loader that holds the Applications named in the settings. */
    static final String LIFECYCLE = "application";

    /**
     * Number of activities between onActivityStarted and onActivityStopped; only the started and
     * stopped callbacks change it.
     */
    private int mStartedCount;
    /**
     * Last state sent to App.notifyAppStatus. It starts false, so the first resume after a start
     * is reported as a move to the foreground.
     */
    private boolean mForeground;

    public static String getAppCachePath()
    {
        // AttachSetup builds the log file path from this, after App.setContext has run.
        return App.getAppCachePath();
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Runs before the loader is touched, so App's context and the loggers exist before any
        // configured Application receives attachBaseContext.
        new AttachSetup(this).onBefore();
        ApplicationLoader loader = ApplicationLoaderPool.get(LIFECYCLE);
        // The class names are added before attachBaseContext is forwarded, so every listed
        // Application receives the base context.
        loader.addApplications(AppConfig.getApplicationClassNames());
        // The configured Applications get the same base context this Application was attached
        // with.
        loader.attachBaseContext(base);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Runs before the loader's onCreate, so the WebView suffix is set and the activity
        // callbacks are registered before any configured Application runs onCreate.
        new CreateSetup(this).onBefore();
        ApplicationLoaderPool.get(LIFECYCLE).onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // This and the following overrides let the framework handle the call first, then forward
        // it to the loader found under the same pool key.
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
        new ActivityCreatedCallback(activity).onBefore();
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        new ActivityStartedCallback(this, activity).onBefore();
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        new ActivityResumedCallback(this, activity).onBefore();
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        new ActivityPausedCallback(activity).onBefore();
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        new ActivityStoppedCallback(this, activity).onBefore();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
        new ActivitySaveInstanceStateCallback(activity).onBefore();
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        new ActivityDestroyedCallback(activity).onBefore();
    }

    /**
     * Android 9 and later refuse one WebView data directory shared by several processes, so a
     * process other than the main one gets its own suffix.
     */
    private void separateWebViewDataDirectory()
    {
        // Application.getProcessName exists only from API 28, which is why CreateSetup checks the
        // version before calling this.
        String processName = Application.getProcessName();
        // The main process is named after the package, so it keeps the default directory; any
        // other process, such as a ":remote" one, gets its name as the suffix.
        if (processName != null && !processName.equals(getPackageName()))
        {
            // The suffix must be set before the process first uses a WebView, which is why this
            // runs during onCreate.
            WebView.setDataDirectorySuffix(processName);
        }
    }

    /**
     * Foreground while at least one activity is started; listeners hear only the changes.
     */
    private void updateAppStatus()
    {
        // Example: A is started (count 1) and resumed, so this reports foreground; B starts (2), A
        // stops (1) with no report; B stops (0), so this reports background.
        boolean foreground = mStartedCount > 0;
        if (foreground != mForeground)
        {
            mForeground = foreground;
            App.notifyAppStatus(foreground);
        }
    }

    private static class CreateSetup implements ApplicationLoader.Callback
    {
        final EJYXApplication owner;

        CreateSetup(EJYXApplication owner)
        {
            this.owner = owner;
        }

        @Override
        public void onBefore()
        {
            // separateWebViewDataDirectory runs only on Android 9 (API 28) and later. Lifecycle
            // callbacks are registered on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                this.owner.separateWebViewDataDirectory();
            }
            // Registration happens on every API level; without it the started count and current
            // activity would never be updated.
            this.owner.registerActivityLifecycleCallbacks(this.owner);
        }
    }

    private static class AttachSetup implements ApplicationLoader.Callback
    {
        final EJYXApplication owner;

        AttachSetup(EJYXApplication owner)
        {
            this.owner = owner;
        }

        @Override
        public void onBefore()
        {
            // App.setContext runs before any adapter is added.
            App.setContext(this.owner);
            // Every log line from this SDK carries this tag.
            Logger.tag("EJSDK");
            // This adapter writes to logcat through the default strategy, filtered by
            // AboveDebugLogAdapter.
            Logger.addAdapter(new AboveDebugLogAdapter(PrettyFormatStrategy.newBuilder().build()));
            // This adapter keeps every priority and writes formatted, chunked lines to log.txt in
            // the app cache directory.
            Logger.addAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().logStrategy(new FileStrategy(EJYXApplication.getAppCachePath() + File.separator + "log.txt")).build()));
        }
    }

    private static class AboveDebugLogAdapter extends AndroidLogAdapter
    {
        AboveDebugLogAdapter(LogStrategy logStrategy)
        {
            super(logStrategy);
        }

        // Only priorities above DEBUG go to this adapter
        @Override
        public boolean isLoggable(int priority, String tag)
        {
            // Log.DEBUG is 3, so VERBOSE and DEBUG are dropped here, while INFO, WARN, ERROR and
            // ASSERT reach logcat.
            return priority > Log.DEBUG;
        }
    }

    private static class ActivityCreatedCallback implements ApplicationLoader.Callback
    {
        private final Activity activity;

        ActivityCreatedCallback(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onBefore()
        {
            // This callback, and the paused, save-state and destroyed callbacks, only log the
            // activity class.
            Logger.d("onActivityCreated: %s", this.activity.getClass().getName());
        }
    }

    private static class ActivityStartedCallback implements ApplicationLoader.Callback
    {
        final EJYXApplication owner;
        private final Activity activity;

        ActivityStartedCallback(EJYXApplication owner, Activity activity)
        {
            this.owner = owner;
            this.activity = activity;
        }

        @Override
        public void onBefore()
        {
            Logger.d("onActivityStarted: %s", this.activity.getClass().getName());
            // The started count rises by one per started activity, and ActivityStoppedCallback
            // lowers it on stop.
            this.owner.mStartedCount = this.owner.mStartedCount + 1;
        }
    }

    private static class ActivityResumedCallback implements ApplicationLoader.Callback
    {
        final EJYXApplication owner;
        private final Activity activity;

        ActivityResumedCallback(EJYXApplication owner, Activity activity)
        {
            this.owner = owner;
            this.activity = activity;
        }

        @Override
        public void onBefore()
        {
            // Resume does not change the count; it only lets updateAppStatus report the state
            // reached by the earlier start.
            Logger.d("onActivityResumed: %s", this.activity.getClass().getName());
            // On resume the activity goes to App.setCurActivity after updateAppStatus runs. On the
            // last stop setCurActivity receives null instead.
            this.owner.updateAppStatus();
            App.setCurActivity(this.activity);
        }
    }

    private static class ActivityPausedCallback implements ApplicationLoader.Callback
    {
        private final Activity activity;

        ActivityPausedCallback(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onBefore()
        {
            Logger.d("onActivityPaused: %s", this.activity.getClass().getName());
        }
    }

    private static class ActivityStoppedCallback implements ApplicationLoader.Callback
    {
        final EJYXApplication owner;
        private final Activity activity;

        ActivityStoppedCallback(EJYXApplication owner, Activity activity)
        {
            this.owner = owner;
            this.activity = activity;
        }

        @Override
        public void onBefore()
        {
            Logger.d("onActivityStopped: %s", this.activity.getClass().getName());
            // Example: with one started activity the count goes from 1 to 0, so the current
            // activity is cleared and updateAppStatus reports background.
            this.owner.mStartedCount = this.owner.mStartedCount - 1;
            // No started activity left: drop the current activity reference
            if (this.owner.mStartedCount <= 0)
            {
                App.setCurActivity(null);
            }
            // Called after the current activity is cleared, so a background listener no longer
            // sees the stopped activity as current.
            this.owner.updateAppStatus();
        }
    }

    private static class ActivitySaveInstanceStateCallback implements ApplicationLoader.Callback
    {
        private final Activity activity;

        ActivitySaveInstanceStateCallback(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onBefore()
        {
            Logger.d("onActivitySaveInstanceState: %s", this.activity.getClass().getName());
        }
    }

    private static class ActivityDestroyedCallback implements ApplicationLoader.Callback
    {
        private final Activity activity;

        ActivityDestroyedCallback(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onBefore()
        {
            Logger.d("onActivityDestroyed: %s", this.activity.getClass().getName());
        }
    }
}
