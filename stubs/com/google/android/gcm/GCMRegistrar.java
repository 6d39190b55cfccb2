/*
 * Stand-in for the old GCM client library (gcm.jar, GCMRegistrar), which no registry serves.
 * It never registers: there is no registration id, register() does nothing, and the
 * "registered on server" flag and its lifespan are only kept in memory.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    private static boolean registeredOnServer;
    private static long registerOnServerLifespan;

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
    }

    public static String getRegistrationId(Context context) {
        return "";
    }

    /**
     * The lifespan is never read, so unlike GCMRegistrar this flag never expires.
     */
    public static boolean isRegisteredOnServer(Context context) {
        return registeredOnServer;
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        registeredOnServer = flag;
    }

    public static void setRegisterOnServerLifespan(Context context, long lifespan) {
        registerOnServerLifespan = lifespan;
    }
}
