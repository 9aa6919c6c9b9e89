package com.galrelor.widget;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.utils.ResIdUtil;

class RemainingTimeUpdateAction implements Action {

    final RemainingTimeTextView$1 owner;

    RemainingTimeUpdateAction(RemainingTimeTextView$1 owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        // The ej_remaining_time string must take one format argument, the Long read through
        // RemainingTimeTextView.access$0.
        RemainingTimeTextView$1.access$0(owner).setText(RemainingTimeTextView$1.access$0(owner).getResources().getString(ResIdUtil.getStringId(RemainingTimeTextView$1.access$0(owner).getContext(), "ej_remaining_time"), Long.valueOf(RemainingTimeTextView.access$0(RemainingTimeTextView$1.access$0(owner)))));
    }
}
