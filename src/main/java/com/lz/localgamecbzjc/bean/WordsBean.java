package com.lz.localgamecbzjc.bean;

/**
 * 一个词/一道题（读错、写错、用错、专项详情共用）。
 * Gson fills the fields straight from the server's JSON; numbers such as lv and tid are read as
 * strings.
 */
public class WordsBean {
    private String tid;//题目id
    private String lv;//关卡
    private String word;//词语
    private String pinyin;//拼音
    private String shiyi;//释义
    private String bianxi;//辨析
    private String optiona;//选项A
    private String optionb;//选项B
    private String answer;//答案
    private String tishi;//提示
    private String timu;//题目
    private String word2;//易混词
    private String liju;//例句

    public String getTid() {
        return tid;
    }

    public String getLv() {
        return lv;
    }

    public String getWord() {
        return word;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getShiyi() {
        return shiyi;
    }

    public String getBianxi() {
        return bianxi;
    }

    public String getOptiona() {
        return optiona;
    }

    public String getOptionb() {
        return optionb;
    }

    public String getAnswer() {
        return answer;
    }

    public String getTishi() {
        return tishi;
    }

    public String getTimu() {
        return timu;
    }

    public String getWord2() {
        return word2;
    }

    public String getLiju() {
        return liju;
    }
}
