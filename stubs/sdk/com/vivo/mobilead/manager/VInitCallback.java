package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Stand-in for vivo's ad SDK (not the real SDK): the answer to init. */
public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}
