package com.galrelor.sdk.order;

import android.content.Context;

import com.galrelor.sdk.order.cache.OrderCache;

/**
 * Keeps pending orders in memory and writes them through its OrderCache. init must run before
 * mOrderInfo is used.
 */
public abstract class OrderManager<T> {

    protected T mOrderInfo;
    private OrderCache<T> mOrderCache;

    protected void setOrderCache(OrderCache<T> orderCache) {
        mOrderCache = orderCache;
    }

    /** Loads the stored orders. */
    public void init(Context context) {
        mOrderInfo = mOrderCache.read(context);
    }

    /** Makes orderInfo the current orders and stores it. */
    public void save(Context context, T orderInfo) {
        mOrderInfo = orderInfo;
        mOrderCache.save(context, orderInfo);
    }
}
