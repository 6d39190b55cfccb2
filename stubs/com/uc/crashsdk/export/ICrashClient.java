/*
 * Stand-in for the UC crash SDK's client callback interface (com.uc.crashsdk.export.ICrashClient).
 */
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onLogGenerated(File logFile, String callbackInfo);

    void onCrashRestarting(boolean isJava);

    boolean onAddCrashStats(String statId, int key, int count);

    String onGetCallbackInfo(String key);
}
