package com.vivo.unionsdk.open;

/** Stand-in for vivo's account SDK (not the real SDK): game task events; the stand-in has no tasks. */
public interface GameTaskCallback {
    void onGameTaskStart(String taskId);

    void onGameTaskFail(String taskId, int code);

    void onGameTaskEnd(String taskId, int reason);
}
