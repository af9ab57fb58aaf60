package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandIn;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for vivo's reward video (not the real SDK): once loaded, showAd opens a plain red
 * full-screen dialog with a close button; the "video" completes after PLAY_MS. A destroyed ad
 * shows nothing.
 */
public class UnifiedVivoRewardVideoAd {
    public static final int PLAY_MS = 5000;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaListener mediaListener;
    private boolean ready;
    private Dialog dialog;
    private final Runnable completion = this::complete;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        StandIn.load(params, () -> {
            ready = true;
            listener.onAdReady();
        }, listener::onAdFailed);
    }

    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        dialog = StandIn.show(activity, params, 0xFFC62828, () -> {
            handler.removeCallbacks(completion);
            listener.onAdClose();
        });
        listener.onAdShow();
        mediaListener.onVideoStart();
        mediaListener.onVideoPlay();
        // Completion and reward come on a timer here, while the real SDK ties them to actual
        // playback; onAdClick never comes.
        handler.postDelayed(completion, PLAY_MS);
    }

    private void complete() {
        mediaListener.onVideoCompletion();
        listener.onRewardVerify();
    }

    public void destroy() {
        ready = false;
        handler.removeCallbacks(completion);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
