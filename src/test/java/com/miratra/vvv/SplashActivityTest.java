/*
 * Robolectric tests of SplashActivity. They cover a ready splash ad shown in the container; skip,
 * failure or timeout each finishing the activity and starting MainActivity; a permission request
 * that covers only what is not yet granted; and the win notice the ad receives. launch sets the
 * splash id before the activity is created and runs the due tasks, so the first load has already
 * resolved when it returns.
 */
package com.miratra.vvv;

import static com.miratra.vvv.Screen.find;
import static com.miratra.vvv.Screen.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SplashActivity launch(String splashId) {
        MyApplication.splashPlacementId = splashId;
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(0);
        return activity;
    }

    private void opensGame(SplashActivity activity) {
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readySplashShowsAndSkipOpensGame() {
        SplashActivity activity = launch("s1");
        assertNotNull(find(activity.getContainerView(), "广告 s1"));
        find(activity.getContainerView(), "跳过").performClick();
        opensGame(activity);
    }

    @Test
    public void failedOrTimedOutSplashOpensGame() {
        // A null id fails the load, and the app goes straight on to the game.
        opensGame(launch(null));
        SplashActivity activity = launch("s2");
        // Waiting the ad's SHOW_MS ends the splash without a skip.
        idle(UnifiedVivoSplashAd.SHOW_MS);
        opensGame(activity);
    }

    @Test
    public void asksOnlyForPermissionsNotGrantedAndFetchesAtOnce() {
        SplashActivity activity = launch("s3");
        // Both permissions are requested when neither is granted, yet the ad is fetched without
        // waiting for an answer.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNotNull(find(activity.getContainerView(), "广告 s3"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        activity = launch("s4");
        // Once both permissions are granted, nothing is requested.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertNotNull(find(activity.getContainerView(), "广告 s4"));
    }

    @Test
    public void readySplashHearsItsWin() {
        launch("s5");
        // The shown splash ad logs its win notice, with price 1, under the standin tag.
        assertTrue(ShadowLog.getLogsForTag("standin").stream().anyMatch(item -> item.msg.equals("splash win notice, price 1")));
    }
}
