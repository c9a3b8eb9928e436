package com.lz.localgamecbzjc.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * JSON 取值工具：never throws, a missing or mistyped value gives the default.
 */
public class JsonUtil {

    /**
     * The int under key; a numeric string such as "3" also counts. Missing, null or not a number
     * gives def.
     */
    public static int getIntInJson(JSONObject jsonObject, String key, int def) {
        if (jsonObject == null || key == null || jsonObject.isNull(key)) {
            return def;
        }
        return jsonObject.optInt(key, def);
    }

    /**
     * The array under key, or null when it is missing or not an array.
     */
    public static JSONArray getJSONArrayInJson(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return null;
        }
        return jsonObject.optJSONArray(key);
    }

    /**
     * 读取 assets 里的 JSON 文件。Never null: a missing or unreadable file, or text that is not a
     * JSON object, gives an empty object.
     */
    public static JSONObject getAssetJson(Context context, String fileName) {
        if (context == null || fileName == null) {
            return new JSONObject();
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            return new JSONObject(new String(bos.toByteArray(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
