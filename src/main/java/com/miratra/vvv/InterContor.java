/*
 * Drives interstitial ads for one game activity in one of two modes. In the default mode it keeps
 * itself going: a failed load or a closed ad schedules runnable after
 * MyApplication.getpostDelayedTimeInter(), and runnable either shows a loaded ad or loads a new
 * one and schedules itself again. In reward mode nothing is rescheduled. Instead, a close reports
 * onSuccess and a failure or missing ad reports onFill to the callback set through setCallback.
 */
package com.miratra.vvv;

import android.os.Handler;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class InterContor {
    private UnifiedVivoInterstitialAd vivoInterstitialAd;
    private AdParams adParams;
    private BaseGameActivity mAct;
    /**
     * Fixed at construction; it selects callback reporting instead of automatic rescheduling.
     */
    private boolean isReward = false;
    private  boolean isEndVideo = false;
    private ADListerCallback mCallback;
    public InterContor(BaseGameActivity act) {
         this(act,false);
    }

    public InterContor(BaseGameActivity act,boolean isReward) {
        mAct = act;
        this.isReward=isReward;
    }

    /**
     * The no-argument Handler binds to the constructing thread's looper, so this object must be
     * built on a looper thread such as the UI thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Ends the repeat loop once the activity is destroyed, so pending posts stop calling
            // into it.
            if (mAct.isDestroyed()) {
                return;
            }
            showInter();
            LogUitls.LogE(" inter Task is running");
        }
    };

    private UnifiedVivoInterstitialAdListener interstitialAdListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            LogUitls.LogE(" inter  onAdReady ");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUitls.LogE("inter onAdFailed " + vivoAdError);
            // Clearing the ad makes the next showInter load a fresh instance instead of showing
            // the failed one.
            vivoInterstitialAd = null;
            if(isReward){
                mCallback.onFill();
            }else{
                // Removing first keeps at most one pending run from failures, so repeated failures
                // do not stack timers.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, MyApplication.getpostDelayedTimeInter());
            }

        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdShow() {
            LogUitls.LogE("inter onAdShow ");
        }

        @Override
        public void onAdClose() {
            LogUitls.LogE("inter onAdClose ");
            vivoInterstitialAd = null;

            if(isReward){
                mCallback.onSuccess();
            }else{
                // After a close, the next show attempt runs one configured delay later.
                handler.postDelayed(runnable, MyApplication.getpostDelayedTimeInter());
            }

        }
    };

    /**
     * Loads a static interstitial that can be shown after onAdReady. The media listener is
     * attached after loadAd here, but before loadVideoAd in loadInter2.
     */
    public void loadInter() {
        AdParams.Builder builder = new AdParams.Builder(MyApplication.getInterID());
        adParams = builder.build();
        vivoInterstitialAd = new UnifiedVivoInterstitialAd(mAct, adParams, interstitialAdListener);
        vivoInterstitialAd.loadAd();
        vivoInterstitialAd.setMediaListener(mediaListener);
    }
    /**
     * Video variant that pairs with showInter2, which shows through showVideoAd.
     */
    public void loadInter2() {
        AdParams.Builder builder = new AdParams.Builder(MyApplication.getInterID());
        adParams = builder.build();

        vivoInterstitialAd = new UnifiedVivoInterstitialAd(mAct, adParams, interstitialAdListener);

        vivoInterstitialAd.setMediaListener(mediaListener);
        vivoInterstitialAd.loadVideoAd();
    }

    /**
     * In the default mode, a missing ad triggers a load plus a retry after the delay, so the first
     * call usually only loads.
     */
    public void showInter() {
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd.showAd();
        } else {
            if(isReward){
                mCallback.onFill();
            }else{
                loadInter();
                handler.postDelayed(runnable, MyApplication.getpostDelayedTimeInter());
            }
        }
    }
    private void showInter2() {
        if (vivoInterstitialAd != null) {
            vivoInterstitialAd.showVideoAd(mAct);
        }
    }

    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoPlay() {
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            LogUitls.LogE("inter  onVideoError  " + vivoAdError);
            // isEndVideo records whether the last video reached its end; an error resets it to
            // false.
            isEndVideo = false;
        }

        @Override
        public void onVideoCompletion() {
            LogUitls.LogE("inter  onVideoCompletion ");
            isEndVideo = true;
        }

        @Override
        public void onVideoCached() {
        }
    };

    /**
     * Must be set before any reward-mode event, because those paths call mCallback without a null
     * check.
     */
    public void setCallback(InterLinterCallback callback) {
        mCallback = callback;
    }
}
