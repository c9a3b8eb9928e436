/*
 * Runs a click action chosen by its method name: it opens a web page from the url in the JSON
 * config or opens the feedback page, and any other name does nothing.
 */
package com.lz.localgamecbzjc.utils;

import android.content.Context;
import android.content.Intent;

import com.lz.localgamecbzjc.activity.Mine.FeedbackActivity;
import com.lz.localgamecbzjc.activity.Web.WebViewActivity;
import com.lz.localgamecbzjc.bean.ClickBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按 ClickBean 的 method 执行点击：WebViewWithoutParams 打开 config 中的 url，OpenFanKui 打开意见反馈
 */
public class ClickUtil {
    public static void click(Context context, ClickBean clickBean) {
        String method = clickBean.getMethod();
        if ("WebViewWithoutParams".equals(method)) {
            try {
                // Config text that is not valid JSON or has no url key throws JSONException, which
                // is printed and opens nothing.
                JSONObject config = new JSONObject(clickBean.getConfig());
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", config.getString("url"));
                context.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("OpenFanKui".equals(method)) {
            context.startActivity(new Intent(context, FeedbackActivity.class));
        }
    }
}
