/*
 * Default interstitial callback that only logs each of the two outcomes.
 */
package com.miratra.vvv;

public class InterLinterCallback implements ADListerCallback {
    @Override
    public void onSuccess() {
        LogUitls.LogE(" InterLinterCallback onSuccess ");
    }

    @Override
    public void onFill() {
        LogUitls.LogE(" InterLinterCallback onFill ");
    }

}
