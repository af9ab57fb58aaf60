package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandIn;

/**
 * Stand-in for vivo's splash ad (not the real SDK): an indigo box with a skip control; its time
 * is over after SHOW_MS. It bids PRICE and logs the win or loss notice that it gets.
 */
public class UnifiedVivoSplashAd {
    public static final int SHOW_MS = 5000;
    public static final int PRICE = 100;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOver;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
        timeOver = listener::onAdTimeOver;
    }

    public void loadAd() {
        StandIn.load(params, () -> {
            FrameLayout box = StandIn.box(activity, params, 0xFF283593, "跳过", () -> {
                handler.removeCallbacks(timeOver);
                listener.onAdSkip();
            });
            box.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            listener.onAdReady(box);
            listener.onAdShow();
            handler.postDelayed(timeOver, SHOW_MS);
        }, listener::onAdFailed);
    }

    public void destroy() {
        handler.removeCallbacks(timeOver);
    }

    /**
     * A fixed bid; the real splash ad reports the price of the ad it loaded.
     */
    public int getPrice() {
        return PRICE;
    }

    public void sendWinNotification(int price) {
        Log.i("standin", "splash win notice, price " + price);
    }

    public void sendLossNotification(int reason, int winBidder, int winPrice, String otherPrice) {
        Log.i("standin", "splash loss notice, reason " + reason + ", other price " + otherPrice);
    }
}
