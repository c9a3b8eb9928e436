/*
 * Single app-wide wrapper over a private preferences file holding login, user id, VIP, per-scene
 * challenge counts and per-scene unlock flags. Each setter writes with apply, so the new value can
 * be read at once while the disk write happens in the background.
 */
package com.lz.localgamecbzjc.utils.CacheUtis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存：登录状态、用户id、VIP状态、挑战次数与解锁状态
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil instance;
    private SharedPreferences mSp;

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtil(context.getApplicationContext());
        }
        return instance;
    }

    private SharedPreferencesUtil(Context context) {
        mSp = context.getSharedPreferences("cbz_cache", Context.MODE_PRIVATE);
    }

    /**
     * 未登录时为0
     */
    public int getUserid() {
        return mSp.getInt("userid", 0);
    }

    public void setUserid(int userid) {
        mSp.edit().putInt("userid", userid).apply();
    }

    public boolean getIsWxLogin() {
        return mSp.getBoolean("is_wx_login", false);
    }

    public void setIsWxLogin(boolean isWxLogin) {
        mSp.edit().putBoolean("is_wx_login", isWxLogin).apply();
    }

    public boolean getIsVip() {
        return mSp.getBoolean("is_vip", false);
    }

    public void setIsVip(boolean isVip) {
        mSp.edit().putBoolean("is_vip", isVip).apply();
    }

    /**
     * Each scene has its own prefixed key; defCnt comes back until a count is saved, so
     * getTiliCnt("s", 5) gives 5 at first.
     */
    public int getTiliCnt(String tiliScene, int defCnt) {
        return mSp.getInt("tili_" + tiliScene, defCnt);
    }

    public void setTiliCnt(String tiliScene, int cnt) {
        mSp.edit().putInt("tili_" + tiliScene, cnt).apply();
    }

    public boolean getIsUnlock(String scene) {
        return mSp.getBoolean("unlock_" + scene, false);
    }

    /**
     * Only ever stores true; nothing here locks a scene again.
     */
    public void setIsUnlock(String scene) {
        mSp.edit().putBoolean("unlock_" + scene, true).apply();
    }
}
