package com.lz.localgamecbzjc.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 屏幕适配：sizes from the design are scaled by the screen width.
 */
public class ScreenUtils {

    private static final float DESIGN_WIDTH_DP = 375f;//设计稿宽度 dp
    private static final float DESIGN_WIDTH_PX = 1080f;//设计稿宽度 px

    private static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A design size in dp (375 dp wide design) as px on this screen: dp * screenWidthPx / 375,
     * rounded. Negative sizes keep their sign.
     */
    public static int getFitScreenSizeDp2Px(Context context, float dp) {
        return Math.round(dp * getScreenWidth(context) / DESIGN_WIDTH_DP);
    }

    /**
     * A size in px of a 1080 px wide design as px on this screen: px * screenWidthPx / 1080,
     * rounded.
     */
    public static int getFitScreenSizePx2Px(Context context, int px) {
        return Math.round(px * getScreenWidth(context) / DESIGN_WIDTH_PX);
    }

    /**
     * 沉浸式：hides the navigation bar (it comes back on a swipe, then hides again) and lays the
     * content out behind the system bars. The status bar stays, so its look can still be set.
     */
    public static void hideSystemUI(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
