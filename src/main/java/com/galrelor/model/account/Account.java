package com.galrelor.model.account;

/**
 * An account this device has logged in with, kept by AccountManager (password in clear, to fill
 * the login screens).
 */
public class Account {

    public enum UserType {
        VISITOR, PHONE, ACCOUNT
    }

    private String userName;
    private String password;
    private UserType userType;
    private long lastLoginTime;

    public Account(String userName, String password, UserType userType) {
        this.userName = userName;
        this.password = password;
        this.userType = userType;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public UserType getUserType() {
        return userType;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /** Time from the last login until now. */
    public long getLastLoginIntervalMillis() {
        return System.currentTimeMillis() - lastLoginTime;
    }
}
