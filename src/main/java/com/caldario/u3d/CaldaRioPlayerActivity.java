/*
 * Runs the Unity player and forwards each lifecycle step, new intent and activity result to the
 * channel agent after the framework's own handling. onCreate registers the activity with
 * ActManager, takes the agent and lays the splash over the player view. Every later callback
 * relies on agent having been set there.
 */
package com.caldario.u3d;

import android.content.Intent;
import android.os.Bundle;

import com.caldario.and.ActManager;
import com.caldario.issue.WGChannelAgent;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity. It hands its lifecycle to the channel agent.
 */
public class CaldaRioPlayerActivity extends UnityPlayerActivity {
    private WGChannelAgent agent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so that code run from the agent's onCreate can already find this activity
        // through ActManager.
        ActManager.setActivity(this);
        agent = WGChannelAgent.getInstance();
        agent.onCreate(savedInstanceState);
        Spatter.getInstance().ShowSplash(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        agent.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        agent.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        agent.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        agent.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        agent.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        agent.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        agent.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        agent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        agent.onExit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
