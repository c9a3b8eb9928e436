/*
 * Timeout panel that offers a restart or extra time and hands the chosen action to
 * IOnTimeoutDelegate. refreshBtnInfo picks which buttons show from the TiliManager state of the
 * tl_sc scene and the VIP state, and click handling reads those visibilities back: a visible
 * marker on a button means a rewarded video must finish before the delegate is called. After a VIP
 * purchase the panel refreshes so VIP users get the direct add-time button. splitByBiaoDian is a
 * separate helper that cuts text into punctuation-ended pieces.
 */
package com.lz.localgamecbzjc.activity.Game.sc;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.interfac.CustClickListener;
import com.lz.localgamecbzjc.interfac.IOnPaySuccess;
import com.lz.localgamecbzjc.utils.AccountManager;
import com.lz.localgamecbzjc.utils.AdManager;
import com.lz.localgamecbzjc.utils.CzVipManager;
import com.lz.localgamecbzjc.utils.ShakeUtils.AntiShake;
import com.lz.localgamecbzjc.utils.TiliManager;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScTimeoutView extends FrameLayout {
    /**
     * Scene key passed both to TiliManager and to the rewarded-ad call.
     */
    private String tiliScene = "tl_sc";

    /**
     * Seconds granted by every continue path, passed to addTime.
     */
    private int addSec = 15;

    private ImageView btn_restart_sp;
    private FrameLayout btn_continue;
    private ImageView btn_continue_sp;
    private LinearLayout btn_continue2;

    private TextView btn_vip;

    public interface IOnTimeoutDelegate {
        // 重新开始
        void restart();

        // 加时
        void addTime(int second);
    }

    private IOnTimeoutDelegate onTimeoutDelegate;
    public void setOnTimeoutDelegate(IOnTimeoutDelegate onTimeoutDelegate) {
        this.onTimeoutDelegate = onTimeoutDelegate;
    }

    public ScTimeoutView(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.view_sc_timeout, null);
        addView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout btn_restart = view.findViewById(R.id.btn_restart);
        btn_restart_sp = view.findViewById(R.id.btn_restart_sp);

        btn_continue = view.findViewById(R.id.btn_continue);
        btn_continue_sp = view.findViewById(R.id.btn_continue_sp);

        btn_continue2 = view.findViewById(R.id.btn_continue2);

        btn_vip = view.findViewById(R.id.btn_vip);
        // Html.fromHtml colours only the VIP part of the label.
        btn_vip.setText(Html.fromHtml("<font color=#ffd8ab>VIP</font>免广告"));

        // Runs before the listeners are attached so the panel opens with the right buttons; it
        // runs again after a VIP purchase.
        refreshBtnInfo();

        view.findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        btn_restart.setOnClickListener(mClickListener);
        btn_continue.setOnClickListener(mClickListener);
        btn_continue2.setOnClickListener(mClickListener);
        btn_vip.setOnClickListener(mClickListener);
    }

    private void refreshBtnInfo(){
        // With no tili left for the scene the marker appears, and a restart then requires a
        // rewarded ad.
        if(TiliManager.getInstance(getContext()).hasTili(tiliScene) == false){
            btn_restart_sp.setVisibility(VISIBLE);
        }else{
            btn_restart_sp.setVisibility(GONE);
        }

        // VIP users get btn_continue2, which adds time with no ad, and lose the VIP offer; others
        // get btn_continue plus the offer.
        if(AccountManager.getInstance(getContext()).canUseVip()){
            btn_continue.setVisibility(GONE);
            btn_continue2.setVisibility(VISIBLE);
            btn_vip.setVisibility(GONE);
        }else {
            btn_continue.setVisibility(VISIBLE);
            btn_continue2.setVisibility(GONE);
            btn_vip.setVisibility(VISIBLE);
        }
    }

    public AntiShake mAntiShake = new AntiShake();
    public CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };
    protected void onPageViewClick(View v) {
        // A true result from AntiShake.check drops the click, filtering repeated quick taps.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            // finish needs an Activity; with any other context the back button does nothing.
            if(getContext() instanceof Activity){
                ((Activity) getContext()).finish();
            }
        }else if(id == R.id.btn_restart){
            // The marker's visibility, set by refreshBtnInfo, is the state checked here.
            if(btn_restart_sp.getVisibility() == VISIBLE){
                //重新开始，观看激励视频
                AdManager.getInstance().playJlAd(getContext(), tiliScene, new AdPlayUtil.AdPlayStatus() {
                    // Only a completed ad clears tili and restarts; playShow and playFailed do
                    // nothing, so a failed ad leaves the panel as it is.
                    @Override
                    public void playSuccess(AdSuccessBean adSuccessBean) {
                        // 成功，清除体力
                        TiliManager.getInstance(getContext()).clearTili(tiliScene);
                        if(onTimeoutDelegate != null){
                            onTimeoutDelegate.restart();
                        }
                    }

                    @Override
                    public void playShow(AdShowBean adShowBean) {

                    }

                    @Override
                    public void playFailed(AdErrorBean adErrorBean) {

                    }
                });
            }else{
                // 重新开始
                if(onTimeoutDelegate != null){
                    onTimeoutDelegate.restart();
                }
            }
        }else if(id == R.id.btn_continue){
            // This class never changes btn_continue_sp, so its visibility from the layout alone
            // decides whether continuing costs an ad.
            if(btn_continue_sp.getVisibility() == VISIBLE){
                //继续，观看激励视频
                AdManager.getInstance().playJlAd(getContext(), tiliScene, new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playSuccess(AdSuccessBean adSuccessBean) {
                        // 成功
                        if(onTimeoutDelegate != null){
                            onTimeoutDelegate.addTime(addSec);
                        }
                    }

                    @Override
                    public void playShow(AdShowBean adShowBean) {

                    }

                    @Override
                    public void playFailed(AdErrorBean adErrorBean) {

                    }
                });
            }else{
                // 加时
                if(onTimeoutDelegate != null){
                    onTimeoutDelegate.addTime(addSec);
                }
            }
        }else if(id == R.id.btn_continue2){
            // 加时
            if(onTimeoutDelegate != null){
                // refreshBtnInfo shows btn_continue2 only when canUseVip holds, so time is granted
                // directly.
                onTimeoutDelegate.addTime(addSec);
            }
        } else if(id == R.id.btn_vip){
            // VIP
            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                @Override
                public void onSuccess() {
                    // Refreshing after payment swaps the continue buttons and hides the VIP offer
                    // once canUseVip holds.
                    refreshBtnInfo();
                }
            });
        }
    }

    /**
     * Replaces every listed ASCII or full-width mark and line break with ; and splits on it, then
     * appends to each non-empty piece the next \p{Punct} match from the original text. Java's
     * \p{Punct} covers ASCII punctuation only, and the matcher advances once per piece, empty ones
     * included, so marks pair with pieces by order rather than position.
     */
    private List<String> splitByBiaoDian(String content){
        String pattern = "\\p{Punct}";
        //2.创键编译指定正则表达式的Pattern实例
        Pattern p = Pattern.compile(pattern);
        //3.获取要匹配的指定String输入
        Matcher m = p.matcher(content);

        List<String> arrSentences = new ArrayList<>();
        String replacement = ";";
        // Example: ab,cd. becomes ab;cd; and splits to ab and cd, since split drops trailing empty
        // strings; the matcher then yields , and . giving ab, and cd.
        String tempText = content.replaceAll("[\r\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|-]",replacement);
        String[] sentences = tempText.split(replacement);
        if(sentences != null){
            for(String sentence: sentences){
                String punctuation = "";
                // When matches run out nothing is appended: in ab，cd. only . is ASCII, so ab gets
                // . and cd gets nothing.
                if(m.find()){
                    punctuation = m.group();
                }

                if(TextUtils.isEmpty(sentence) == false){
                    sentence = sentence + punctuation;
                    arrSentences.add(sentence);
                }
            }
        }

        return arrSentences;
    }
}
