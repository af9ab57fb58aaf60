/*
 * Holds the ad configuration as static state shared by all activities and starts the ad
 * controllers for the game activity. onCreate reads manifest meta-data and initialises the union
 * SDK. GameAdvice later fills in the placement ids and delays from the server reply and calls
 * initSdk after consent. As a lifecycle listener, it waits for the activity whose class name
 * matches the game meta-data, then shows a floating entry view and creates banner, native,
 * interstitial and reward controllers for it.
 */
package com.miratra.vvv;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static Activity mActivity;
    private static String appid;
    public static AdResult adResult;
    public static String GAMENAME;
    public static String SERVER;
    private static String mMediaId;
    /**
     * Null until GameAdvice parses the server reply; the getters below return them unchanged.
     */
    public static String splashPlacementId;
    public static String bannerPlacementId;
    public static String interPlacementId;
    public static String rewardPlacementId;
    public static String nativePlacementId;
    /**
     * Defaults kept when the server reply has no entry for a placement; values from the reply
     * overwrite them.
     */
    public static int postDelayedTimeBanner =  6000000;
    public static int postDelayedTimeInter =  6000000;
    public static int postDelayedTimeReward =  6000000;
    public static int postDelayedTimeNative =  6000000;
    public static String getInterID() {
        return interPlacementId;
    }
    public static String getRewardID() {
        return rewardPlacementId;
    }
    public static String getNativeID() {
        return nativePlacementId;
    }
    public static String getSplashID() {
        return splashPlacementId;
    }
    public static String getbannerID() {
        return bannerPlacementId;
    }
    public static int getpostDelayedTimeBanner() {
        return postDelayedTimeBanner;
    }
    public static int getpostDelayedTimeInter() {
        return postDelayedTimeInter;
    }
    public static int getpostDelayedTimeReward() {
        return postDelayedTimeReward;
    }
    public static int getpostDelayedTimeNative() {
        return postDelayedTimeNative;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        GAMENAME = getMetaData("game");
        SERVER = getMetaData("server");
        mMediaId = getMetaData("medi");
        // Every lowercase a is removed from the value before use, so "a12345" becomes "12345".
        appid = getMetaData("vivoUnionAppId").replace("a", "");
        VivoUnionSDK.initSdk(this, appid, false);
        // Registered last, so the game activity can only be recognised after GAMENAME has been
        // read.
        registerActivityLifecycleCallbacks(this);
    }
    public String getMetaData(String meta_name) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString(meta_name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "erreo";
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        String actName = activity.getClass().getName();
        Log.d("anythink", "actName:" + actName);
        // Compared by fully qualified class name, so the game meta-data must hold the full name
        // including the package.
        if (actName.equals(GAMENAME)) {
            mActivity = activity;
            floatingEntryView = new FloatingEntryView(activity);
            // The floating view appears 3 seconds after creation, posted to the main thread where
            // lifecycle callbacks run.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    floatingEntryView.show();
                }
            }, 3000);

            // Any failure while creating the controllers is logged and leaves the floating view in
            // place. This includes a ClassCastException when the activity is not a
            // BaseGameActivity.
            try {

                BannerContor bannerContor = new BannerContor((BaseGameActivity) activity);
                bannerContor.showBanner();

                NativeContor nativeContor = new NativeContor((BaseGameActivity) activity);
                NativeLinterCallback nativeCallback = new NativeLinterCallback();
                nativeContor.setCallback(nativeCallback);
                nativeContor.loadNative();

                final InterContor interContor = new InterContor((BaseGameActivity) activity);
                InterLinterCallback interCallback = new InterLinterCallback();
                interContor.setCallback(interCallback);
                // loadInter only preloads. A show happens when showInter is called, or when a
                // failure reschedules runnable.
                interContor.loadInter();//预加载 画面 隐藏的情况加载


                final RewardContor rewardContor = new RewardContor((BaseGameActivity) activity);
                RewardLinterCallback rewardCallback = new RewardLinterCallback();
                rewardContor.setCallback(rewardCallback);
                rewardContor.loadReward();
            }catch (Exception e){
                LogUitls.LogE("ad init erreo!");
            }


        }
    }
    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // floatingEntryView belongs to the last matched game activity and is dismissed when an
        // instance of that class is destroyed.
        if (activity.getClass().getName().equals(GAMENAME)) {
            floatingEntryView.dismiss();
        }
    }

    /**
     * Builds the ad SDK config from the manifest media id and the fixed permission answers below,
     * marks privacy as agreed and starts the SDK; the result is only logged. The context is cast
     * to Application, so callers must pass the application context.
     */
    public static void initSdk(Context context) {
        VAdConfig adConfig = new VAdConfig.Builder().setMediaId(getMediaId())// 设置媒体id
                .setDebug(false)// true,方便调试，请在上架前，改成false
                .setCustomController(new VCustomController() {  // 个性化api设置
                    @Override
                    public boolean isCanUsePhoneState() { // 是否可以读取设备识别码权限
                        return true;
                    }

                    @Override
                    public String getImei() { // 是否允许读取imei
                          return null;
                    }

                    @Override
                    public boolean isCanUseLocation() { // 是否可以获取地址位置信息
                        return true;
                    }

                    @Override
                    public VLocation getLocation() { // 设置地址位置信息
                        return null;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() { // 是否可以读取写入存储权限
                        return true;
                    }

                    @Override
                    public String getOaid() {
                        return "";
                    }

                    @Override
                    public boolean isCanPersonalRecommend() { // 个性化推荐
                        return true;
                    }

                    @Override
                    public boolean isCanUseImsi() { // 是否可以读取imsi
                        return true;
                    }

                    @Override
                    public boolean isCanUseApplist() {
                        return true;
                    }
                }).build();

        // Set before init, so the SDK starts with privacy consent already marked.
        VivoAdManager.getInstance().setAgreePrivacyStrategy(true);
        VivoAdManager.getInstance().init((Application) context, adConfig, new VInitCallback() {
            @Override
            public void suceess() {
                LogUitls.LogE("初始化成功");
            }

            @Override
            public void failed(VivoAdError error) {
                LogUitls.LogE("初始化失败");
            }
        });
    }
    private static String getMediaId() {
        return mMediaId;
    }

    /**
     * Returns null on API 29 and above, or when READ_PHONE_STATE is not granted; otherwise it
     * delegates to getDeviceId.
     */
    private static String getImei(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            return null;
        } else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return getDeviceId(context);
    }

    /**
     * On API 26 and above it reads the IMEI of slot 0 and falls back to the MEID when that is
     * empty; older versions use getDeviceId. Any exception, such as a SecurityException, is
     * swallowed and the initial value is returned.
     */
    private static String getDeviceId(Context context) {
        String imei = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = manager.getImei(0);
                if (TextUtils.isEmpty(imei)) {
                    imei = manager.getMeid(0);
                }
            } else {
                imei = manager.getDeviceId();
            }
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * Assigned in onActivityCreated for the game activity, and dereferenced in onActivityDestroyed
     * for the same class.
     */
    private FloatingEntryView floatingEntryView;

}
