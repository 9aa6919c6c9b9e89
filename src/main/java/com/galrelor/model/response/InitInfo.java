package com.galrelor.model.response;

/**
 * Data of the init reply (fusion init and official init).
 */
public class InitInfo {

    /** "1" hands the work of a channel build to the official SDK. */
    private String changeSdk;
    private String floatUrl;
    private String platformPayUrl;
    private String forgetPwdUrl;
    private String customerServiceQq;
    private String customerServicePhone;

    public String getChangeSdk() {
        return changeSdk;
    }

    public String getFloatUrl() {
        return floatUrl;
    }

    public String getPlatformPayUrl() {
        return platformPayUrl;
    }

    public String getForgetPwdUrl() {
        return forgetPwdUrl;
    }

    public String getCustomerServiceQq() {
        return customerServiceQq;
    }

    public String getCustomerServicePhone() {
        return customerServicePhone;
    }
}
