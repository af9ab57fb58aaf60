/*
 * Shows a title-less dialog whose layout and view ids are looked up by name at run time, so
 * dialog_privacy, btn_decline, btn_agree and tv_agreement must exist in the app package. Agree
 * calls the callback and dismisses the dialog, while decline only calls the callback and leaves
 * the dialog open. The agreement text carries two clickable spans. Each span loads its own page
 * from MyApplication.SERVER into a single WebView and shows it in a single PopupWindow over the
 * dialog. setCallback must be called before a button is pressed, because both click handlers call
 * mCallback directly.
 */
package com.miratra.vvv;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PorvicyDia extends Dialog {
    private PorvicyCallBack mCallback;

    public void setCallback(PorvicyCallBack callback){
        mCallback = callback;
    };

    public PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {

        }
    };
    /**
     * height sets the popup height: the full value in landscape and 65% in portrait, e.g. 1000
     * gives 650. Any other orientation keeps the PopupWindow default.
     */
    public PorvicyDia(Context context,int height) {
        super(context);
        // Must run before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = getLayoutInflater();
        // getIdentifier returns 0 when no resource has that name.
        int layoutId = context.getResources().getIdentifier("dialog_privacy", "layout",context.getPackageName());
        setContentView(inflater.inflate(layoutId, null));

        int resId_btn_decline =  context.getResources().getIdentifier("btn_decline", "id",context.getPackageName());
        int resId_btn_agree =  context.getResources().getIdentifier("btn_agree", "id",context.getPackageName());
        Button btn_decline = (Button) findViewById(resId_btn_decline);
        Button btn_agree = (Button) findViewById(resId_btn_agree);
        btn_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onDecline();
            }
        });
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onAgree();
                PorvicyDia.this.dismiss();
            }
        });
        TextView tvAgreement = findViewById(context.getResources().getIdentifier("tv_agreement", "id",context.getPackageName()));
        SpannableStringBuilder builder = new SpannableStringBuilder("请您阅读并同意");
        // start and end are taken around the appended title only, so the span covers the title and
        // not the text before it. start2 and end2 do the same for the second title.
        int start = builder.length(); // 获取start
        builder.append("《用户协议》");
        int end = builder.length(); // 获取end

        builder.append("和");
        int start2 = builder.length(); // 获取start
        builder.append("《隐私政策》");
        int end2 = builder.length(); // 获取end

        // The window and WebView are shared by both links, so clicking the second link reloads the
        // same WebView.
        PopupWindow window = new PopupWindow(context);
        WebView view = new WebView(context);
        // A touch outside the popup dismisses it.
        window.setOutsideTouchable(true);
        window.setOnDismissListener(listener);

        int currentOrientation = context.getResources().getConfiguration().orientation;
        // Checks the orientation of the screen
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.setHeight(height);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {

            window.setHeight((int)(height*0.65));
        }
        window.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        window.setContentView(view);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
               // The page loads into the shared WebView before the window is shown over the
               // dialog's decor view.
               view.loadUrl(MyApplication.SERVER + "/yhxy.html");
                window.showAtLocation(PorvicyDia.this.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0,0);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);//设置有下划线
            }
        };
        ClickableSpan  clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                view.loadUrl(MyApplication.SERVER + "/yszc.html");
                window.showAtLocation(PorvicyDia.this.getWindow().getDecorView(),Gravity.NO_GRAVITY, 0,0);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);//设置有下划线
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a title out of its span.
        builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setText(builder);
        // Without LinkMovementMethod, taps on the TextView would not reach the spans' onClick.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
