package com.lz.localgamecbzjc.bean;

/**
 * 点击行为：method names what ClickUtil does, config is its JSON text (may be null).
 */
public class ClickBean {
    private String method;
    private String config;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
