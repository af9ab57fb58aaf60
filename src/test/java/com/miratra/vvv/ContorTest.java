/*
 * Robolectric tests of the banner, native, interstitial and reward controllers. The main looper is
 * driven by hand, so retry delays happen when the test chooses. setUp points MyApplication at a
 * fresh activity and sets every retry delay to 1000 ms, so idle(1000) fires one scheduled retry.
 * Ads appear as views or dialogs labelled "广告 <id>" with a "关闭" close button, and a null or empty
 * id makes a load fail. Callback outcomes are read back from the mylog tag as a list such as
 * ["Fill", "Success"].
 */
package com.miratra.vvv;

import static com.miratra.vvv.Screen.find;
import static com.miratra.vvv.Screen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ContorTest {
    private BaseGameActivity activity;
    private ViewGroup container;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseGameActivity.class).setup().get();
        container = activity.getContainerView();
        MyApplication.mActivity = activity;
        // Short delays, so each retry can be reached with idle(1000) instead of the app's real
        // delays.
        MyApplication.postDelayedTimeBanner = MyApplication.postDelayedTimeInter = 1000;
        MyApplication.postDelayedTimeNative = MyApplication.postDelayedTimeReward = 1000;
    }

    /** What the app's logging callbacks reported, in order. */
    private static List<String> results() {
        // Keeps only messages that mention LinterCallback and greedily strips everything up to the
        // last " on", so a message ending in " onSuccess" becomes "Success".
        return ShadowLog.getLogsForTag("mylog").stream().filter(item -> item.msg.contains("LinterCallback"))
                .map(item -> item.msg.trim().replaceAll(".* on", "")).collect(Collectors.toList());
    }

    private Dialog shownAd() {
        // Runs the tasks that are due first, so a dialog posted by the controller is already
        // showing.
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void close(Dialog dialog) {
        find(dialog.getWindow().getDecorView(), "关闭").performClick();
        idle(0);
    }

    @Test
    public void bannerRetriesAfterFailureAndClose() {
        // A null id makes the first load fail and schedule the retry. The id is set only after
        // that, which proves the retry reads it fresh.
        MyApplication.bannerPlacementId = null;
        new BannerContor(activity).showBanner();
        idle(0);
        MyApplication.bannerPlacementId = "b1";
        assertNull(find(container, "广告 b1"));
        // Exactly one delay later, the retry has shown the banner.
        idle(1000);
        assertNotNull(find(container, "广告 b1"));
        find(container, "关闭").performClick();
        assertNull(find(container, "广告 b1"));
        // A close also schedules a reload after the same delay.
        idle(1000);
        assertNotNull(find(container, "广告 b1"));
    }

    @Test
    public void nativeHolderShowsAdAndShowsAgainAfterClose() {
        MyApplication.nativePlacementId = "n1";
        NativeContor contor = new NativeContor(activity);
        contor.loadNative();
        idle(0);
        assertNull(find(container, "广告 n1"));
        contor.showNative();
        assertNotNull(find(container, "广告 n1"));
        find(container, "关闭").performClick();
        // Closing removes the native ad completely; within 2000 ms a single new ad is back in the
        // container.
        assertEquals(0, container.getChildCount());
        idle(2000);
        assertEquals(1, container.getChildCount());
        assertNotNull(find(container, "广告 n1"));
    }

    @Test
    public void nativeRetriesAfterFailureAndReportsCloseInRewardMode() {
        MyApplication.nativePlacementId = "n2";
        // With true, the controller runs in reward mode: closing reports Success and no new ad
        // follows within the delay.
        NativeContor contor = new NativeContor(activity, true);
        contor.setCallback(new NativeLinterCallback());
        contor.loadNative();
        idle(0);
        contor.showNative();
        find(container, "关闭").performClick();
        idle(1000);
        assertEquals(List.of("Success"), results());
        assertNull(find(container, "广告 n2"));

        // Back in normal mode, a failed load is retried after the delay and shows once an id
        // exists.
        MyApplication.nativePlacementId = null;
        new NativeContor(activity).loadNative();
        idle(1000);
        assertEquals(0, container.getChildCount());
        MyApplication.nativePlacementId = "n1";
        idle(2000);
        assertEquals(1, container.getChildCount());
        assertNotNull(find(container, "广告 n1"));
    }

    private InterContor inter(boolean isReward) {
        InterContor contor = new InterContor(activity, isReward);
        contor.setCallback(new InterLinterCallback());
        return contor;
    }

    @Test
    public void interstitialInRewardModeReportsEachEnd() {
        // Showing with nothing loaded reports Fill, and so does a failed load with no id. Only the
        // loaded ad that is closed reports Success, which gives the order Fill, Fill, Success.
        inter(true).showInter();
        MyApplication.interPlacementId = null;
        inter(true).loadInter();
        idle(0);
        MyApplication.interPlacementId = "i1";
        InterContor contor = inter(true);
        contor.loadInter();
        idle(0);
        contor.showInter();
        Dialog ad = shownAd();
        assertNotNull(find(ad.getWindow().getDecorView(), "广告 i1"));
        close(ad);
        assertEquals(List.of("Fill", "Fill", "Success"), results());
    }

    /** Without isReward: a failed load is tried again once there is an id, and a closed ad is followed by a new one. */
    private void showsAgainAfterFailureAndClose(Runnable load, Runnable giveId) {
        load.run();
        idle(0);
        giveId.run();
        idle(2000);
        Dialog first = shownAd();
        close(first);
        idle(2000);
        // A different dialog object proves that a new ad was created, not that the old one was
        // shown again.
        assertNotSame(first, shownAd());
    }

    @Test
    public void interstitialRetriesAfterFailureAndShowsAgainAfterClose() {
        MyApplication.interPlacementId = null;
        // Without reward mode, the callback reports nothing.
        showsAgainAfterFailureAndClose(inter(false)::loadInter2, () -> MyApplication.interPlacementId = "i2");
        assertTrue(results().isEmpty());
    }

    private RewardContor reward() {
        RewardContor contor = new RewardContor(activity, true);
        contor.setCallback(new RewardLinterCallback());
        return contor;
    }

    @Test
    public void rewardReportsSuccessOnlyAfterCompletion() {
        MyApplication.rewardPlacementId = "r1";
        RewardContor contor = reward();
        contor.loadReward();
        idle(0);
        contor.showReward();
        // Showing too early only toasts that the ad is being prepared.
        assertEquals("广告准备中...", ShadowToast.getTextOfLatestToast());
        // Waiting the ad's full PLAY_MS before closing counts as completion, which gives Success.
        idle(UnifiedVivoRewardVideoAd.PLAY_MS);
        close(shownAd());
        // Showing again after the ad has been used reports Fill.
        contor.showReward();
        contor = reward();
        contor.loadReward();
        idle(0);
        contor.showReward();
        // A fresh ad closed before it completes reports Fill.
        close(shownAd());
        assertEquals(List.of("Success", "Fill", "Fill"), results());
    }

    @Test
    public void rewardRetriesAfterFailureAndPlaysAgainAfterClose() {
        // An empty id fails the same way as a null one.
        MyApplication.rewardPlacementId = "";
        showsAgainAfterFailureAndClose(new RewardContor(activity)::loadReward, () -> MyApplication.rewardPlacementId = "r2");
    }

    @Test
    public void rewardReportsFillWithoutAdOrOnFailure() {
        // Showing before any load reports Fill at once, and a failed load reports Fill as well.
        reward().showReward();
        MyApplication.rewardPlacementId = "";
        reward().loadReward();
        idle(0);
        assertEquals(List.of("Fill", "Fill"), results());
    }
}
