/*
 * Receives WeChat's login callback and trades the auth code with the server for the account. On
 * success it saves the user id and passes the account to the home activity's listener. The
 * activity finishes on every path: cancel, error or success.
 */
package com.lz.localgamecbzjc.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.bean.UserAccountBean;
import com.lz.localgamecbzjc.interfac.IOnWxLoginOrBind;
import com.lz.localgamecbzjc.utils.AppManager;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamecbzjc.utils.HTTPUtils.HttpUtil;
import com.lz.localgamecbzjc.utils.JsonUtil;
import com.lz.localgamecbzjc.utils.RequestFailStausUtil;
import com.lz.localgamecbzjc.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 微信登录回调：授权 code 交给服务器登录，保存用户id后通知首页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // false means the intent is not one WeChat can handle, so the screen closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful auth response goes on; any other response type or error code is
        // treated as cancelled.
        if (!(baseResp instanceof SendAuth.Resp) || baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showShortToast(this, "登录已取消");
            finish();
            return;
        }
        HashMap<String, String> body = new HashMap<>();
        body.put("action", "wxLogin");
        // The code from WeChat is sent to the server; HttpUtil adds the current userid to the same
        // form.
        body.put("code", ((SendAuth.Resp) baseResp).code);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//webservice/account/UserInfo.ashx", body, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Finishes before parsing, so the screen closes even if parsing fails; the
                // activity is still used as a toast context afterward.
                finish();
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // A non-zero or missing status shows the server's msg and stops before anything is
                // saved.
                if (JsonUtil.getIntInJson(new JSONObject(result), "status", -1) != 0) {
                    RequestFailStausUtil.handlerRequestErrorStatus(WXEntryActivity.this, result);
                    return;
                }
                UserAccountBean userAccountBean = new Gson().fromJson(result, UserAccountBean.class);
                // A userid that is not numeric throws here; HttpUtil catches and prints it, so
                // nothing is saved and the listener is not called.
                SharedPreferencesUtil.getInstance(WXEntryActivity.this).setUserid(Integer.parseInt(userAccountBean.getUserid()));
                // Notified only if the home activity is still alive and has set a listener.
                IndexActivity indexActivity = (IndexActivity) AppManager.getInstance().getActivity(IndexActivity.class);
                if (indexActivity != null && indexActivity.getiOnWxLoginOrBind() != null) {
                    indexActivity.getiOnWxLoginOrBind().onBindOrLoginResult(userAccountBean);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast(WXEntryActivity.this, "登录失败，请检查网络");
                finish();
            }
        });
    }
}
