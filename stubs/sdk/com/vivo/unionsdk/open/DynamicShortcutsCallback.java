package com.vivo.unionsdk.open;

/** Stand-in for vivo's account SDK (not the real SDK): the answer to setDynamicShortcuts. */
public interface DynamicShortcutsCallback {
    void onDynamicShortcutsStatus(int status);
}
