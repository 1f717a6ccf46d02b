/*
 * Checks what starting the game does for crash reporting and for the User store: the ids that
 * Bugly.init is given, how they persist from one launch to the next, the fallback for an excluded
 * Android id, the game's own error reports with and without a thread, and User's need for
 * initialization. The helpers scan the captured log, where these calls show up.
 */
package com.caldario.u3d;

import static com.caldario.Shell.logged;
import static com.caldario.Shell.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.caldario.issue.WGChannelAgent;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    private static final Pattern INIT = Pattern.compile("uniqueId=(\\S+) userId=(\\S+)");

    private Activity startGame() throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), CaldaRioPlayerActivity.class));
    }

    /** The unique id and user id of the latest Bugly.init. */
    private String[] buglyIds() {
        // The loop keeps the last match, so after two starts it returns the second init's ids; it
        // returns null when none was logged.
        String[] ids = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Bugly")) {
            Matcher m = INIT.matcher(item.msg);
            if (m.find()) {
                ids = new String[] {m.group(1), m.group(2)};
            }
        }
        return ids;
    }

    private void setAndroidId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", id);
    }

    @Test
    public void gameStartInitsBuglyUnderIdsKeptForTheNextLaunch() throws Exception {
        setAndroidId("a1b2c3d4");
        startGame();
        String[] first = buglyIds();
        // The unique id is android_, the Android id and a run of digits. The user id is a fixed
        // prefix, the channel id and 24 hex digits.
        assertTrue(first[0], first[0].matches("android_a1b2c3d4_\\d+"));
        assertTrue(first[1], first[1].matches("a1bt2_sample_channel_[0-9a-f]{24}"));

        setAndroidId("ffff0000");
        startGame();
        // The second start logs the same ids after the Android id has changed, so they were stored
        // on the first launch and read back.
        assertEquals(first[0], buglyIds()[0]);
        assertEquals(first[1], buglyIds()[1]);
    }

    @Test
    public void excludedAndroidIdFallsBackToUuid() throws Exception {
        // The code excludes this value, so the unique id falls back to uuid_ followed by a
        // 36-character UUID.
        setAndroidId("9774d56d682e549c");
        startGame();
        assertTrue(buglyIds()[0].matches("uuid_[0-9a-f-]{36}"));
    }

    @Test
    public void gameReportsItsOwnErrorsWithAndWithoutThread() throws Exception {
        startGame();
        PostBugly.reportCustomException(Thread.currentThread(), 4, "LuaError", "boom", "nil value",
                Collections.singletonMap("scene", "battle"));
        assertTrue(logged("category=4 type=LuaError title=boom message=nil value extraInfo={scene=battle} thread="
                + Thread.currentThread().getName()));
        PostBugly.reportCustomException(5, "NetError", "timeout", "no answer", Collections.emptyMap());
        assertTrue(logged("category=5 type=NetError title=timeout message=no answer extraInfo={}"));
        // Without a thread, nothing follows extraInfo in the log line.
        assertFalse(logged("extraInfo={} thread="));
        // Each report starts one upload of the caught-Java type, so two reports give two such
        // lines.
        assertEquals(2, ShadowLog.getLogsForTag("PostBugly").stream()
                .filter(item -> item.msg.equals("Bugly upload start, crash type: JAVA_CATCHED (2)")).count());
        assertTrue(logged("Crash report uploaded successfully. Sended: "));
    }

    @Test
    public void userStoreNeedsInitializeAndKeepsOnlyTheLatestIds() throws Exception {
        Field context = User.class.getDeclaredField("context");
        context.setAccessible(true);
        // Clearing User's static context by reflection makes a read before initialization throw
        // IllegalStateException.
        context.set(null, null);
        assertThrows(IllegalStateException.class, User::getUid);

        startGame();
        // Right after the start no ids are stored yet, and the store returns the text "null".
        assertEquals("null", User.getUid());
        assertEquals("null", User.getRoleid());
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                .putString("stale", "x").commit();
        // The stale key shows that storing new ids replaces the whole preference file, not only
        // the two entries.
        WGChannelAgent.getInstance().reportEnterZone("{\"userID\":\"u-2\",\"roleID\":\"r-3\"}");
        assertEquals("u-2", User.getUid());
        assertEquals("r-3", User.getRoleid());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                .contains("stale"));
    }
}
