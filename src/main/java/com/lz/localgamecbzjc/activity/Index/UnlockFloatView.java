/*
 * Overlay offering two ways to unlock a scene: a rewarded ad or the VIP page. Callers build it,
 * then set the scene with setUnlockScene and the callback with setUnlockSuccess. Clicks pass an
 * AntiShake check in onPageViewClick. On either success the close icon is clicked
 * programmatically, which hides and empties the parent container, and then unlockSuccess runs.
 * This class changes no lock state itself.
 */
package com.lz.localgamecbzjc.activity.Index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.interfac.CustClickListener;
import com.lz.localgamecbzjc.interfac.IOnPaySuccess;
import com.lz.localgamecbzjc.interfac.IOnSuccess;
import com.lz.localgamecbzjc.utils.AdManager;
import com.lz.localgamecbzjc.utils.CzVipManager;
import com.lz.localgamecbzjc.utils.ShakeUtils.AntiShake;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class UnlockFloatView extends FrameLayout
{
    private CustClickListener mClickListener = new CustClickListener()
    {
        @Override
        protected void onViewClick(View v)
        {
            onPageViewClick(v);
        }
    };

    private IOnSuccess unlockSuccess;
    private ImageView ivClose;

    /**
     * Used only to build the ad scene name, so it must be set before the ad button is clicked.
     */
    private String unlockScene;

    public void setUnlockScene(String unlockScene)
    {
        this.unlockScene = unlockScene;
    }

    public void setUnlockSuccess(IOnSuccess unlockSuccess)
    {
        this.unlockSuccess = unlockSuccess;
    }

    public UnlockFloatView(Context context)
    {
        this(context, null, 0);
    }

    public UnlockFloatView(final Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        View parent = inflate(context, R.layout.view_unlock_float, null);
        addView(parent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mAntiShake = new AntiShake();

        ivClose = parent.findViewById(R.id.iv_close);
        // The close icon and both unlock buttons share mClickListener. The unlock entries are
        // looked up as plain Views, since only their clicks are used.
        ivClose.setOnClickListener(mClickListener);

        View tv_unlock_ad = parent.findViewById(R.id.tv_unlock_ad);
        View tv_unlock_vip = parent.findViewById(R.id.tv_unlock_vip);
        tv_unlock_ad.setOnClickListener(mClickListener);
        tv_unlock_vip.setOnClickListener(mClickListener);
    }

    public AntiShake mAntiShake;

    private void onPageViewClick(View v)
    {
        if (mAntiShake.check(v))
            return;

        int id = v.getId();
        if (id == R.id.iv_close)
        {
            ViewParent viewParent = getParent();
            if (viewParent != null)
            {
                // The parent is cast to ViewGroup, and the whole container is hidden and cleared,
                // including this overlay.
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.setVisibility(GONE);
                viewGroup.removeAllViews();
            }
        }
        else if (id == R.id.tv_unlock_ad)
        {
            // The ad scene is prefixed with "unlock_", so scene "dc" plays under "unlock_dc".
            AdManager.getInstance().playJlAd(getContext(), "unlock_" + unlockScene, new AdPlayUtil.AdPlayStatus()
            {
                @Override
                public void playShow(AdShowBean bean)
                {
                }

                @Override
                public void playSuccess(AdSuccessBean bean)
                {
                    // Closing runs before the callback, so the container is already empty when
                    // unlockSuccess starts. playShow and playFailed do nothing, so a failed ad
                    // leaves the overlay open.
                    ivClose.performClick();
                    if (unlockSuccess != null)
                        unlockSuccess.success();
                }

                @Override
                public void playFailed(AdErrorBean bean)
                {

                }
            });
        }
        else if (id == R.id.tv_unlock_vip)
        {
            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess()
            {
                @Override
                public void onSuccess()
                {
                    ivClose.performClick();
                    if (unlockSuccess != null)
                        unlockSuccess.success();
                }
            });
        }
    }
}
