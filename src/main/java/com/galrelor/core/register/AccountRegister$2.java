package com.galrelor.core.register;

import android.view.View;

class AccountRegister$2 implements View.OnClickListener {
    final AccountRegister this$0;

    AccountRegister$2(AccountRegister this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        AccountRegister.onRegisterClick(this$0);
    }
}
