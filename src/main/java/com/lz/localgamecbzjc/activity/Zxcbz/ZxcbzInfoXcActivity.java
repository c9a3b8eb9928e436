/*
 * Shows the detail of one entry picked from ZxcbzListActivity when mtype is "xc". initView reads
 * the mtype and tid extras, then getInfoData posts them with action queryZtWordInfo. On a status 0
 * reply that maps to a WordsBean, it makes the scroll view visible and fills two WordsView widgets
 * with word and word2, both without pinyin. It then fills the liju and bianxi sections, or hides
 * each one whose text is empty. Other statuses are passed to RequestFailStausUtil, and a transport
 * failure leaves the page untouched.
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

public class ZxcbzInfoXcActivity extends BaseActivity
{
    /**
     * Set from the Intent extras in initView; a missing extra gives null, which is put into the
     * request map as is.
     */
    private String mtype;
    private String tid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zxcbz_info_xc);
        initView();
    }

    private void initView()
    {
        StatusBarUtils.setStatusBarBg(this,getResources().getDrawable(R.color.transparent));
        StatusBarUtils.setStatusBarFontColor(this,true);

        // The back id routes through mClickListener to onPageViewClick.
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        // These must be read before getInfoData, which sends them as the mtype and tid form
        // fields.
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

        // The reply is handled only inside this callback; initView has already returned by the
        // time the page content is filled.
        HttpUtil.getInstance().postFormRequest(this, "https://api.wordgame.example//miniapp/cbz/cbz.ashx", params, "", new HttpUtil.DataCallBack()
        {
            @Override
            public void requestSuccess(String result) throws Exception
            {
                // A null or empty body ends handling with the content still not shown.
                if (TextUtils.isEmpty(result))
                    return;

                JSONObject jo = new JSONObject(result);
                // -1 is the fallback for a missing status, which keeps such replies out of the
                // success branch.
                int status = JsonUtil.getIntInJson(jo, "status", -1);
                if (status == 0)
                {
                    // Gson maps the whole reply, so word, word2, liju and bianxi are expected at
                    // the top level of the JSON.
                    WordsBean wb = mGson.fromJson(result,WordsBean.class);
                    if(wb == null)
                        return;

                    // The scroll view is made visible only here, after a usable bean exists.
                    findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
                    WordsView wordsView = findViewById(R.id.wordsview1);
                    WordsView wordsView2 = findViewById(R.id.wordsview2);
                    TextView tv_liju_title = findViewById(R.id.tv_liju_title);
                    TextView tv_liju = findViewById(R.id.tv_liju);

                    TextView tv_bianxi_title = findViewById(R.id.tv_bianxi_title);
                    TextView tv_bianxi = findViewById(R.id.tv_bianxi);

                    // Passing null for pinyin shows the two words as plain characters. The Dc page
                    // is the one that supplies pinyin.
                    wordsView.setWordsAndPinyin(wb.getWord(),null);
                    wordsView2.setWordsAndPinyin(wb.getWord2(),null);

                    // Hiding both title and body when liju is null or empty avoids a heading with
                    // nothing under it. The bianxi block below follows the same rule.
                    if(!TextUtils.isEmpty(wb.getLiju()))
                        tv_liju.setText(wb.getLiju());
                    else
                    {
                        tv_liju_title.setVisibility(View.GONE);
                        tv_liju.setVisibility(View.GONE);
                    }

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
                    // Non-zero statuses go whole to the shared error handler, and the content
                    // stays hidden.
                    RequestFailStausUtil.handlerRequestErrorStatus(ZxcbzInfoXcActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e)
            {
            }
        });
    }

    /**
     * After the anti-shake check, only iv_back is handled, and it finishes the activity.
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
