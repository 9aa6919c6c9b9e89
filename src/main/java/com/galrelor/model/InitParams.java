package com.galrelor.model;

/**
 * What the game gives EJYXApi.init.
 */
public class InitParams {

    public String appId;
    public String appKey;
    public boolean isOverseas;
}
