package com.vivo.unionsdk.open;

/** Stand-in for vivo's account SDK (not the real SDK): the login answers. */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String nickname, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
