package com.galrelor.common;

import android.view.View;

class BindVisitor$1$1 implements View.OnClickListener
{
    final BindVisitor$1 outer;
    private final BindVisitor.Callback callback;

    BindVisitor$1$1(BindVisitor$1 outer, BindVisitor.Callback callback)
    {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onClick(View v)
    {
        this.callback.onResult(true);
    }
}
