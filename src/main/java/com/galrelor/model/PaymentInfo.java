package com.galrelor.model;

/**
 * Legacy order of EJYXApi.pay(Activity, PaymentInfo, ApiListener). App id, key and agent are
 * overwritten by the SDK from its settings; the server requests take them from AppConfig, so
 * toPayParams() copies only the order.
 */
public class PaymentInfo {

    public String amount;
    public String orderId;
    public String productName;
    public String extraInfo;
    public String subject;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;

    private String appId;
    private String appKey;
    private String agent;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public PayParams toPayParams() {
        PayParams params = new PayParams();
        params.amount = amount;
        params.orderId = orderId;
        params.name = productName;
        params.extraInfo = extraInfo;
        params.subject = subject;
        params.roleId = roleId;
        params.roleName = roleName;
        params.roleLevel = roleLevel;
        params.serverId = serverId;
        return params;
    }
}
