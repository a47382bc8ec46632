package com.belrelor.jxhcquicksdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The start: Robolectric hosts the app, and this plays the page. It starts MainActivity as Android
 * would, then makes each page call of the file named by -Dcalls (a quick method and its
 * tab-separated arguments, one a line) and prints what the page got back.
 * Run it with: mvn -q test -Dtest=Launch -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = (WebView) shadowOf(activity).getContentView();
        Object quick = shadowOf(webView).getJavascriptInterface("quick");
        System.out.println("loaded " + shadowOf(webView).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        String lastJs = shadowOf(webView).getLastEvaluatedJavascript();
        AlertDialog lastDialog = ShadowAlertDialog.getLatestAlertDialog();

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            if (line.isEmpty()) {
                continue;
            }
            String[] parts = line.split("\t");
            Object[] args = Arrays.copyOfRange(parts, 1, parts.length);
            System.out.println("> " + String.join(" ", parts));
            Method method = null;
            for (Method m : quick.getClass().getMethods()) {
                if (m.getName().equals(parts[0]) && m.getParameterCount() == args.length) {
                    method = m;
                }
            }
            Object result = method.invoke(quick, args);
            ShadowLooper.idleMainLooper();
            if (method.getReturnType() != void.class) {
                System.out.println("  returned " + result);
            }
            String js = shadowOf(webView).getLastEvaluatedJavascript();
            if (js != null && !js.equals(lastJs)) {
                System.out.println("  page got " + js);
                lastJs = js;
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog != lastDialog) {
                System.out.println("  dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
                lastDialog = dialog;
            }
        }
    }
}
