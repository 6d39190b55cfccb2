/*
 * Builds a launch intent for an activity and wraps it in the INSTALL_SHORTCUT broadcast, which
 * launchers that handle it turn into a home screen icon with the given name and icon.
 */
package com.mobile.indiapp.util;

import android.content.Context;
import android.content.Intent;

public class ShortcutUtil {

    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Asks the launcher for a home screen shortcut that starts the given activity.
     */
    public static void createShortcut(Context context, String name, int iconRes, Class<?> target) {
        Intent launch = new Intent(context, target);
        // MAIN plus LAUNCHER make the shortcut start the activity as the app icon would; NEW_TASK
        // is needed because the launcher starts it from outside this app's tasks.
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // duplicate false asks the launcher not to add a second icon with the same name.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, iconRes));
        context.sendBroadcast(shortcut);
    }
}
