/*
 * Full-screen overlay shown after a round is completed. It shows the poem's title, the
 * dynasty·author line, and the zhengwen text broken into one punctuated piece per line. When it is
 * built, it checks whether any "tl_sc" stamina remains: if so it shows the next button, otherwise
 * a panel offering an ad or VIP. Success with either option swaps that panel for the next button.
 * Next calls the delegate's start_next, and back finishes the hosting Activity.
 */
package com.lz.localgamecbzjc.activity.Game.sc;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.bean.ScBean;
import com.lz.localgamecbzjc.interfac.CustClickListener;
import com.lz.localgamecbzjc.interfac.IOnPaySuccess;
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

public class ScFinishView extends FrameLayout {

    /**
     * The delegate is optional; without one, the next button does nothing.
     */
    public void setOnFinishDelegate(IOnFinishDelegate onFinishDelegate) {
        this.onFinishDelegate = onFinishDelegate;
    }

    private IOnFinishDelegate onFinishDelegate;

    public interface IOnFinishDelegate {
        void start_next();
    }

    public ScFinishView(Context context, ScBean scBean) {
        super(context);
        View v = View.inflate(context, R.layout.view_sc_finish, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(v, lp);

        TextView btn_getmore_ad = v.findViewById(R.id.btn_getmore_ad);
        TextView btn_getmore_vip = v.findViewById(R.id.btn_getmore_vip);
        btn_getmore_vip.setText(Html.fromHtml("<font color=#ffd7aa>VIP</font>无限挑战"));

        // tiliScene is declared further down, but field initializers run before the constructor
        // body, so it already holds "tl_sc" here.
        boolean has_tili = TiliManager.getInstance(getContext()).hasTili(tiliScene);
        if (!has_tili) {
            v.findViewById(R.id.ll_notl).setVisibility(View.VISIBLE);
            v.findViewById(R.id.btn_next).setVisibility(View.GONE);
            // The label includes the default amount that TiliManager reports for this scene.
            btn_getmore_ad.setText("获取" + TiliManager.getInstance(getContext()).getDefaultTiliCnt(tiliScene) + "次挑战");
        } else {
            v.findViewById(R.id.ll_notl).setVisibility(View.GONE);
            v.findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
        }

        v.findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        v.findViewById(R.id.btn_next).setOnClickListener(mClickListener);
        btn_getmore_ad.setOnClickListener(mClickListener);
        btn_getmore_vip.setOnClickListener(mClickListener);

        // These lookups run on this view rather than v, which works because v was added as a child
        // above.
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_author = findViewById(R.id.tv_author);
        TextView tv_zhengwen = findViewById(R.id.tv_zhengwen);
        String str_con = "";
        // Pieces are joined with line breaks, so "a,b." shows as "a," on one line and "b." on the
        // next. A null zhengwen would throw inside the split.
        List<String> list_siju = splitByBiaoDian(scBean.getZhengwen());
        if (list_siju != null && list_siju.size() > 0) {
            for (int i = 0; i < list_siju.size(); i++) {
                if (i > 0) {
                    str_con += "\n";
                }
                str_con += list_siju.get(i);
            }
        }
        tv_title.setText(scBean.getTitle());
        tv_author.setText(scBean.getChaodai() + "·" + scBean.getAuthor());
        tv_zhengwen.setText(str_con);
    }

    //防抖器
    public AntiShake mAntiShake = new AntiShake();
    /**
     * Every click, including the ones in the layout, is routed through onPageViewClick.
     */
    public CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    protected void onPageViewClick(View v) {
        if (mAntiShake.check(v)) return;
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Back finishes the host only when this view was built with an Activity context.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (id == R.id.btn_next) {
            if (onFinishDelegate != null) {
                onFinishDelegate.start_next();
            }
        } else if (id == R.id.btn_getmore_ad) {
            //获取更多体力
            AdManager.getInstance().playJlAd(getContext(), tiliScene, new AdPlayUtil.AdPlayStatus() {
                @Override
                public void playSuccess(AdSuccessBean adSuccessBean) {
                    //激励视频播放成功
                    TiliManager.getInstance(getContext()).clearTili(tiliScene);
                    findViewById(R.id.ll_notl).setVisibility(View.GONE);
                    findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
                }

                @Override
                public void playFailed(AdErrorBean adErrorBean) {

                }

                @Override
                public void playShow(AdShowBean adShowBean) {

                }
            });
        } else if (id == R.id.btn_getmore_vip) {
            //开通VIP
            CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                @Override
                public void onSuccess() {
                    findViewById(R.id.ll_notl).setVisibility(View.GONE);
                    findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
                }
            });
        }
    }


    /**
     * The stamina scene that this view checks and clears. ScBoardActivity spends units from the
     * same "tl_sc" scene.
     */
    private String tiliScene = "tl_sc";

    /**
     * @param str 包含有标点符号的句子
     */
    private List<String> splitByBiaoDian(String str) {
        // 定义一个匹配标点符号的正则表达式(ASCII 与全角标点)
        String punctuations = "[\\p{Punct}\\p{IsPunctuation}]";

        // 创建一个Pattern对象
        Pattern pattern = Pattern.compile(punctuations);

        // 创建一个Matcher对象，并将字符串设置为匹配目标
        Matcher matcher = pattern.matcher(str);

        List<String> result = new ArrayList<>();

        // Same splitting as in ScBoardActivity, so the pieces shown here match the rows on the
        // board.
        String str_split = str.replaceAll("[\\r\\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|\\-]", ";");
        String[] list = str_split.split(";");
        if (list != null) {
            for (String item : list) {
                String punctuation = "";
                if (matcher.find()) {
                    punctuation = matcher.group();
                }
                if (!TextUtils.isEmpty(item)) {
                    result.add(item + punctuation);
                }
            }
        }
        return result;
    }
}
