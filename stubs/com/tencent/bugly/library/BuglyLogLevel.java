// Stand-in for the Bugly crash-report SDK, which is not part of this project.
package com.tencent.bugly.library;

public final class BuglyLogLevel {
    public static final int LEVEL_ERROR = 1;
}
