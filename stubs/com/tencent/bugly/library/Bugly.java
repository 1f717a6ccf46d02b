// Stand-in for the Bugly crash-report SDK, which is not part of this project. Nothing is sent to a
// server: a report is logged as the service would receive it, and the upload listener is told.
package com.tencent.bugly.library;

import android.content.Context;
import android.util.Log;

import com.tencent.feedback.upload.UploadHandleListener;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Bugly {
    private static final String TAG = "Bugly";
    /** The listener's code for a caught Java exception. */
    private static final int JAVA_CATCHED = 2;
    private static BuglyBuilder builder;

    /**
     * The context is ignored here, while Bugly uses it to start its crash capture.
     */
    public static void init(Context context, BuglyBuilder config) {
        builder = config;
        Log.d(TAG, "init appId=" + config.appId + " host=" + config.serverHostType + " uniqueId="
                + config.uniqueId + " userId=" + config.userId);
    }

    public static void postException(Thread thread, int category, String type, String title, String message,
            Map<String, String> extraInfo) {
        long start = System.currentTimeMillis();
        String report = "appId=" + builder.appId + " channel=" + builder.appChannel + " userId=" + builder.userId
                + " uniqueId=" + builder.uniqueId + " category=" + category + " type=" + type + " title=" + title
                + " message=" + message + " extraInfo=" + extraInfo
                + (thread == null ? "" : " thread=" + thread.getName());
        Log.d(TAG, "report " + report);
        UploadHandleListener listener = builder.uploadHandleListener;
        if (listener != null) {
            // Both callbacks run on the posting thread before postException returns, and always
            // report success, whereas Bugly uploads in the background and can report a failed
            // upload.
            listener.onUploadStart(JAVA_CATCHED);
            long sent = report.getBytes(StandardCharsets.UTF_8).length;
            listener.onUploadEnd(JAVA_CATCHED, 0, sent, 0, true, "", "", System.currentTimeMillis() - start);
        }
    }

    public static void postException(int category, String type, String title, String message,
            Map<String, String> extraInfo) {
        postException(null, category, type, title, message, extraInfo);
    }
}
