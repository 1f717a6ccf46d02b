/*
 * Connects the game's channel calls to the Sdk, User and Payment singletons of the com.quicksdk
 * library, and turns that library's callbacks back into WGChannelAgent events. Each call into the
 * library is posted to the UI thread of ActManager's current activity. onCreate runs first: it
 * sets up crash reporting and the local user store, forwards onCreate to Sdk, and registers the
 * notifiers that carry back the init, login, logout, switch-account, pay and exit results. pay and
 * the role reports parse the game's user-info JSON with UserInfo into OrderInfo and GameRoleInfo
 * objects. The remaining overrides forward the activity lifecycle to Sdk.
 */
package com.caldario.issue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.caldario.and.ActManager;
import com.caldario.u3d.PostBugly;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

final class MainAgent extends WGChannelAgent {
    /**
     * Computed once when the class loads, through CfgHelper.getChannelID. Loading the class
     * therefore needs ActManager to already hold an activity. The value is used only as the log
     * tag.
     */
    private static String ACT_TAG = CfgHelper.getChannelID();

    /**
     * Both constants are passed unchanged to Sdk init in initialize.
     */
    public static final String Product_Code = "YOUR_PRODUCT_CODE";
    public static final String Product_Key = "YOUR_PRODUCT_KEY";

    /**
     * Hold the objects from the most recent pay call; the runnable sends its own final copies, not
     * these fields.
     */
    public OrderInfo orderInfo;
    public GameRoleInfo roleInfo;

    @Override
    public void initialize() {
        // The game hears the result from InitNotifier, once the SDK init has answered.
        Activity activity = ActManager.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Sdk.getInstance().init(ActManager.getActivity(), MainAgent.Product_Code, MainAgent.Product_Key);
            }
        });
    }

    @Override
    public void login(String loginData) {
        Activity activity = ActManager.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(ActManager.getActivity());
            }
        });
    }

    @Override
    public void logout(String loginData) {
        Activity activity = ActManager.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(ActManager.getActivity());
            }
        });
    }

    @Override
    public void reportEnterZone(String userInfoJsonStr) {
        // Only records the user and role ids with com.caldario.u3d.User; nothing is sent to the
        // SDK when a zone is entered.
        UserInfo userInfo = new UserInfo(userInfoJsonStr);
        String gameUserID = userInfo.getUserID();
        String gameRoleID = userInfo.getRoleID();
        com.caldario.u3d.User.setUserInfo(gameUserID, gameRoleID);
    }

    public GameRoleInfo reportRoleInfo;

    @Override
    public void pay(String userInfoJsonStr, String cpOrderID, String payAmountID, double price) {
        // 注意，price是数字加两位小数，如充值12元，则price= 1200
        UserInfo userInfo = new UserInfo(userInfoJsonStr);
        // 转换价格单位为元
        BigDecimal amount = new BigDecimal(String.valueOf(price));
        // For example, price 1999.0 becomes "1999.0" and is divided by 100 to give 19.99, while
        // 12345.6 gives 123.456, rounded half up to 123.46. Going through String.valueOf keeps the
        // double's short decimal text rather than its exact binary expansion.
        amount = amount.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);

        String gamePowerStr = userInfo.getRoleCapability();

        // An empty capability is sent as "0"; submitExtraData applies the same default.
        if (gamePowerStr.isEmpty()) {
            gamePowerStr = "0";
        }

        // The posted runnable sends the order and role of this call, even if a second pay()
        // replaces these fields before it runs.
        orderInfo = new OrderInfo();
        roleInfo = new GameRoleInfo();
        //设置角色信息
        roleInfo.setServerID(userInfo.getZoneID());
        roleInfo.setServerName(userInfo.getZoneName());
        roleInfo.setGameRoleName(userInfo.getRoleName());
        roleInfo.setGameRoleID(userInfo.getRoleID());
        roleInfo.setGameBalance(userInfo.getRoleCurrency());
        roleInfo.setVipLevel(userInfo.getVIP());

        roleInfo.setGameUserLevel(userInfo.getRoleLevel());
        roleInfo.setGameRolePower(gamePowerStr);
        roleInfo.setPartyName(userInfo.getGuildName());
        roleInfo.setRoleCreateTime(userInfo.getCreateTime());

        // Gender, party, profession and friend-list fields are fixed values here, not read from
        // the user info.
        roleInfo.setGameRoleGender("男");
        roleInfo.setPartyId("0");
        roleInfo.setPartyRoleId("0");
        roleInfo.setPartyRoleName("0");
        roleInfo.setProfession("0");
        roleInfo.setProfessionId("0");
        roleInfo.setFriendlist("无");


        //设置订单信息
        int ratio = Integer.parseInt(userInfo.getRatio());

        orderInfo.setCpOrderID(cpOrderID);//订单号
        orderInfo.setGoodsName(userInfo.getProductName());
        orderInfo.setCount(ratio);//ratio游戏币和充值价格的比值
        // Amount and price both receive the converted value, for example 12.0 when price is 1200.
        orderInfo.setAmount(amount.doubleValue());//实际需要支付的金额
        orderInfo.setGoodsID(payAmountID);
        orderInfo.setGoodsDesc(userInfo.getProductDesc());//游戏中需要购买的物品
        orderInfo.setPrice(amount.doubleValue());//价格
        // The order id is also sent as the extras, which PayNotifier.onSuccess receives back as
        // extrasParams.
        orderInfo.setExtrasParams(cpOrderID);


        final OrderInfo order = orderInfo;
        final GameRoleInfo role = roleInfo;
        Activity activity = ActManager.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(ActManager.getActivity(), order, role);
            }
        });
    }

    @Override
    public void onExit() {
        // If the library shows its own exit dialog, exit is called directly. Otherwise a local
        // dialog asks for confirmation, and only its positive button calls exit, while cancel just
        // closes it. When exit succeeds, ExitNotifier.onSuccess ends the process.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Activity activity = ActManager.getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Sdk.getInstance().exit(ActManager.getActivity());
                }
            });

        } else {
            new AlertDialog.Builder(ActManager.getActivity()).setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            Activity activity = ActManager.getActivity();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Sdk.getInstance().exit(ActManager.getActivity());
                                }
                            });
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public void reportCreateRole(String userInfoJsonStr) {
        // State "1" is role creation, "2" login and "3" level-up. In submitExtraData, only "1"
        // sets the last argument of setGameRoleInfo to true, so any other state is sent as a login
        // or level-up.
        submitExtraData("1", userInfoJsonStr);
    }

    @Override
    public void reportLoginRole(String userInfoJsonStr) {
        submitExtraData("2", userInfoJsonStr);
    }

    @Override
    public void reportLevelUp(String userInfoJsonStr) {
        submitExtraData("3", userInfoJsonStr);
    }

    /**
     * Builds the same role fields as pay, but without an order, and uses the state to choose the
     * creation flag.
     */
    public void submitExtraData(String state, String userInfoJsonStr) {
        UserInfo userInfo = new UserInfo(userInfoJsonStr);
        String gamePowerStr = userInfo.getRoleCapability();

        if (gamePowerStr.isEmpty()) {
            gamePowerStr = "0";
        }

        // The posted runnable sends the role of this report, even if a later report replaces
        // this field before it runs.
        reportRoleInfo = new GameRoleInfo();
        //设置角色信息
        reportRoleInfo.setServerID(userInfo.getZoneID());
        reportRoleInfo.setServerName(userInfo.getZoneName());
        reportRoleInfo.setGameRoleName(userInfo.getRoleName());
        reportRoleInfo.setGameRoleID(userInfo.getRoleID());
        reportRoleInfo.setGameBalance(userInfo.getRoleCurrency());
        reportRoleInfo.setVipLevel(userInfo.getVIP());

        reportRoleInfo.setGameUserLevel(userInfo.getRoleLevel());
        reportRoleInfo.setGameRolePower(gamePowerStr);
        reportRoleInfo.setPartyName(userInfo.getGuildName());
        reportRoleInfo.setRoleCreateTime(userInfo.getCreateTime());

        reportRoleInfo.setGameRoleGender("男");
        reportRoleInfo.setPartyId("0");
        reportRoleInfo.setPartyRoleId("0");
        reportRoleInfo.setProfession("0");
        reportRoleInfo.setProfessionId("0");
        reportRoleInfo.setFriendlist("无");

        final GameRoleInfo role = reportRoleInfo;
        if (state.equals("1")) {
            //角色创建成功，请调用此函数
            Activity activity = ActManager.getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().setGameRoleInfo(ActManager.getActivity(), role, true);
                }
            });
        } else {
            //角色登录或升级成功，请调用此函数
            Activity activity = ActManager.getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User.getInstance().setGameRoleInfo(ActManager.getActivity(), role, false);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order here: crash reporting, then the local user store, then Sdk.onCreate, and finally
        // the notifiers that later calls rely on for their results.
        PostBugly.initBugly(ActManager.getContext());
        com.caldario.u3d.User.initialize(ActManager.getContext());
        Sdk.getInstance().onCreate(ActManager.getActivity());

        //初始化回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(ACT_TAG, "quicksdk初始化成功");
                // triggerInitializedEvent gets true on success and false on failure, and the
                // failure message only goes to the log.
                triggerInitializedEvent(true);
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(ACT_TAG, "quicksdk初始化失败，error message===" + message);
                triggerInitializedEvent(false);
            }
        });
        //登录回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(com.quicksdk.entity.UserInfo userInfo) {
                Log.d(ACT_TAG, "quicksdk登录成功");
                String uid = userInfo.getUID();
                String userName = userInfo.getUserName();
                String token = userInfo.getToken();
                // On success, uid, username and token are packed as {"uid","username","token"} for
                // triggerLoginEvent. A JSON error is only logged, and then no login event is sent.
                JSONObject loginResultObj = new JSONObject();
                try {
                    loginResultObj.put("uid", uid);
                    loginResultObj.put("username", userName);
                    loginResultObj.put("token", token);

                    Log.d(ACT_TAG, "loginData uid==" + uid);

                    triggerLoginEvent(loginResultObj.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                Log.d(ACT_TAG, "quicksdk登录取消");
                // Cancel and failure both raise a logout event, so the game hears the same event
                // for either outcome.
                triggerLogoutEvent();
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(ACT_TAG, "quicksdk登录失败，error message==" + message);
                triggerLogoutEvent();
            }
        });
        //注销回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.d(ACT_TAG, "quicksdk注销成功");

                triggerLogoutEvent();

                Log.d(ACT_TAG, "注销成功==");
            }

            @Override
            public void onFailed(String message, String trace) {
                // A failed logout is only logged; the game gets no event.
                Log.d(ACT_TAG, "quicksdk注销失败，error message==" + message);
            }
        });
        //切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(com.quicksdk.entity.UserInfo userInfo) {
                Log.d(ACT_TAG, "quicksdk切换账号成功");

                // A successful account switch reaches the game as a logout; the new account's
                // details are not passed on here.
                triggerLogoutEvent();
            }

            @Override
            public void onCancel() {
                Log.d(ACT_TAG, "quicksdk切换账号取消");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(ACT_TAG, "quicksdk切换账号失败");
            }
        });
        //支付回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.d(ACT_TAG, "quicksdk支付成功");
                // Payment results are only logged; no event reaches the game from this notifier.
                Log.d(ACT_TAG, "sdkOrderID:" + sdkOrderID + " cpOrderID:" + cpOrderID + " extrasParams:" + extrasParams);

            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.d(ACT_TAG, "quicksdk支付取消");
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                Log.d(ACT_TAG, "quicksdk支付失败");
                Log.d(ACT_TAG, "支付失败信息message:" + message + " cpOrderID:" + cpOrderID + " trace:" + trace);
            }
        });
        //退出游戏回调
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.d(ACT_TAG, "quicksdk退出成功");
                Log.d(ACT_TAG, "退出成功==");
                // Finishes the current activity, kills the process, then calls System.exit.
                ActManager.getActivity().finish();
                Process.killProcess(Process.myPid());
                System.exit(0);
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d(ACT_TAG, "quicksdk退出失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each lifecycle override below calls the base method first where it does so, then
        // forwards the same event to Sdk with the current activity.
        Sdk.getInstance().onDestroy(ActManager.getActivity());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the request code, result code and data to Sdk unchanged.
        Sdk.getInstance().onActivityResult(ActManager.getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(ActManager.getActivity());
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(ActManager.getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(ActManager.getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(ActManager.getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(ActManager.getActivity());
    }
}
