/*
 * Follows the app's start under Robolectric: the consent screen and its two term links, what agree
 * and disagree store and where each leads, the splash's timed hand-over, and the game activity
 * joining ActManager. Each test launches fresh and uses follow to see which activity the previous
 * one started.
 */
package com.caldario.issue;

import static com.caldario.Shell.exitStatus;
import static com.caldario.Shell.follow;
import static com.caldario.Shell.launch;
import static com.caldario.Shell.logged;
import static com.caldario.Shell.start;
import static com.caldario.Shell.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.and.ActManager;
import com.caldario.u3d.CaldaRioPlayerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private boolean agreed(Activity activity) {
        // Reads the stored consent flag; a flag that was never stored reads as true.
        return activity.getSharedPreferences("isAgree", Context.MODE_PRIVATE).getBoolean("isAgree", true);
    }

    @Test
    public void firstLaunchShowsConsentWithTermsLinks() throws Exception {
        Activity dialog = launch();
        assertTrue(dialog instanceof DialogActivity);
        assertEquals("同意", view(dialog, "agree_btn").getText().toString());
        assertEquals("不同意", view(dialog, "disagree_btn").getText().toString());
        TextView content = view(dialog, "content_tv");
        Spanned text = (Spanned) content.getText();
        // The content text is a Spanned with two ClickableSpans over the two bracketed titles, in
        // that order.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] addresses = {"https://legal.example/agreement/", "https://legal.example/privacy/"};
        String[] titles = {"《用户协议》", "《隐私政策》"};
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Clicking a span starts an ACTION_VIEW intent for its address. getNextStartedActivity
            // takes it off the queue, so each pass of the loop checks that link's own intent.
            links[i].onClick(content);
            Intent view = shadowOf(dialog).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(addresses[i], view.getDataString());
        }
        // Nothing else was started, so the dialog does not move on before an answer.
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }

    @Test
    public void agreeStoresConsentAndOpensSplashThenReturningLaunchGoesToGame() throws Exception {
        Activity dialog = launch();
        view(dialog, "agree_btn").performClick();
        assertTrue(agreed(dialog));
        assertTrue(dialog.isFinishing());
        assertTrue(follow(dialog) instanceof SplashActivity);

        // With consent now stored, a second launch finishes the launcher activity at once and goes
        // straight to the game, skipping the splash.
        Activity again = launch();
        assertTrue(again.isFinishing());
        assertTrue(follow(again) instanceof CaldaRioPlayerActivity);
    }

    @Test
    public void disagreeStoresRefusalAndEndsTheProcess() throws Exception {
        Activity dialog = launch();
        // Disagree ends the process with status 0, which exitStatus catches.
        assertEquals(Integer.valueOf(0), exitStatus(() -> view(dialog, "disagree_btn").performClick()));
        assertFalse(agreed(dialog));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void splashShowsItsImageThenOpensTheGame() throws Exception {
        Activity splash = start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
        // Nothing has been started before the delay passes.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing the main looper by exactly SPLASH_MILLIS fires the posted hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_MILLIS));
        assertTrue(splash.isFinishing());
        assertTrue(follow(splash) instanceof CaldaRioPlayerActivity);
    }

    @Test
    public void gameActivityJoinsTheAgentAndItsFirstConfigReadRemovesTheSplash() throws Exception {
        Activity game = start(new Intent(RuntimeEnvironment.getApplication(), CaldaRioPlayerActivity.class));
        assertSame(game, ActManager.getActivity());
        assertTrue(logged("Bugly-init-succ"));
        ViewGroup content = game.findViewById(android.R.id.content);
        // The content holds the player's view plus the splash that ShowSplash added.
        assertEquals(2, content.getChildCount());

        // The first CfgHelper read returns the meta-data channel id and also removes the splash,
        // which leaves one child.
        assertEquals("sample_channel", CfgHelper.getChannelID());
        assertEquals(1, content.getChildCount());

        // The forwarded denial reaches ActManager, which logs the permission as denied.
        game.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(logged("android.permission.READ_PHONE_STATE denied"));
    }
}
