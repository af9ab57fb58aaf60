/*
 * Listener interface with two methods for the outcome of a reward ad; an implementer has to handle
 * both.
 */
package com.miratra.vvv;

/**
 * Result of an ad shown for a reward: onSuccess when it was watched to the end, onFill when it was
 * closed early, failed or was not there.
 */
public interface ADListerCallback {
    public abstract void onSuccess();
    public abstract void onFill();
}
