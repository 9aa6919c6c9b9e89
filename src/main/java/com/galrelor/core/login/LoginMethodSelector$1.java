package com.galrelor.core.login;

import android.view.View;

class LoginMethodSelector$1 implements View.OnClickListener {
    final LoginMethodSelector this$0;

    LoginMethodSelector$1(LoginMethodSelector this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        this$0.visitor();
    }
}
