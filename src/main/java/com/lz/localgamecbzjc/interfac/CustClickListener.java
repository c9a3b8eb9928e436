package com.lz.localgamecbzjc.interfac;

import android.view.View;

/**
 * 点击监听：onClick hands the view to onViewClick, which subclasses fill in.
 */
public abstract class CustClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}
