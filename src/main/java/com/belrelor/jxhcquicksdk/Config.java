/*
 * Holds the QuickSDK app id and key that SDKInterface passes to Sdk init, plus the OpenSdk switch.
 */
package com.belrelor.jxhcquicksdk;

/**
 * Sdk的配置数据，请务必认真填写正确
 */
public class Config {
    private static final String TAG = "Config";


    public static final String AppId = "YOUR_QUICKSDK_APP_ID";
    public static final String AppKey ="YOUR_QUICKSDK_APP_KEY";

    // ------------ QuickSDK ---------------
    public static final boolean OpenSdk = true;

}
