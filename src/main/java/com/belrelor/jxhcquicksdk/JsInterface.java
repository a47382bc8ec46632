/*
 * Bridges the game page in a WebView and the native SDK wrapper in both directions. After init
 * registers this object under the JavaScript name quick, the page calls the @JavascriptInterface
 * methods, which post each request to the UI thread and hand it to SDKInterface. SDKInterface in
 * turn calls the on-methods when SDK notifiers fire. The ones that report results build a string
 * argument, escape it, and evaluate a global JavaScript function of the same name on the UI
 * thread. The references set by init are shared by both directions, and the on-methods drop events
 * while activity or webview is still null. It also keeps the last account name the page stored,
 * for duplicate checks.
 */
package com.belrelor.jxhcquicksdk;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import net.sf.json.JSONObject;

public class JsInterface {
    private final String TAG = "JsInterface";

    /**
     * Last account handed over by the page through setAccount. It is null until the first call, so
     * before that every checkAccount answers "true".
     */
    private String userAccount = null;

    /**
     * The next three fields are set only by init and read by both directions of the bridge; the
     * on-methods skip their work while activity or webview is still null.
     */
    private WebView webview = null;
    private MainActivity activity = null;
    private SDKInterface sdkface = null;

    /**
     * myself is the object exposed to the page. The name "quick" is how page scripts reach it, and
     * WebView exposes it only to pages loaded after this call, so init should run before the game
     * page loads.
     */
    public void init(MainActivity activity,WebView view,SDKInterface sdk,JsInterface myself) {
        Log.d(TAG, "initJsInterface: start");
        this.activity = activity;
        this.webview = view;
        this.sdkface = sdk;

        this.webview.addJavascriptInterface( myself,"quick");
    }

    // 转义后才能放入 JS 单引号字符串
    private static String escapeJs(String value) {
        // Null stays null, and the callers then concatenate it as the text null. Backslashes are
        // doubled first so the backslashes added by the later replacements are not doubled again.
        // U+2028 and U+2029 are escaped because JavaScript treats them as line breaks that would
        // end the literal. Example: it's\ok becomes it\'s\\ok.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    // ============================================ Sdk 监听接口 ===========================
    // 登录成功
    public void onLoginSuccess(String appId,String channelId,String userId,String token) {
        Log.d(TAG, "onLoginSuccess: 登录成功");
        // The page receives these four fields as one JSON text inside a single-quoted string and
        // must parse it itself; the double quotes in the JSON need no escaping there. Example:
        // userId u1 gives onLoginSuccess('{...,"userId":"u1",...}').
        JSONObject jsonobj = new JSONObject();
        jsonobj.put( "userId",userId);
        jsonobj.put( "token",token);
        jsonobj.put( "appId",appId);
        jsonobj.put( "channelId",channelId);

        final String userInfo = jsonobj.toString();
        Log.d(TAG, "onLoginSuccess: 角色信息 userId="+userId);

        // Posting to the UI thread lets this method be called from any thread, since the WebView
        // must be used on the UI thread.
        if( activity!=null && webview!=null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript( "javascript:onLoginSuccess('"+escapeJs(userInfo)+"')", null );
                }
            });
        }
    }

    // 登录失败
    public void onLoginFailed(String info) {
        Log.d(TAG, "onLoginFailed: 登录失败");

        if( activity!=null && webview!=null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // info is the SDK failure message; a null message reaches the page as the
                    // string 'null'.
                    webview.evaluateJavascript( "javascript:onLoginFailed('"+escapeJs(info)+"')", null );
                }
            });
        }
    }

    // 登出
    public void onLogout() {
        Log.d(TAG, "onLogout: 退出登录");

        if( activity!=null && webview!=null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is called both for a real logout and for a cancelled login, so the page
                    // sees both as signed out.
                    webview.evaluateJavascript( "javascript:onLogout()", null );
                }
            });
        }
    }

    // 切换用户成功
    public void onSwitchAccountSuccess(String appId,String channelId,String userId,String token) {
        Log.d(TAG, "onSwitchAccountSuccess: 切换账号成功");

        // Same payload layout as onLoginSuccess, so the page can handle a switched account like a
        // fresh login.
        JSONObject jsonobj = new JSONObject();
        jsonobj.put( "userId",userId);
        jsonobj.put( "token",token);
        jsonobj.put( "appId",appId);
        jsonobj.put( "channelId",channelId);

        final String userInfo = jsonobj.toString();
        Log.d(TAG, "onSwitchAccountSuccess: 切换角色信息 userId="+userId);

        if( activity!=null && webview!=null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript( "javascript:onSwitchAccountSuccess('"+escapeJs(userInfo)+"')", null );
                }
            });
        }
    }

    // 切换用户失败
    public void onSwitchAccountFailed(String info) {
        Log.d(TAG, "onSwitchAccountFailed: 切换账号失败");

        if( activity!=null && webview!=null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript( "javascript:onSwitchAccountFailed('"+escapeJs(info)+"')", null );
                }
            });
        }
    }

    // 取消切换用户
    public void onSwitchAccountCancel() {
        Log.d(TAG, "onSwitchAccountCancel: 取消切换账号");

        if( activity!=null && webview!=null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript( "javascript:onSwitchAccountCancel()", null );
                }
            });
        }
    }

    // 支付成功
    public void onPaySuccess(String info) {
        // For success and cancel, info is the game's order id; for onPayFailed it is the SDK
        // failure message, as SDKInterface passes them.
        Log.d(TAG, "onPaySuccess: 支付成功");
        if( activity!=null && webview!=null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript( "javascript:onPaySuccess('"+escapeJs(info)+"')", null );
                }
            });
        }
    }

    // 支付失败
    public void onPayFailed(String info) {
        Log.d(TAG, "onPayFailed: 支付失败");
        if( activity!=null && webview!=null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript( "javascript:onPayFailed('"+escapeJs(info)+"')", null );
                }
            });
        }
    }

    // 支付取消
    public void onPayCancel(String info) {
        Log.d(TAG, "onPayCancel: 支付取消");
        if( activity!=null && webview!=null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript( "javascript:onPayCancel('"+escapeJs(info)+"')", null );
                }
            });
        }
    }

    // 游戏界面底部退出按钮被点击
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: 底部返回按钮");

        if( activity!=null && webview!=null ) {
            // Unlike the other callbacks, this calls SDKInterface.exit directly on the caller's
            // thread instead of posting to the UI thread, and it does nothing before init.
            sdkface.exit();
        }
    }

    // ============================================ Sdk 生命周期 ===========================

    public void onRestart() {
        // The three lifecycle hooks only notify the page through global functions of the same
        // name; pause and stop are not relayed here.
        Log.d(TAG, "onRestart: ");
        if( activity!=null && webview!=null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onRestart()", null);
                }
            });
        }
    }

    public void onStart() {
        Log.d(TAG, "onStart: ");
        if( activity!=null && webview!=null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onStart()", null);
                }
            });
        }
    }

    public void onResume() {

        Log.d(TAG, "onResume: ");

        if( activity!=null && webview!=null ) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webview.evaluateJavascript("javascript:onResume()", null);
                }
            });
        }

    }

    // ============================================ 供Js调用接口 ===========================

    /**
     * 检查用户账号是否已经有了
     */
    @JavascriptInterface
    public String  checkAccount( String account) {
        Log.d(TAG, "checkAccount: oldAccount=" + userAccount +"  thisAccount="+account );

        // Returns strings, not booleans: "false" when account equals the stored one and "true"
        // otherwise. Example: after setAccount("a"), checkAccount("a") gives "false" and
        // checkAccount("b") gives "true". account must not be null, since equals is called on it.
        boolean isCheck = account.equals( userAccount );
        Log.d(TAG, "checkAccount: isCheck="+isCheck);

        if( isCheck ) {
            return "false";
        }
        else {
            return "true";
        }
    }

    /**
     * 设置用户账号
     */
    @JavascriptInterface
    public void setAccount( String account) {
        Log.d(TAG, "setAccount: " + account);
        // Overwrites any earlier value without checks; null is accepted and makes checkAccount
        // answer "true" again for every account.
        this.userAccount = account;
    }

    /**
     * 底部退出按钮
     */
    @JavascriptInterface
    public void exit() {
        Log.d(TAG, "exit: 退出接口");

        // JavaScript interface methods run on a WebView background thread, so each SDK call is
        // posted to the UI thread and this method returns before that call runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.exit();
            }
        });
    }

    /**
     * 开启Sdk登录SDKInterface
     */
    @JavascriptInterface public void login() {
        Log.d(TAG, "login: 登录接口");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.login();
            }
        });

    }

    /**
     * 登出
     */
    @JavascriptInterface public void logout() {
        Log.d(TAG, "logout: 登出接口");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.logout();
            }
        });
    }

    /**
     * Login时，上报登录玩家游戏信息
     * roleInfo json字符串，需含 roleId、roleName、roleLevel、zoneId、zoneName
     */
    @JavascriptInterface public void reportLoginData( String roleInfo ) {
        Log.d(TAG, "reportLoginData: 上报登录数据"+roleInfo);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Parsing runs inside the posted task, so the page gets no return value or error
                // from it. roleInfo needs all five keys named in the doc comment, and any other
                // fields are ignored.
                JSONObject roleData = JSONObject.fromObject( roleInfo );

                String roleId = roleData.getString("roleId");
                String roleName = roleData.getString("roleName");
                String roleLevel = roleData.getString("roleLevel");
                String zoneId = roleData.getString("zoneId");
                String zoneName = roleData.getString("zoneName");

                sdkface.reportLoginData(roleId,roleName,roleLevel,zoneId,zoneName);
            }
        });
    }

    /**
     * 上报角色数据
     */
    @JavascriptInterface public void reportRoleData( final String roleInfo ) {
        Log.d(TAG, "reportRoleData: 上报角色数据");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The raw JSON is forwarded unparsed; SDKInterface.setRoleInfo parses it and needs
                // a larger key set than reportLoginData.
                sdkface.reportRoleData(roleInfo);
            }
        });
    }

    /**
     * 上报角色创建数据
     */
    @JavascriptInterface public void reportNewRoleData( final String roleInfo ) {
        Log.d(TAG, "reportNewRoleData: 上报创建角色");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is the only path that marks the report as a newly created role.
                sdkface.reportNewRoleData(roleInfo);
            }
        });
    }

    /**
     * 上报角色升级数据
     */
    @JavascriptInterface public void reportRoleLvUpData( final String roleInfo ) {
        Log.d(TAG, "reportRoleLvUpData: 上报角色升级");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sdkface.reportRoleLvUpData(roleInfo);
            }
        });
    }

    /**
     * 游戏定额支付接口，只需要调用SDK支付
     * roleInfo 为角色信息 json，payInfo 为订单信息 json
     */
    @JavascriptInterface public void pay( final String roleInfo, final String payInfo) {
        Log.d(TAG, "pay: 定额支付"+payInfo);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both JSON strings go through unparsed. The result comes back later through
                // onPaySuccess, onPayFailed or onPayCancel, not as a return value.
                sdkface.pay(roleInfo,payInfo);
            }
        });
    }

}
