/*
 * A plain mutable holder. The code and message stay 0 and null until their setters run, and an
 * unset code of 0 already reads as success.
 */
package com.galrelor.model.result;

/**
 * Init outcome for the game. Codes: 0 success, 1 failure.
 */
public class InitResult {

    private int resultCode;
    private String msg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
