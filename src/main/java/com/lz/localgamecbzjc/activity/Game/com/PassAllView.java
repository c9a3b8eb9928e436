/*
 * Full-screen panel shown after all levels are passed, built from the view_pass_all layout. All
 * four buttons share one click listener, which drops repeated clicks through AntiShake. Back
 * finishes the host Activity, reset calls the delegate's resetAndStart, and either index button
 * opens the "menu_index" page. setCtbLxMode swaps the reset and index buttons for btn_index_lx.
 */
package com.lz.localgamecbzjc.activity.Game.com;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.interfac.CustClickListener;
import com.lz.localgamecbzjc.utils.PageUtils;
import com.lz.localgamecbzjc.utils.ShakeUtils.AntiShake;

public class PassAllView extends FrameLayout {


    private IOnPassAllDelegate onPassAllDelegate;

    public void setOnPassAllDelegate(IOnPassAllDelegate onPassAllDelegate) {
        this.onPassAllDelegate = onPassAllDelegate;
    }

    public interface IOnPassAllDelegate {
        public void resetAndStart();
    }

    private boolean isCtbLxMode = false;

    /**
     * Only a true value changes visibility; passing false does not bring the hidden buttons back.
     */
    public void setCtbLxMode(boolean ctbLxMode) {
        this.isCtbLxMode = ctbLxMode;

        if (isCtbLxMode) {
            findViewById(R.id.btn_reset).setVisibility(GONE);
            findViewById(R.id.btn_index).setVisibility(GONE);
            findViewById(R.id.btn_index_lx).setVisibility(VISIBLE);
        }
    }

    public AntiShake mAntiShake = new AntiShake();

    public CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            // A click is dropped whenever check returns true for this view.
            if (mAntiShake.check(v))
                return;
            int vid = v.getId();
            if (vid == R.id.iv_back) {
                // Finishes only when the context is an Activity; otherwise back does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            } else if (vid == R.id.btn_reset) {
                if (onPassAllDelegate != null) {
                    onPassAllDelegate.resetAndStart();
                }
            } else if (vid == R.id.btn_index || vid == R.id.btn_index_lx) {
                PageUtils.selectPage(getContext(), "menu_index", "");
            }

        }
    };

    public PassAllView(Context context) {
        super(context);
        View nestView = View.inflate(context, R.layout.view_pass_all, null);
        addView(nestView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.btn_reset).setOnClickListener(mClickListener);
        findViewById(R.id.btn_index).setOnClickListener(mClickListener);
        findViewById(R.id.btn_index_lx).setOnClickListener(mClickListener);
    }
}
