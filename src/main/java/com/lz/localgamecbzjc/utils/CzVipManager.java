/*
 * App-wide singleton that opens the VIP purchase page from the live IndexActivity and holds one
 * payment callback until CzVipActivity reports a result.
 */
package com.lz.localgamecbzjc.utils;

import android.app.Activity;
import android.content.Intent;

import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.activity.Vip.CzVipActivity;
import com.lz.localgamecbzjc.interfac.IOnPaySuccess;

/**
 * 打开VIP充值页，支付成功后回调
 */
public class CzVipManager {
    private static CzVipManager instance;
    private IOnPaySuccess onPaySuccess;

    public static synchronized CzVipManager getInstance() {
        if (instance == null) {
            instance = new CzVipManager();
        }
        return instance;
    }

    public void openCzVipPage(IOnPaySuccess onPaySuccess) {
        // Stored even when no live IndexActivity is found; then no page opens, and the callback
        // waits for the next report or call.
        this.onPaySuccess = onPaySuccess;
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (activity != null) {
            activity.startActivity(new Intent(activity, CzVipActivity.class));
        }
    }

    /**
     * CzVipActivity 支付结果：支付成功时回调；回调只用一次，充值页关闭时也清除
     */
    public void onPayResult(boolean paid) {
        // Taken and cleared before running, so a second report, such as CzVipActivity.onDestroy's,
        // cannot run it again.
        IOnPaySuccess callback = onPaySuccess;
        onPaySuccess = null;
        if (paid && callback != null) {
            callback.onSuccess();
        }
    }
}
