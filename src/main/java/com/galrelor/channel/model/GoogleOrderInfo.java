/*
 * Holds one Google Play purchase as plain strings (product id, Google order id, own order id,
 * amount) plus a lookup counter; GoogleOrderManager keeps a list of these, finds entries by any of
 * the three ids and drops an entry once its counter grows past its limit.
 */
package com.galrelor.channel.model;

public class GoogleOrderInfo {
    private String productId;
    private String googleOrderId;
    private String orderId;
    private String amount;

    /**
     * Counts lookups made through GoogleOrderManager; starts at 0 since neither constructor sets
     * it, and the fourth lookup raises it to 4, past the limit of 3, which removes the entry.
     */
    private int queryCount;

    public GoogleOrderInfo(String productId, String googleOrderId, String orderId, String amount) {
        this.productId = productId;
        this.googleOrderId = googleOrderId;
        this.orderId = orderId;
        this.amount = amount;
    }

    public GoogleOrderInfo() {
    }

    public String getAmount() {
        return amount;
    }

    public String getGoogleOrderId() {
        return googleOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public int getQueryCount() {
        return queryCount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGoogleOrderId(String googleOrderId) {
        this.googleOrderId = googleOrderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQueryCount(int queryCount) {
        this.queryCount = queryCount;
    }

    @Override
    public String toString() {
        return "GoogleOrderInfo{" +
                "productId='" + productId + '\'' +
                ", googleOrderId='" + googleOrderId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", amount='" + amount + '\'' +
                ", queryCount=" + queryCount +
                '}';
    }

}
