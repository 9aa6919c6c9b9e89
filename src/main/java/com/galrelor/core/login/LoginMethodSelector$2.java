package com.galrelor.core.login;

import android.view.View;

class LoginMethodSelector$2 implements View.OnClickListener {
    final LoginMethodSelector this$0;

    LoginMethodSelector$2(LoginMethodSelector this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        LoginMethodSelector.getCallback(this$0).onToAccountLogin();
    }
}
