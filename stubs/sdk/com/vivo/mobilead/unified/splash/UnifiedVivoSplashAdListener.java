package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Stand-in for vivo's ad SDK (not the real SDK): splash events. */
public interface UnifiedVivoSplashAdListener {
    void onAdShow();

    void onAdSkip();

    void onAdFailed(VivoAdError error);

    void onAdReady(View adView);

    void onAdClick();

    void onAdTimeOver();
}
