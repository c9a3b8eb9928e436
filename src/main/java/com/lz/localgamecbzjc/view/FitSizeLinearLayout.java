package com.lz.localgamecbzjc.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lz.localgamecbzjc.utils.ScreenUtils;

/**
 * des:圆角背景LinearLayout
 * The background is a GradientDrawable with the bg_params corner_radius, filled with the
 * layout's background colour (transparent when none); setStroke adds a border.
 */
public class FitSizeLinearLayout extends LinearLayout {

    private GradientDrawable drawable;

    public FitSizeLinearLayout(Context context) {
        this(context, null);
    }

    public FitSizeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawable = FitSizeImageView.initBg(this, attrs);
    }

    /**
     * 设置边框：width in design dp (scaled to the screen), color an ARGB colour.
     */
    public void setStroke(int width, int color) {
        drawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(getContext(), width), color);
        setBackground(drawable);
    }
}
