package com.galrelor.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galrelor.Handler.Run;
import com.galrelor.Handler.runnable.Action;
import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.model.account.Account;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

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
        Run.onUiAsync(new BindDialogAction(context, callback));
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

    /**
     * Shows the bind-visitor question. The dialog cannot be cancelled, so the callback always hears
     * one of the two answers.
     */
    private static class BindDialogAction implements Action
    {
        private final Context context;
        private final BindVisitor.Callback callback;

        BindDialogAction(Context context, BindVisitor.Callback callback)
        {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void call()
        {
            new CommonDialog.Builder(this.context)
                    .setMessage(WrapStringUtil.getString("ej_is_bind_visitor"))
                    .setPositiveButton(WrapStringUtil.getString("ej_text_confirm"), new ConfirmBindClick(this.callback))
                    .setNegativeButton(WrapStringUtil.getString("ej_text_cancel"), new DeclineBindClick(this.callback))
                    .setCancelable(false)
                    .build().show();
        }
    }

    private static class ConfirmBindClick implements View.OnClickListener
    {
        private final BindVisitor.Callback callback;

        ConfirmBindClick(BindVisitor.Callback callback)
        {
            this.callback = callback;
        }

        @Override
        public void onClick(View v)
        {
            this.callback.onResult(true);
        }
    }

    /**
     * Reports false to the callback on every click; repeated clicks report again.
     */
    private static class DeclineBindClick implements View.OnClickListener
    {
        private final BindVisitor.Callback callback;

        DeclineBindClick(BindVisitor.Callback callback)
        {
            this.callback = callback;
        }

        @Override
        public void onClick(View v)
        {
            this.callback.onResult(false);
        }
    }
}
