/*
 * Robolectric tests that start MainActivity, take its WebView and the object the page reaches as
 * "quick", and drive it the way the page and the SDK would. Each test calls quick's methods or
 * fires the notifiers registered with QuickSDK directly, then checks the JavaScript the page was
 * last sent, what the SDK classes hold and what they logged. Answers are posted to the main
 * looper, so page() idles it before reading. Log counts and dialogs are read through Robolectric's
 * ShadowLog and ShadowAlertDialog.
 */
package com.belrelor.jxhcquicksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * A full role report with every key the role reports read; Power must keep this exact case,
     * which aReportWithAMissingKeyReachesNothing depends on.
     */
    private static final String ROLE = "{zoneId:'z1',zoneName:'Zone 1',roleName:'Ann',roleId:'r1',roleLevel:'7',"
            + "vip:'2',balance:'100',partyName:'P',roleCTime:'1700000000',partyId:'p1',gender:'f',Power:'9000',"
            + "professionId:'3',profession:'mage'}";
    /**
     * Pay is given this shorter role and the pay tests get past parsing it, so pay does not ask
     * for creation time, party id, gender, power or profession.
     */
    private static final String PAY_ROLE = "{zoneId:'z1',zoneName:'Zone 1',roleName:'Ann',roleId:'r1',roleLevel:'7',"
            + "vip:'2',balance:'100',partyName:'P'}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    private JsInterface quick;

    @Before
    public void start() {
        // setup() runs create, start and resume, so each test begins with one onCreate, onStart
        // and onResume already logged.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = (WebView) shadowOf(activity).getContentView();
        // "quick" is the name under which the JsInterface is added to the WebView.
        quick = (JsInterface) shadowOf(webView).getJavascriptInterface("quick");
    }

    /** What the page was last sent, once the main thread has run what was posted. */
    private String page() {
        // Without idling, anything still posted has not run and the value read would be stale.
        ShadowLooper.idleMainLooper();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static int count(String tag, String message) {
        // Logs build up over the whole test, so counts include what setup itself logged.
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void startShowsTheGameJoinedToTheSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertEquals(BuildConfig.URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(quick);
        assertTrue(shadowOf(webView).getWebViewClient() instanceof WebClient);
        assertEquals(1, count("Sdk", "onCreate"));
        // The registered notifiers answer this activity's page.
        QuickSDK.getInstance().getLoginNotifier().onFailed("x", null);
        assertEquals("javascript:onLoginFailed('x')", page());
    }

    @Test
    public void linksStayOnTheGameHostOthersGoToAnotherApp() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An uppercase host still counts as the game's and is loaded in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://H5.example/next"));
        assertEquals("http://H5.example/next", shadowOf(webView).getLastLoadedUrl());
        // Another host, or the same host over ftp, is handed to another app with ACTION_VIEW.
        for (String url : new String[] {"https://other.example/", "ftp://h5.example/file"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, url));
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(Uri.parse(url), sent.getData());
        }
        // The last loaded URL is unchanged, so the outside links never loaded in the WebView.
        assertEquals("http://H5.example/next", shadowOf(webView).getLastLoadedUrl());
        // No app takes it: only logged.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void checkAccountAnswersFalseOnlyForTheSetAccount() {
        // The answers are the strings "true" and "false", and the match is case-sensitive: after
        // "a" is set, "A" still gives "true".
        assertEquals("true", quick.checkAccount("a"));
        quick.setAccount("a");
        assertEquals("false", quick.checkAccount("a"));
        assertEquals("true", quick.checkAccount("A"));
        assertEquals("true", quick.checkAccount("b"));
    }

    @Test
    public void loginSendsTheAccountToThePage() {
        quick.login();
        String js = page();
        assertTrue(js, js.startsWith("javascript:onLoginSuccess('") && js.endsWith("')"));
        // Takes the text after the first quote and drops the trailing "')" (two characters),
        // leaving the account JSON.
        JSONObject account = JSONObject.fromObject(js.substring(js.indexOf('\'') + 1, js.length() - 2));
        assertEquals(Config.AppId, account.getString("appId"));
        assertEquals("0", account.getString("channelId"));
        assertFalse(account.getString("userId").isEmpty());
        assertFalse(account.getString("token").isEmpty());
    }

    @Test
    public void aSecondLoginWhileOneIsOpenIsDroppedAndEachAnswerReopensIt() {
        quick.login();
        // The second call comes while the first answer is still posted, so only one login reaches
        // the User log.
        quick.login();
        assertTrue(page().startsWith("javascript:onLoginSuccess("));
        assertEquals(1, count("User", "login"));

        // A failure reopens login, so the next call is logged again, giving a count of 2.
        QuickSDK.getInstance().getLoginNotifier().onFailed("denied", null);
        assertEquals("javascript:onLoginFailed('denied')", page());
        quick.login();
        assertEquals(2, count("User", "login"));
        // Runs the second login's answer first, so the cancel below is the last thing the page is
        // sent.
        page();
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        // A cancelled login reaches the page as onLogout, not as a failure.
        assertEquals("javascript:onLogout()", page());
    }

    @Test
    public void logoutTellsThePage() {
        quick.login();
        // The login answer must reach the page first, or it would be the last call sent.
        page();
        quick.logout();
        assertEquals("javascript:onLogout()", page());
    }

    @Test
    public void switchAccountAnswersReachThePage() {
        UserInfo other = new UserInfo();
        other.setUID("u2");
        other.setToken("t2");
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(other);
        // The regex strips the call's opening and its closing "')", leaving the account JSON.
        JSONObject account = JSONObject.fromObject(page().replaceAll("^javascript:onSwitchAccountSuccess\\('|'\\)$", ""));
        assertEquals("u2", account.getString("userId"));
        assertEquals("t2", account.getString("token"));
        QuickSDK.getInstance().getSwitchAccountNotifier().onFailed("gone", null);
        assertEquals("javascript:onSwitchAccountFailed('gone')", page());
        QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        assertEquals("javascript:onSwitchAccountCancel()", page());
    }

    @Test
    public void roleReportsReachTheSdk() {
        quick.reportNewRoleData(ROLE);
        // A new-role report sets the create flag and maps Power to the role power.
        assertTrue(User.getInstance().isCreateRole());
        assertEquals("9000", User.getInstance().getGameRoleInfo().getGameRolePower());
        quick.reportRoleData(ROLE);
        // Plain and level-up reports clear the create flag again, even right after a new-role
        // report.
        assertFalse(User.getInstance().isCreateRole());
        quick.reportNewRoleData(ROLE);
        quick.reportRoleLvUpData(ROLE);
        assertFalse(User.getInstance().isCreateRole());

        // The login report needs only these five keys.
        quick.reportLoginData("{roleId:'r2',roleName:'Bo',roleLevel:'3',zoneId:'z2',zoneName:'Zone 2'}");
        GameRoleInfo login = User.getInstance().getGameRoleInfo();
        assertEquals("r2", login.getGameRoleID());
        assertEquals("z2", login.getServerID());
    }

    @Test
    public void aReportWithAMissingKeyReachesNothing() {
        quick.reportLoginData("{roleId:'r2',roleName:'Bo',roleLevel:'3',zoneId:'z2',zoneName:'Zone 2'}");
        GameRoleInfo before = User.getInstance().getGameRoleInfo();
        // Parsing fails before anything is handed to the SDK, so the role info set above stays the
        // same object.
        assertThrows(JSONException.class, () -> quick.reportRoleData(ROLE.replace("Power", "power")));
        assertThrows(JSONException.class, () -> quick.reportLoginData("{roleId:'r3'}"));
        assertSame(before, User.getInstance().getGameRoleInfo());
    }

    @Test
    public void payIsAnsweredUnpaid() {
        quick.pay(PAY_ROLE, "{orderID:'o1',name:'gem',count:1,price:6,rechargeId:'g1',param:'x'}");
        String js = page();
        // This pay is answered as failed, and the failure the page gets does not carry the order
        // id.
        assertTrue(js, js.startsWith("javascript:onPayFailed('") && !js.contains("o1"));
        assertEquals("o1", Payment.getInstance().getOrderInfo().getCpOrderID());
    }

    @Test
    public void payReadsWholeNumbersAndEachAnswerHandsThePageItsValue() {
        quick.pay(PAY_ROLE, "{orderID:'o2',name:'gem',count:'3',price:6.5,rechargeId:'g1',param:'x'}");
        // The count string "3" is read as 3, and the price 6.5 loses its fraction to give an
        // amount of 6.
        assertEquals(3, Payment.getInstance().getOrderInfo().getCount());
        assertEquals(6, Payment.getInstance().getOrderInfo().getAmount());
        // Sends the posted failure answer first, so the page calls below are the last ones.
        page();
        QuickSDK.getInstance().getPayNotifier().onSuccess("sdk2", "o2", "x");
        // A success hands the page the game's order id, o2, not the SDK's sdk2.
        assertEquals("javascript:onPaySuccess('o2')", page());
        QuickSDK.getInstance().getPayNotifier().onCancel("o2");
        assertEquals("javascript:onPayCancel('o2')", page());
    }

    @Test
    public void exitAsksFirstThenEndsTheProcess() {
        // An array so that the anonymous SecurityManager can write the status.
        int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, while checkExit records the status and throws, so
        // System.exit cannot end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            quick.exit();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("退出", shadowOf(dialog).getTitle());
            assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The negative button leaves the process running, so the status stays at -1.
            assertEquals(-1, exitStatus[0]);

            activity.onBackPressed();
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            // Back opens a fresh exit dialog rather than finishing the activity.
            assertTrue(again != dialog && again.isShowing());
            again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The click alone does not exit; the exit comes from a task run when the looper is
            // idled, with status 0.
            try {
                ShadowLooper.idleMainLooper();
                fail("the process did not end");
            } catch (SecurityException e) {
                assertEquals(0, exitStatus[0]);
            }
        } finally {
            // Restored in finally so that later tests run without the exit trap.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void lifecycleReachesTheSdkAndThePage() {
        controller.pause().stop();
        assertEquals(1, count("Sdk", "onStop"));
        // Called directly, since the controller is not asked to restart here.
        activity.onRestart();
        assertEquals(1, count("Sdk", "onRestart"));
        assertEquals("javascript:onRestart()", page());
        controller.start();
        assertEquals("javascript:onStart()", page());
        controller.resume();
        assertEquals("javascript:onResume()", page());
        // The count is 2: one resume from setup and one here.
        assertEquals(2, count("Sdk", "onResume"));
    }

    @Test
    public void whatThePageGetsIsQuotedAndEventsBeforeInitAreDropped() {
        // Quote, backslash, newline and U+2028 are each escaped, so the text stays one valid
        // JavaScript string.
        QuickSDK.getInstance().getLoginNotifier().onFailed("it's a\\b\n\u2028", null);
        assertEquals("javascript:onLoginFailed('it\\'s a\\\\b\\n\\u2028')", page());
        QuickSDK.getInstance().getLoginNotifier().onFailed(null, null);
        // A null message reaches the page as the text null.
        assertEquals("javascript:onLoginFailed('null')", page());

        // A JsInterface that was never initialised drops the event, so the page's last call is
        // unchanged.
        new JsInterface().onLoginFailed("early");
        assertEquals("javascript:onLoginFailed('null')", page());
    }
}
