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
    private long lastUptime;
    private long lastWallTime;

    /**
     * True when v is the view of the previous call and less than INTERVAL has passed. Every call
     * is remembered, so a run of quick taps is dropped until a pause.
     */
    public boolean check(View v) {
        long uptime = SystemClock.uptimeMillis();
        long wallTime = System.currentTimeMillis();
        // Both clocks must agree that the tap came quickly; either one moving past the interval
        // (e.g. the wall clock set back, or a clock that is not running) lets the tap through.
        boolean repeat = v != null && v == lastView
                && uptime - lastUptime >= 0 && uptime - lastUptime < INTERVAL
                && wallTime - lastWallTime >= 0 && wallTime - lastWallTime < INTERVAL;
        lastView = v;
        lastUptime = uptime;
        lastWallTime = wallTime;
        return repeat;
    }
}
