/*
 * Hosts the game page in a JavaScript-enabled WebView and ties it to the SDK. onCreate builds the
 * WebView with a WebClient and creates one JsInterface and one SDKInterface. It initialises the
 * JsInterface with the WebView and both interfaces, starts the SDK side only when Config.OpenSdk
 * is set, and then loads BuildConfig.URL. Each later callback shown here (lifecycle, intent,
 * configuration, permission, result and saved state) except back goes to the SDKInterface after
 * the Activity's own handling. Restart, start and resume also go to the JsInterface, and the back
 * key goes only to it.
 */
package com.belrelor.jxhcquicksdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the game page in a WebView and joins it to the SDK through JsInterface and SDKInterface.
 */
public class MainActivity extends Activity {

    /**
     * All three stay null until onCreate, and every callback below dereferences the interfaces
     * without a check, so they rely on onCreate having run first.
     */
    private WebView webview = null;
    private JsInterface jsface = null;
    private SDKInterface sdkface = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webview = new WebView(this);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebClient());
        setContentView(webview);

        jsface = new JsInterface();
        sdkface = new SDKInterface();
        // JsInterface first: SDK notifiers may fire as soon as the SDK is started.
        jsface.init(this, webview, sdkface, jsface);
        // With Config.OpenSdk off, the SDKInterface is still built and still gets every forwarded
        // callback, but its init is skipped.
        if (Config.OpenSdk) {
            sdkface.init(this, jsface);
        }

        // The page is loaded last, after both interfaces are set up.
        webview.loadUrl(BuildConfig.URL);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkface.onRestart();
        jsface.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkface.onStart();
        jsface.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkface.onResume();
        jsface.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkface.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkface.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkface.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkface.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkface.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkface.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sdkface.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        sdkface.onRestoreInstanceState(savedInstanceState);
    }

    // The back key asks to leave the game instead of closing the page.
    @Override
    public void onBackPressed() {
        // super is not called, so the Activity's default back handling does not finish it here.
        jsface.onBackPressed();
    }
}
