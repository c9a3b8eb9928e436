/*
 * Drives the account tab: each time the page becomes visible it may run a version check, then
 * rebuilds the logged-in or logged-out layout from the stored WeChat-login flag. When that flag is
 * set, two independent form POSTs run. One fills the avatar and nickname; the other stores the VIP
 * flag in shared preferences and switches the VIP badge, button, arrow and text. Every registered
 * view's click passes through one anti-shake listener into onPageViewClick, which opens screens,
 * starts a WeChat authorization request or clears the login flag. Login completion returns through
 * a callback set on the running IndexActivity, which stores the flag and calls checkUserInfo
 * again, so that one method serves first display, login, logout and refresh.
 */
package com.lz.localgamecbzjc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.activity.Index.IndexCtbView;
import com.lz.localgamecbzjc.activity.Mine.AboutUsActivity;
import com.lz.localgamecbzjc.activity.Mine.AccountActivity;
import com.lz.localgamecbzjc.activity.Mine.ShareFloatView;
import com.lz.localgamecbzjc.activity.Vip.CzVipActivity;
import com.lz.localgamecbzjc.bean.ClickBean;
import com.lz.localgamecbzjc.bean.UserAccountBean;
import com.lz.localgamecbzjc.bean.UserInfoBean;
import com.lz.localgamecbzjc.bean.VipInfoBean;
import com.lz.localgamecbzjc.interfac.CustClickListener;
import com.lz.localgamecbzjc.interfac.IOnWxLoginOrBind;
import com.lz.localgamecbzjc.utils.AppManager;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamecbzjc.utils.ClickUtil;
import com.lz.localgamecbzjc.utils.FloatShowUtil;
import com.lz.localgamecbzjc.utils.GlideUtils.GlideUtil;
import com.lz.localgamecbzjc.utils.HTTPUtils.HttpUtil;
import com.lz.localgamecbzjc.utils.RequestFailStausUtil;
import com.lz.localgamecbzjc.utils.ToastUtils;
import com.lz.localgamecbzjc.utils.UnicodeUtil;
import com.lz.localgamecbzjc.view.BounceScrollView;
import com.lz.localgamecbzjc.view.CheckBoxView;
import com.lz.lzadutis.utils.ApkFile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMine extends BaseLazyFragment {
    /**
     * Single listener shared by every clickable view registered in initView; all dispatch happens
     * in onPageViewClick by comparing view ids.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };
    /**
     * Keeps repeated visibility events from stacking overlapping VIP requests; it is set before
     * the request is sent and cleared in both the success and failure callbacks.
     */
    private boolean isLoadingVipInfo;

    /**
     * Runs whenever the lazy fragment is shown, so login state and the VIP header are re-read on
     * every return to this tab, for example after leaving AccountActivity or CzVipActivity.
     */
    @Override
    protected void onPageVisible() {
        if (mActivity.isCanVercheck()) {
            mActivity.versionCheck();
        }
        checkUserInfo();
    }

    /**
     * Reads the locally stored login flag rather than asking the server, then toggles the two
     * header layouts, the login and logout buttons and the agreement row together. The logged-out
     * branch resets the avatar and VIP views directly because no request will run to overwrite
     * them. Both branches end with refreshLockStatus.
     */
    public void checkUserInfo() {
        LinearLayout nologin = rootView.findViewById(R.id.ll_unlogin);
        LinearLayout hasLogin = rootView.findViewById(R.id.ll_login);
        TextView login = rootView.findViewById(R.id.tv_login);
        TextView logout = rootView.findViewById(R.id.tv_logout);
        LinearLayout llCbYs = rootView.findViewById(R.id.ll_cb_ys);
        boolean isWxLogin = SharedPreferencesUtil.getInstance(getContext()).getIsWxLogin();
        if (isWxLogin) {
            // Both requests are asynchronous: the visibility changes below apply at once, and the
            // network results fill in the avatar, nickname and VIP state later.
            getUserData();
            getUserVipData();
            nologin.setVisibility(View.GONE);
            hasLogin.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
            llCbYs.setVisibility(View.GONE);
            logout.setVisibility(View.VISIBLE);
        } else {
            ImageView iv = rootView.findViewById(R.id.iv_user_head);
            iv.setImageResource(R.mipmap.mrtx);
            // INVISIBLE rather than GONE keeps the badge's space in the layout, the same state the
            // non-VIP branch of getUserVipData sets.
            iv_vip_status.setVisibility(View.INVISIBLE);
            tv_vip_btn.setVisibility(View.VISIBLE);
            iv_vip_jt.setVisibility(View.GONE);
            tv_vip_info.setText("开通尊享特权 ");
            nologin.setVisibility(View.VISIBLE);
            hasLogin.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
            llCbYs.setVisibility(View.VISIBLE);
            logout.setVisibility(View.GONE);
        }
        refreshLockStatus();
    }

    /**
     * VIP header views cached in initView and read directly by checkUserInfo's logged-out branch
     * and by the getUserVipData callback, which both put them into the same non-VIP state.
     */
    private ImageView iv_vip_status;
    private TextView tv_vip_btn;
    private ImageView iv_vip_jt;
    private TextView tv_vip_info;

    /**
     * Delegates to the view found under ctb_v; it is called after every login-state change and
     * after each VIP response with status 0.
     */
    private void refreshLockStatus() {
        IndexCtbView ctbView = rootView.findViewById(R.id.ctb_v);
        ctbView.refreshLockStatus();
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_mine;
    }

    /**
     * Caches the VIP views before anything else because checkUserInfo and the VIP callback use
     * these fields instead of looking the views up.
     */
    @Override
    protected void initView(View view) {
        iv_vip_status = rootView.findViewById(R.id.iv_vip_status);
        tv_vip_btn = rootView.findViewById(R.id.tv_vip_btn);
        iv_vip_jt = rootView.findViewById(R.id.iv_vip_jt);
        tv_vip_info = rootView.findViewById(R.id.tv_vip_info);
        view.findViewById(R.id.iv_share).setOnClickListener(mClickListener);
        view.findViewById(R.id.fl_vip).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_login).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_logout).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_uinfo).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_yonghuxieyi).setOnClickListener(mClickListener);
        view.findViewById(R.id.tv_yinsizhengce).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_yhxy).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_yszc).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_yjfk).setOnClickListener(mClickListener);
        view.findViewById(R.id.ll_gywm).setOnClickListener(mClickListener);
    }

    /**
     * Only a status of 0 updates the header; any other status hands the whole response body to
     * RequestFailStausUtil, while an empty body or a network failure leaves the header unchanged.
     */
    public void getUserData() {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.example//webservice/account/UserInfo.ashx", dataMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                UserInfoBean userInfoBean = mGson.fromJson(data, UserInfoBean.class);
                if (userInfoBean.getStatus() == 0) {
                    ImageView iv = rootView.findViewById(R.id.iv_user_head);
                    TextView tvNick = rootView.findViewById(R.id.tv_user_nick);
                    String headurl = userInfoBean.getHeadurl();
                    if (!TextUtils.isEmpty(headurl)) {
                        // The head URL arrives URL-encoded, so it is decoded before Glide loads it
                        // as a circle; an empty value falls back to the default mipmap.
                        GlideUtil.loadCircleBitmap(getContext(), iv, URLDecoder.decode(headurl));
                    } else {
                        iv.setImageResource(R.mipmap.mrtx);
                    }
                    // The nickname is URL-decoded first and only then converted from unicode
                    // escapes by UnicodeUtil; the two steps must stay in this order.
                    tvNick.setText(UnicodeUtil.unicodeToString(URLDecoder.decode(userInfoBean.getNickname())));
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(), data);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }

    /**
     * Returns at once while an earlier request is pending, so a second visibility event during a
     * request is dropped rather than queued.
     */
    public void getUserVipData() {
        if (isLoadingVipInfo) {
            return;
        }
        isLoadingVipInfo = true;
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(getContext(), "https://app.example//miniapp/com/vip/vip.ashx", dataMap, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                isLoadingVipInfo = false;
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                VipInfoBean vipInfoBean = mGson.fromJson(data, VipInfoBean.class);
                if (vipInfoBean.getStatus() == 0) {
                    String isvip = vipInfoBean.getIsvip();
                    // Only the exact string "1" counts as VIP; null, "0" or any other value stores
                    // false and shows the open-VIP button.
                    SharedPreferencesUtil.getInstance(getContext()).setIsVip("1".equals(isvip));
                    if ("1".equals(isvip)) {
                        iv_vip_status.setVisibility(View.VISIBLE);
                        tv_vip_btn.setVisibility(View.GONE);
                        iv_vip_jt.setVisibility(View.VISIBLE);
                        tv_vip_info.setText("到期时间: " + vipInfoBean.getExpire_date());
                    } else {
                        iv_vip_status.setVisibility(View.INVISIBLE);
                        tv_vip_btn.setVisibility(View.VISIBLE);
                        iv_vip_jt.setVisibility(View.GONE);
                        tv_vip_info.setText("开通尊享特权 ");
                    }
                    // Runs only for status 0, after setIsVip has stored the new value.
                    refreshLockStatus();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(), data);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                isLoadingVipInfo = false;
            }
        });
    }

    /**
     * Returns early when mAntiShake reports the click as a repeat, then branches on the view id;
     * ids not listed here do nothing.
     */
    private void onPageViewClick(View view) {
        if (mAntiShake.check(view)) return;
        if (view.getId() == R.id.iv_share) {
            ShareFloatView shareView = new ShareFloatView(getContext());
            // The share view is placed in the host activity's fl_float container, not in this
            // fragment's own layout.
            FloatShowUtil.ShowFC(mActivity.findViewById(R.id.fl_float), shareView);
        } else if (view.getId() == R.id.ll_uinfo) {
            boolean isWxLogin = SharedPreferencesUtil.getInstance(getContext()).getIsWxLogin();
            // The user-info row opens AccountActivity only when logged in; otherwise the tap is
            // ignored.
            if (isWxLogin) {
                Intent intent = new Intent(getContext(), AccountActivity.class);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.fl_vip) {
            Intent intent = new Intent(getContext(), CzVipActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_login) {
            // Login requires the agreement checkbox; when it is unchecked the user gets a toast,
            // the scroll view jumps to the bottom, and no request is sent.
            CheckBoxView cbxieyi = rootView.findViewById(R.id.cb_xieyi);
            if (!cbxieyi.isChecked()) {
                ToastUtils.showShortToast(getContext(), "请先勾选同意用户协议与隐私政策");
                BounceScrollView msv = rootView.findViewById(R.id.mScrollView);
                msv.ScrollToBottom();
                return;
            }
            // Package check by name through ApkFile; it runs before any SDK object is created.
            if (!ApkFile.isAPKinstall(getContext(), "com.tencent.mm")) {
                ToastUtils.showShortToast(getContext(), "您的设备未安装微信客户端");
                return;
            }
            //设置登录
            Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
            // The result handler is attached only if AppManager still holds an IndexActivity; if
            // it does not, the request below is still sent, but nothing in this class sets the
            // login flag when it completes.
            if (activity != null) {
                IndexActivity indexActivity = (IndexActivity) activity;
                indexActivity.setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                    @Override
                    public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                        // The flag is stored before checkUserInfo, so the refresh takes the
                        // logged-in branch and starts both requests.
                        SharedPreferencesUtil.getInstance(getContext()).setIsWxLogin(true);
                        checkUserInfo();
                    }
                });
            }
            // A fresh SDK client is created and registered with the app id on every tap, and
            // installation is checked again through the SDK before sending.
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");

            if (!api.isWXAppInstalled()) {
                ToastUtils.showShortToast(getContext(), "您的设备未安装微信客户端");
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for profile access, and WeChat returns the state string
            // unchanged with its response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_login";
            api.sendReq(req);
        } else if (view.getId() == R.id.tv_logout) {
            // Logout only clears the local flag; checkUserInfo then resets the header to the
            // logged-out defaults without any server call.
            SharedPreferencesUtil.getInstance(getContext()).setIsWxLogin(false);
            checkUserInfo();
        } else if (view.getId() == R.id.tv_yonghuxieyi) {
            // Each agreement link builds a ClickBean with method WebViewWithoutParams and a JSON
            // config holding a bundled asset URL for ClickUtil to act on; the catch covers only
            // the JSON put.
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject object = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                object.put("url", "file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(object.toString());
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (view.getId() == R.id.tv_yinsizhengce) {
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject object = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                object.put("url", "file:///android_asset/yinsizhengce.html");
                clickBean.setConfig(object.toString());
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.ll_yhxy) {
            // The ll_yhxy and ll_yszc rows open the same two asset pages as the text links above,
            // built the same way.
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject object = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                object.put("url", "file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(object.toString());
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.ll_yszc) {
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject object = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                object.put("url", "file:///android_asset/yinsizhengce.html");
                clickBean.setConfig(object.toString());
                ClickUtil.click(getContext(), clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.ll_gywm) {
            // The about row opens AboutUsActivity whether or not the user is logged in.
            Intent intent = new Intent(getContext(), AboutUsActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_yjfk) {
            // Feedback goes through ClickUtil with method OpenFanKui and no config set.
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenFanKui");
            ClickUtil.click(getContext(), clickBean);
        }
    }
}
