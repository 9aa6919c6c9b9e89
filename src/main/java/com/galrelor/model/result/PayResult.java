package com.galrelor.model.result;

/**
 * Pay outcome for the game. Codes: 20 success, 21 failure, 22 cancel.
 */
public class PayResult {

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
