/*
 * Server data describing a user's real-name certification state and age.
 */
package com.galrelor.model.response;

public class RealNameInfo {

    /** "1" certified (age known), "0" not certified. */
    private String userType;
    private int age;

    public String getUserType() {
        return userType;
    }

    public int getAge() {
        return age;
    }
}
