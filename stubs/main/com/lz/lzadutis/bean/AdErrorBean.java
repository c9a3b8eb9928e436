// Stand-in for com.lz.lzadutis (the app maker's private ad library): it is not served by any
// registry, so this small replacement is written from the app's callers.
package com.lz.lzadutis.bean;

/** Ad failure payload: the scene the ad was requested for and an error message. */
public class AdErrorBean {
    private String scene;
    private String msg;

    public AdErrorBean() {
    }

    public AdErrorBean(String scene, String msg) {
        this.scene = scene;
        this.msg = msg;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "AdErrorBean{scene=" + scene + ", msg=" + msg + "}";
    }
}
