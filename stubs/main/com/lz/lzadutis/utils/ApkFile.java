// Stand-in for com.lz.lzadutis (the app maker's private ad library): it is not served by any
// registry, so this small replacement is written from the app's callers.
package com.lz.lzadutis.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkFile {

    private ApkFile() {
    }

    /** True when PackageManager knows an installed package with this name. */
    public static boolean isAPKinstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
