/*
 * Walks through one start of the app under Robolectric and prints each step instead of asserting:
 * the consent screen, a tap on agree, the splash, the game, then a run of agent calls and an exit.
 * Each activity is reached with follow, which starts whatever its predecessor asked for. The
 * printed lines show what the agent and its helpers returned.
 */
package com.caldario;

import static com.caldario.Shell.exitStatus;
import static com.caldario.Shell.follow;
import static com.caldario.Shell.launch;
import static com.caldario.Shell.view;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.caldario.issue.CfgHelper;
import com.caldario.issue.WGChannelAgent;
import com.caldario.u3d.PostBugly;
import com.caldario.u3d.User;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, as a phone runs it: launcher, consent, splash, game; then the game scripts'
 * calls on the channel agent. Run it with: mvn -q test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Activity dialog = launch();
        System.out.println("== " + dialog.getClass().getSimpleName() + ": " + view(dialog, "content_tv").getText());
        System.out.println("== tap " + view(dialog, "agree_btn").getText());
        view(dialog, "agree_btn").performClick();
        Activity splash = follow(dialog);
        System.out.println("== " + splash.getClass().getSimpleName());
        // Two seconds is past SplashActivity's 1500 ms delay, so the posted hand-over has run and
        // queued the game's intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity game = follow(splash);
        System.out.println("== " + game.getClass().getSimpleName());

        // roleLevel is a JSON number here, and UserInfo reads it back as the text "12".
        String player = "{\"userID\":\"u-1\",\"roleID\":\"r-9\",\"roleName\":\"勇者\",\"roleLevel\":12,"
                + "\"vip\":\"2\",\"zoneID\":\"3\",\"zoneName\":\"三区\",\"ratio\":\"10\",\"productName\":\"钻石\"}";
        WGChannelAgent agent = WGChannelAgent.getInstance();
        agent.initialize();
        // The caid and ccid in param_list become the agent and channel ids printed next.
        agent.setInitData("{\"param_list\":{\"caid\":\"7\",\"ccid\":\"8\"}}");
        System.out.println("== init data " + agent.getInitData() + ", agent " + CfgHelper.getAgentID() + ", channel "
                + CfgHelper.getChannelID() + ", urls " + CfgHelper.getChannelInitUrl() + ", product "
                + CfgHelper.getProduct_Code());
        agent.login("");
        agent.reportEnterZone(player);
        System.out.println("== stored uid " + User.getUid() + ", roleid " + User.getRoleid());
        agent.reportCreateRole(player);
        // As ChannelAgentTest checks, a price of 1200 becomes an amount of 12.0, and a ratio of 10
        // becomes a count of 10.
        agent.pay(player, "order-1", "goods-6", 1200);
        PostBugly.reportCustomException(1, "LuaError", "boom", "attempt to index a nil value",
                Collections.singletonMap("scene", "battle"));
        System.out.println("== back press");
        game.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== dialog " + shadowOf(exit).getTitle() + ": " + shadowOf(exit).getMessage() + ", tap "
                + exit.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // exitStatus catches the System.exit that the confirm button triggers, so the test process
        // keeps running and can print the status.
        System.out.println("== process ended with status "
                + exitStatus(() -> exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
    }
}
