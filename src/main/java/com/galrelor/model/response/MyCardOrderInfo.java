package com.galrelor.model.response;

public class MyCardOrderInfo {

    /** Empty when no MyCard transaction could be opened. */
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
