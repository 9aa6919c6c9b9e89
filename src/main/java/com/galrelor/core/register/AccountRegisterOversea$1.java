package com.galrelor.core.register;

import android.view.View;

class AccountRegisterOversea$1 implements View.OnClickListener {
    final AccountRegisterOversea this$0;

    AccountRegisterOversea$1(AccountRegisterOversea this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        AccountRegisterOversea.onRegisterClick(this$0);
    }
}
