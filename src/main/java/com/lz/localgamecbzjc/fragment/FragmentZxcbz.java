/*
 * Shows four entry tiles, each tied to one scene id, and marks each tile with its jt, sp or vip
 * icon according to what LockPointsManager reports for that scene. The icons are recomputed every
 * time the page becomes visible, so an unlock made elsewhere shows on return. A tap maps the
 * tile's id to a scene id, a position id and a type string, asks LockPointsManager to unlock the
 * scene, and on success opens ZxcbzListActivity with the type as the "mtype" extra.
 */
package com.lz.localgamecbzjc.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.Zxcbz.ZxcbzListActivity;
import com.lz.localgamecbzjc.bean.LockPointBean;
import com.lz.localgamecbzjc.interfac.CustClickListener;
import com.lz.localgamecbzjc.utils.LockPointsManager;

public class FragmentZxcbz extends BaseLazyFragment {
    @Override
    protected void onPageVisible() {
        if (mActivity.isCanVercheck()) {
            mActivity.versionCheck();
        }
        // Each call pairs one scene id with that tile's three icons; these pairings must match the
        // scene ids assigned in onPageViewClick.
        refreshLockStatus("zx_dc", iv_dc_jt, iv_dc_sp, iv_dc_vip);
        refreshLockStatus("zx_xc", iv_xc_jt, iv_xc_sp, iv_xc_vip);
        refreshLockStatus("zx_yc", iv_yc_jt, iv_yc_sp, iv_yc_vip);
        refreshLockStatus("zx_yhcy", iv_yhcy_jt, iv_yhcy_sp, iv_yhcy_vip);
    }

    /**
     * One anti-shake listener shared by all four tiles; it forwards every click to
     * onPageViewClick.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_zxcbz;
    }

    /**
     * Tile containers and their icons, filled in initView; the jt, sp and vip icons of each tile
     * are switched only by refreshLockStatus.
     */
    private FrameLayout fl_dc;
    private ImageView iv_dc_jt;
    private ImageView iv_dc_sp;
    private ImageView iv_dc_vip;
    private FrameLayout fl_xc;
    private ImageView iv_xc_jt;
    private ImageView iv_xc_sp;
    private ImageView iv_xc_vip;
    private FrameLayout fl_yc;
    private ImageView iv_yc_jt;
    private ImageView iv_yc_sp;
    private ImageView iv_yc_vip;
    private FrameLayout fl_yhcy;
    private ImageView iv_yhcy_jt;
    private ImageView iv_yhcy_sp;
    private ImageView iv_yhcy_vip;

    @Override
    protected void initView(View rootView) {
        fl_dc = rootView.findViewById(R.id.fl_dc);
        iv_dc_jt = rootView.findViewById(R.id.iv_dc_jt);
        iv_dc_sp = rootView.findViewById(R.id.iv_dc_sp);
        iv_dc_vip = rootView.findViewById(R.id.iv_dc_vip);
        fl_xc = rootView.findViewById(R.id.fl_xc);
        iv_xc_jt = rootView.findViewById(R.id.iv_xc_jt);
        iv_xc_sp = rootView.findViewById(R.id.iv_xc_sp);
        iv_xc_vip = rootView.findViewById(R.id.iv_xc_vip);
        fl_yc = rootView.findViewById(R.id.fl_yc);
        iv_yc_jt = rootView.findViewById(R.id.iv_yc_jt);
        iv_yc_sp = rootView.findViewById(R.id.iv_yc_sp);
        iv_yc_vip = rootView.findViewById(R.id.iv_yc_vip);
        fl_yhcy = rootView.findViewById(R.id.fl_yhcy);
        iv_yhcy_jt = rootView.findViewById(R.id.iv_yhcy_jt);
        iv_yhcy_sp = rootView.findViewById(R.id.iv_yhcy_sp);
        iv_yhcy_vip = rootView.findViewById(R.id.iv_yhcy_vip);
        fl_dc.setOnClickListener(mClickListener);
        fl_xc.setOnClickListener(mClickListener);
        fl_yc.setOnClickListener(mClickListener);
        fl_yhcy.setOnClickListener(mClickListener);
    }

    /**
     * Locktype 0 shows only the jt icon. Locktypes 1 and 2 show jt when unlocked, otherwise the sp
     * icon (type 1) or the vip icon (type 2), and they always hide the other lock icon. Example:
     * type 2 and not unlocked leaves vip visible, jt gone and sp gone. Any other locktype changes
     * nothing and leaves the icons as they were.
     */
    public void refreshLockStatus(String scenesid, ImageView iv_jt, ImageView iv_sp, ImageView iv_vip) {
        LockPointBean lockPointBean = LockPointsManager.getInstance(getContext()).checkUnLockStatus(scenesid);
        if (lockPointBean.getLocktype() == 0) {
            iv_sp.setVisibility(View.GONE);
            iv_vip.setVisibility(View.GONE);
            iv_jt.setVisibility(View.VISIBLE);
        } else if (lockPointBean.getLocktype() == 1) {
            if (lockPointBean.isUnlock()) {
                iv_sp.setVisibility(View.GONE);
                iv_jt.setVisibility(View.VISIBLE);
            } else {
                iv_sp.setVisibility(View.VISIBLE);
                iv_jt.setVisibility(View.GONE);
            }
            iv_vip.setVisibility(View.GONE);
        } else if (lockPointBean.getLocktype() == 2) {
            if (lockPointBean.isUnlock()) {
                iv_vip.setVisibility(View.GONE);
                iv_jt.setVisibility(View.VISIBLE);
            } else {
                iv_vip.setVisibility(View.VISIBLE);
                iv_jt.setVisibility(View.GONE);
            }
            iv_sp.setVisibility(View.GONE);
        }
    }

    private void onPageViewClick(View view) {
        if (mAntiShake.check(view)) return;
        // Only the four tiles are handled; the inner chain fills three strings for the tapped
        // tile, and the empty check below returns if none matched.
        if (view.getId() == R.id.fl_dc || view.getId() == R.id.fl_xc || view.getId() == R.id.fl_yc || view.getId() == R.id.fl_yhcy) {
            String scenesid = "";
            String positionid = "";
            String mtype = "";

            if (view.getId() == R.id.fl_dc) {
                scenesid = "zx_dc";
                positionid = "tl_zx_dc";
                mtype = "dc";
            } else if (view.getId() == R.id.fl_xc) {
                scenesid = "zx_xc";
                positionid = "tl_zx_xc";
                mtype = "xc";
            } else if (view.getId() == R.id.fl_yc) {
                scenesid = "zx_yc";
                positionid = "tl_zx_yc";
                mtype = "yc";
            } else if (view.getId() == R.id.fl_yhcy) {
                scenesid = "zx_yhcy";
                positionid = "tl_yhcy";
                mtype = "yhcy";
            }
            if (TextUtils.isEmpty(scenesid)) return;
            // Copied into an effectively final local so that the anonymous callback can capture
            // it.
            String finalMtype = mtype;
            // Passes null as the third argument; the list screen opens only from onSuccess, and
            // the status value passed to it is not used.
            LockPointsManager.getInstance(getContext()).unlockScene(scenesid, positionid, null, new LockPointsManager.IUnlockSuccess() {
                @Override
                public void onSuccess(int status) {
                    Intent intent = new Intent(mActivity, ZxcbzListActivity.class);
                    intent.putExtra("mtype", finalMtype);
                    startActivity(intent);
                }
            });
        }
    }
}
