/*
 * Parses a server reply and toasts its msg when the status is not 0.
 */
package com.lz.localgamecbzjc.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求失败处理：shows the server's message for a non-zero status.
 */
public class RequestFailStausUtil {

    public static void handlerRequestErrorStatus(Context context, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String msg = jsonObject.optString("msg");
            // A missing status reads as -1, so msg still shows; a reply that is not JSON is only
            // logged.
            if (JsonUtil.getIntInJson(jsonObject, "status", -1) != 0 && !TextUtils.isEmpty(msg)) {
                ToastUtils.showShortToast(context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
