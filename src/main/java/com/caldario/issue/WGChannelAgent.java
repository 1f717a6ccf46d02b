/*
 * Defines the jobs that the game's scripts call on the channel SDK, behind a single instance
 * created on first use, which is a MainAgent. Subclasses do the work and report back through the
 * trigger methods, which send to the named game object. Lifecycle hooks do nothing by default, so
 * a subclass overrides only those it needs. Init data is kept by CfgHelper, not here.
 */
package com.caldario.issue;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game's entry to the channel SDK. The game activity forwards its lifecycle here, and the
 * game's scripts call the jobs; results go back to the "WGChannelAgent" game object.
 */
public abstract class WGChannelAgent {
    private static final String GAME_OBJECT = "WGChannelAgent";
    private static WGChannelAgent instance;

    /**
     * Synchronized, so two threads asking at the same moment get the same agent.
     */
    public static synchronized WGChannelAgent getInstance() {
        if (instance == null) {
            instance = new MainAgent();
        }
        return instance;
    }

    public abstract void initialize();

    public abstract void login(String loginData);

    public abstract void logout(String loginData);

    public abstract void reportEnterZone(String userInfoJsonStr);

    public abstract void pay(String userInfoJsonStr, String cpOrderID, String payAmountID, double price);

    public abstract void onExit();

    public abstract void reportCreateRole(String userInfoJsonStr);

    public abstract void reportLoginRole(String userInfoJsonStr);

    public abstract void reportLevelUp(String userInfoJsonStr);

    public void setInitData(String initData) {
        CfgHelper.setInitData(initData);
    }

    public String getInitData() {
        return CfgHelper.getInitData();
    }

    protected void triggerInitializedEvent(boolean success) {
        // UnitySendMessage carries only strings, so the flag reaches the game as the text "true"
        // or "false".
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnInitialized", success ? "true" : "false");
    }

    protected void triggerLoginEvent(String loginResult) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnLogin", loginResult);
    }

    protected void triggerLogoutEvent() {
        // Logout carries no payload, so an empty string is sent.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnLogout", "");
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
