/*
 * Receives the agree or decline button choice from PorvicyDia.
 */
package com.miratra.vvv;

public interface PorvicyCallBack {
    public abstract void onAgree();
    public abstract void onDecline();

}
