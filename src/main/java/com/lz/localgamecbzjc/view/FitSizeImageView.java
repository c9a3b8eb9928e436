package com.lz.localgamecbzjc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lz.localgamecbzjc.R;

/**
 * des:圆角背景ImageView
 * The background is a GradientDrawable with the bg_params corner_radius, filled with the
 * layout's background colour (transparent when none).
 */
public class FitSizeImageView extends ImageView {

    /**
     * The normal background. Subclasses set it back when their own state ends (CheckBoxView
     * when unchecked).
     */
    protected GradientDrawable drawable;

    public FitSizeImageView(Context context) {
        this(context, null);
    }

    public FitSizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitSizeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawable = initBg(this, attrs);
    }

    /**
     * Builds the view's background from bg_params and the layout's background colour. An image
     * background from the layout is kept as it is.
     */
    static GradientDrawable initBg(View view, AttributeSet attrs) {
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        // 0 means square corners.
        float cornerRadius = typedArray.getDimension(R.styleable.bg_params_corner_radius, 0);
        typedArray.recycle();

        Drawable layoutBg = view.getBackground();
        GradientDrawable drawable = new GradientDrawable();
        if (layoutBg instanceof ColorDrawable) {
            drawable.setColor(((ColorDrawable) layoutBg).getColor());
        } else {
            drawable.setColor(Color.TRANSPARENT);
        }
        if (cornerRadius > 0) {
            drawable.setCornerRadius(cornerRadius);
        }
        if (layoutBg == null || layoutBg instanceof ColorDrawable) {
            view.setBackground(drawable);
        }
        return drawable;
    }
}
