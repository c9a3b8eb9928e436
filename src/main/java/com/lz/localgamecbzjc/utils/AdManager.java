/*
 * App-wide singleton that plays a rewarded video by passing the context, scene and status callback
 * straight to AdPlayUtil.playRewardAd.
 */
package com.lz.localgamecbzjc.utils;

import android.content.Context;

import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

/**
 * 激励视频，交给广告库播放
 */
public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void playJlAd(Context context, String scene, AdPlayUtil.AdPlayStatus adPlayStatus) {
        AdPlayUtil.playRewardAd(context, scene, adPlayStatus);
    }
}
