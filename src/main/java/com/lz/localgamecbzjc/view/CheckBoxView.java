/*
 * Two-state image toggle: unchecked, it shows the drawable field inherited from FitSizeImageView
 * as background and no image; checked, it shows a rounded background in the checked color plus the
 * image given in the layout. Each click flips the state and reports the new value to the listener,
 * while setChecked alone does not notify. After the first layout, the parent's touch target for
 * this view is widened by 100 px on every side.
 */
package com.lz.localgamecbzjc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.interfac.CustClickListener;

/**
 * des:二状态点击View
 * 可扩大点击区域，
 * 可设置点击背景色
 * 圆角
 */
public class CheckBoxView extends FitSizeImageView {

    private int background_color_checked;
    private GradientDrawable drawableChecked;

    private BitmapDrawable bitmap;
    private boolean checked;
    private IOnCheckBoxChanged mOnCheckBoxChanged;

    public void setOnCheckBoxChanged(IOnCheckBoxChanged onCheckBoxChanged) {
        this.mOnCheckBoxChanged = onCheckBoxChanged;
    }

    public CheckBoxView(Context context) {
        this(context, null);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray bgparamsTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.bg_params);
        // Corner radius from the shared bg_params attributes; 0 leaves the corners square.
        float cornerRadius = bgparamsTypedArray.getDimension(R.styleable.bg_params_corner_radius, 0);
        bgparamsTypedArray.recycle();
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckBoxView);
        background_color_checked = typedArray.getColor(R.styleable.CheckBoxView_background_color_checked, getResources().getColor(android.R.color.transparent));
        typedArray.recycle();

        drawableChecked = new GradientDrawable();
        drawableChecked.setColor(background_color_checked);
        if (cornerRadius > 0) {
            // Eight values because GradientDrawable takes an x and a y radius for each of the four
            // corners.
            drawableChecked.setCornerRadii(new float[]{cornerRadius, cornerRadius,
                    cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});//顺时针
        }

        // The src image is kept before setChecked(false) clears it, so it can be shown again when
        // checked; src must be a BitmapDrawable or absent, otherwise this cast throws.
        bitmap = (BitmapDrawable) getDrawable();
        setChecked(false);

        //非点击区域扩大点击区域
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs once: the listener removes itself, then posts to the parent so the hit
            // rectangle is read after the parent's layout pass.
            @Override
            public void onGlobalLayout() {
                // 移除布局变化监听
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 获取到父视图
                final View parentView = (View) getParent();
                // 执行post操作
                if (parentView != null) {
                    parentView.post(new Runnable() {
                        @Override
                        public void run() {
                            // 获取当前View所在矩形区域
                            Rect bounds = new Rect();
                            CheckBoxView.this.getHitRect(bounds);
                            //改变点击区域
                            bounds.top -= 100;    // 上移
                            bounds.bottom += 100; // 下移
                            bounds.left -= 100;   // 左移
                            bounds.right += 100;  // 右移
                            //设置TouchDelegate
                            TouchDelegate touchDelegate = new TouchDelegate(bounds, CheckBoxView.this);
                            //为父组件设置新的代理
                            parentView.setTouchDelegate(touchDelegate);
                        }
                    });
                }
            }
        });

        // onViewClick flips the state first, so the listener receives the new value.
        setOnClickListener(new CustClickListener() {
            @Override
            protected void onViewClick(View v) {
                setChecked(!checked);
                if (mOnCheckBoxChanged != null) mOnCheckBoxChanged.onChanged(checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            setBackground(drawableChecked);
            setImageDrawable(bitmap);
        } else {
            setBackground(drawable);
            setImageDrawable(null);
        }
    }

    public interface IOnCheckBoxChanged {
        void onChanged(boolean checked);
    }
}
