/*
 * A text label that opens a popup WebView with the server's privacy page on each tap, once show()
 * has attached it to the decor view at the right edge. The WebView and the popup are built once in
 * the constructor and reused. The URL is loaded at tap time, so it uses the current value of
 * MyApplication.SERVER. dismiss() closes the popup and detaches the label, and it also works when
 * the label was never shown.
 */
package com.miratra.vvv;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small entry floating over the game activity. A tap shows the privacy policy in a popup that
 * a touch outside closes.
 */
public class FloatingEntryView extends TextView {
    private Activity mActivity;
    private PopupWindow window;

    public FloatingEntryView(Activity activity) {
        super(activity);
        mActivity = activity;
        setText("隐私政策");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xCC1565C0);
        setPadding(24, 12, 24, 12);
        final WebView view = new WebView(activity);
        // The popup spans the full width and 65% of the screen height; for example, a screen 1920
        // px tall gives a popup 1248 px tall.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (activity.getResources().getDisplayMetrics().heightPixels * 0.65));
        window.setOutsideTouchable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloaded on every tap, so each opening shows the page fresh from the current
                // server.
                view.loadUrl(MyApplication.SERVER + "/yszc.html");
                window.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }
        });
    }

    public void show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(this, params);
    }

    public void dismiss() {
        window.dismiss();
        // Without a parent, because show() was never called, there is nothing to remove.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
