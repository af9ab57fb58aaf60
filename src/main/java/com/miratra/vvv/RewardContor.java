/*
 * Loads and shows a Vivo reward video ad for the activity. showReward plays the ad it holds. When
 * it holds none, it reports onFill at once in reward mode, or otherwise starts a load and
 * schedules the runnable to call showReward again after a delay. A failed load drops the ad. A
 * close settles the callback or the retry, then destroys the ad. isEndVideo is set by the media
 * listener and read on close.
 */
package com.miratra.vvv;

import android.os.Handler;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class RewardContor {
    private ADListerCallback mCallback;
    private boolean isReward = false;
    /**
     * Starts true, so in reward mode an ad that never reports a play counts as finished.
     */
    private boolean isEndVideo = true;
    Handler  handler = new Handler();
    public void  setCallback(RewardLinterCallback callback){
        mCallback = callback;
    };
    public RewardContor(BaseGameActivity mAct,boolean isReward){
        this.isReward = isReward;
        this.mAct = mAct;
    };
    public RewardContor(BaseGameActivity mAct){
        this(mAct,false);
    };
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;
    private AdParams adParams;
    private BaseGameActivity mAct;
    /**
     * Posted from showReward's load branch, from a non-reward failure and from a non-reward close.
     * Without reward mode this keeps loading and showing until the activity is destroyed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mAct.isDestroyed()) {
                return;
            }
            showReward();
            LogUitls.LogE(" reward  Task is running");
        }
    };
    /**
     * Destroys any previous ad before creating a new one with the same listeners. The new ad is
     * held from this point on, before it is ready.
     */
    public void loadReward( ){
        if(vivoRewardVideoAd!=null){
            vivoRewardVideoAd.destroy();
        }
        AdParams.Builder builder = new AdParams.Builder(MyApplication.getRewardID());
        adParams = builder.build();
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(mAct, adParams, rewardVideoAdListener);
        vivoRewardVideoAd.setMediaListener(mediaListener);
        vivoRewardVideoAd.loadAd();
    }

    public void showReward(  ){
        LogUitls.showToasts();
        if(vivoRewardVideoAd!=null){
            vivoRewardVideoAd.showAd(mAct);
        }else {
            // Reward mode never loads here, so loadReward must be called first, or this call only
            // reports onFill.
            if (isReward) {
                mCallback.onFill();
            } else {
                loadReward();
                // The next showReward finds the ad created by loadReward and calls showAd on it.
                handler.postDelayed(runnable,MyApplication.getpostDelayedTimeReward());
            }
        }


    };
    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdReady() {
            LogUitls.LogE(" reward  onAdReady ");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUitls.LogE(" reward  VivoAdError " + vivoAdError);
            // Dropping the ad means the next showReward takes the no-ad branch.
            vivoRewardVideoAd = null;

            if (isReward) {
                mCallback.onFill();
            } else {
                // Clears any pending run first, so at most one retry is queued.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, MyApplication.getpostDelayedTimeReward());
            }
        }

        @Override
        public void onRewardVerify() {
        }

        // The callback or retry is settled before the ad is destroyed and dropped, so the next show
        // loads a new one.
        @Override
        public void onAdClose() {
            LogUitls.LogE("reward onAdClose ");
              if (isReward) {
                if (isEndVideo) {
                    mCallback.onSuccess();
                } else {
                    mCallback.onFill();
                }
            } else {
                  handler.postDelayed(runnable,MyApplication.getpostDelayedTimeReward());
            }
            vivoRewardVideoAd.destroy();
            vivoRewardVideoAd = null;
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdShow() {
        }
    };

    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoPlay() {
            // Marks the video as unfinished until onVideoCompletion sets the flag back.
            isEndVideo =false;
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            isEndVideo =false;
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoCompletion() {
            LogUitls.LogE("reward onVideoCompletion ");
            isEndVideo =true;
        }

        @Override
        public void onVideoCached() {
        }
    };
}
