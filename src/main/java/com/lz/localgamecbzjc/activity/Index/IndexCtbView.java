/*
 * Home-screen card for the "ctb" scene. It inflates its layout into itself. A click asks
 * LockPointsManager to unlock "ctb" and opens CtbActivity only from the success callback.
 * refreshLockStatus is called from outside; it redraws the count label from DbService and switches
 * between the lock icon and the arrow icon according to the scene's lock state.
 */
package com.lz.localgamecbzjc.activity.Index;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.Ctb.CtbActivity;
import com.lz.localgamecbzjc.bean.LockPointBean;
import com.lz.localgamecbzjc.utils.LockPointsManager;
import com.lz.localgamecbzjc.utils.db.DbService;

public class IndexCtbView extends LinearLayout
{
    public IndexCtbView(Context context)
    {
        this(context, null);
    }

    public IndexCtbView(final Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public IndexCtbView(final Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with a null root and then added with explicit MATCH_PARENT
        // params, so the inflated tree fills this card whatever its own root params say.
        View parent = inflate(context, R.layout.index_ctb_view, null);
        addView(parent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike the IndexFlView cards, no tili scene is passed, so both extra arguments
                // are null. CtbActivity is started only when onSuccess is called.
                LockPointsManager.getInstance(getContext()).unlockScene("ctb", null, null, new LockPointsManager.IUnlockSuccess()
                {
                    @Override
                    public void onSuccess(int unlocktype)
                    {
                        Intent intent = new Intent(getContext(), CtbActivity.class);
                        getContext().startActivity(intent);
                    }
                });
            }
        });
    }

    public void refreshLockStatus()
    {
        int cnt = DbService.getInstance().queryCtCnt(getContext());
        TextView tvCnt = findViewById(R.id.tv_ctcnt);
        // String concatenation turns the int count into label text, so a count of 12 shows as 12.
        tvCnt.setText(cnt + "");

        ImageView ivSuo = findViewById(R.id.iv_suo);
        ImageView ivJt = findViewById(R.id.iv_jt);
        LockPointBean lockPointBean = LockPointsManager.getInstance(getContext()).checkUnLockStatus("ctb");
        // Type 0 always shows the arrow and hides the lock. Types 1 and 2 show the arrow once
        // unlocked; otherwise they show the lock with the lock_red_sp or lock_red_vip image. Any
        // other type leaves both icons as they were.
        if (lockPointBean.getLocktype() == 0)
        {
            ivSuo.setVisibility(View.GONE);
            ivJt.setVisibility(View.VISIBLE);
        }
        else if (lockPointBean.getLocktype() == 1)
        {
            if (lockPointBean.isUnlock())
            {
                ivSuo.setVisibility(View.GONE);
                ivJt.setVisibility(View.VISIBLE);
            }
            else
            {
                ivSuo.setVisibility(View.VISIBLE);
                ivSuo.setImageResource(R.mipmap.lock_red_sp);
                ivJt.setVisibility(View.GONE);
            }
        }
        else if (lockPointBean.getLocktype() == 2)
        {
            if (lockPointBean.isUnlock())
            {
                ivSuo.setVisibility(View.GONE);
                ivJt.setVisibility(View.VISIBLE);
            }
            else
            {
                ivSuo.setVisibility(View.VISIBLE);
                ivSuo.setImageResource(R.mipmap.lock_red_vip);
                ivJt.setVisibility(View.GONE);
            }
        }
    }
}
