/*
 * ADListerCallback that only logs each of its two events.
 */
package com.miratra.vvv;

public class RewardLinterCallback  implements ADListerCallback{

    @Override
    public void onSuccess() {
        LogUitls.LogE(" RewardLinterCallback onSuccess ");
    }

    @Override
    public void onFill() {
        LogUitls.LogE(" RewardLinterCallback onFill ");
    }
}
