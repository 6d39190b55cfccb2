package com.mobile.indiapp;

/**
 * JNI bridge to the native uninstall watcher (libuninstallself): a forked process that reports
 * to the server when the app is uninstalled. When the library cannot be loaded (as on a JVM),
 * nothing is started: init() does nothing and getPid() returns 0.
 */
public class UninstallSelf {

    /**
     * False when the library failed to load; every entry point then does nothing.
     */
    private static boolean loaded;

    static {
        try {
            System.loadLibrary("uninstallself");
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
        }
    }

    public static void init(String dataDir, String host, int port, String urlPath, String extra,
                            int sdkInt) {
        if (loaded) {
            nativeInit(dataDir, host, port, urlPath, extra, sdkInt);
        }
    }

    public static int getPid() {
        return loaded ? nativeGetPid() : 0;
    }

    /**
     * Ignored when the library is missing.
     */
    public static void killPid(int pid) {
        if (loaded) {
            nativeKillPid(pid);
        }
    }

    private static native void nativeInit(String dataDir, String host, int port, String urlPath,
                                          String extra, int sdkInt);

    private static native int nativeGetPid();

    private static native void nativeKillPid(int pid);
}
