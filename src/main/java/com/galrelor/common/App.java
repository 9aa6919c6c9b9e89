package com.galrelor.common;

import android.app.Activity;
import android.content.Context;

import com.galrelor.listener.AppStatusListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the SDK reads the application state: the application context, the activity in front, the
 * cache path and the foreground/background listeners. EJYXApplication writes this state.
 */
public final class App
{
    private static Context sContext;
    private static String sAppCachePath;
    private static WeakReference<Activity> sCurActivity = new WeakReference<>(null);
    private static final List<AppStatusListener> sAppStatusListeners = new ArrayList<>();

    private App()
    {
    }

    public static Context getContext()
    {
        return sContext;
    }

    /**
     * The last resumed activity, or null when no activity is started.
     */
    public static Activity getCurActivity()
    {
        return sCurActivity.get();
    }

    public static String getAppCachePath()
    {
        return sAppCachePath;
    }

    /**
     * Adds the listener once; registering the same listener again changes nothing.
     */
    public static void registerAppStatusListener(AppStatusListener listener)
    {
        synchronized (sAppStatusListeners)
        {
            if (listener != null && !sAppStatusListeners.contains(listener))
            {
                sAppStatusListeners.add(listener);
            }
        }
    }

    static void setContext(Context context)
    {
        sContext = context;
        sAppCachePath = context.getCacheDir().getAbsolutePath();
    }

    static void setCurActivity(Activity activity)
    {
        sCurActivity = new WeakReference<>(activity);
    }

    static void notifyAppStatus(boolean foreground)
    {
        List<AppStatusListener> listeners;
        synchronized (sAppStatusListeners)
        {
            listeners = new ArrayList<>(sAppStatusListeners);
        }
        for (AppStatusListener listener : listeners)
        {
            if (foreground)
            {
                listener.onForeground();
            }
            else
            {
                listener.onBackground();
            }
        }
    }
}
