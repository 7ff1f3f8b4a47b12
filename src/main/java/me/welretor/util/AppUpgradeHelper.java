/*
 * Reads the installed version code from the package manager and overwrites the stored value with
 * it on every call.
 */
package me.welretor.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Records the running version code in the "app_upgrade" preferences file.
 */
public final class AppUpgradeHelper {

    private static final String FILE = "app_upgrade";
    private static final String VERSION_CODE = "version_code";

    private AppUpgradeHelper() {
    }

    public static void performUpgrade(Context ctx) {
        try {
            int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
            // apply writes in the background, so the value may reach disk after this method
            // returns.
            ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(VERSION_CODE, versionCode).apply();
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails nothing is written, and any earlier value stays.
            DDLog.e("AppUpgradeHelper", "Package not found", e);
        }
    }
}
