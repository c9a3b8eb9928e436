package com.lz.localgamecbzjc.bean;

/**
 * 错题本汇总：one row per (mtype, ftype) with its number of wrong questions.
 */
public class CtSumBean {
    private String mtype;//模式 dc/xc/yc/yhcy/sc
    private int ftype;//1 普通 2 专项
    private int tmcnt;//错题数量

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public int getFtype() {
        return ftype;
    }

    public void setFtype(int ftype) {
        this.ftype = ftype;
    }

    public int getTmcnt() {
        return tmcnt;
    }

    public void setTmcnt(int tmcnt) {
        this.tmcnt = tmcnt;
    }
}
