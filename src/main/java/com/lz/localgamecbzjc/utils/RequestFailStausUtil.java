package com.lz.localgamecbzjc.utils;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求失败处理：shows the server's message for a non-zero status.
 */
public class RequestFailStausUtil {

    /**
     * result is the server's raw JSON. When its status is not 0 (a missing status counts as a
     * failure) its "msg" is shown in a short toast. Text that is not JSON is ignored.
     */
    public static void handlerRequestErrorStatus(Context context, String result) {
        if (context == null || TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
            if (status != 0 && !jsonObject.isNull("msg")) {
                String msg = jsonObject.optString("msg", "");
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showShortToast(context, msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
