// Stand-in for the Bugly crash-report SDK, which is not part of this project.
// The configuration that Bugly.init takes.
package com.tencent.bugly.library;

import com.tencent.feedback.upload.UploadHandleListener;

public class BuglyBuilder {
    final String appId;
    final String appKey;
    String serverHostType;
    UploadHandleListener uploadHandleListener;

    /**
     * Of these settings, this stub reads only uniqueId, userId and appChannel, and it never uses
     * appKey; Bugly applies all of them.
     */
    public String uniqueId;
    public String userId;
    public String deviceModel;
    public String appVersion;
    public String buildNumber;
    public String appVersionType;
    public String appChannel;
    public int logLevel;
    public boolean enableAllThreadStackCrash;
    public boolean enableAllThreadStackAnr;
    public boolean enableCrashProtect;
    public boolean debugMode;

    public BuglyBuilder(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setServerHostType(String serverHostType) {
        this.serverHostType = serverHostType;
    }

    public void setUploadHandleListener(UploadHandleListener listener) {
        uploadHandleListener = listener;
    }
}
