// Stand-in for the QuickSDK channel SDK (sign-in and billing), which is not part of this project.
// Every login is a new guest account; role reports are only logged.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final String TAG = "QuickSDK";
    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    /**
     * No login screen is shown, unlike the channel SDK: the notifier gets a new account before
     * login returns.
     */
    public void login(Activity activity) {
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        UserInfo guest = new UserInfo(uid, "guest_" + uid, UUID.randomUUID().toString());
        QuickSDK.getInstance().loginNotifier.onSuccess(guest);
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.d(TAG, "setGameRoleInfo create=" + isCreate + " " + roleInfo);
    }
}
