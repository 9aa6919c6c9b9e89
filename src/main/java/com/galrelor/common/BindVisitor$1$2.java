package com.galrelor.common;

import android.view.View;

/**
 * Reports false to the callback on every click; repeated clicks report again.
 */
class BindVisitor$1$2 implements View.OnClickListener
{
    final BindVisitor$1 outer;
    private final BindVisitor.Callback callback;

    BindVisitor$1$2(BindVisitor$1 outer, BindVisitor.Callback callback)
    {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onClick(View v)
    {
        this.callback.onResult(false);
    }
}
