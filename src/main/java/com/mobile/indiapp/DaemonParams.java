package com.mobile.indiapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.uae.StreamReader;

import java.io.File;
import java.io.IOException;

/**
 * The daemon engine: a native executable (put in place by DaemonInstaller, updated by download)
 * that runs beside the app while enabled. It also reports how the last run ended (from the crash
 * reporter; 1 is a normal exit) and runs shell commands for the diagnostics.
 */
public class DaemonParams {

    /**
     * File name inside the app's private "engine" directory.
     */
    private static final String ENGINE_NAME = "libdaemon.so";

    private static DaemonParams instance;

    private final Context context;
    private final SharedPreferences prefs;
    private Process engine;

    private DaemonParams(Context context) {
        this.context = context;
        // Holds only the "enabled" flag, which counts as true while unset.
        this.prefs = context.getSharedPreferences("daemon_params", Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance and starts the engine when it is enabled.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new DaemonParams(NineAppsApplication.getAppContext());
            instance.restartEngine();
        }
    }

    /**
     * First use creates the instance, so this can start the engine process.
     */
    public static DaemonParams getInstance() {
        init();
        return instance;
    }

    public static String getEnginePath(Context context) {
        return new File(context.getDir("engine", Context.MODE_PRIVATE), ENGINE_NAME).getAbsolutePath();
    }

    public int getExitType() {
        return CrashReporter.getInstance().getLastExitType();
    }

    /**
     * Stops the engine process, if one runs.
     */
    public synchronized void resetState() {
        if (engine != null) {
            // destroy does not wait for the process to end.
            engine.destroy();
            engine = null;
        }
    }

    public void setEnabled(boolean enabled) {
        // apply writes in the background, but the new value is readable at once, so restartEngine
        // sees it.
        prefs.edit().putBoolean("enabled", enabled).apply();
        if (enabled) {
            restartEngine();
        } else {
            resetState();
        }
    }

    /**
     * Starts the engine again (after an update of its file), when enabled and in place.
     */
    public synchronized void restartEngine() {
        // Any running engine is stopped first, so at most one process is held.
        resetState();
        File file = new File(getEnginePath(context));
        // A disabled, missing or non-executable engine stays stopped.
        if (!prefs.getBoolean("enabled", true) || !file.canExecute()) {
            return;
        }
        try {
            // The engine gets the package name as its only argument. A failed start leaves engine
            // null.
            engine = new ProcessBuilder(file.getAbsolutePath(), context.getPackageName()).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a shell command and returns its standard output, or null when it cannot run.
     */
    public static StringBuffer execute(String cmd) {
        try {
            // Runtime.exec splits the command on whitespace; no shell interprets it.
            Process process = Runtime.getRuntime().exec(cmd);
            StreamReader reader = new StreamReader(process.getInputStream());
            reader.start();
            process.waitFor();
            // Joined after waitFor so all output has been read before it is returned.
            reader.join();
            return new StringBuffer(reader.getOutput());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set; the method then returns null.
            Thread.currentThread().interrupt();
        }
        return null;
    }
}
