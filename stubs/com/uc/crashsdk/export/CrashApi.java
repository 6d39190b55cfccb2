/*
 * Stand-in for the UC crash SDK (com.uc.crashsdk.export.CrashApi), which no registry serves. It is
 * plain: it catches no crashes and uploads nothing. It keeps its state in memory, reports the last
 * exit as normal (1), and generateCustomLog() writes the log (with the header info) into the app's
 * "crashlog" directory and hands the file to the client.
 */
package com.uc.crashsdk.export;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CrashApi {

    private final Context context;
    private final CustomInfo customInfo;
    private final VersionInfo versionInfo;
    private final ICrashClient client;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private boolean newInstall;
    private boolean foreground;
    private boolean mainProcess;
    private boolean soLoaded;

    private CrashApi(Context context, CustomInfo customInfo, VersionInfo versionInfo,
                     ICrashClient client) {
        this.context = context;
        this.customInfo = customInfo;
        this.versionInfo = versionInfo;
        this.client = client;
    }

    public static CrashApi createInstance(Context context, CustomInfo customInfo,
                                          VersionInfo versionInfo, ICrashClient client,
                                          String dumpServer, boolean dataReport,
                                          boolean dump, boolean enableJni) {
        return new CrashApi(context, customInfo, versionInfo, client);
    }

    public void setNewInstall() {
        newInstall = true;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setMainProcess() {
        mainProcess = true;
    }

    public void onExit() {
    }

    public void registerThread(int type, String threadName) {
    }

    public void uploadCrashLogs() {
    }

    public void reportCrashStats(boolean isForeground) {
    }

    public int getLastExitType() {
        return 1;
    }

    public void addHeaderInfo(String key, String value) {
        headers.put(key, value);
    }

    public void crashSoLoaded() {
        soLoaded = true;
    }

    public boolean generateCustomLog(StringBuffer content, String filePrefix, Bundle options) {
        File dir = new File(context.getFilesDir(), "crashlog");
        dir.mkdirs();
        File file = new File(dir, customInfo.mCrashLogPrefix + "_" + filePrefix + "_"
                + System.currentTimeMillis() + ".log");
        StringBuilder text = new StringBuilder();
        if (options == null || options.getBoolean("mAddHeader", true)) {
            text.append("version: ").append(versionInfo.mVersion).append(' ')
                    .append(versionInfo.mSubVersion).append(' ').append(versionInfo.mBuildSeq).append('\n');
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        text.append(content);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        client.onLogGenerated(file, null);
        return true;
    }
}
