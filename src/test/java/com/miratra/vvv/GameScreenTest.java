/*
 * Robolectric tests of the game screen MainActivity. They cover its layout inside the shared
 * container, the banner added at the bottom, the preloaded interstitial and reward ads, and the
 * floating privacy entry, which appears after a delay and leaves when the activity is destroyed. A
 * separate test runs FloatingEntryView alone and checks the popup URL and that a touch outside
 * closes the popup.
 */
package com.miratra.vvv;

import static com.miratra.vvv.Screen.find;
import static com.miratra.vvv.Screen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    @Test
    public void gameScreenShowsLayoutAndBannerAtBottom() {
        MyApplication.bannerPlacementId = "b1";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        assertNotNull(find(activity.getContainerView(), "游戏"));
        // The text view labelled "广告 b1" sits inside the banner view, so its parent is the view
        // that was added to the container.
        View banner = (View) find(activity.getContainerView(), "广告 b1").getParent();
        assertSame(activity.getContainerView(), banner.getParent());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
    }

    @Test
    public void gameActivityGetsAdsAndFloatingEntryUntilDestroyed() {
        MyApplication.interPlacementId = "i1";
        MyApplication.rewardPlacementId = "r1";
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity registers itself as the current activity during setup.
        assertSame(controller.get(), MyApplication.mActivity);
        View decor = controller.get().getWindow().getDecorView();
        // The entry must be absent at 2900 ms and present at 3000 ms, so it appears about three
        // seconds after launch.
        idle(2900);
        assertNull(find(decor, "隐私政策"));
        idle(100);
        View entry = find(decor, "隐私政策");
        assertNotNull(entry);
        // Both full-screen ads have loaded by then, as the log shows.
        assertTrue(ShadowLog.getLogsForTag("mylog").stream().anyMatch(item -> item.msg.contains("inter  onAdReady")));
        assertTrue(ShadowLog.getLogsForTag("mylog").stream().anyMatch(item -> item.msg.contains("reward  onAdReady")));
        // Destroying the activity must detach the entry from the decor view.
        controller.pause().stop().destroy();
        assertNull(entry.getParent());
    }

    @Test
    public void floatingEntryShowsPrivacyPolicyUntilTouchOutside() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FloatingEntryView entry = new FloatingEntryView(activity);
        entry.show();
        entry.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(MyApplication.SERVER + "/yszc.html", shadowOf((WebView) popup.getContentView()).getLastLoadedUrl());
        assertTrue(popup.isOutsideTouchable());
        // An ACTION_OUTSIDE event on the popup's root is what a tap outside delivers, and
        // setOutsideTouchable makes the popup close on it.
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(popup.isShowing());
    }
}
