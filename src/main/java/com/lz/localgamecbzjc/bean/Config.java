/*
 * Shared settings; MType lists the four game modes as enum constants.
 */
package com.lz.localgamecbzjc.bean;

/**
 * 公共配置。
 */
public class Config {

    /**
     * 游戏模式：读错、写错、用错、诗词。
     */
    public enum MType {
        dc, xc, yc, sc
    }
}
