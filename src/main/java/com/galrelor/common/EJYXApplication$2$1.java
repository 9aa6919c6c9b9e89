package com.galrelor.common;

import com.galrelor.log.AndroidLogAdapter;
import com.galrelor.log.LogStrategy;

/**
 * Filter ignores the tag and checks the priority alone.
 */
class EJYXApplication$2$1 extends AndroidLogAdapter
{
    final EJYXApplication$2 outer;

    EJYXApplication$2$1(EJYXApplication$2 outer, LogStrategy logStrategy)
    {
        super(logStrategy);
        this.outer = outer;
    }

    // Only priorities above DEBUG go to this adapter
    @Override
    public boolean isLoggable(int priority, String tag)
    {
        return priority > 3;
    }
}
