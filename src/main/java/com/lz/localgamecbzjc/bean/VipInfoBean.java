package com.lz.localgamecbzjc.bean;

/**
 * getUserVipInfo 的返回。isvip is "1" for a member.
 */
public class VipInfoBean {
    private int status;//0 成功
    private String isvip;//"0"/"1"
    private String expire_date;//到期时间

    public int getStatus() {
        return status;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getExpire_date() {
        return expire_date;
    }
}
