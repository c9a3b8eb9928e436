/*
 * Sends typed feedback to the server as an addFeedback form post. Back and submit clicks both pass
 * the page's AntiShake first. Submit trims the text, refuses empty input with a toast, and closes
 * the page only on a status 0 reply.
 */
package com.lz.localgamecbzjc.activity.Mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.BaseActivity;
import com.lz.localgamecbzjc.utils.HTTPUtils.HttpUtil;
import com.lz.localgamecbzjc.utils.JsonUtil;
import com.lz.localgamecbzjc.utils.RequestFailStausUtil;
import com.lz.localgamecbzjc.utils.ToastUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 意见反馈：内容发给服务器
 */
public class FeedbackActivity extends BaseActivity {
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        et_content = findViewById(R.id.et_content);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.tv_submit).setOnClickListener(mClickListener);
    }

    @Override
    protected void onPageViewClick(View view) {
        // When AntiShake returns true the click is dropped, for back as well as submit.
        if (mAntiShake.check(view)) {
            return;
        }
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_submit) {
            // Whitespace alone trims to empty, so input like "   " gets the prompt and no request
            // is sent.
            String content = et_content.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShortToast(this, "请输入反馈内容");
                return;
            }
            HashMap<String, String> body = new HashMap<>();
            body.put("action", "addFeedback");
            body.put("content", content);
            HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/cbz/cbz.ashx", body, "", new HttpUtil.DataCallBack() {
                @Override
                public void requestSuccess(String result) throws Exception {
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // A missing status reads as -1 and goes to the error handler with the raw
                    // reply.
                    if (JsonUtil.getIntInJson(new JSONObject(result), "status", -1) == 0) {
                        ToastUtils.showShortToast(FeedbackActivity.this, "提交成功，感谢您的反馈");
                        finish();
                    } else {
                        RequestFailStausUtil.handlerRequestErrorStatus(FeedbackActivity.this, result);
                    }
                }

                @Override
                public void requestFailure(Request request, IOException e) {
                    // The page stays open with the text intact, so the user can submit again.
                    ToastUtils.showShortToast(FeedbackActivity.this, "网络异常，请稍后再试");
                }
            });
        }
    }
}
