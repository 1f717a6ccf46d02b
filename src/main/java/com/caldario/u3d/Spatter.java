package com.caldario.u3d;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The splash laid over the game's view while it loads. The game's first config read removes it.
 */
public final class Spatter {
    private static final Spatter instance = new Spatter();

    private Activity activity;
    private ImageView splash;

    public static Spatter getInstance() {
        return instance;
    }

    public void ShowSplash(Activity activity) {
        this.activity = activity;
        splash = new ImageView(activity);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageResource(activity.getResources().getIdentifier("splash", "drawable", activity.getPackageName()));
        activity.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void DeleteSplash() {
        final ImageView shown = splash;
        if (shown == null) {
            return;
        }
        splash = null;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) shown.getParent()).removeView(shown);
            }
        });
        activity = null;
    }
}
