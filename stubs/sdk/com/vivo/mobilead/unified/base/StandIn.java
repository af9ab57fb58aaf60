package com.vivo.mobilead.unified.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

/**
 * Part of the stand-in for vivo's ad SDK, not of the real SDK: what its ads share. A load answers
 * on the main looper, ready with a position id and failed without one; an ad is a plain coloured
 * box with 广告 and its position id, and a control that closes or skips it.
 */
public class StandIn {
    public static void load(AdParams params, Runnable ready, Consumer<VivoAdError> failed) {
        Handler main = new Handler(Looper.getMainLooper());
        Log.i("standin", "ad load " + params.positionId);
        if (TextUtils.isEmpty(params.positionId)) {
            main.post(() -> failed.accept(new VivoAdError(402, "no position id")));
        } else {
            main.post(ready);
        }
    }

    public static FrameLayout box(Activity activity, AdParams params, int color, String control, Runnable onControl) {
        FrameLayout box = new FrameLayout(activity);
        box.setBackgroundColor(color);
        TextView label = new TextView(activity);
        label.setText("广告 " + params.positionId);
        label.setTextColor(Color.WHITE);
        label.setTextSize(20);
        label.setPadding(24, 0, 0, 0);
        box.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.START | Gravity.CENTER_VERTICAL));
        Button button = new Button(activity);
        button.setText(control);
        button.setOnClickListener(v -> onControl.run());
        box.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return box;
    }

    /** A full-screen dialog holding the ad; its close button dismisses it, then calls onClose. */
    public static Dialog show(Activity activity, AdParams params, int color, Runnable onClose) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(box(activity, params, color, "关闭", () -> {
            dialog.dismiss();
            onClose.run();
        }));
        dialog.show();
        return dialog;
    }
}
