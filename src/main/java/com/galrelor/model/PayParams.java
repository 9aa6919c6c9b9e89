package com.galrelor.model;

import com.galrelor.model.sdk.SdkPayParams;

/**
 * The game's order for EJYXApi.pay; its public fields (amount, orderId, name, extraInfo, subject,
 * role and server) are declared in SdkPayParams, so it goes to the SDKs unchanged.
 */
public class PayParams extends SdkPayParams {
}
