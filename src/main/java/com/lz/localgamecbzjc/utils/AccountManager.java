/*
 * App-wide singleton built on the application context, so it holds no activity. canUseVip reads
 * both cached flags on each call and is true only when login and VIP are both set; a VIP flag
 * without login gives false.
 */
package com.lz.localgamecbzjc.utils;

import android.content.Context;

import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;

/**
 * 账号状态
 */
public class AccountManager {
    private static AccountManager instance;
    private Context mContext;

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context.getApplicationContext());
        }
        return instance;
    }

    private AccountManager(Context context) {
        mContext = context;
    }

    /**
     * 已登录且是VIP
     */
    public boolean canUseVip() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
        return sp.getIsWxLogin() && sp.getIsVip();
    }
}
