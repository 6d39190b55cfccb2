package com.mobile.indiapp.util;

import android.content.Context;

import com.mobile.indiapp.DaemonParams;

import java.io.File;

/**
 * Puts the daemon engine in place: when the engine file is missing, the copy shipped in the
 * app's native library folder is copied there and made executable.
 */
public class DaemonInstaller {

    public static boolean install(Context context) {
        String enginePath = DaemonParams.getEnginePath(context);
        if (enginePath == null) {
            return false;
        }
        File engine = new File(enginePath);
        if (engine.exists()) {
            return true;
        }
        // The shipped copy is found by the engine's own file name, so the engine path decides
        // which library file gets copied.
        File shipped = new File(context.getApplicationInfo().nativeLibraryDir, engine.getName());
        if (!shipped.isFile() || !FileUtils.copyFile(shipped.getAbsolutePath(), enginePath)) {
            return false;
        }
        // Execute permission goes to the owner only.
        return engine.setExecutable(true, true);
    }
}
