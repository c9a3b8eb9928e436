package com.lz.localgamecbzjc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lz.localgamecbzjc.R;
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
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        // 0 means square corners.
        float cornerRadius = typedArray.getDimension(R.styleable.bg_params_corner_radius, 0);
        typedArray.recycle();

        Drawable layoutBg = getBackground();
        drawable = new GradientDrawable();
        if (layoutBg instanceof ColorDrawable) {
            drawable.setColor(((ColorDrawable) layoutBg).getColor());
        } else {
            drawable.setColor(Color.TRANSPARENT);
        }
        if (cornerRadius > 0) {
            drawable.setCornerRadius(cornerRadius);
        }
        // An image background from the layout is kept until setStroke.
        if (layoutBg == null || layoutBg instanceof ColorDrawable) {
            setBackground(drawable);
        }
    }

    /**
     * 设置边框：width in design dp (scaled to the screen), color an ARGB colour.
     */
    public void setStroke(float width, int color) {
        drawable.setStroke(ScreenUtils.getFitScreenSizeDp2Px(getContext(), width), color);
        setBackground(drawable);
    }
}
