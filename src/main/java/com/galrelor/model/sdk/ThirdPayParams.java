/*
 * Holds the order data a third-party pay SDK receives as a flat set of string fields, with one
 * setter per field and no other logic. The setters accept any text or null unchanged, so the
 * formats of values such as amount or createTime are whatever the caller passes in. productId,
 * googlePay and myCardPay share their names with the placed-order values that SdkPayParams.append
 * copies.
 */
package com.galrelor.model.sdk;

/**
 * Pay parameters handed to a third-party pay SDK: the game's order merged with the placed order
 * (see ThirdPayParamsResultBuilder). billNo is the SDK server's order id, cpBillId the game's.
 */
public class ThirdPayParams {

    private String paySelf;
    private String uid;
    private String billNo;
    private String cpBillId;
    private String agent;
    private String productName;
    private String amount;
    private String extraInfo;
    private String isTest;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String subject;
    private String purl;
    private String createTime;
    private String orderSign;
    private String orderNumber;
    private String accessKey;
    private String productId;
    /**
     * As in SdkPayParams.ThirdParams, "1" enables this pay method on the channel pay screen.
     */
    private String googlePay;
    private String myCardPay;

    /**
     * No setter validates or trims its value, and none returns this, so the fields are filled one
     * statement at a time.
     */
    public void setPaySelf(String paySelf) {
        this.paySelf = paySelf;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * billNo and cpBillId are distinct ids, so swapping them sends the game's id where the
     * server's order id is expected.
     */
    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setCpBillId(String cpBillId) {
        this.cpBillId = cpBillId;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setPurl(String purl) {
        this.purl = purl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setGooglePay(String googlePay) {
        this.googlePay = googlePay;
    }

    public void setMyCardPay(String myCardPay) {
        this.myCardPay = myCardPay;
    }
}
