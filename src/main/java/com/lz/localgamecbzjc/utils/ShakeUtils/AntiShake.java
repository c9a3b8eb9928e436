package com.lz.localgamecbzjc.utils.ShakeUtils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防抖：check returns true for a second tap on the same view within INTERVAL ms, so the caller
 * drops it.
 */
public class AntiShake {

    private static final long INTERVAL = 500;//间隔 ms

    private View lastView;
    private long lastTime;

    /**
     * Every call is remembered, so a run of quick taps is dropped until a pause.
     */
    public boolean check(View v) {
        long now = SystemClock.uptimeMillis();
        boolean repeat = v == lastView && now - lastTime < INTERVAL;
        lastView = v;
        lastTime = now;
        return repeat;
    }
}
