/*
 * Creates a RelativeLayout on the first call, makes it the whole content view, and returns that
 * same instance on every later call. Subclasses must add their layouts into it, because calling
 * setContentView again would replace it.
 */
package com.miratra.vvv;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Holds the content in one container that the ads are added to. The container is made on first
 * use, because MyApplication adds ads to it from inside super.onCreate.
 */
public class BaseGameActivity extends Activity {
    private RelativeLayout mContainer;

    public ViewGroup getContainerView() {
        if (mContainer == null) {
            mContainer = new RelativeLayout(this);
            setContentView(mContainer);
        }
        return mContainer;
    }
}
