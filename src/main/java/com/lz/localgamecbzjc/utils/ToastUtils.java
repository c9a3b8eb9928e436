package com.lz.localgamecbzjc.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。The one-argument form shows on the top activity held by AppManager.
 */
public class ToastUtils {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String msg) {
        showShortToast(AppManager.getInstance().currentActivity(), msg);
    }
}
