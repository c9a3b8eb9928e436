package com.lz.localgamecbzjc.bean;

/**
 * 诗词题目：timu is the poem with wrong characters, zhengwen the correct poem (same length and
 * marks). Filled by Gson.
 */
public class ScBean {
    private String lv;//关卡
    private String title;//标题
    private String chaodai;//朝代
    private String author;//作者
    private String timu;//带错字的诗
    private String zhengwen;//正文

    public String getLv() {
        return lv;
    }

    public String getTitle() {
        return title;
    }

    public String getChaodai() {
        return chaodai;
    }

    public String getAuthor() {
        return author;
    }

    public String getTimu() {
        return timu;
    }

    public String getZhengwen() {
        return zhengwen;
    }
}
