package com.galrelor.widget;

import com.galrelor.Handler.runnable.Action;

class RemainingTimeEnableAction implements Action {

    final RemainingTimeTextView.CountdownTask owner;

    RemainingTimeEnableAction(RemainingTimeTextView.CountdownTask owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        // Makes the countdown's view respond to clicks again.
        owner.view.setClickable(true);
    }
}
