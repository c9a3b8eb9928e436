package com.lz.localgamecbzjc.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * 浮层显示工具：the page's fl_float container holds one float view at a time.
 */
public class FloatShowUtil {

    /**
     * Empties the container, adds v filling it, and shows the container. A null container (no
     * host page) does nothing.
     */
    public static void ShowFC(ViewGroup container, View v) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Empties and hides the container.
     */
    public static void HideFC(ViewGroup container) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }
}
