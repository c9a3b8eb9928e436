/*
 * Home page of the index screen: it shows two featured words, the user's avatar, a VIP badge and
 * lock icons on the mode entries. initView wires clicks, fills the word cards with built-in
 * placeholders, and requests the day's words once per view creation. Each time the page becomes
 * visible, onPageVisible may run a version check. For a logged-in user it then fetches profile and
 * VIP data; otherwise it resets the avatar and badge. Lock icons are refreshed at that point and
 * again after VIP data arrives. Tapping the sc entry goes through the lock manager, then a stamina
 * check, before ScBoardActivity is launched.
 */
package com.lz.localgamecbzjc.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.Game.com.WordsView;
import com.lz.localgamecbzjc.activity.Game.sc.ScBoardActivity;
import com.lz.localgamecbzjc.activity.Index.IndexCtbView;
import com.lz.localgamecbzjc.activity.Index.IndexFlView;
import com.lz.localgamecbzjc.activity.Index.NoTiliFloatView;
import com.lz.localgamecbzjc.activity.Vip.CzVipActivity;
import com.lz.localgamecbzjc.activity.Zxcbz.ZxcbzListActivity;
import com.lz.localgamecbzjc.bean.LockPointBean;
import com.lz.localgamecbzjc.bean.UserInfoBean;
import com.lz.localgamecbzjc.bean.VipInfoBean;
import com.lz.localgamecbzjc.bean.WordsBean;
import com.lz.localgamecbzjc.interfac.CustClickListener;
import com.lz.localgamecbzjc.interfac.IOnSuccess;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamecbzjc.utils.FloatShowUtil;
import com.lz.localgamecbzjc.utils.GlideUtils.GlideUtil;
import com.lz.localgamecbzjc.utils.HTTPUtils.HttpUtil;
import com.lz.localgamecbzjc.utils.JsonUtil;
import com.lz.localgamecbzjc.utils.LockPointsManager;
import com.lz.localgamecbzjc.utils.PageUtils;
import com.lz.localgamecbzjc.utils.RequestFailStausUtil;
import com.lz.localgamecbzjc.utils.TiliManager;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentIndex extends BaseLazyFragment {
    private WordsView wds_dc_1;
    private TextView tv_des_dc_1;
    private TextView tv_zhushi_dc_1;
    private WordsView wds_dc_2;
    private TextView tv_des_dc_2;
    private TextView tv_zhushi_dc_2;
    /**
     * Guards against overlapping VIP requests; it is cleared in both the success and failure
     * callbacks.
     */
    private boolean isLoadingVipInfo;
    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initView(View rootView) {

        rootView.findViewById(R.id.iv_user_head).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.tv_vip).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.fl_sc).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.fl_dc_today).setOnClickListener(mClickListener);

        wds_dc_1 = rootView.findViewById(R.id.wds_dc_1);
        wds_dc_1.setConfig(47,-2);
        tv_zhushi_dc_1 = rootView.findViewById(R.id.tv_zhushi_dc_1);
        tv_des_dc_1 = rootView.findViewById(R.id.tv_des_dc_1);
        // Placeholder content that stays on screen unless getMrDc later receives at least two
        // words.
        wds_dc_1.setWordsAndPinyin("叱咤","_ chà");
        tv_zhushi_dc_1.setText("叱咤，发怒吆喝");
        tv_des_dc_1.setText("不读 “叱 cha”");

        wds_dc_2 = rootView.findViewById(R.id.wds_dc_2);
        wds_dc_2.setConfig(47,-2);
        tv_zhushi_dc_2 = rootView.findViewById(R.id.tv_zhushi_dc_2);
        tv_des_dc_2 = rootView.findViewById(R.id.tv_des_dc_2);
        wds_dc_2.setWordsAndPinyin("蛋挞","_ tà");
        tv_zhushi_dc_2.setText("蛋挞，一种点心");
        tv_des_dc_2.setText("不读 “蛋  ta”");
        // Runs from initView, so the words are fetched once per created view, not on each
        // visibility change.
        getMrDc();
    }

    @Override
    protected void onPageVisible() {
        if(mActivity.isCanVercheck()){
            mActivity.versionCheck();
        }
        // The stored login flag decides whether to request server data or show the logged-out
        // defaults.
        boolean hasInLogin = SharedPreferencesUtil.getInstance(getContext()).getIsWxLogin();
        if(hasInLogin){
            getUserData();
            getUserVipData();
        }else{
            // Logged-out state: default avatar, and the badge is made invisible rather than gone
            // so the layout keeps its space.
            ImageView iv_user_head = rootView.findViewById(R.id.iv_user_head);
            iv_user_head.setImageResource(R.mipmap.mrtx);
            ImageView iv_vip_status = rootView.findViewById(R.id.iv_vip_status);
            iv_vip_status.setVisibility(View.INVISIBLE);
        }

        // Runs here without waiting for the VIP request; getUserVipData runs it again when its
        // answer arrives.
        refreshLockStatus();
    }

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };


    /**
     * 查询用户数据
     */
    public void getUserData(){
        HashMap<String,String> body = new HashMap<>();
        body.put("action","getUserInfo");
        HttpUtil.getInstance().postFormRequest(getContext(),
                "https://app.example//webservice/account/UserInfo.ashx",
                body,
                "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // An empty body is ignored and leaves the current avatar unchanged.
                        if(TextUtils.isEmpty(result)){
                            return;
                        }
                        UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                        // Status 0 means success; any other status passes the raw body to the
                        // shared error handler.
                        if(userInfoBean.getStatus() == 0){
                            //正常
                            ImageView iv_user_head = rootView.findViewById(R.id.iv_user_head);
                            String strUrl = userInfoBean.getHeadurl();
                            if(!TextUtils.isEmpty(strUrl)){
                                // The head URL arrives URL-encoded and is decoded before being
                                // loaded as a circular image.
                                GlideUtil.loadCircleBitmap(getContext(),iv_user_head,URLDecoder.decode(strUrl));
                            }else{
                                iv_user_head.setImageResource(R.mipmap.mrtx);
                            }
                        }else{
                            RequestFailStausUtil.handlerRequestErrorStatus(getContext(),result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        //失败
                    }
                });
    }


    /**
     * 获取用户vip结果
     */
    public void getUserVipData(){
        // If a request is already in flight, this call is dropped rather than queued.
        if(isLoadingVipInfo){
            return;
        }
        isLoadingVipInfo = true;
        HashMap<String,String> body = new HashMap<>();
        body.put("action","getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(getContext(),
                "https://app.example//miniapp/com/vip/vip.ashx",
                body,
                "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // Cleared before parsing, so an empty body or a parse exception cannot
                        // leave the guard stuck.
                        isLoadingVipInfo = false;
                        if(TextUtils.isEmpty(result)){
                            return;
                        }
                        VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                        if(vipInfoBean.getStatus() == 0){
                            String strIsVip = vipInfoBean.getIsvip();
                            // The VIP flag is persisted as a boolean; only the exact string "1"
                            // counts as VIP, so null or any other value stores false.
                            SharedPreferencesUtil.getInstance(getContext()).setIsVip("1".equals(strIsVip));

                            ImageView iv_vip_status = rootView.findViewById(R.id.iv_vip_status);
                            if("1".equals(strIsVip)){
                                //是VIP
                                iv_vip_status.setVisibility(View.VISIBLE);
                            }else{
                                iv_vip_status.setVisibility(View.INVISIBLE);
                            }

                            // Lock icons are redrawn after the new VIP flag is stored, so they
                            // reflect this response.
                            refreshLockStatus();
                        }else{
                            RequestFailStausUtil.handlerRequestErrorStatus(getContext(),result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        //失败
                        isLoadingVipInfo = false;
                    }
                });
    }

    /**
     * 刷新解锁状态
     */
    private void refreshLockStatus(){

        // These views refresh their own lock state; this method only triggers them, then handles
        // the sc icon itself.
        IndexFlView fl_dc = rootView.findViewById(R.id.fl_dc);
        IndexFlView fl_xc = rootView.findViewById(R.id.fl_xc);
        IndexFlView fl_yc = rootView.findViewById(R.id.fl_yc);

        IndexCtbView ctb_v = rootView.findViewById(R.id.ctb_v);

        fl_dc.refreshLockStatus();
        fl_xc.refreshLockStatus();
        fl_yc.refreshLockStatus();
        ctb_v.refreshLockStatus();

        refreshLockStatus_sc();
    }

    /**
     * 刷新 sc 入口的锁定状态
     */
    public void refreshLockStatus_sc(){
        ImageView iv_sc_lock = rootView.findViewById(R.id.iv_sc_lock);
        LockPointBean lockPointBean = LockPointsManager.getInstance(getContext()).checkUnLockStatus(unlockScene_sc);

        // For example, locktype 1 with isUnlock false shows the index_sc_ksp icon, and locktype 2
        // with isUnlock false shows index_sc_vip. Locktype 0 always hides the icon.
        if(lockPointBean.getLocktype() == 0){
            //不需要锁定
            iv_sc_lock.setVisibility(View.GONE);
            return;
        }

        // Locktype 1: the icon is hidden once unlocked, otherwise it shows the index_sc_ksp image.
        if(lockPointBean.getLocktype() == 1){
            if(lockPointBean.isUnlock()){
                iv_sc_lock.setVisibility(View.GONE);
            }else{
                iv_sc_lock.setVisibility(View.VISIBLE);
                iv_sc_lock.setImageResource(R.mipmap.index_sc_ksp);
            }
            return;
        }

        // Locktype 2 mirrors case 1 with the VIP image. Any other locktype falls through and
        // leaves the icon as it was.
        if(lockPointBean.getLocktype() == 2){
            //需要验证VIP
            if(lockPointBean.isUnlock()){
                iv_sc_lock.setVisibility(View.GONE);
            }else{
                iv_sc_lock.setVisibility(View.VISIBLE);
                iv_sc_lock.setImageResource(R.mipmap.index_sc_vip);
            }
            return;
        }
    }


    /**
     * 获取每日一词
     */
    private void getMrDc(){
        HashMap<String,String> body = new HashMap<>();
        body.put("action","queryMrDc");
        HttpUtil.getInstance().postFormRequest(getContext(),
                "https://app.example//miniapp/cbz/cbz.ashx",
                body,
                "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if(TextUtils.isEmpty(result)){
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                // A response with no status field reads as -1 and goes to the error handler, like
                // any other non-zero status.
                int status = JsonUtil.getIntInJson(jsonObject,"status",-1);
                if(status == 0){
                    JSONArray jsonArray = JsonUtil.getJSONArrayInJson(jsonObject,"items");
                    // A missing or empty items array keeps the placeholder words.
                    if(jsonArray == null || jsonArray.length() <= 0){
                        return;
                    }
                    List<WordsBean> resultData = mGson.fromJson(jsonArray.toString(), new TypeToken<List<WordsBean>>(){}.getType());
                    // Both cards are filled together, so the update needs at least two items; with
                    // exactly one, nothing changes, and items past the second are ignored.
                    if(resultData.size() >= 2){
                        WordsBean dc1 = resultData.get(0);
                        wds_dc_1.setWordsAndPinyin(dc1.getWord(),dc1.getPinyin());
                        tv_zhushi_dc_1.setText(dc1.getShiyi());
                        tv_des_dc_1.setText(dc1.getBianxi());
                        WordsBean dc2 = resultData.get(1);
                        wds_dc_2.setWordsAndPinyin(dc2.getWord(),dc2.getPinyin());
                        tv_zhushi_dc_2.setText(dc2.getShiyi());
                        tv_des_dc_2.setText(dc2.getBianxi());
                    }
                }else{
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(),result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //失败
            }
        });
    }




    /**
     * sc 的解锁场景
     */
    private String unlockScene_sc = "sc";

    /**
     * 进入 sc 模式
     */
    private void enterMode_sc(){
        //是否有体力
        if(!TiliManager.getInstance(getContext()).hasTili("tl_sc")){
            // With no stamina left for scene "tl_sc", a float view is shown instead of the board;
            // its success callback re-enters this method, so the stamina check runs again before
            // launching.
            NoTiliFloatView noTiliFloatView = new NoTiliFloatView(getContext());
            noTiliFloatView.setTiliScene("tl_sc");
            noTiliFloatView.setAddSuccess(new IOnSuccess() {
                @Override
                public void success() {
                    enterMode_sc();
                }
            });
            FloatShowUtil.ShowFC(mActivity.findViewById(R.id.fl_float),noTiliFloatView);
            return;
        }
        // Reached only when stamina is available.
        Intent intent = new Intent(getContext(),ScBoardActivity.class);
        getContext().startActivity(intent);
    }

    private void onPageViewClick(View v) {
        // A true result from check means the click counts as a repeat and is ignored.
        if(mAntiShake.check(v)){
            return;
        }

        int id = v.getId();
        // The avatar switches the host's page to "menu_mine" instead of starting a new activity.
        if(id == R.id.iv_user_head){
            PageUtils.selectPage(mActivity,"menu_mine","");
        }else if(id == R.id.tv_vip){
            Intent intent = new Intent(getContext(), CzVipActivity.class);
            startActivity(intent);
        }else if(id == R.id.fl_dc_today){
            Intent intent = new Intent(mActivity, ZxcbzListActivity.class);
            intent.putExtra("mtype","dc");
            startActivity(intent);
        }else if(id == R.id.fl_sc){
            // The lock manager decides whether sc may be entered; the stamina check in
            // enterMode_sc runs only after its success callback.
            LockPointsManager.getInstance(getContext()).unlockScene(unlockScene_sc, "tl_sc", null, new LockPointsManager.IUnlockSuccess() {
                @Override
                public void onSuccess(int locktype) {
                    enterMode_sc();
                }
            });
        }
    }
}
