/*
 * Keeps one splash view and the activity it was added to. ShowSplash lays a full-size image over
 * the activity's content, and DeleteSplash removes it on the UI thread at most once. DeleteSplash
 * does nothing unless ShowSplash has run first.
 */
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

    /** The splash image, which SplashActivity shows too. */
    public static ImageView newSplashView(Activity activity) {
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The drawable is looked up by the name "splash" at run time rather than through a
        // compiled resource id.
        view.setImageResource(activity.getResources().getIdentifier("splash", "drawable", activity.getPackageName()));
        return view;
    }

    public void ShowSplash(Activity activity) {
        this.activity = activity;
        splash = newSplashView(activity);
        activity.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void DeleteSplash() {
        final ImageView shown = splash;
        if (shown == null) {
            return;
        }
        // Clearing the field before posting makes a second call return early, so the view is
        // removed only once.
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
