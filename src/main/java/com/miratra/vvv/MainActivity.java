/*
 * Adds main_layout into the container view from BaseGameActivity, then starts a banner controller
 * and a native controller; the native controller gets no callback here.
 */
package com.miratra.vvv;

import android.os.Bundle;
import android.view.ViewGroup;

public class MainActivity extends BaseGameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup view = getContainerView();
        view.addView(getLayoutInflater().inflate(getResources().getIdentifier("main_layout", "layout", getPackageName()), null));
        BannerContor bannerContor = new BannerContor(this);
        bannerContor.showBanner();
        NativeContor nativeContor = new NativeContor(this);
        nativeContor.loadNative();
    }
}
