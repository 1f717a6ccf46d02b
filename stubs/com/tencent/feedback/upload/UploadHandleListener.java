// Stand-in for the Bugly crash-report SDK, which is not part of this project.
package com.tencent.feedback.upload;

public interface UploadHandleListener {
    void onUploadStart(int crashType);

    void onUploadEnd(int crashType, int uploadRes, long localSendSize, long localRecvSize, boolean isSucc,
            String identify, String errorCode, long escapeTime);
}
