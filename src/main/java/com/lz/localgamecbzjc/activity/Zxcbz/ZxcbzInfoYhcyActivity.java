/*
 * Shows the detail of one entry. ZxcbzListActivity opens this page for both the "yc" and "yhcy"
 * categories. initView reads the mtype and tid extras, and getInfoData posts them with action
 * queryZtWordInfo. A status 0 reply that maps to a WordsBean makes the scroll view visible and
 * puts word and word2 into two WordsView widgets without pinyin. The single bianxi section is
 * filled, or hidden when its text is empty. Other statuses go to RequestFailStausUtil, and a
 * transport failure changes nothing.
 */
package com.lz.localgamecbzjc.activity.Zxcbz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.BaseActivity;
import com.lz.localgamecbzjc.activity.Game.com.WordsView;
import com.lz.localgamecbzjc.bean.WordsBean;
import com.lz.localgamecbzjc.utils.HTTPUtils.HttpUtil;
import com.lz.localgamecbzjc.utils.JsonUtil;
import com.lz.localgamecbzjc.utils.RequestFailStausUtil;
import com.lz.localgamecbzjc.utils.StatusBarUtil.StatusBarUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

public class ZxcbzInfoYhcyActivity extends BaseActivity
{
    /**
     * mtype tells the server which of the two categories tid belongs to, since both open this
     * page.
     */
    private String mtype;
    private String tid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zxcbz_info_yhcy);
        initView();
    }

    private void initView()
    {
        StatusBarUtils.setStatusBarBg(this,getResources().getDrawable(R.color.transparent));
        StatusBarUtils.setStatusBarFontColor(this,true);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        // Read before getInfoData, which puts both values into the request form.
        mtype = getIntent().getStringExtra("mtype");
        tid = getIntent().getStringExtra("tid");

        getInfoData();
    }

    private void getInfoData()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("action","queryZtWordInfo");
        params.put("mtype",this.mtype);
        params.put("tid",this.tid);

        // The same action and fields as the other detail pages; only the layout filled from the
        // reply differs.
        HttpUtil.getInstance().postFormRequest(this, "https://api.wordgame.example//miniapp/cbz/cbz.ashx", params, "", new HttpUtil.DataCallBack()
        {
            @Override
            public void requestSuccess(String result) throws Exception
            {
                // A null or empty reply returns at once and nothing is shown.
                if (TextUtils.isEmpty(result))
                    return;

                JSONObject jo = new JSONObject(result);
                // With a fallback of -1, a reply lacking status is handled as an error rather than
                // a success.
                int status = JsonUtil.getIntInJson(jo, "status", -1);
                if (status == 0)
                {
                    // The top-level reply object becomes the bean.
                    WordsBean wb = mGson.fromJson(result,WordsBean.class);
                    if(wb == null)
                        return;

                    // The scroll view becomes visible only after a usable bean is parsed.
                    findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
                    WordsView wordsView = findViewById(R.id.wordsview1);
                    WordsView wordsView2 = findViewById(R.id.wordsview2);
                    TextView tv_bianxi_title = findViewById(R.id.tv_bianxi_title);
                    TextView tv_bianxi = findViewById(R.id.tv_bianxi);

                    // Both words are shown without pinyin.
                    wordsView.setWordsAndPinyin(wb.getWord(),null);
                    wordsView2.setWordsAndPinyin(wb.getWord2(),null);

                    // This layout has only the bianxi section. Its title and body are hidden
                    // together when the text is null or empty.
                    if(!TextUtils.isEmpty(wb.getBianxi()))
                        tv_bianxi.setText(wb.getBianxi());
                    else
                    {
                        tv_bianxi_title.setVisibility(View.GONE);
                        tv_bianxi.setVisibility(View.GONE);
                    }

                }
                else
                {
                    // The shared handler gets the raw reply for any non-zero status.
                    RequestFailStausUtil.handlerRequestErrorStatus(ZxcbzInfoYhcyActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e)
            {
            }
        });
    }

    /**
     * Anti-shake drops repeated taps; the back id finishes the page.
     */
    @Override
    protected void onPageViewClick(View v)
    {
        if (mAntiShake.check(v))
            return;

        int id = v.getId();
        if(id == R.id.iv_back)
            finish();
    }
}
