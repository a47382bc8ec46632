/*
 * Stand-in for the proprietary channel SDK (com.quicksdk), which no registry serves.
 * Written from the project's callers; it holds only what they use.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/** Start, lifecycle and exit. */
public class Sdk {
    private static final String TAG = "Sdk";
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String appId, String appKey) {
        Log.d(TAG, "init: appId=" + appId);
        QuickSDK.answer(() -> QuickSDK.getInstance().getInitNotifier().onSuccess());
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode);
    }

    public void exit(Activity activity) {
        Log.d(TAG, "exit");
        QuickSDK.answer(() -> QuickSDK.getInstance().getExitNotifier().onSuccess());
    }
}
