// Stand-in for com.lz.lzadutis (the app maker's private ad library): it is not served by any
// registry, so this small replacement is written from the app's callers.
package com.lz.lzadutis.bean;

/** Ad callback payload: the scene the ad was requested for. */
public class AdSuccessBean {
    private String scene;

    public AdSuccessBean() {
    }

    public AdSuccessBean(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    @Override
    public String toString() {
        return "AdSuccessBean{scene=" + scene + "}";
    }
}
