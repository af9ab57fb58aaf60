package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandIn;

/** Stand-in for vivo's banner ad (not the real SDK): an orange box with a close control. */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(params, () -> {
            // Nothing here calls onAdClick; the real banner reports taps on the ad.
            listener.onAdReady(StandIn.box(activity, params, 0xFFE65100, "关闭", listener::onAdClose));
            listener.onAdShow();
        }, listener::onAdFailed);
    }
}
