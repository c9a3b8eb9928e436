/*
 * Keeps a per-scene challenge count in preferences, starting from the defaults in the config
 * asset. VIP users skip both the check and the spending; returnTili undoes a cutTili, and
 * clearTili resets the count to its default.
 */
package com.lz.localgamecbzjc.utils;

import android.content.Context;

import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * 挑战次数：每个场景(tl_dc、tl_xc、tl_yc、tl_sc、tl_zx_dc、tl_zx_xc、tl_zx_yc)各自计数，
 * 默认次数来自 assets/game_config.json 的 tili
 */
public class TiliManager {
    private static TiliManager instance;
    private Context mContext;
    /**
     * Null when the config has no "tili" object; every default is then 0.
     */
    private JSONObject mDefaultCnts;

    public static synchronized TiliManager getInstance(Context context) {
        if (instance == null) {
            instance = new TiliManager(context.getApplicationContext());
        }
        return instance;
    }

    private TiliManager(Context context) {
        mContext = context;
        mDefaultCnts = JsonUtil.getAssetJson(context, "game_config.json").optJSONObject("tili");
    }

    public int getDefaultTiliCnt(String tiliScene) {
        return mDefaultCnts == null ? 0 : mDefaultCnts.optInt(tiliScene, 0);
    }

    private int getTiliCnt(String tiliScene) {
        // The configured default is passed as the fallback when nothing has been saved for the
        // scene yet.
        return SharedPreferencesUtil.getInstance(mContext).getTiliCnt(tiliScene, getDefaultTiliCnt(tiliScene));
    }

    /**
     * VIP不限次数
     */
    public boolean hasTili(String tiliScene) {
        // VIP is checked first, so a VIP user never reads or changes the stored count.
        if (AccountManager.getInstance(mContext).canUseVip()) {
            return true;
        }
        return getTiliCnt(tiliScene) > 0;
    }

    public void cutTili(String tiliScene) {
        if (AccountManager.getInstance(mContext).canUseVip()) {
            return;
        }
        // Floored at 0: a count of 1 becomes 0, and 0 stays 0.
        SharedPreferencesUtil.getInstance(mContext).setTiliCnt(tiliScene, Math.max(0, getTiliCnt(tiliScene) - 1));
    }

    /**
     * 请求失败时退回 cutTili 扣掉的一次
     */
    public void returnTili(String tiliScene) {
        if (AccountManager.getInstance(mContext).canUseVip()) {
            return;
        }
        // Adds one with no upper limit.
        SharedPreferencesUtil.getInstance(mContext).setTiliCnt(tiliScene, getTiliCnt(tiliScene) + 1);
    }

    /**
     * 看完激励视频后恢复默认次数
     */
    public void clearTili(String tiliScene) {
        // Runs for VIP users too and overwrites any count, including one above the default.
        SharedPreferencesUtil.getInstance(mContext).setTiliCnt(tiliScene, getDefaultTiliCnt(tiliScene));
    }
}
