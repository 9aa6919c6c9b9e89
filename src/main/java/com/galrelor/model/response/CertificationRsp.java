package com.galrelor.model.response;

public class CertificationRsp {

    /** true when the play time of the certified user must be counted. */
    private boolean logTime;

    public boolean isLogTime() {
        return logTime;
    }
}
