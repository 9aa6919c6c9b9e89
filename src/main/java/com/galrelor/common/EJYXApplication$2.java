package com.galrelor.common;

import com.galrelor.core.ApplicationLoader;
import com.galrelor.log.AndroidLogAdapter;
import com.galrelor.log.FileStrategy;
import com.galrelor.log.Logger;
import com.galrelor.log.PrettyFormatStrategy;

import java.io.File;

class EJYXApplication$2 implements ApplicationLoader.Callback
{
    final EJYXApplication owner;

    EJYXApplication$2(EJYXApplication owner)
    {
        this.owner = owner;
    }

    @Override
    public void onBefore()
    {
        // access$1 runs before any adapter is added.
        EJYXApplication.access$1(this.owner);
        Logger.tag("EJSDK");
        Logger.addAdapter(new EJYXApplication$2$1(this, PrettyFormatStrategy.newBuilder().build()));
        // The second adapter writes through FileStrategy to log.txt under the app cache path, with
        // no isLoggable override of its own.
        Logger.addAdapter(new AndroidLogAdapter(PrettyFormatStrategy.newBuilder().logStrategy(new FileStrategy(EJYXApplication.getAppCachePath() + File.separator + "log.txt")).build()));
    }
}
