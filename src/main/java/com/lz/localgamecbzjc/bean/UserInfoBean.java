package com.lz.localgamecbzjc.bean;

/**
 * getUserInfo 的返回。headurl and nickname arrive URL-encoded.
 */
public class UserInfoBean {
    private int status;//0 成功
    private String headurl;//头像
    private String nickname;//昵称

    public int getStatus() {
        return status;
    }

    public String getHeadurl() {
        return headurl;
    }

    public String getNickname() {
        return nickname;
    }
}
