/*
 * Stores a list of order records as a JSON array in the file at the path given to the constructor,
 * and rebuilds the list from that file. save passes the serialized array to FileUtil.write, and
 * read parses what FileUtil.read returns for the same path. Both directions use the same five
 * keys, so the key constants define the file format.
 */
package com.galrelor.channel.order.cache;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.channel.model.GoogleOrderInfo;
import com.galrelor.log.Logger;
import com.galrelor.sdk.order.cache.OrderCache;
import com.galrelor.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileOrderCache extends OrderCache<List<GoogleOrderInfo>> {

    /**
     * These names are the on-disk format: if one changes, entries written earlier read back with
     * an empty string or zero for that field.
     */
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_G_ORDER_ID = "google_order_id";
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_AMOUNT = "amount";
    /**
     * Holds the value of getQueryCount on save and is read back into setQueryCount.
     */
    private static final String KEY_READ_COUNT = "read_count";

    public FileOrderCache(String path) {
        mPath = path;
    }

    private String mPath;

    @Override
    public void save(Context context, List<GoogleOrderInfo> cache) {

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        for(GoogleOrderInfo orderInfo : cache) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_PRODUCT_ID, orderInfo.getProductId());
                jsonObject.put(KEY_G_ORDER_ID, orderInfo.getGoogleOrderId());
                jsonObject.put(KEY_ORDER_ID, orderInfo.getOrderId());
                jsonObject.put(KEY_AMOUNT, orderInfo.getAmount());
                jsonObject.put(KEY_READ_COUNT, orderInfo.getQueryCount());
                // The object is appended only after all five puts succeed, so an order whose
                // fields fail to serialize is logged and left out of the file instead of being
                // written half-filled.
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                Logger.w(e);
            }
        }

        FileUtil.write(mPath, jsonArray.toString());
    }

    @Override
    public List<GoogleOrderInfo> read(Context context) {
        // 读取文件中的本地订单信息
        List<GoogleOrderInfo> localOrderInfos = new ArrayList<>();

        String str = FileUtil.read(mPath);

        // A null or empty file content yields an empty list, so callers never get null.
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray jsonArray = new JSONArray(str);
                JSONObject jsonObject;
                GoogleOrderInfo orderInfo;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    orderInfo = new GoogleOrderInfo();
                    orderInfo.setProductId(jsonObject.optString(KEY_PRODUCT_ID));
                    orderInfo.setGoogleOrderId(jsonObject.optString(KEY_G_ORDER_ID));
                    orderInfo.setOrderId(jsonObject.optString(KEY_ORDER_ID));
                    orderInfo.setAmount(jsonObject.optString(KEY_AMOUNT));
                    // Missing keys fall back to optString's empty string and optInt's zero instead
                    // of rejecting the entry.
                    orderInfo.setQueryCount(jsonObject.optInt(KEY_READ_COUNT));
                    localOrderInfos.add(orderInfo);
                }
            } catch (JSONException e) {
                // A malformed array or an element that is not an object stops parsing here; orders
                // parsed before the failure are kept and returned, and the rest are dropped.
                Logger.w(e);
            }
        }

        return localOrderInfos;
    }
}
