package com.galrelor.listener;

import com.galrelor.model.result.LoginResult;

/**
 * Long-lived account callback of the game: every login result and every account switch.
 */
public interface AccountCallback {

    /** Codes: 10 success, 11 failure, 12 cancel. */
    void onLoginResult(LoginResult result);

    void onSwitchAccount();
}
