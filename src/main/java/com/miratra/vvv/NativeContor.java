/*
 * Loads a Vivo native express ad into a square RelativeLayout and adds that layout to the
 * activity's container view when it is shown. showNative either attaches the layout of an ad
 * already being loaded, or starts a load and schedules the runnable to call showNative again after
 * a delay. The express listener fills the layout when the ad is ready and drops the ad on failure
 * or close. In reward mode a close reports onSuccess or onFill from isEndVideo, which the media
 * listener keeps up to date. Otherwise the close schedules the next show.
 */
package com.miratra.vvv;

import android.os.Handler;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class NativeContor {
    private ADListerCallback mCallback;
    private boolean isReward = false;
    /**
     * Starts true, so a reward-mode ad that never reports a video play counts as finished when it
     * closes.
     */
    private boolean isEndVideo = true;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs this
     * object.
     */
    Handler  handler = new Handler();
    public NativeContor(BaseGameActivity mAct,boolean isReward){
        this.isReward = isReward;
        this.mAct = mAct;
    };
    public NativeContor(BaseGameActivity mAct){
        this(mAct,false);
    };
    public void setCallback(NativeLinterCallback callback){
        mCallback = callback;
    };
    /**
     * Set by loadNative and cleared on failure or close. showNative attaches the layout whenever
     * this is non-null, even before onAdReady has put the view into it.
     */
    private UnifiedVivoNativeExpressAd nativeExpressAd;
   /**
    * Kept so the next loadNative can destroy the previous view.
    */
   private VivoNativeExpressView  nativeExpressView;
   private RelativeLayout layout;
    /**
     * Posted again on failure, on a non-reward close and from showNative's load branch, so a
     * non-reward instance keeps loading and showing in a loop until the activity is destroyed.
     * Failure and close drop the spent ad, so the next show loads a new one.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mAct.isDestroyed()) {
                return;
            }
            showNative();
            LogUitls.LogE(" native Task is running");
        }
    };
    private  BaseGameActivity mAct;

    public void loadNative(){
        // Destroys the old view and detaches its layout before a new layout replaces the field, so
        // the old one is not left in the container.
        if(  nativeExpressView!=null){
            nativeExpressView.destroy();
            mAct.getContainerView().removeView(layout);

        }
        layout = new RelativeLayout(mAct);
        // Width and height are both half the display width, e.g. a 1080 px wide screen gives a 540
        // by 540 px box.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mAct.getResources().getDisplayMetrics().widthPixels / 2, mAct.getResources().getDisplayMetrics().widthPixels / 2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.setMargins(20, 20, 20, 20);
        layout.setLayoutParams(params);
        AdParams.Builder builder = new AdParams.Builder(MyApplication.getNativeID());
        builder.setVideoPolicy(1);
        // The layout must exist before loading starts, because onAdReady adds the ad view to it.
        nativeExpressAd = new UnifiedVivoNativeExpressAd(mAct, builder.build(), expressListener);
        nativeExpressAd.loadAd();

   };
   public void showNative(){
       if(nativeExpressAd!=null){
           mAct.getContainerView().addView(  layout);
       }else {
           loadNative();
           // Once the delay passes, runnable calls showNative again, and that call attaches the
           // layout because nativeExpressAd is now set.
           handler.postDelayed(runnable,MyApplication.getpostDelayedTimeNative());
       }

   };
    private UnifiedVivoNativeExpressAdListener expressListener= new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
            nativeExpressView = vivoNativeExpressView;
            layout.addView(vivoNativeExpressView);
            // The media listener updates isEndVideo, which onAdClose reads in reward mode.
            vivoNativeExpressView.setMediaListener(mediaListener);
            LogUitls.LogE("native  onAdReady ");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            // Dropping the ad makes the next showNative start a fresh load. removeCallbacks first
            // keeps at most one retry pending.
            nativeExpressAd = null;
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, MyApplication.getpostDelayedTimeNative());
            LogUitls.LogE("native onAdReady " + vivoAdError);
        }

        @Override
        public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
        }

        @Override
        public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {

        }

        @Override
        public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
            LogUitls.LogE("native  onAdClose ");
            // Empties and detaches the layout before the ad is dropped, so the next load starts
            // from a clean container.
            layout.removeAllViews();
            mAct.getContainerView().removeView(layout);
            nativeExpressAd = null;
            // In reward mode the callback decides what happens next and no new show is scheduled.
            if (isReward) {
                if (isEndVideo) {
                    mCallback.onSuccess();
                } else {
                    mCallback.onFill();
                }
            } else {
                handler.postDelayed(runnable,MyApplication.getpostDelayedTimeNative());
            }

        }
    };
    private MediaListener mediaListener =new MediaListener() {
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
            LogUitls.LogE("native  onVideoError ");

            isEndVideo =false;
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoCompletion() {
            LogUitls.LogE("native  onVideoCompletion ");
            isEndVideo =true;
        }

        @Override
        public void onVideoCached() {
        }
    };
}
