/*
 * Gson fills these fields by name through reflection. Keys missing from a reply leave code 0,
 * result false, and msg and data null.
 */
package com.galrelor.model.response;

/**
 * Envelope of every SDK server reply: {"code":int,"result":bool,"msg":String,"data":{...}}.
 */
public class RequestResult<T> {

    private int code;
    private boolean result;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
