/*
 * Read-only data holder for one config entry. It has no setters and no constructor, so only a JSON
 * deserializer fills its fields, and an int that is not set stays 0.
 */
package com.miratra.vvv;

/**
 * One ad position of the configuration: 10001 splash, 10002 banner, 10003 interstitial,
 * 10004 reward, 10005 native; the delay is in milliseconds.
 */
public class Ad {
    private int pos;
    private String codeid;
    private int delayTime;

    public int getPos() {
        return pos;
    }

    public String getCodeid() {
        return codeid;
    }

    public int getDelayTime() {
        return delayTime;
    }
}
