/*
 * Full-size float view with a close icon and a share button, meant to sit in a container such as
 * the one FloatShowUtil fills. Close empties and hides the parent container. Share opens the
 * system chooser with a plain-text message of the app name and link. Clicks pass this view's own
 * AntiShake first.
 */
package com.lz.localgamecbzjc.activity.Mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.interfac.CustClickListener;
import com.lz.localgamecbzjc.utils.FloatShowUtil;
import com.lz.localgamecbzjc.utils.ShakeUtils.AntiShake;

/**
 * 分享弹窗：用系统分享面板分享应用名与链接
 */
public class ShareFloatView extends FrameLayout {
    public AntiShake mAntiShake = new AntiShake();

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            if (mAntiShake.check(v))
                return;
            if (v.getId() == R.id.iv_close) {
                // The view may already be detached, and then there is no container to hide.
                if (getParent() != null) {
                    FloatShowUtil.HideFC((ViewGroup) getParent());
                }
            } else if (v.getId() == R.id.tv_share) {
                String appName = getContext().getString(R.string.app_name);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, appName);
                intent.putExtra(Intent.EXTRA_TEXT, appName + " https://app.example/");
                // The chooser asks for a target app each time instead of using a remembered
                // default.
                getContext().startActivity(Intent.createChooser(intent, "分享"));
            }
        }
    };

    public ShareFloatView(Context context) {
        super(context);
        View parent = inflate(context, R.layout.view_share_float, null);
        addView(parent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.iv_close).setOnClickListener(mClickListener);
        findViewById(R.id.tv_share).setOnClickListener(mClickListener);
    }
}
