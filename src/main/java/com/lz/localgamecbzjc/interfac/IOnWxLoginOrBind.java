/*
 * Receives the account of a finished WeChat login or bind; IndexActivity stores one.
 */
package com.lz.localgamecbzjc.interfac;

import com.lz.localgamecbzjc.bean.UserAccountBean;

/**
 * 微信登录/绑定结果回调。
 */
public interface IOnWxLoginOrBind {
    void onBindOrLoginResult(UserAccountBean bean);
}
