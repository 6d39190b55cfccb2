package com.mobile.indiapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mobile.indiapp.common.NineAppsApplication;
import com.mobile.indiapp.util.AppPreferences;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import standin.StoreServer;

/**
 * Test support: runs the stand-in store server (stubs/standin/StoreServer) and points the app at it,
 * through the KEY_SERVER_HOST preference for the server host and the JVM's http proxy settings for
 * the absolute URLs the code names.
 */
public final class StandIn {

    /**
     * One server is shared by every test that starts it; stop() discards it so the next start()
     * opens a fresh one on a new port.
     */
    private static StoreServer sServer;

    private StandIn() {
    }

    /**
     * Can be called again while running: the server is reused, but the proxy settings and the host
     * preference are written every time.
     */
    public static StoreServer start() {
        if (sServer == null) {
            try {
                sServer = StoreServer.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sServer.port()));
        AppPreferences.putString(RuntimeEnvironment.getApplication(), "KEY_SERVER_HOST", sServer.host());
        // Called after the preference is written so the application picks up the new host.
        NineAppsApplication.refreshServerHost();
        return sServer;
    }

    public static void stop() {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
        // The proxy settings are cleared even when no server was running.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public static StoreServer server() {
        return sServer;
    }

    /**
     * Idles the main looper (where answers are delivered) until the condition holds, at most 20 s (a loaded machine is slow).
     */
    public static boolean waitUntil(BooleanSupplier cond) {
        // The condition is checked before the deadline, so it is always tested at least once.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt counts as a timeout.
                return false;
            }
        }
    }
}
