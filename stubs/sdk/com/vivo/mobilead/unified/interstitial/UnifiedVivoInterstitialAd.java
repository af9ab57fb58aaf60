package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandIn;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for vivo's interstitial ad (not the real SDK): once loaded, showAd opens a plain teal
 * full-screen dialog with a close button; a shown ad is spent. It plays no video.
 */
public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private boolean ready;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void loadAd() {
        StandIn.load(params, () -> {
            ready = true;
            listener.onAdReady();
        }, listener::onAdFailed);
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        if (ready) {
            ready = false;
            StandIn.show(activity, params, 0xFF00695C, listener::onAdClose);
            // onAdClick never comes here, while the real ad reports taps on it.
            listener.onAdShow();
        }
    }

    public void showVideoAd(Activity activity) {
        showAd();
    }
}
