package com.galrelor.common;

import android.content.Context;
import android.text.TextUtils;

import com.galrelor.Handler.Run;
import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.model.account.Account;

/**
 * Before a new account is registered, asks whether the visitor account should be bound to it.
 * Without a visitor account there is nothing to ask.
 */
public class BindVisitor
{
    public interface Callback
    {
        /**
         * @param bind true when the user wants the visitor account bound to the new account
         */
        void onResult(boolean bind);
    }

    public static void check(Context context, Callback callback)
    {
        if (!hasVisitorAccount())
        {
            callback.onResult(false);
            return;
        }
        Run.onUiAsync(new BindVisitor$1(context, callback));
    }

    /**
     * The server binds the logged-in user (AppConfig's uid), so there is a visitor to bind when
     * the last login was a visitor's.
     */
    private static boolean hasVisitorAccount()
    {
        Account account = AccountManager.getDefault().getLastLoginAccount();
        return account != null && account.getUserType() == Account.UserType.VISITOR
                && !TextUtils.isEmpty(AppConfig.getUid());
    }
}
