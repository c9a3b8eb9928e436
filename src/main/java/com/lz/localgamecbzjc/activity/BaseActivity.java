/*
 * Common base for the app's pages: each registers itself with AppManager after super.onCreate and
 * leaves before super.onDestroy, so subclasses must call both supers. Every click wired to
 * mClickListener ends in onPageViewClick, which does nothing unless a subclass overrides it.
 */
package com.lz.localgamecbzjc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.lz.localgamecbzjc.interfac.CustClickListener;
import com.lz.localgamecbzjc.utils.AppManager;
import com.lz.localgamecbzjc.utils.ShakeUtils.AntiShake;

/**
 * 页面基类：创建时加入 AppManager，销毁时移除；点击统一交给 onPageViewClick
 */
public class BaseActivity extends FragmentActivity {
    public Gson mGson = new Gson();
    public AntiShake mAntiShake = new AntiShake();
    /**
     * One listener is shared by all views a subclass wires up, so a single onPageViewClick
     * override handles every click.
     */
    public CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void onPageViewClick(View view) {
    }
}
