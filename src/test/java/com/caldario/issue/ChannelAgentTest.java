/*
 * Checks the channel agent on a started game activity: the game messages, the SDK-facing log, the
 * stored ids, the order that pay builds, the exit dialog, and how CfgHelper draws ids, URLs and
 * product values from init data and meta-data. Each test starts the game first, and init data is
 * reset afterwards so that ids set in one test do not reach the next.
 */
package com.caldario.issue;

import static com.caldario.Shell.exitStatus;
import static com.caldario.Shell.logged;
import static com.caldario.Shell.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.caldario.u3d.CaldaRioPlayerActivity;
import com.caldario.u3d.User;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelAgentTest {
    /**
     * roleLevel is a number and roleCapability is absent; the pay test relies on the missing
     * capability.
     */
    private static final String PLAYER = "{\"userID\":\"u-1\",\"roleID\":\"r-9\",\"roleName\":\"勇者\",\"roleLevel\":12,"
            + "\"roleCurrency\":\"300\",\"vip\":\"2\",\"zoneID\":\"3\",\"zoneName\":\"三区\",\"ratio\":\"10\","
            + "\"productName\":\"钻石\"}";

    private Activity game;
    private WGChannelAgent agent;

    @Before
    public void startGame() throws Exception {
        game = start(new Intent(RuntimeEnvironment.getApplication(), CaldaRioPlayerActivity.class));
        agent = WGChannelAgent.getInstance();
    }

    @After
    public void clearInitData() {
        // Empty caid and ccid send the ids back to their meta-data values.
        agent.setInitData("{\"param_list\":{\"caid\":\"\",\"ccid\":\"\"}}");
    }

    /**
     * Robolectric's live meta-data Bundle for the package; later CfgHelper reads see any change
     * made to it.
     */
    private Bundle metaData() {
        return shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData;
    }

    @Test
    public void initializeTellsTheGameAndInitsTheSdk() {
        agent.initialize();
        assertTrue(logged("WGChannelAgent.OnInitialized(true)"));
        assertTrue(logged("quicksdk初始化成功"));
    }

    @Test
    public void loginSendsTheAccountAndLogoutTellsTheGame() throws Exception {
        agent.login("");
        // The message is logged as OnLogin(json), so the trailing bracket is cut off before
        // parsing.
        String sent = shadowLogAfter("WGChannelAgent.OnLogin(");
        JSONObject account = new JSONObject(sent.substring(0, sent.length() - 1));
        // The username is the uid with guest_ in front; a uid of 5, for example, gives guest_5.
        assertEquals("guest_" + account.getString("uid"), account.getString("username"));
        assertTrue(account.getString("token").length() > 0);
        agent.logout("");
        assertTrue(logged("WGChannelAgent.OnLogout()"));
    }

    /**
     * Returns the rest of the first log line that contains the prefix, or fails the test when no
     * line does.
     */
    private static String shadowLogAfter(String prefix) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            int at = item.msg.indexOf(prefix);
            if (at >= 0) {
                return item.msg.substring(at + prefix.length());
            }
        }
        throw new AssertionError("not logged: " + prefix);
    }

    @Test
    public void enterZoneStoresUserAndRoleIds() {
        agent.reportEnterZone(PLAYER);
        assertEquals("u-1", User.getUid());
        assertEquals("r-9", User.getRoleid());
    }

    @Test
    public void roleReportsHandTheRoleToTheSdkAsCreationOnlyForCreate() {
        // Zone maps to server, roleCurrency to balance and vip to vipLevel, and the absent
        // capability becomes power 0. The text is checked as a prefix of the logged map.
        String role = "{serverID=3, serverName=三区, gameRoleName=勇者, gameRoleID=r-9, gameBalance=300, vipLevel=2, "
                + "gameUserLevel=12, gameRolePower=0";
        agent.reportCreateRole(PLAYER);
        assertTrue(logged("create=true " + role));
        agent.reportLoginRole(PLAYER);
        agent.reportLevelUp(PLAYER);
        // Login and level-up both report with create=false, so exactly two such lines appear.
        assertEquals(2, ShadowLog.getLogs().stream()
                .filter(item -> item.msg.contains("create=false " + role)).count());
    }

    @Test
    public void payBuildsTheOrderInYuanAndLogsTheUnpaidAnswer() {
        agent.pay(PLAYER, "order-1", "goods-6", 1200);
        // The price of 1200 is divided by 100 into an amount of 12.0, ratio 10 gives count 10, and
        // the cp order id comes back as extrasParams.
        assertTrue(logged("pay {cpOrderID=order-1, goodsName=钻石, count=10, amount=12.0, goodsID=goods-6, "
                + "goodsDesc=, price=12.0, extrasParams=order-1}"));
        // No payment is made, so the order is answered as unpaid and the failure is logged with
        // its order id.
        assertTrue(logged("支付失败信息message:unpaid cpOrderID:order-1"));
    }

    @Test
    public void payRoundsHalfUpToCentsAndSendsEmptyCapabilityAsZero() {
        MainAgent main = (MainAgent) agent;
        // 12345.6 divided by 100 is 123.456, which rounds half up to 123.46.
        main.pay(PLAYER, "order-2", "goods-1", 12345.6);
        assertTrue(main.orderInfo.toString().contains("amount=123.46,"));
        assertTrue(main.roleInfo.toString().contains("gameRolePower=0,"));
    }

    @Test
    public void exitAsksFirstAndConfirmEndsTheProcess() {
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // The positive button exits with status 0, and the activity is left finishing.
        assertEquals(Integer.valueOf(0),
                exitStatus(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertTrue(game.isFinishing());
    }

    @Test
    public void initDataAndConfigReachTheGame() throws Exception {
        agent.setInitData("{\"param_list\":{\"caid\":\"7\",\"ccid\":\"8\"}}");
        assertEquals("7", CfgHelper.getAgentID());
        assertEquals("8", CfgHelper.getChannelID());
        JSONObject init = new JSONObject(agent.getInitData());
        assertEquals("com.au6.yiqiyou.quick", init.getString("pkgName"));
        assertEquals("一起游", init.getString("appName"));
        assertEquals("1.0.0", init.getString("appVersion"));
        // Without the phone-state permission, the number is empty.
        assertEquals("", init.getString("phonenum"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(game.getSystemService(TelephonyManager.class)).setLine1Number("13800000000");
        // A fresh getInitData picks up the newly granted number, so the value is read on each call
        // and not cached.
        assertEquals("13800000000", new JSONObject(agent.getInitData()).getString("phonenum"));
        assertEquals("https://init.example/channel", CfgHelper.getChannelInitUrl());
        assertEquals("sample_product_code", CfgHelper.getProduct_Code());
        assertEquals("sample_product_key", CfgHelper.getProduct_Key());
    }

    @Test
    public void idsFallBackFromInitDataToMetaDataToDev() {
        // A later param_list that lacks ccid, and then text that is not JSON, both leave the
        // earlier ccid of 8 in place.
        agent.setInitData("{\"param_list\":{\"ccid\":\"8\"}}");
        agent.setInitData("{\"param_list\":{\"caid\":\"7\"}}");
        agent.setInitData("not json");
        assertEquals("8", CfgHelper.getChannelID());
        clearInitData();
        assertEquals("sample_agent", CfgHelper.getAgentID());

        metaData().putString("ccid", "");
        // With both init data and the meta-data ccid empty, the channel id falls back to the caid
        // meta-data value.
        assertEquals("sample_agent", CfgHelper.getChannelID());
        metaData().remove("caid");
        // With caid removed as well, the channel id becomes dev and a toast is shown.
        assertEquals("dev", CfgHelper.getChannelID());
        assertEquals("caid 为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void initUrlsJoinUntilTheFirstMissingOne() {
        metaData().putString("ciniturl_1", "https://b.example");
        metaData().putString("ciniturl_3", "https://d.example");
        // ciniturl_2 is absent, so joining with commas stops there and ciniturl_3 is left out.
        assertEquals("https://init.example/channel,https://b.example", CfgHelper.getChannelInitUrl());
    }

    @Test
    public void numericMetaDataReadsWithoutExponent() {
        metaData().putDouble("product_Code", 1.0E8);
        // A double of 1.0E8 reads back as 100000000 rather than in exponent form, and a float does
        // the same.
        assertEquals("100000000", CfgHelper.getProduct_Code());
        metaData().putFloat("product_Key", 1.0E10f);
        assertEquals("10000000000", CfgHelper.getProduct_Key());
    }

    @Test
    public void userInfoReadsMissingKeysAndBadJsonAsEmpty() {
        UserInfo info = new UserInfo(PLAYER);
        // The number 12 reads as "12", while a missing key and unparsable JSON both give the empty
        // string.
        assertEquals("12", info.getRoleLevel());
        assertEquals("", info.getGuildName());
        assertEquals("", new UserInfo("{broken").getUserID());
    }
}
