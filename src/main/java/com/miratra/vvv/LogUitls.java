/*
 * Static helpers for the ad code. LogE writes to the error log under one fixed tag, and showToasts
 * reuses a single Toast, so repeated calls update the shown message instead of queuing new toasts.
 */
package com.miratra.vvv;

import android.util.Log;
import android.widget.Toast;

public class LogUitls {

    public static void LogE(String info) {
        Log.e("mylog", "=---" + info);
    }

    private static Toast mToast;

    public static void showToasts() {
        String showStr = "广告准备中...";
        if (mToast == null) {
            // Built on MyApplication.mActivity, which is set only when the game activity is
            // created, so this must not run before that.
            mToast = Toast.makeText(MyApplication.mActivity, showStr, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(showStr);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

}
