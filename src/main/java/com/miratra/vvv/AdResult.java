/*
 * Top-level wrapper for the config JSON. datas stays null when the response has no such key.
 */
package com.miratra.vvv;

import java.util.List;

/**
 * The ad configuration that the config server answers, e.g.
 * {"datas":[{"pos":10001,"codeid":"...","delayTime":30000}]}.
 */
public class AdResult {
    private List<Ad> datas;

    public List<Ad> getDatas() {
        return datas;
    }
}
