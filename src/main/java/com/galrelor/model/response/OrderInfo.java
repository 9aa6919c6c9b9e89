package com.galrelor.model.response;

/**
 * Data of the official pay reply: the web page that takes the payment.
 */
public class OrderInfo {

    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
