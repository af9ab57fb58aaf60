/*
 * Launch activity that checks runtime permissions, requests the missing ones and fetches a Vivo
 * splash ad into the container view. Each way the ad can end goes to openHome: skip, failure, time
 * over, or an exception while it is set up. openHome finishes this activity and starts the one
 * named by MyApplication.GAMENAME. When the ad is ready, handlerBidding reports a win or a loss
 * against otherAdPrice, and then the ad view is added. fetchSplashAd runs right after
 * requestPermissions, without waiting for the user's answer.
 */
package com.miratra.vvv;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseGameActivity {


    private static final int REQUEST_PERMISSIONS_CODE = 100;
    private List<String> mNeedRequestPMSList = new ArrayList<String>();
    private UnifiedVivoSplashAd splashAd;
    private AdParams adParams;
    /**
     * Only set here in this class, so bidding compares against 0, e.g. any ad price of 0 or more
     * counts as a win.
     */
    private int otherAdPrice = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        checkAndRequestPermissions();
    }

    private void checkAndRequestPermissions() {
        // From Android 10 (API 29) on, READ_PHONE_STATE is never added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android 10 及以上不申请 READ_PHONE_STATE 权限。
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Each missing permission was added above. An empty list means none is missing, so the ad
        // is fetched without a request.
        if (mNeedRequestPMSList.size() == 0) {
            fetchSplashAd();
        } else {
            // toArray fills this array, which is presized to the list's size.
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);
            //申请权限
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
            fetchSplashAd();
        }
    }

    private void fetchSplashAd() {
        // Destroys an earlier ad before the adParams and ad are rebuilt.
        if (splashAd != null) {
            splashAd.destroy();
        }
        try {
            initProtraitParams();
            splashAd = new UnifiedVivoSplashAd(this, new UnifiedVivoSplashAdListener() {


                @Override
                public void onAdShow(  ) {
                    LogUitls.LogE(" splash onAdShow");
                }

                @Override
                public void onAdSkip() {
                    LogUitls.LogE(" splash onAdSkip");
                      openHome();
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    LogUitls.LogE("splash onAdFailed: "+vivoAdError.getMsg());
                    openHome();

                }

                @Override
                public void onAdReady( View adView) {
                    LogUitls.LogE("splash onAdReady");
                   handlerBidding();
                    //开屏广告加载成功后，添加到容器中显示
                   getContainerView().addView(adView);
                }

                @Override
                public void onAdClick() {
                    LogUitls.LogE("  splash  onAdClick");
                }

                @Override
                public void onAdTimeOver() {
                    LogUitls.LogE("splash  onAdTimeOver");
                    openHome();
                }
            }, adParams);
             splashAd.loadAd();
        }catch (Exception e){
            openHome();
        }
    }

    private void initProtraitParams() {
        AdParams.Builder builder = new AdParams.Builder(MyApplication.getSplashID());
        builder.setFetchTimeout(3000);
        builder.setSplashOrientation(1);
        adParams = builder.build();
    }


    private void openHome() {
        try {
            finish();
            // finish only marks this activity to close, so startActivity still runs. Class.forName
            // needs a fully qualified class name.
            Intent intent = new Intent(SplashActivity.this, Class.forName(String.valueOf(MyApplication.GAMENAME)));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            // Rethrows unchecked, so a bad class name crashes the app instead of leaving it on the
            // splash screen.
            throw new RuntimeException(e);
        }
    }

    private void handlerBidding(){
        if(splashAd==null ) return;
        LogUitls.LogE("vivo ad price: " + splashAd.getPrice());
        //vivo广告出价大于等于其他联盟广告出价
        if (splashAd.getPrice() >= otherAdPrice) {
            // The bid is one above the other price but capped at the ad's price, e.g. other 0 and
            // price 50 give 1, while other 50 and price 50 give 51, which is capped to 50.
            int nextPrice = otherAdPrice + 1;
            if (nextPrice > splashAd.getPrice()) {
                nextPrice = splashAd.getPrice();
            }
            //通知SDK竞胜
            splashAd.sendWinNotification(nextPrice);
        } else {
            //通知SDK竞败
            splashAd.sendLossNotification(1, 1, 1, "" + otherAdPrice);
        }
    }


}
