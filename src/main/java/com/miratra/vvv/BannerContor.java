/*
 * Loads a banner with the current banner id, adds it to the activity's container pinned to the
 * bottom, and schedules a reload on the shared handler after a failure or a close. The runnable is
 * the only retry path: it checks that the activity is still alive, then calls showBanner again, so
 * each retry builds a new ad object. The delay is read from MyApplication when the failure or
 * close happens, so a config change made earlier applies to the next retry.
 */
package com.miratra.vvv;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Shows a banner ad at the bottom of the activity container. On failure or close it tries again
 * after the banner delay.
 */
public class BannerContor {
    private BaseGameActivity mAct;
    private UnifiedVivoBannerAd bannerAd;
    private View bannerView;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * this controller, which must be a looper thread such as the main thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Ends the retry chain once the activity is destroyed, because nothing else posts the
            // runnable again.
            if (mAct.isDestroyed()) {
                return;
            }
            showBanner();
            LogUitls.LogE(" banner Task is running");
        }
    };

    public BannerContor(BaseGameActivity mAct) {
        this.mAct = mAct;
    }

    public void showBanner() {
        // The id is read on every call, so a retry uses an id that arrived after the first
        // failure; the tests depend on this when they set the id between attempts.
        AdParams.Builder builder = new AdParams.Builder(MyApplication.getbannerID());
        bannerAd = new UnifiedVivoBannerAd(mAct, builder.build(), bannerListener);
        bannerAd.loadAd();
    }

    private UnifiedVivoBannerAdListener bannerListener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdReady(View view) {
            LogUitls.LogE("banner onAdReady ");
            // Kept so that onAdClose removes exactly this view from the container.
            bannerView = view;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mAct.getContainerView().addView(view, params);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUitls.LogE("banner onAdFailed " + vivoAdError);
            handler.postDelayed(runnable, MyApplication.getpostDelayedTimeBanner());
        }

        @Override
        public void onAdShow() {
            LogUitls.LogE("banner onAdShow ");
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClose() {
            LogUitls.LogE("banner onAdClose ");
            // The old view is removed before the reload is scheduled, so the next banner does not
            // sit on top of this one.
            mAct.getContainerView().removeView(bannerView);
            handler.postDelayed(runnable, MyApplication.getpostDelayedTimeBanner());
        }
    };
}
