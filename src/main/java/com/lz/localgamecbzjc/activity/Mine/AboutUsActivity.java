/*
 * Shows the app name and the installed version name, with a back icon that closes the page.
 */
package com.lz.localgamecbzjc.activity.Mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.BaseActivity;

/**
 * 关于我们：应用名与版本
 */
public class AboutUsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        try {
            // If the package lookup throws NameNotFoundException, the trace is printed and
            // tv_version keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPageViewClick(View view) {
        // The back icon is the only view given the listener, so it is the only click handled.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
