/*
 * Builds the payment parameters returned to the third party by copying fields from two sources.
 * The caller's PayParams supplies the game-side order id, product name, amount, role and server
 * data. The PlaceOrderInfo from order placement supplies the bill number, signature, payment URL
 * and payment-channel flags, and the agent comes from AppConfig.
 */
package com.galrelor.common.builder;

import com.galrelor.config.AppConfig;
import com.galrelor.model.PayParams;
import com.galrelor.model.sdk.PlaceOrderInfo;
import com.galrelor.model.sdk.ThirdPayParams;

/**
 * 返回给第三方的那个支付参数
 */
public class ThirdPayParamsResultBuilder {

    public static ThirdPayParams build(PayParams params, PlaceOrderInfo orderInfo) {
        ThirdPayParams thirdPayParams = new ThirdPayParams();
        thirdPayParams.setPaySelf(orderInfo.getPaySelf());
        thirdPayParams.setUid(orderInfo.getUid());
        // The placed order's id becomes the bill number, while the caller's own order id is kept
        // separately as the CP bill id.
        thirdPayParams.setBillNo(orderInfo.getOrderId());
        thirdPayParams.setCpBillId(params.orderId);
        thirdPayParams.setAgent(AppConfig.getAgent());
        thirdPayParams.setProductName(params.name);
        thirdPayParams.setAmount(params.amount);
        thirdPayParams.setExtraInfo(params.extraInfo);
        thirdPayParams.setIsTest(params.isTest);
        thirdPayParams.setRoleId(params.roleId);
        thirdPayParams.setRoleLevel(params.roleLevel);
        thirdPayParams.setRoleName(params.roleName);
        thirdPayParams.setServerId(params.serverId);
        thirdPayParams.setSubject(params.subject);
        thirdPayParams.setPurl(orderInfo.getPurl());
        thirdPayParams.setCreateTime(orderInfo.getCreateTime());
        thirdPayParams.setOrderSign(orderInfo.getOrderSign());
        thirdPayParams.setOrderNumber(orderInfo.getOrderNumber());
        thirdPayParams.setAccessKey(orderInfo.getAccessKey());
        thirdPayParams.setProductId(orderInfo.getProductId());
        thirdPayParams.setGooglePay(orderInfo.getGooglePay());
        thirdPayParams.setMyCardPay(orderInfo.getMyCardPay());
        return thirdPayParams;
    }

}
