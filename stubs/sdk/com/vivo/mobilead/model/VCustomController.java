package com.vivo.mobilead.model;

/** Stand-in for vivo's ad SDK (not the real SDK): what the app lets the SDK read. */
public interface VCustomController {
    boolean isCanUsePhoneState();

    String getImei();

    boolean isCanUseLocation();

    VLocation getLocation();

    boolean isCanUseWriteExternal();

    String getOaid();

    boolean isCanPersonalRecommend();

    boolean isCanUseImsi();

    boolean isCanUseApplist();
}
