// Stand-in for the Unity engine's activity: the engine is not part of this project. Its content
// is the placeholder UnityPlayer view.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only onCreate is handled; Unity's activity also passes pause, resume and destroy on to its
 * player.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
    }
}
