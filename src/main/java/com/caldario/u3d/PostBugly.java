/*
 * Configures and starts the Bugly crash reporter and forwards custom exception reports to it.
 * initBugly gathers a device ID and a user ID, each generated on first use and then read back from
 * SharedPreferences, plus the device model and the app version name and code, puts them on a
 * BuglyBuilder and hands that to Bugly.init. The upload listener it attaches only logs the start
 * and outcome of each report upload. The two reportCustomException overloads pass their arguments
 * straight to Bugly.postException.
 */
package com.caldario.u3d;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;
import com.tencent.bugly.library.BuglyLogLevel;
import com.tencent.feedback.upload.UploadHandleListener;
import com.caldario.issue.CfgHelper;

import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PostBugly {
    private static final String TAG = "PostBugly";
    /**
     * Not final and read only when initBugly runs, so these credentials can be reassigned before
     * that call.
     */
    static String AppID = "YOUR_BUGLY_APP_ID";
    static String AppKey = "YOUR_BUGLY_APP_KEY";
    /**
     * Evaluated once when the class loads, so a later channel change in CfgHelper is not seen
     * here.
     */
    static String AppChannel = CfgHelper.getChannelID();

    private static final String PREF_NAME = "bugly_user_config";
    private static final String KEY_USER_ID = "user_id";
    /**
     * Also fixed at class load; stored user IDs keep whatever prefix they were created with, even
     * if the channel later differs.
     */
    private static final String USER_PREFIX = "a1bt2_" + CfgHelper.getChannelID() + "_";

    /**
     * 初始化
     */
    public static void initBugly(Context context) {
        // 使用 BuglyBuilder 构建配置
        BuglyBuilder builder = new BuglyBuilder(AppID, AppKey);
        // 设置 Bugly 上报服务器地址
        builder.setServerHostType("https://cloud.bugly.qq.com");
        // 设置设备唯一ID
        String uniqueId = getDeviceUniqueId(context);
        // The same value is reused in the extra-info object below, so both report one ID.
        builder.uniqueId = uniqueId;
        // 设置用户唯一标识
        String userId = getUserId(context);
        builder.userId = userId;
        // 设置设备型号
        builder.deviceModel = getDeviceModel();
        // 设置应用版本名称
        builder.appVersion = getAppVersionName(context);
        // 设置应用版本号（使用版本号代替构建号）
        builder.buildNumber = getAppVersionCode(context);
        // 设置应用版本类型
        builder.appVersionType = "Release";
        // 构建自定义参数
        JSONObject extraInfo_obj = new JSONObject();
        // JSONObject.put throws only for a null key or a non-finite number; if it ever did, the
        // RuntimeException aborts initialisation before Bugly.init.
        try {
            extraInfo_obj.put("channel", AppChannel);
            extraInfo_obj.put("uniqueId", uniqueId);
            extraInfo_obj.put("deviceModel", getDeviceModel());
            extraInfo_obj.put("appVersion", getAppVersionName(context));
            extraInfo_obj.put("buildNumber", getAppVersionCode(context));
            // Taken fresh on every init, so this field changes each launch while the IDs stay
            // fixed.
            extraInfo_obj.put("timestamp", System.currentTimeMillis());
            extraInfo_obj.put("source", "Lua");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        builder.appChannel = AppChannel;
        // 设置日志级别
        builder.logLevel = BuglyLogLevel.LEVEL_ERROR;
        // Collect stacks of every thread for crashes and ANRs, and let Bugly's crash protection
        // run, with debug mode off.
        builder.enableAllThreadStackCrash = true;
        builder.enableAllThreadStackAnr = true;
        builder.enableCrashProtect = true;
        builder.debugMode = false;
        builder.setUploadHandleListener(uploadHandleListener());
        // 初始化 Bugly
        Bugly.init(context, builder);
        // Logged whenever Bugly.init returns without throwing; no result from it is checked.
        Log.d(TAG, "Bugly-init-succ");
    }

    /**
     * 重载
     */
    public static void reportCustomException(Thread thread, int categoryId, String type, String title, String msg,
            Map<String, String> extraInfo) {
        Bugly.postException(thread, categoryId, type, title, msg, extraInfo);
    }

    /**
     * 重载
     */
    public static void reportCustomException(int categoryId, String type, String title, String msg,
            Map<String, String> extraInfo) {
        Bugly.postException(categoryId, type, title, msg, extraInfo);
    }

    /**
     * 获取设备唯一ID
     */
    private static String getDeviceUniqueId(Context context) {
        // A different preference file from the user ID's, so clearing one leaves the other intact.
        String prefName = "bugly_config";
        String keyUniqueId = "unique_id";
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String storedUniqueId = prefs.getString(keyUniqueId, null);
        // Once stored the ID never changes, so its embedded time stays the first-run time.
        if (storedUniqueId != null) {
            return storedUniqueId;
        }
        // 尝试获取 ANDROID_ID
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uniqueId;
        // A null or empty ANDROID_ID, or this one excluded value, falls back to a random UUID;
        // otherwise ANDROID_ID "abc123" at millis 12345 gives "android_abc123_12345".
        if (!TextUtils.isEmpty(androidId) && !("9774d56d682e549c".equals(androidId))) {
            uniqueId = "android_" + androidId + "_" + System.currentTimeMillis();
        } else {
            // 生成 UUID
            uniqueId = "uuid_" + UUID.randomUUID().toString();
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so later
        // reads in this process see the new ID.
        prefs.edit().putString(keyUniqueId, uniqueId).apply();
        return uniqueId;
    }

    /**
     * 获取用户id
     */
    public static String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String storedUserId = prefs.getString(KEY_USER_ID, null);
        if (storedUserId != null) {
            return storedUserId;
        }
        // 生成新的用户ID
        String newUserId = USER_PREFIX + generateRandomHex(24);
        prefs.edit().putString(KEY_USER_ID, newUserId).apply();
        return newUserId;
    }

    /**
     * 生成指定位数的16进制随机值
     */
    private static String generateRandomHex(int length) {
        // Each nextInt(16) yields 0 to 15, which toHexString turns into one character 0-9 or a-f,
        // so the result has exactly length characters.
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    /**
     * 获取设备型号
     */
    private static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER; // 制造商
        String model = Build.MODEL; // 设备型号
        // 如果型号以制造商名称开头，直接使用型号
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        // 否则，拼接制造商和型号
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * 辅助方法：首字母大写
     */
    private static String capitalize(String s) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(s))
            return s;
        char[] chars = s.toCharArray();
        StringBuilder sb = new StringBuilder();
        // Only the first letter in the string is upper-cased; leading non-letters are kept and
        // later letters untouched, so "3dphone" becomes "3Dphone".
        boolean capitalizeNext = true;
        for (char c : chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                sb.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 获取应用版本名称
     */
    private static String getAppVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only when the app's own package cannot be found; both version getters use
            // fixed defaults then.
            return "1.0.0";
        }
    }

    /**
     * 获取应用版本号 getLongVersionCode适配
     */
    private static String getAppVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long code is used, which also carries versionCodeMajor in its upper
            // 32 bits; older devices only have the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return String.valueOf(pInfo.getLongVersionCode());
            } else {
                return String.valueOf(pInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return "1";
        }
    }

    /**
     * 上传监听
     */
    private static UploadHandleListener uploadHandleListener() {
        return new UploadHandleListener() {

            @Override
            public void onUploadStart(int crashType) {
                // Maps Bugly's numeric crash type to a label for the log line only; unlisted codes
                // are logged as UNKNOWN.
                switch (crashType) {
                case 0:
                    Log.d(TAG, "Bugly upload start, crash type: JAVA_CRASH (" + crashType + ")");
                    break;
                case 1:
                    Log.d(TAG, "Bugly upload start, crash type: NATIVE_CRASH (" + crashType + ")");
                    break;
                case 3:
                    Log.d(TAG, "Bugly upload start, crash type: ANR_CRASH (" + crashType + ")");
                    break;
                case 2:
                    Log.d(TAG, "Bugly upload start, crash type: JAVA_CATCHED (" + crashType + ")");
                    break;
                case 4:
                    Log.d(TAG, "Bugly upload start, crash type: U3D_CRASH (" + crashType + ")");
                    break;
                default:
                    Log.d(TAG, "Bugly upload start, crash type: UNKNOWN (" + crashType + ")");
                    break;
                }
            }

            @Override
            public void onUploadEnd(int crashType, int uploadRes, long localSendSize, long localRecvSize, boolean isSucc,
                    String identify, String errorCode, long escapeTime) {
                switch (crashType) {
                case 0:
                    Log.d(TAG,
                            "Bugly upload end, crash type: JAVA_CRASH (" + crashType + "), result: " + isSucc);
                    break;
                case 1:
                    Log.d(TAG,
                            "Bugly upload end, crash type: NATIVE_CRASH (" + crashType + "), result: " + isSucc);
                    break;
                case 3:
                    Log.d(TAG,
                            "Bugly upload end, crash type: ANR_CRASH (" + crashType + "), result: " + isSucc);
                    break;
                case 2:
                    Log.d(TAG,
                            "Bugly upload end, crash type: JAVA_CATCHED (" + crashType + "), result: " + isSucc);
                    break;
                case 4:
                    Log.d(TAG,
                            "Bugly upload end, crash type: U3D_CRASH (" + crashType + "), result: " + isSucc);
                    break;
                default:
                    Log.d(TAG,
                            "Bugly upload end, crash type: UNKNOWN (" + crashType + "), result: " + isSucc);
                    break;
                }

                // Sizes are logged only on success; on failure the identify string is logged at
                // error level instead.
                if (isSucc) {
                    Log.d(TAG, "Crash report uploaded successfully. Sended: " + localSendSize
                            + " bytes, Received: " + localRecvSize + " bytes");
                } else {
                    Log.e(TAG, "Failed to upload crash report: " + identify);
                }
            }

        };
    }
}
