package com.galrelor.widget;

import com.galrelor.Handler.runnable.Action;
import com.galrelor.utils.ResIdUtil;

class RemainingTimeUpdateAction implements Action {

    final RemainingTimeTextView.CountdownTask owner;

    RemainingTimeUpdateAction(RemainingTimeTextView.CountdownTask owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        // The ej_remaining_time string must take one format argument, the Long read from
        // RemainingTimeTextView.mRemainingTime.
        owner.view.setText(owner.view.getResources().getString(ResIdUtil.getStringId(owner.view.getContext(), "ej_remaining_time"), owner.view.mRemainingTime));
    }
}
