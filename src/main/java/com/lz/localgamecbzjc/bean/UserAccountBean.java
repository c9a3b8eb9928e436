/*
 * Plain holder for a WeChat login result, pairing the user id, kept as a string, with the
 * nickname; IOnWxLoginOrBind passes it on.
 */
package com.lz.localgamecbzjc.bean;

/**
 * 微信登录的结果，handed to IOnWxLoginOrBind.
 */
public class UserAccountBean {
    private String userid;//用户id
    private String nickname;//昵称

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
