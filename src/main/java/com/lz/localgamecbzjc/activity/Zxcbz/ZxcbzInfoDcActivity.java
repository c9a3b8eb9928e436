/*
 * Shows the detail of one entry picked from ZxcbzListActivity when mtype is "dc". onCreate
 * inflates the layout and calls initView, which reads the mtype and tid extras and then calls
 * getInfoData. getInfoData posts them with action queryZtWordInfo. Only a reply with status 0 that
 * maps to a WordsBean makes the scroll view visible and fills it: the word with its pinyin, then
 * the shiyi and bianxi sections. Other statuses go to RequestFailStausUtil, and a transport
 * failure changes nothing on screen.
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

public class ZxcbzInfoDcActivity extends BaseActivity
{
    /**
     * Both come from the launching Intent and are sent unchanged as request parameters.
     * getStringExtra gives null when an extra is absent.
     */
    private String mtype;
    private String tid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zxcbz_info_dc);
        initView();
    }

    private void initView()
    {
        StatusBarUtils.setStatusBarBg(this,getResources().getDrawable(R.color.transparent));
        StatusBarUtils.setStatusBarFontColor(this,true);

        // The back button uses the shared mClickListener; its id is handled in onPageViewClick
        // below.
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        // Read before getInfoData runs, because that method copies both fields into the request
        // map.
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

        // The form carries action, mtype and tid. The reply is handled only inside the callback,
        // so nothing after this call can use its data.
        HttpUtil.getInstance().postFormRequest(this, "https://api.wordgame.example//miniapp/cbz/cbz.ashx", params, "", new HttpUtil.DataCallBack()
        {
            @Override
            public void requestSuccess(String result) throws Exception
            {
                // A null or empty body stops here and leaves the page as it was.
                if (TextUtils.isEmpty(result))
                    return;

                JSONObject jo = new JSONObject(result);
                // The fallback passed is -1, not 0, so a reply without a usable status is not
                // taken as success.
                int status = JsonUtil.getIntInJson(jo, "status", -1);
                if (status == 0)
                {
                    // The whole reply object is mapped, so the bean's fields are read from the top
                    // level of the JSON.
                    WordsBean wb = mGson.fromJson(result,WordsBean.class);
                    if(wb == null)
                        return;

                    // The content is made visible only on this success path.
                    findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
                    WordsView wordsView = findViewById(R.id.wordsview);
                    TextView tv_shiyi_title = findViewById(R.id.tv_shiyi_title);
                    TextView tv_shiyi = findViewById(R.id.tv_shiyi);

                    TextView tv_bianxi_title = findViewById(R.id.tv_bianxi_title);
                    TextView tv_bianxi = findViewById(R.id.tv_bianxi);

                    // Of the three detail pages, this is the only one that passes pinyin with the
                    // word.
                    wordsView.setWordsAndPinyin(wb.getWord(),wb.getPinyin());

                    // Each section is a title plus a body. With text, the body is filled. With
                    // null or empty text, both views are hidden so no heading is left without
                    // content.
                    if(!TextUtils.isEmpty(wb.getShiyi()))
                        tv_shiyi.setText(wb.getShiyi());
                    else
                    {
                        tv_shiyi_title.setVisibility(View.GONE);
                        tv_shiyi.setVisibility(View.GONE);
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
                    // The full reply text is passed to the shared handler for any status other
                    // than 0.
                    RequestFailStausUtil.handlerRequestErrorStatus(ZxcbzInfoDcActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e)
            {
            }
        });
    }


    /**
     * Taps that mAntiShake reports are dropped. Only the back id is acted on, and it closes the
     * page.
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
