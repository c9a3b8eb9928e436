package com.lz.localgamecbzjc.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * View 树工具。
 */
public class ViewUtil {

    /**
     * The direct children of parent, in order.
     */
    public static List<View> getAllChildren(ViewGroup parent) {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            list.add(parent.getChildAt(i));
        }
        return list;
    }

    /**
     * Every descendant of parent that is an instance of clazz, in layout order (depth first, a
     * view before its children). The list can be taken as List<View> or as a list of clazz.
     */
    public static <T extends View> List<T> getAllChildren(ViewGroup parent, Class<? extends T> clazz) {
        List<T> list = new ArrayList<>();
        collectChildren(parent, clazz, list);
        return list;
    }

    private static <T extends View> void collectChildren(ViewGroup parent, Class<? extends T> clazz, List<T> list) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (clazz.isInstance(child)) {
                list.add(clazz.cast(child));
            }
            if (child instanceof ViewGroup) {
                collectChildren((ViewGroup) child, clazz, list);
            }
        }
    }

    /**
     * Detaches v from its parent, if it has one.
     */
    public static void removeFromParent(View v) {
        ViewParent parent = v.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(v);
        }
    }
}
