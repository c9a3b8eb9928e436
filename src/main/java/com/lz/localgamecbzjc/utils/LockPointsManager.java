/*
 * Decides whether a scene is locked and, when it is, runs the unlock flow. The lock type per scene
 * is read once from the config asset. The current state comes from saved preferences for type 1
 * and from the account's VIP status for type 2. unlockScene calls back at once when unlocked, or
 * shows UnlockFloatView in a container and calls back when the view reports success.
 */
package com.lz.localgamecbzjc.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.activity.Index.UnlockFloatView;
import com.lz.localgamecbzjc.bean.LockPointBean;
import com.lz.localgamecbzjc.interfac.IOnSuccess;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * 场景锁：locktype 0 不锁，1 看激励视频解锁(解锁后保存)，2 VIP解锁；
 * 各场景的 locktype 来自 assets/game_config.json 的 lock
 */
public class LockPointsManager {
    /**
     * Built once with the application context, so it never holds an activity.
     */
    private static LockPointsManager instance;
    private Context mContext;
    /**
     * Null when the config has no "lock" object; getAssetJson returns an empty object when the
     * file cannot be read, so that case ends up null too.
     */
    private JSONObject mLockTypes;

    public interface IUnlockSuccess {
        void onSuccess(int locktype);
    }

    public static synchronized LockPointsManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockPointsManager(context.getApplicationContext());
        }
        return instance;
    }

    private LockPointsManager(Context context) {
        mContext = context;
        mLockTypes = JsonUtil.getAssetJson(context, "game_config.json").optJSONObject("lock");
    }

    public LockPointBean checkUnLockStatus(String scene) {
        LockPointBean bean = new LockPointBean();
        // A scene missing from the config gets 0, so it counts as unlocked.
        int locktype = mLockTypes == null ? 0 : mLockTypes.optInt(scene, 0);
        bean.setLocktype(locktype);
        if (locktype == 1) {
            bean.setUnlock(SharedPreferencesUtil.getInstance(mContext).getIsUnlock(scene));
        } else if (locktype == 2) {
            bean.setUnlock(AccountManager.getInstance(mContext).canUseVip());
        } else {
            // Type 0 and any other unknown number end here as unlocked.
            bean.setUnlock(true);
        }
        return bean;
    }

    /**
     * 已解锁时直接回调；否则在 container(为空时取首页的 fl_float)中显示解锁弹窗，
     * 弹窗成功后 VIP 锁仍须已开通VIP才回调
     */
    public void unlockScene(final String scene, String tiliScene, ViewGroup container, final IUnlockSuccess unlockSuccess) {
        final LockPointBean bean = checkUnLockStatus(scene);
        if (bean.isUnlock()) {
            unlockSuccess.onSuccess(bean.getLocktype());
            return;
        }
        // Falls back to the home activity's float container only when the caller passed none.
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (container == null && activity != null) {
            container = activity.findViewById(R.id.fl_float);
        }
        if (container == null) {
            // With no container nothing is shown and unlockSuccess is never called.
            return;
        }
        UnlockFloatView unlockFloatView = new UnlockFloatView(container.getContext());
        unlockFloatView.setUnlockScene(scene);
        if (bean.getLocktype() == 2) {
            // VIP锁只能开通VIP解锁，不提供看视频
            unlockFloatView.findViewById(R.id.tv_unlock_ad).setVisibility(View.GONE);
        }
        unlockFloatView.setUnlockSuccess(new IOnSuccess() {
            @Override
            public void success() {
                if (bean.getLocktype() == 1) {
                    // A type 1 unlock is saved, so later checks for this scene pass without the
                    // popup.
                    SharedPreferencesUtil.getInstance(mContext).setIsUnlock(scene);
                } else if (!checkUnLockStatus(scene).isUnlock()) {
                    return;
                }
                unlockSuccess.onSuccess(bean.getLocktype());
            }
        });
        FloatShowUtil.ShowFC(container, unlockFloatView);
    }
}
