package com.galrelor.model.response;

/**
 * Data of every login or register reply.
 */
public class LoginInfo {

    private String uid;
    private String userName;
    /** Given by the server to visitor accounts; may be null. */
    private String password;
    private String gameToken;
    private String sessionId;
    private long time;
    /** "visitor", "phone" or "account". */
    private String userType;
    private boolean register;
    private boolean realName;
    private boolean mustRealName;
    /** Non-empty when the server asks for real-name certification. */
    private String valid;
    private boolean logTime;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getGameToken() {
        return gameToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getTime() {
        return time;
    }

    public String getUserType() {
        return userType;
    }

    public boolean isVisitor() {
        return "visitor".equals(userType);
    }

    public boolean isRegister() {
        return register;
    }

    public boolean isRealName() {
        return realName;
    }

    public boolean isMustRealName() {
        return mustRealName;
    }

    public String getValid() {
        return valid;
    }

    public boolean isLogTime() {
        return logTime;
    }
}
