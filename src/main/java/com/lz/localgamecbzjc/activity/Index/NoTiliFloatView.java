/*
 * Overlay shown when a mode has no tili left, offering a rewarded ad or the VIP page. Callers
 * construct it, then call setTiliScene and setAddSuccess before showing it. Every click goes
 * through a CustClickListener and an AntiShake check into onPageViewClick. Both success paths
 * close the overlay by clicking the close icon, then run the addSuccess callback.
 */
package com.lz.localgamecbzjc.activity.Index;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.interfac.CustClickListener;
import com.lz.localgamecbzjc.interfac.IOnPaySuccess;
import com.lz.localgamecbzjc.interfac.IOnSuccess;
import com.lz.localgamecbzjc.utils.AdManager;
import com.lz.localgamecbzjc.utils.CzVipManager;
import com.lz.localgamecbzjc.utils.ShakeUtils.AntiShake;
import com.lz.localgamecbzjc.utils.TiliManager;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class NoTiliFloatView extends FrameLayout
{
    /**
     * A single listener is shared by the close icon and both buttons; onPageViewClick dispatches
     * on the clicked view's id.
     */
    private CustClickListener mClickListener = new CustClickListener()
    {
        @Override
        protected void onViewClick(View v)
        {
            onPageViewClick(v);
        }
    };

    private IOnSuccess addSuccess;
    private ImageView ivClose;

    private String tiliScene;

    /**
     * Must be called after construction, since it reads the ad button inflated by the constructor.
     * It fills the button label with the scene's default tili count from TiliManager; a default of
     * 3 gives 获取3次挑战.
     */
    public void setTiliScene(String tiliScene)
    {
        this.tiliScene = tiliScene;
        TextView btn_getmore_ad = findViewById(R.id.btn_getmore_ad);
        btn_getmore_ad.setText("获取" + TiliManager.getInstance(getContext()).getDefaultTiliCnt(tiliScene) + "次挑战");
    }

    public void setAddSuccess(IOnSuccess addSuccess)
    {
        this.addSuccess = addSuccess;
    }

    public NoTiliFloatView(Context context)
    {
        this(context, null, 0);
    }

    public NoTiliFloatView(final Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        View parent = inflate(context, R.layout.view_no_tili_float, null);
        addView(parent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mAntiShake = new AntiShake();

        ivClose = parent.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(mClickListener);

        TextView btn_getmore_ad = parent.findViewById(R.id.btn_getmore_ad);
        TextView btn_getmore_vip = parent.findViewById(R.id.btn_getmore_vip);
        // Html.fromHtml colours only the VIP prefix of the label with the given font colour.
        btn_getmore_vip.setText(Html.fromHtml("<font color=#ffd7aa>VIP</font>无限挑战"));
        btn_getmore_ad.setOnClickListener(mClickListener);
        btn_getmore_vip.setOnClickListener(mClickListener);
    }

    public AntiShake mAntiShake;

    private void onPageViewClick(View v)
    {
        // When check returns true the click is ignored entirely.
        if (mAntiShake.check(v))
            return;

        int id = v.getId();
        if (id == R.id.iv_close)
        {
            ViewParent viewParent = getParent();
            if (viewParent != null)
            {
                // Closing hides the whole parent container and removes every child from it, not
                // just this view, so the container is left empty.
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.setVisibility(GONE);
                viewGroup.removeAllViews();
            }
        }
        else if (id == R.id.btn_getmore_ad)
        {
            AdManager.getInstance().playJlAd(getContext(), tiliScene, new AdPlayUtil.AdPlayStatus()
            {
                @Override
                public void playShow(AdShowBean bean)
                {
                }

                @Override
                public void playSuccess(AdSuccessBean bean)
                {
                    // After a completed ad, the scene's tili is cleared in TiliManager. Closing
                    // comes before the callback, so the container is already emptied before
                    // enterMode may add a new overlay to it.
                    TiliManager.getInstance(getContext()).clearTili(tiliScene);
                    ivClose.performClick();
                    if (addSuccess != null)
                        addSuccess.success();
                }

                @Override
                public void playFailed(AdErrorBean bean)
                {

                }
            });
        }
        else if (id == R.id.btn_getmore_vip)
        {
            // The VIP path does not touch TiliManager. It only closes the overlay and calls the
            // callback, leaving the caller's tili check to decide what happens next.
            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess()
            {
                @Override
                public void onSuccess()
                {
                    ivClose.performClick();
                    if (addSuccess != null)
                        addSuccess.success();
                }
            });
        }
    }
}
