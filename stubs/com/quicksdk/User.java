/*
 * Stand-in for the proprietary channel SDK (com.quicksdk), which no registry serves.
 * Written from the project's callers; it holds only what they use.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Sign-in: a guest account made at login, and the role info that the game reports. */
public class User {
    private static final String TAG = "User";
    private static final User INSTANCE = new User();

    private UserInfo userInfo;
    private GameRoleInfo gameRoleInfo;
    private boolean createRole;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        Log.d(TAG, "login");
        QuickSDK.answer(() -> {
            UserInfo guest = new UserInfo();
            guest.setUID(UUID.randomUUID().toString());
            guest.setToken(UUID.randomUUID().toString());
            userInfo = guest;
            QuickSDK.getInstance().getLoginNotifier().onSuccess(guest);
        });
    }

    public void logout(Activity activity) {
        Log.d(TAG, "logout");
        QuickSDK.answer(() -> {
            userInfo = null;
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean create) {
        Log.d(TAG, "setGameRoleInfo: create=" + create);
        this.gameRoleInfo = info;
        this.createRole = create;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreateRole() {
        return createRole;
    }
}
