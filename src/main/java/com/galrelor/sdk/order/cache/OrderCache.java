package com.galrelor.sdk.order.cache;

import android.content.Context;

/**
 * Where an OrderManager keeps its orders between runs.
 */
public abstract class OrderCache<T> {

    public abstract void save(Context context, T orderInfo);

    /** Never null: an empty store gives an empty value. */
    public abstract T read(Context context);
}
