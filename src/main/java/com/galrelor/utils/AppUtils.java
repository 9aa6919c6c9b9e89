package com.galrelor.utils;

import android.app.Application;
import android.content.Context;

import com.galrelor.common.App;
import com.galrelor.log.Logger;

import java.lang.reflect.Field;

public class AppUtils {

    /**
     * Lets a child Application (created by reflection, never attached by the system) reach the
     * host's activity lifecycle: the child shares the host application's callback list, so what it
     * registers in its onCreate is called by the host.
     */
    public static void setAppCallbacks(Application app) {
        Context context = App.getContext();
        if (context != null && !(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        if (!(context instanceof Application) || context == app) {
            return;
        }
        try {
            Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
            field.setAccessible(true);
            field.set(app, field.get(context));
        } catch (ReflectiveOperationException e) {
            Logger.w(e);
        }
    }
}
