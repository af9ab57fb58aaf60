package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StandIn;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Stand-in for vivo's native express ad view (not the real SDK): a purple box with a close control. */
public class VivoNativeExpressView extends FrameLayout {
    VivoNativeExpressView(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(activity);
        addView(StandIn.box(activity, params, 0xFF6A1B9A, "关闭", () -> listener.onAdClose(this)), -1, -1);
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void destroy() {
        removeAllViews();
    }
}
