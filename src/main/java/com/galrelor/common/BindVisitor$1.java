package com.galrelor.common;

import android.content.Context;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonDialog;

/**
 * Shows the bind-visitor question. The dialog cannot be cancelled, so the callback always hears
 * one of the two answers.
 */
class BindVisitor$1 implements Action
{
    private final Context context;
    private final BindVisitor.Callback callback;

    BindVisitor$1(Context context, BindVisitor.Callback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void call()
    {
        new CommonDialog.Builder(this.context)
                .setMessage(WrapStringUtil.getString("ej_is_bind_visitor"))
                .setPositiveButton(WrapStringUtil.getString("ej_text_confirm"), new BindVisitor$1$1(this, this.callback))
                .setNegativeButton(WrapStringUtil.getString("ej_text_cancel"), new BindVisitor$1$2(this, this.callback))
                .setCancelable(false)
                .build().show();
    }
}
