package com.galrelor.model.result;

/**
 * Login outcome for the game. Codes: 10 success, 11 failure, 12 cancel. On success uid, game
 * token, time and session id come from the server's LoginInfo.
 */
public class LoginResult {

    private int resultCode;
    private String msg;
    private String uid;
    private String gameToken;
    private long time;
    private String sessionId;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameToken() {
        return gameToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
