package com.galrelor.model.response;

/**
 * Data of the fusion place-order reply. Flags are "1" for on.
 */
public class PlaceOrderInfo {

    /** "1": the official SDK pays instead of the channel. */
    private String paySelf;
    private String uid;
    /** The order id of the SDK server. */
    private String orderId;
    private String purl;
    private String createTime;
    private String orderSign;
    private String orderNumber;
    private String accessKey;
    private String productId;
    private String googlePay;
    private String myCardPay;

    public String getPaySelf() {
        return paySelf;
    }

    public String getUid() {
        return uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurl() {
        return purl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getProductId() {
        return productId;
    }

    public String getGooglePay() {
        return googlePay;
    }

    public String getMyCardPay() {
        return myCardPay;
    }
}
