package com.lz.localgamecbzjc.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lz.localgamecbzjc.utils.ScreenUtils;

/**
 * des:圆角背景FrameLayout
 * The background is a GradientDrawable with the bg_params corner_radius, filled with the
 * layout's background colour (transparent when none); setStroke adds a border.
 */
public class FitSizeFrameLayout extends FrameLayout {

    private GradientDrawable drawable;

    public FitSizeFrameLayout(Context context) {
        this(context, null);
    }

    public FitSizeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawable = FitSizeImageView.initBg(this, attrs);
    }

    /**
     * 设置边框：width in design dp (scaled to the screen), color an ARGB colour.
     */
    public void setStroke(float width, int color) {
        drawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(getContext(), width), color);
        setBackground(drawable);
    }
}
