/*
 * Brings IndexActivity to the front with the wanted page name in its "page" extra.
 */
package com.lz.localgamecbzjc.utils;

import android.content.Context;
import android.content.Intent;

import com.lz.localgamecbzjc.activity.Index.IndexActivity;

/**
 * 切换首页的页面：menu_index 首页，menu_zxcbz 专项，menu_mine 我的。
 * 首页回到前台，它上面的页面(如答题页)关闭
 */
public class PageUtils {
    public static void selectPage(Context context, String page, String params) {
        Intent intent = new Intent(context, IndexActivity.class);
        // CLEAR_TOP finishes activities above it; SINGLE_TOP hands the intent to the running
        // instance instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }
}
