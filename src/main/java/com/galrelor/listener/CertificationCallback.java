package com.galrelor.listener;

/**
 * Outcome of the real-name certification screen.
 */
public interface CertificationCallback {

    /**
     * @param logTime true when the play time of this user must be counted (anti-addiction timer)
     */
    void onFinished(boolean logTime);

    void onCanceled();

    void onFailed(String msg);
}
