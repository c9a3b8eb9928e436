/*
 * Main screen with three fragment pages in a ViewPager and a row of three menu tabs whose colors
 * follow the shown page. The start page comes from a "page" extra at launch or on a later intent.
 * It also stores a WeChat login or bind callback for other code, and runs a one-time version check
 * that offers an update dialog.
 */
package com.lz.localgamecbzjc.activity.Index;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.BaseActivity;
import com.lz.localgamecbzjc.fragment.FragmentIndex;
import com.lz.localgamecbzjc.fragment.FragmentMine;
import com.lz.localgamecbzjc.fragment.FragmentZxcbz;
import com.lz.localgamecbzjc.interfac.IOnWxLoginOrBind;
import com.lz.localgamecbzjc.utils.HTTPUtils.HttpUtil;
import com.lz.localgamecbzjc.utils.JsonUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 启动页：首页、专项、我的三个页面与底部菜单，fl_float 浮在最上层
 */
public class IndexActivity extends BaseActivity {
    /**
     * Values accepted for the "page" extra; each entry's index is both the ViewPager position and
     * the tv_menus index.
     */
    private static final String[] PAGES = {"menu_index", "menu_zxcbz", "menu_mine"};
    private ViewPager vp_main;
    private TextView[] tv_menus;
    private boolean hasVercheck;
    private IOnWxLoginOrBind iOnWxLoginOrBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        final Fragment[] fragments = {new FragmentIndex(), new FragmentZxcbz(), new FragmentMine()};
        vp_main = findViewById(R.id.vp_main);
        // A limit equal to the page count keeps all three fragments alive when swiping away.
        vp_main.setOffscreenPageLimit(fragments.length);
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        vp_main.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires when the page changes, whether by swipe or setCurrentItem, so tab colors
                // follow either.
                refreshMenu(position);
            }
        });

        tv_menus = new TextView[]{findViewById(R.id.tv_menu_index), findViewById(R.id.tv_menu_zxcbz), findViewById(R.id.tv_menu_mine)};
        for (TextView tv : tv_menus) {
            tv.setOnClickListener(mClickListener);
        }
        // The listener does not fire for the initial page, so the first tab is colored by hand.
        refreshMenu(0);
        selectPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        selectPage(intent);
    }

    private void selectPage(Intent intent) {
        // A null or unknown extra matches nothing and keeps the current page; "menu_mine" jumps to
        // position 2 without animation.
        String page = intent.getStringExtra("page");
        for (int i = 0; i < PAGES.length; i++) {
            if (PAGES[i].equals(page)) {
                vp_main.setCurrentItem(i, false);
            }
        }
    }

    private void refreshMenu(int position) {
        for (int i = 0; i < tv_menus.length; i++) {
            tv_menus[i].setTextColor(Color.parseColor(i == position ? "#be603e" : "#999999"));
        }
    }

    @Override
    protected void onPageViewClick(View view) {
        // A tapped tab selects the page at its own index; any other view matches nothing.
        for (int i = 0; i < tv_menus.length; i++) {
            if (view == tv_menus[i]) {
                vp_main.setCurrentItem(i, false);
            }
        }
    }

    /**
     * Replaces any earlier callback; the getter returns null until this is called.
     */
    public void setiOnWxLoginOrBind(IOnWxLoginOrBind iOnWxLoginOrBind) {
        this.iOnWxLoginOrBind = iOnWxLoginOrBind;
    }

    public IOnWxLoginOrBind getiOnWxLoginOrBind() {
        return iOnWxLoginOrBind;
    }

    /**
     * 每次启动只检查一次版本
     */
    public boolean isCanVercheck() {
        // Turns false once versionCheck is first called on this instance, whatever the request's
        // outcome.
        return !hasVercheck;
    }

    public void versionCheck() {
        // Set before sending, so a failed request still counts as the one check.
        hasVercheck = true;
        HashMap<String, String> body = new HashMap<>();
        body.put("action", "queryVersion");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/cbz/cbz.ashx", body, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Empty replies, or replies arriving while the activity is finishing, show no
                // dialog.
                if (TextUtils.isEmpty(result) || isFinishing()) {
                    return;
                }
                JSONObject jo = new JSONObject(result);
                // A missing status reads as -1 and is ignored like an error.
                if (JsonUtil.getIntInJson(jo, "status", -1) != 0) {
                    return;
                }
                int curVercode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                // Only a strictly higher code prompts: with installed code 11, vercode 12 shows
                // the dialog, while 11 or a missing vercode (0) does not.
                if (JsonUtil.getIntInJson(jo, "vercode", 0) <= curVercode) {
                    return;
                }
                final String url = jo.optString("url");
                new AlertDialog.Builder(IndexActivity.this)
                        .setTitle("发现新版本 " + jo.optString("vername"))
                        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        })
                        .setNegativeButton("以后再说", null)
                        .show();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }
}
