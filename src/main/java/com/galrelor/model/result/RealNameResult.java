/*
 * Plain holder for a real-name query result: the setters store code, message and age without
 * checks, and age keeps its int default of 0 until setAge is called.
 */
package com.galrelor.model.result;

/**
 * Real-name query outcome. Codes: 50 certified (age set), 51 not certified, 52 failure.
 */
public class RealNameResult {

    private int resultCode;
    private String msg;
    private int age;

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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
