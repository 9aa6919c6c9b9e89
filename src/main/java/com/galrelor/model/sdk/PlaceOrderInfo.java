package com.galrelor.model.sdk;

/**
 * The placed order as ThirdPayParamsResultBuilder reads it; the same data as the server reply.
 */
public class PlaceOrderInfo extends com.galrelor.model.response.PlaceOrderInfo {
}
