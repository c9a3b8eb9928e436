/*
 * Shows the cached user id at once, then fills in avatar and nickname from a getUserInfo request
 * parsed into UserInfoBean. A non-zero status goes to RequestFailStausUtil; a network failure
 * leaves the fields as laid out.
 */
package com.lz.localgamecbzjc.activity.Mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.BaseActivity;
import com.lz.localgamecbzjc.bean.UserInfoBean;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamecbzjc.utils.GlideUtils.GlideUtil;
import com.lz.localgamecbzjc.utils.HTTPUtils.HttpUtil;
import com.lz.localgamecbzjc.utils.RequestFailStausUtil;
import com.lz.localgamecbzjc.utils.UnicodeUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 账号信息：头像、昵称、用户id
 */
public class AccountActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        ((TextView) findViewById(R.id.tv_user_id)).setText("ID: " + SharedPreferencesUtil.getInstance(this).getUserid());

        HashMap<String, String> body = new HashMap<>();
        body.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/UserInfo.ashx", body, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Gson leaves a missing status at 0, which this check treats as success.
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                if (userInfoBean.getStatus() == 0) {
                    // An empty head url skips the load and leaves iv_user_head as laid out.
                    if (!TextUtils.isEmpty(userInfoBean.getHeadurl())) {
                        // Both values arrive URL-encoded; the nickname is then run through
                        // UnicodeUtil.unicodeToString as a second decoding step.
                        GlideUtil.loadCircleBitmap(AccountActivity.this, findViewById(R.id.iv_user_head), URLDecoder.decode(userInfoBean.getHeadurl()));
                    }
                    ((TextView) findViewById(R.id.tv_user_nick)).setText(UnicodeUtil.unicodeToString(URLDecoder.decode(userInfoBean.getNickname())));
                } else {
                    // Gets the raw reply text so it can read the error status itself.
                    RequestFailStausUtil.handlerRequestErrorStatus(AccountActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    @Override
    protected void onPageViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
