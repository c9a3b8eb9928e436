/*
 * Loads an image url through Glide as a bitmap and shows it in the ImageView as a circle, by
 * wrapping the loaded bitmap in a circular RoundedBitmapDrawable.
 */
package com.lz.localgamecbzjc.utils.GlideUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lz.localgamecbzjc.R;

/**
 * Glide 图片加载。
 */
public class GlideUtil {

    /**
     * 圆形头像：loads url into iv cropped to a circle, showing the default avatar until it
     * arrives. Glide loads nothing for a destroyed activity.
     */
    public static void loadCircleBitmap(final Context context, final ImageView iv, String url) {
        // Glide.with throws for an activity that is already destroyed, so a late call ends here
        // instead.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // asBitmap makes the target receive a Bitmap, which setResource below needs to build the
        // rounded drawable.
        Glide.with(context).load(url).asBitmap().placeholder(R.mipmap.mrtx).centerCrop()
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces Glide's plain bitmap set; only the
                        // loaded image passes through here, so the placeholder stays unrounded.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        iv.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }
}
