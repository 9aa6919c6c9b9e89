package com.galrelor.model.response;

public class MyCardPayResult {

    /** "1" when MyCard reports the payment done. */
    private String returnCode;
    private String returnMsg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }
}
