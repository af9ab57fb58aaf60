/*
 * ADListerCallback that only logs each of its two events.
 */
package com.miratra.vvv;

public class NativeLinterCallback  implements ADListerCallback{

    @Override
    public void onSuccess() {
        LogUitls.LogE(" NativeLinterCallback onSuccess ");
    }

    @Override
    public void onFill() {
        LogUitls.LogE(" NativeLinterCallback onFill ");
    }
}
