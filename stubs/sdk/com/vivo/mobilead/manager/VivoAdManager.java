package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.mobilead.model.VAdConfig;

/** Stand-in for vivo's ad SDK set-up (not the real SDK): init answers success on the main looper. */
public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void setAgreePrivacyStrategy(boolean agree) {
    }

    public void init(Application application, VAdConfig config, VInitCallback callback) {
        Log.i("standin", "ad init, media id " + config.mediaId);
        // Always success, whatever the media id; the real SDK can answer failed.
        new Handler(Looper.getMainLooper()).post(callback::suceess);
    }
}
