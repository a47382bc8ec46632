/*
 * Wraps the QuickSDK singletons for one activity and relays their results to the page through
 * JsInterface. init must run first: it stores the activity and bridge, initialises the SDK and
 * registers the notifiers. Most activity lifecycle calls are forwarded to Sdk. Requests from
 * JsInterface, such as login, pay and the role reports, are turned into SDK calls. SDK outcomes
 * come back through the notifiers into JsInterface's on-methods. The isShowLogin flag, shared
 * between login and the notifiers, keeps a second login UI from opening while one is pending.
 */
package com.belrelor.jxhcquicksdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import net.sf.json.JSONObject;

public class SDKInterface {

    private static final String TAG = "SDKInterface";

    /**
     * Set when login opens the SDK login UI. It is cleared by login success, failure or cancel, by
     * logout success, by switch success or failure, and by exit success. While it is true, login
     * returns at once, so login stays blocked until one of these callbacks fires.
     */
    private boolean isShowLogin = false;


    /**
     * Both fields stay null until init. The SDK calls below pass activity, so no other method
     * should be called before init.
     */
    private MainActivity activity = null;
    private JsInterface jsface = null;

    // 根据游戏实际情况用
    private boolean isLandscape = false;

    public SDKInterface() { }

    /**
     * activity and jsface are stored first because onCreate passes activity to Sdk and the
     * notifiers registered by setLoginListen call jsface.
     */
    public void init( MainActivity activity, JsInterface js ) {
        Log.d(TAG, "init: ");
        this.activity = activity;
        this.jsface = js;

        onCreate();
        setLoginListen();
    }

    // ============================================ Sdk初始化，生命周期 ===========================

    public void onCreate() {
        Log.d(TAG, "onCreate: ");
        // Orientation is set before Sdk init, from the fixed isLandscape field, which is false as
        // written.
        QuickSDK.getInstance().setIsLandScape(isLandscape);
        Sdk.getInstance().init(this.activity, Config.AppId, Config.AppKey);
        Sdk.getInstance().onCreate( this.activity );
    }

    public void onRestart() {
        Log.d(TAG, "onRestart: ");
        Sdk.getInstance().onRestart( this.activity );
    }

    public void onStart() {
        Log.d(TAG, "onStart: ");
        Sdk.getInstance().onStart( this.activity );
    }

    public void onResume() {
        Log.d(TAG, "onResume: ");
        Sdk.getInstance().onResume( this.activity );
    }

    public void onPause() {
        Log.d(TAG, "onPause: ");
        Sdk.getInstance().onPause( this.activity );
    }

    public void onStop() {
        Log.d(TAG, "onStop: ");
        Sdk.getInstance().onStop( this.activity );
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        Sdk.getInstance().onDestroy( this.activity );
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent: ");
        // Unlike the other forwards, only the intent is passed here, not the activity.
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // This hook, like the permission and saved-state hooks, only logs; nothing reaches the
        // SDK.
        Log.d(TAG, "onConfigurationChanged: ");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: ");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: ");
        Sdk.getInstance().onActivityResult( this.activity,requestCode, resultCode, data);
    }

    public void  onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState: ");
    }

    public void  onRestoreInstanceState( Bundle savedInstanceState) {
        Log.d(TAG, "onRestoreInstanceState: ");
    }

    // ============================================ 供Js调用接口 ===========================

    /**
     * 退出函数
     */
    public void exit() {
        Log.d(TAG, "exit: ");
        // isShowExitDialog decides who asks the player. When it is true, Sdk.exit shows the SDK's
        // own confirmation. When it is false, the game's dialog below is shown, and pressing its
        // cancel button just closes it.
        boolean showExit = QuickSDK.getInstance().isShowExitDialog();
        if (showExit) {
            Sdk.getInstance().exit( this.activity );
        } else {
            // 游戏弹出自己的退出确认框，点击确定时调用SDK的退出，真正退出在SDK退出回调里进行
            new AlertDialog.Builder(activity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit( activity );
                        }
                    }).setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * 登录函数
     */
    public void login() {
        Log.d(TAG, "login: ");

        // Repeated calls are ignored until a notifier clears the flag, so a page that calls login
        // twice opens only one login UI.
        if ( isShowLogin )
            return ;

        isShowLogin = true;
        User.getInstance().login( this.activity );
    }

    /**
     * 登出
     */
    public void logout() {
        Log.d(TAG, "logout: ");
        // The outcome arrives through LogoutNotifier, whose success callback clears isShowLogin
        // and tells the page through onLogout.
        User.getInstance().logout( this.activity );
    }

    public void setLoginListen() {
        Log.d(TAG, "setLoginListen: ");
        // All notifiers are registered in one chained call. Each callback turns SDK data into a
        // JsInterface call, except the init callbacks, which only log.
        QuickSDK.getInstance()
                .setInitNotifier( new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "setInitNotifier: 初始化成功");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        Log.d(TAG, "setInitNotifier: 初始化失败");
                    }
                })
                .setLoginNotifier( new LoginNotifier() {
                    @Override
                    public void onSuccess( UserInfo userInfo ) {
                        Log.d(TAG, "setLoginNotifier: onSuccess 登陆成功");

                        isShowLogin = false;

                        String userId = userInfo.getUID();
                        String token = userInfo.getToken();

                        // appId is the configured id, not one taken from the SDK. channelId is the
                        // channel type number as decimal text; for example, 12 becomes "12".
                        String appId = Config.AppId;
                        int channelType = Extend.getInstance().getChannelType();
                        String channelId = String.valueOf( channelType );
                        jsface.onLoginSuccess(appId,channelId,userId,token);
                    }

                    // 登录失败
                    @Override
                    public void onFailed(String message, String trace) {
                        Log.d(TAG, "setLoginNotifier: onFailed 登录失败");

                        isShowLogin = false;
                        jsface.onLoginFailed( message );
                    }

                    // 取消登录
                    @Override
                    public void onCancel() {
                        Log.d(TAG, "setLoginNotifier: onCancel 取消登录");
                        isShowLogin = false;
                        // A cancelled login is reported to the page as a logout, not as a failure.
                        jsface.onLogout();
                    }
                })
                .setLogoutNotifier( new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "setLogoutNotifier: onSuccess 注销成功");

                        isShowLogin = false;
                        jsface.onLogout();
                    }
                    @Override
                    public void onFailed(String message, String trace) {
                        // Logout failure only logs: the page is not told, and isShowLogin keeps
                        // its value.
                        Log.d(TAG, "setLogoutNotifier: onFailed 注销失败  "+message);
                    }
                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        Log.d(TAG, "setSwitchAccountNotifier: onSuccess 切换账号成功");

                        isShowLogin = false;

                        // The payload is built the same way as for a login success.
                        String userId = userInfo.getUID();
                        String token = userInfo.getToken();

                        String appId = Config.AppId;
                        int channelType = Extend.getInstance().getChannelType();
                        String channelId = String.valueOf( channelType );
                        jsface.onSwitchAccountSuccess(appId,channelId,userId,token);
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        Log.d(TAG, "setSwitchAccountNotifier: onFailed 切换账号失败  "+message);
                        isShowLogin = false;
                        jsface.onSwitchAccountFailed( message );
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling a switch leaves isShowLogin unchanged.
                        Log.d(TAG, "setSwitchAccountNotifier: onCancel 取消切换账号");
                        jsface.onSwitchAccountCancel();
                    }
                })
                .setPayNotifier(new PayNotifier() {
                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        Log.d(TAG, "支付成功，sdkOrderID: " + sdkOrderID + ", cpOrderID: " + cpOrderID);
                        // Success and cancel report the game's order id to the page, but failure
                        // reports the SDK message instead, so the page cannot match a failure to
                        // an order from this value.
                        jsface.onPaySuccess( cpOrderID );
                    }
                    @Override
                    public void onCancel(String cpOrderID) {
                        Log.d(TAG, "支付取消，cpOrderID: " + cpOrderID);
                        jsface.onPayCancel( cpOrderID );
                    }
                    @Override
                    public void onFailed(String cpOrderID, String message, String trace) {
                        Log.d(TAG, "支付失败: pay failed, cpOrderID: " + cpOrderID + ", message: " + message);
                        jsface.onPayFailed( message );
                    }
                })
                .setExitNotifier( new ExitNotifier() {

                    @Override
                    public void onSuccess() {

                        Log.d(TAG, "setExitNotifier: onSuccess  退出游戏");

                        isShowLogin = false;

                        // Ends the process with status 0 right after clearing the flag.
                        System.exit(0);
                    }

                    @Override
                    public void onFailed(String message, String trace) { 
                        Log.d(TAG, "setExitNotifier: onFailed  退出失败");
                    }

                });
    }

    // 上报登录数据
    public void reportLoginData(String roleId,String roleName,String roleLevel,String zoneId,String zoneName) {
        Log.d(TAG, "reportLoginData: ");
        // Fills only server, role name, role id and level. The false flag marks this as an
        // existing role, not a new one.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID( zoneId );
        gameRoleInfo.setServerName( zoneName );
        gameRoleInfo.setGameRoleName( roleName );
        gameRoleInfo.setGameRoleID( roleId );
        gameRoleInfo.setGameUserLevel( roleLevel );
        User.getInstance().setGameRoleInfo(this.activity, gameRoleInfo, false);
    }

    public void setRoleInfo( String roleInfo, boolean create ) {
        Log.d(TAG, "setRoleInfo: ");

        // create is true only when called from reportNewRoleData. The JSON needs the keys zoneId,
        // zoneName, roleName, roleId, roleLevel, vip, balance, partyName, roleCTime, partyId,
        // gender, Power (capital P), professionId and profession, and every value is read as a
        // string.
        JSONObject roleData = JSONObject.fromObject( roleInfo );
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID( roleData.getString("zoneId") );
        gameRoleInfo.setServerName( roleData.getString("zoneName") );
        gameRoleInfo.setGameRoleName( roleData.getString("roleName") );
        gameRoleInfo.setGameRoleID( roleData.getString("roleId") );
        gameRoleInfo.setGameUserLevel( roleData.getString("roleLevel") );
        gameRoleInfo.setVipLevel(  roleData.getString("vip") );
        gameRoleInfo.setGameBalance( roleData.getString("balance") );
        gameRoleInfo.setPartyName( roleData.getString("partyName") );
        gameRoleInfo.setRoleCreateTime( roleData.getString("roleCTime") );

        gameRoleInfo.setPartyId( roleData.getString("partyId") );
        gameRoleInfo.setGameRoleGender( roleData.getString("gender") );
        gameRoleInfo.setGameRolePower( roleData.getString("Power") );
        gameRoleInfo.setPartyRoleId( roleData.getString("roleId") );//跟上面的GameRoleID保持一致
        gameRoleInfo.setPartyRoleName( roleData.getString("roleName") );//跟上面的GameRoleName保持一致
        gameRoleInfo.setProfessionId( roleData.getString("professionId") );
        gameRoleInfo.setProfession( roleData.getString("profession") );

        // The friend list is not taken from the page; a fixed text is always sent.
        gameRoleInfo.setFriendlist("无");

        User.getInstance().setGameRoleInfo(this.activity, gameRoleInfo, create);
    }

    // 上报角色数据
    public void reportRoleData( String roleInfo ) {
        Log.d(TAG, "reportRoleData: ");
        setRoleInfo(roleInfo,false);
    }

    // 上报角色创建数据
    public void reportNewRoleData( String roleInfo ) {
        Log.d(TAG, "reportNewRoleData: ");
        setRoleInfo(roleInfo,true);
    }

    // 上报角色升级数据
    public void reportRoleLvUpData( String roleInfo ) {
        // Level-up reports are sent exactly like ordinary role updates, with create false.
        Log.d(TAG, "reportRoleLvUpData: ");
        setRoleInfo(roleInfo,false);
    }

    public void pay(String roleInfo,String payInfo) {

        //  角色信息
        JSONObject roleData = JSONObject.fromObject( roleInfo );
        // Only eight role fields are sent with a payment, fewer than setRoleInfo fills.
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID( roleData.getString("zoneId") );
        gameRoleInfo.setServerName( roleData.getString("zoneName") );
        gameRoleInfo.setGameRoleName( roleData.getString("roleName") );
        gameRoleInfo.setGameRoleID( roleData.getString("roleId") );
        gameRoleInfo.setGameUserLevel( roleData.getString("roleLevel") );
        gameRoleInfo.setVipLevel(  roleData.getString("vip") );
        gameRoleInfo.setGameBalance( roleData.getString("balance") );
        gameRoleInfo.setPartyName( roleData.getString("partyName") );

        // 充值信息
        JSONObject payData = JSONObject.fromObject( payInfo );
        // payInfo needs orderID, name, count, price, rechargeId and param. count and price are
        // read as integers, so {"count":1,"price":6} sets count 1 and amount 6.
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID( payData.getString("orderID") );
        orderInfo.setGoodsName( payData.getString("name") );//道具名称
        orderInfo.setCount( payData.getInt("count") );
        orderInfo.setAmount( payData.getInt("price") );
        orderInfo.setGoodsID( payData.getString("rechargeId"));

        orderInfo.setExtrasParams( payData.getString("param") );

        // The result arrives later through PayNotifier, which calls JsInterface.onPaySuccess,
        // onPayCancel or onPayFailed.
        Payment.getInstance().pay(this.activity, orderInfo, gameRoleInfo);
    }
}
