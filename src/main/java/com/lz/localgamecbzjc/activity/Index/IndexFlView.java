/*
 * One configurable home-screen card serving three modes chosen by the mtype XML attribute: "dc",
 * "xc" or "yc". The constructor reads mtype, derives the tili scene from it, sets the background,
 * icon, texts and colours, and looks up the float container of IndexActivity. A click first goes
 * through LockPointsManager.unlockScene. On success, enterMode checks tili and either opens the
 * matching board activity or shows a NoTiliFloatView in that container, whose success callback
 * calls enterMode again. refreshLockStatus picks the lock image per mode.
 */
package com.lz.localgamecbzjc.activity.Index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.Game.DcBoardActivity;
import com.lz.localgamecbzjc.activity.Game.XcBoardActivity;
import com.lz.localgamecbzjc.activity.Game.YcBoardActivity;
import com.lz.localgamecbzjc.bean.LockPointBean;
import com.lz.localgamecbzjc.interfac.IOnSuccess;
import com.lz.localgamecbzjc.utils.AppManager;
import com.lz.localgamecbzjc.utils.FloatShowUtil;
import com.lz.localgamecbzjc.utils.LockPointsManager;
import com.lz.localgamecbzjc.utils.ScreenUtils;
import com.lz.localgamecbzjc.utils.TiliManager;
import com.lz.localgamecbzjc.view.FitSizeLinearLayout;

public class IndexFlView extends FrameLayout
{
    /**
     * Mode key from the layout. It is also the unlock scene name and selects the board activity in
     * enterMode.
     */
    private String mtype;

    private String unlockScene;

    /**
     * Set to "tl_" plus the mode key. It stays null when mtype is none of the three known values.
     */
    private String tiliScene;

    /**
     * Container in IndexActivity where overlays are shown. It is null when AppManager returns no
     * IndexActivity at construction time.
     */
    private FrameLayout flFloat;

    public IndexFlView(Context context)
    {
        this(context, null);
    }

    public IndexFlView(final Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public IndexFlView(final Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.cus_params);
        mtype = tArray.getString(R.styleable.cus_params_mtype);
        // The TypedArray is recycled right after the single read. The layout must set mtype, since
        // the comparisons below call equals on it.
        tArray.recycle();


        unlockScene = mtype;

        View parent = inflate(context, R.layout.index_fl_view, null);
        addView(parent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView iv_icon = findViewById(R.id.iv_icon);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_des = findViewById(R.id.tv_des);
        FitSizeLinearLayout fl_lx = findViewById(R.id.fl_lx);
        TextView tv_lx = findViewById(R.id.tv_lx);

        // Each branch sets the tili scene and the card's look. "dc" and "yc" share border, fill,
        // icon and button colours, differing only in texts and description colour. "xc" uses its
        // own colour set.
        if (mtype.equals("dc"))
        {
            tiliScene = "tl_dc";

            GradientDrawable gd = new GradientDrawable();
            // The 1 dp border width is converted to pixels with ScreenUtils, because
            // GradientDrawable.setStroke takes pixels. The drawable then replaces the view's
            // background.
            gd.setStroke(ScreenUtils.getFitScreenSizeDp2Px(parent.getContext(), 1.0f), Color.parseColor("#ebd2b2"));
            gd.setColor(Color.parseColor("#fdfcfa"));
            setBackground(gd);

            iv_icon.setImageResource(R.mipmap.index_dc_bg);
            tv_title.setText("读错");
            tv_des.setText("字音错别字");
            tv_des.setTextColor(Color.parseColor("#be603e"));
            fl_lx.setStroke(1, Color.parseColor("#9a6249"));
            tv_lx.setTextColor(Color.parseColor("#be603e"));
        }
        else if (mtype.equals("xc"))
        {
            tiliScene = "tl_xc";

            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(ScreenUtils.getFitScreenSizeDp2Px(parent.getContext(), 1.0f), Color.parseColor("#ccdcec"));
            gd.setColor(Color.parseColor("#e9f3fc"));
            setBackground(gd);

            iv_icon.setImageResource(R.mipmap.index_xc_bg);
            tv_title.setText("写错");
            tv_des.setText("字形错别字");
            tv_des.setTextColor(Color.parseColor("#153572"));
            fl_lx.setStroke(1, Color.parseColor("#738cbd"));
            tv_lx.setTextColor(Color.parseColor("#153572"));
        }
        else if (mtype.equals("yc"))
        {
            tiliScene = "tl_yc";

            GradientDrawable gd = new GradientDrawable();
            gd.setStroke(ScreenUtils.getFitScreenSizeDp2Px(parent.getContext(), 1.0f), Color.parseColor("#ebd2b2"));
            gd.setColor(Color.parseColor("#fdfcfa"));
            setBackground(gd);

            iv_icon.setImageResource(R.mipmap.index_dc_bg);
            tv_title.setText("用错");
            tv_des.setText("字义错别字");
            tv_des.setTextColor(Color.parseColor("#9a624a"));
            fl_lx.setStroke(1, Color.parseColor("#9a6249"));
            tv_lx.setTextColor(Color.parseColor("#be603e"));
        }

        // The container is fetched once here, so overlays go to whichever IndexActivity AppManager
        // returned when the card was built.
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (activity != null)
        {
            flFloat = activity.findViewById(R.id.fl_float);
        }

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The mode key is the unlock scene, and the tili scene is passed along too.
                // enterMode runs only from the success callback.
                LockPointsManager.getInstance(getContext()).unlockScene(unlockScene, tiliScene, null, new LockPointsManager.IUnlockSuccess()
                {
                    @Override
                    public void onSuccess(int unlocktype)
                    {
                        enterMode();
                    }
                });
            }
        });
    }

    private void enterMode()
    {
        // With no tili left, a NoTiliFloatView is shown in flFloat. Its success callback re-enters
        // this method, so tili is checked again before a board opens, and a new overlay is shown
        // if the check still fails.
        if (!TiliManager.getInstance(getContext()).hasTili(tiliScene))
        {
            //没有体力了
            NoTiliFloatView noTiliFloatView = new NoTiliFloatView(getContext());
            noTiliFloatView.setTiliScene(tiliScene);
            noTiliFloatView.setAddSuccess(new IOnSuccess()
            {
                @Override
                public void success()
                {
                    enterMode();
                }
            });
            FloatShowUtil.ShowFC(flFloat, noTiliFloatView);
            // Returning here keeps the board from opening while tili is missing.
            return;
        }

        // Each mode opens its own board activity with the extra ftype set to 1. An unknown mode
        // opens nothing.
        if (mtype.equals("dc"))
        {
            Intent intent = new Intent(getContext(), DcBoardActivity.class);
            intent.putExtra("ftype", 1);
            getContext().startActivity(intent);
        }
        else if (mtype.equals("xc"))
        {
            Intent intent = new Intent(getContext(), XcBoardActivity.class);
            intent.putExtra("ftype", 1);

            getContext().startActivity(intent);
        }
        else if (mtype.equals("yc"))
        {
            Intent intent = new Intent(getContext(), YcBoardActivity.class);
            intent.putExtra("ftype", 1);
            getContext().startActivity(intent);
        }
    }

    public void refreshLockStatus()
    {
        ImageView ivSuo = findViewById(R.id.iv_suo);
        LockPointBean lockPointBean = LockPointsManager.getInstance(getContext()).checkUnLockStatus(unlockScene);
        // Same lock states as the ctb card. Type 0 hides the lock, and types 1 and 2 hide it once
        // unlocked. Otherwise the lock shows an sp or vip image: lock_blue_* for "xc" and
        // lock_red_* for "dc" and "yc". Any other type leaves the icon untouched.
        if (lockPointBean.getLocktype() == 0)
        {
            ivSuo.setVisibility(View.GONE);
        }
        else if (lockPointBean.getLocktype() == 1)
        {
            if (lockPointBean.isUnlock())
            {
                ivSuo.setVisibility(View.GONE);
            }
            else
            {
                ivSuo.setVisibility(View.VISIBLE);
                if (mtype.equals("dc"))
                {
                    ivSuo.setImageResource(R.mipmap.lock_red_sp);
                }
                else if (mtype.equals("xc"))
                {
                    ivSuo.setImageResource(R.mipmap.lock_blue_sp);
                }
                else if (mtype.equals("yc"))
                {
                    ivSuo.setImageResource(R.mipmap.lock_red_sp);
                }
            }
        }
        else if (lockPointBean.getLocktype() == 2)
        {
            if (lockPointBean.isUnlock())
            {
                ivSuo.setVisibility(View.GONE);
            }
            else
            {
                ivSuo.setVisibility(View.VISIBLE);
                if (mtype.equals("dc"))
                {
                    ivSuo.setImageResource(R.mipmap.lock_red_vip);
                }
                else if (mtype.equals("xc"))
                {
                    ivSuo.setImageResource(R.mipmap.lock_blue_vip);
                }
                else if (mtype.equals("yc"))
                {
                    ivSuo.setImageResource(R.mipmap.lock_red_vip);
                }
            }
        }
    }
}
