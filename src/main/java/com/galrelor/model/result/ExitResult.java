package com.galrelor.model.result;

/**
 * Exit outcome for the game. Codes: 30 success (exit confirmed), 31 failure, 32 cancel.
 */
public class ExitResult {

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
