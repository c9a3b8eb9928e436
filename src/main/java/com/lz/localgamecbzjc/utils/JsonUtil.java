package com.lz.localgamecbzjc.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * JSON 取值工具
 */
public class JsonUtil {

    /**
     * The int under key; a numeric string such as "3" also counts. Missing or not a number gives def.
     */
    public static int getIntInJson(JSONObject jsonObject, String key, int def) {
        return jsonObject.isNull(key) ? def : jsonObject.optInt(key, def);
    }

    /**
     * The array under key, or null when it is missing.
     */
    public static JSONArray getJSONArrayInJson(JSONObject jsonObject, String key) {
        return jsonObject.optJSONArray(key);
    }

    /**
     * 读取 assets 里的 JSON 文件
     */
    public static JSONObject getAssetJson(Context context, String fileName) {
        try (InputStream is = context.getAssets().open(fileName)) {
            return new JSONObject(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
