package com.galrelor.core.register;

import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

class AccountRegister$1 extends ClickableSpan {
    final AccountRegister this$0;

    AccountRegister$1(AccountRegister this$0) {
        this.this$0 = this$0;
    }

    public void onClick(@NonNull View widget) {
        AccountRegister.getCallback(this$0).onToPhoneRegister();
    }
}
