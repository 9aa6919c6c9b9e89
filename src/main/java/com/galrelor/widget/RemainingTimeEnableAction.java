package com.galrelor.widget;

import com.galrelor.Handler.runnable.Action;

class RemainingTimeEnableAction implements Action {

    final RemainingTimeTextView$1 owner;

    RemainingTimeEnableAction(RemainingTimeTextView$1 owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        // Makes the view returned by RemainingTimeTextView$1.access$0 respond to clicks again.
        RemainingTimeTextView$1.access$0(owner).setClickable(true);
    }
}
