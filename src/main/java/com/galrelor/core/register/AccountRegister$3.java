package com.galrelor.core.register;

import com.galrelor.common.BindVisitor;

class AccountRegister$3 implements BindVisitor.Callback {
    final AccountRegister this$0;
    private final String userName;
    private final String password;
    private final String realName;
    private final String idNumber;

    AccountRegister$3(AccountRegister this$0, String userName, String password, String realName, String idNumber) {
        this.this$0 = this$0;
        this.userName = userName;
        this.password = password;
        this.realName = realName;
        this.idNumber = idNumber;
    }

    public void onResult(boolean tourist) {
        this$0.register(userName, password, realName, idNumber, tourist);
    }
}
