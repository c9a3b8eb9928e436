// Stand-in for com.lz.lzadutis (the app maker's private ad library): it is not served by any
// registry, so this small replacement is written from the app's callers. No ad network exists
// here, so a reward ad is reported as shown and then fully watched.
package com.lz.lzadutis.utils.AdUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;

public class AdPlayUtil {

    public interface AdPlayStatus {
        void playShow(AdShowBean bean);

        void playSuccess(AdSuccessBean bean);

        void playFailed(AdErrorBean bean);
    }

    private AdPlayUtil() {
    }

    /**
     * Plays a reward ad for the scene: posts playShow and then playSuccess on the main thread.
     */
    public static void playRewardAd(Context context, String scene, final AdPlayStatus status) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                status.playShow(new AdShowBean());
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                status.playSuccess(new AdSuccessBean());
            }
        });
    }
}
