/*
 * Keeps a file-backed list of pending Google Play orders, inherited from OrderManager as
 * mOrderInfo and shared through one lazily created instance. Entries are added with save, looked
 * up by product id, order id or Google order id, and removed by order id or Google order id; each
 * successful lookup also bumps the entry's query count and saves the list, so an entry found more
 * than three times disappears on its own. A null context makes every public method do nothing.
 */
package com.galrelor.channel.order;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.channel.model.GoogleOrderInfo;
import com.galrelor.channel.order.cache.FileOrderCache;
import com.galrelor.common.App;
import com.galrelor.sdk.order.OrderManager;

import java.io.File;
import java.util.List;

public class GoogleOrderManager extends OrderManager<List<GoogleOrderInfo>> {
    private static final String FILE_NAME = "goi";

    private static final int MAX_QUERY_COUNT = 3;

    private GoogleOrderManager() {
        // The list is persisted to FILE_NAME inside the app cache directory through
        // FileOrderCache.
        String filePath = App.getAppCachePath() + File.separator + FILE_NAME;
        setOrderCache(new FileOrderCache(filePath));
    }

    public void save(Context context, GoogleOrderInfo orderInfo) {
        if (context != null) {
            // Appends without checking for an entry with the same ids, then saves the whole list.
            mOrderInfo.add(orderInfo);
            save(context, mOrderInfo);
        }
    }

    public GoogleOrderInfo queryByProductId(Context context, String productId) {
        GoogleOrderInfo orderInfo = null;
        if (context != null && !TextUtils.isEmpty(productId)) {
            // No break: with duplicate product ids the last matching entry, the one added latest,
            // is returned.
            for (GoogleOrderInfo googleOrderInfo : mOrderInfo) {
                if (productId.equals(googleOrderInfo.getProductId())) {
                    orderInfo = googleOrderInfo;
                }
            }
            clearCache(context, orderInfo);
        }
        return orderInfo;
    }

    private void clearCache(Context context, GoogleOrderInfo orderInfo) {
        if (orderInfo != null) {
            // Example: counts go 1, 2, 3 and the entry stays; the fourth lookup makes it 4, over
            // MAX_QUERY_COUNT, so it is removed but still returned to the caller.
            orderInfo.setQueryCount(orderInfo.getQueryCount() + 1);
            if (orderInfo.getQueryCount() > MAX_QUERY_COUNT) {
                mOrderInfo.remove(orderInfo);
            }
            save(context, mOrderInfo);
        }
    }

    public GoogleOrderInfo queryByOrderId(Context context, String orderId) {
        GoogleOrderInfo orderInfo = null;
        if (context != null && !TextUtils.isEmpty(orderId)) {
            for (GoogleOrderInfo googleOrderInfo : mOrderInfo) {
                if (orderId.equals(googleOrderInfo.getOrderId())) {
                    orderInfo = googleOrderInfo;
                }
            }
            clearCache(context, orderInfo);
        }
        return orderInfo;
    }

    public GoogleOrderInfo queryByGoogleOrderId(Context context, String googleOrderId) {
        GoogleOrderInfo orderInfo = null;
        if (context != null && !TextUtils.isEmpty(googleOrderId)) {
            for (GoogleOrderInfo googleOrderInfo : mOrderInfo) {
                if (googleOrderId.equals(googleOrderInfo.getGoogleOrderId())) {
                    orderInfo = googleOrderInfo;
                }
            }
            clearCache(context, orderInfo);
        }
        return orderInfo;
    }

    public boolean removeByOrderId(Context context, String orderId) {
        if (context != null) {
            // The lookup itself bumps the count and may already remove the entry on its fourth
            // hit; the remove below then finds nothing, yet the list is saved and true is
            // returned.
            GoogleOrderInfo orderInfo = queryByOrderId(context, orderId);
            if (orderInfo != null) {
                mOrderInfo.remove(orderInfo);
                save(context, mOrderInfo);
                return true;
            }
        }
        return false;
    }

    public boolean removeByGoogleOrderId(Context context, String googleOrderId) {
        if (context != null) {
            GoogleOrderInfo orderInfo = queryByGoogleOrderId(context, googleOrderId);
            if (orderInfo != null) {
                mOrderInfo.remove(orderInfo);
                save(context, mOrderInfo);
                return true;
            }
        }
        return false;
    }

    /**
     * Holder defers creating the instance until getInstance first runs; JVM class initialization
     * makes that creation happen once.
     */
    private static class Holder {
        private static final GoogleOrderManager INSTANCE = new GoogleOrderManager();
    }

    public static GoogleOrderManager getInstance() {
        return Holder.INSTANCE;
    }
}
