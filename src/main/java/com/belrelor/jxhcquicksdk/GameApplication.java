/*
 * Application subclass that only defers to QuickSdkApplication's onCreate and adds no setup of its
 * own.
 */
package com.belrelor.jxhcquicksdk;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
