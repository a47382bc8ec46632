/*
 * Keeps navigation to the game's own host inside the WebView and sends every other link to an
 * outside app. The host comes from BuildConfig.URL and is parsed again on each check.
 */
package com.belrelor.jxhcquicksdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebClient extends WebViewClient {

    private final String TAG = "WebClient";

    // 游戏站点的链接在当前 WebView 内打开，其他链接交给浏览器
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true always stops the WebView's default loading. Game pages are loaded
        // explicitly, and other links open through ACTION_VIEW; if no app can handle a link, it is
        // dropped after a log line.
        Uri uri = Uri.parse( url );
        if ( isGameHost( uri ) ) {
            view.loadUrl( url );
        } else {
            Intent intent = new Intent( Intent.ACTION_VIEW, uri );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            try {
                view.getContext().startActivity( intent );
            } catch ( ActivityNotFoundException e ) {
                Log.d(TAG, "shouldOverrideUrlLoading: no activity for " + url);
            }
        }
        return true;
    }

    private static boolean isGameHost( Uri uri ) {
        String host = Uri.parse( BuildConfig.URL ).getHost();
        String scheme = uri.getScheme();
        return host != null && host.equalsIgnoreCase( uri.getHost() )
                && ( "https".equalsIgnoreCase( scheme ) || "http".equalsIgnoreCase( scheme ) );
    }

}
