package com.lz.localgamecbzjc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示。The one-argument form uses the application context kept from the first two-argument
 * call, or else the top activity held by AppManager.
 */
public class ToastUtils {

    private static Context sAppContext;

    public static void showShortToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        if (sAppContext == null) {
            Context app = context.getApplicationContext();
            sAppContext = app != null ? app : context;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String msg) {
        Context context = sAppContext;
        if (context == null) {
            context = AppManager.getInstance().currentActivity();
        }
        showShortToast(context, msg);
    }
}
