package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for vivo's account SDK (not the real SDK). Login answers on the main looper with a
 * local account, once the SDK was initialised with an app id and an account callback is there.
 */
public class VivoUnionSDK {
    private static String sAppId;
    private static VivoAccountCallback sAccountCallback;
    private static boolean sLoginPending;

    public static void initSdk(Context context, String appId, boolean debug) {
        sAppId = appId;
        Log.i("standin", "union initSdk " + appId);
    }

    public static void onPrivacyAgreed(Context context) {
        Log.i("standin", "union privacy agreed");
    }

    public static void setDynamicShortcuts(Context context, boolean enable, DynamicShortcutsCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onDynamicShortcutsStatus(0));
    }

    public static void registerGameTaskCallback(Activity activity, GameTaskCallback callback) {
    }

    public static void login(Activity activity) {
        if (TextUtils.isEmpty(sAppId)) {
            Log.w("standin", "union login refused: initSdk has no app id");
            return;
        }
        sLoginPending = true;
        new Handler(Looper.getMainLooper()).post(VivoUnionSDK::answerLogin);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
        new Handler(Looper.getMainLooper()).post(VivoUnionSDK::answerLogin);
    }

    private static void answerLogin() {
        if (sLoginPending && sAccountCallback != null) {
            sLoginPending = false;
            // A made-up open id and token, while the real SDK answers with the vivo account the
            // user signs in to.
            sAccountCallback.onVivoAccountLogin("local-" + sAppId, "local", UUID.randomUUID().toString());
        }
    }

    public static void reportLoginResult(Context context, String code, String msg) {
        Log.i("standin", "union login result " + code);
    }
}
