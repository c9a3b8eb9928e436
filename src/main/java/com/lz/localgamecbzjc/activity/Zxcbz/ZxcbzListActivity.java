/*
 * Lists the entries of one category, one server page at a time. The category is the Intent extra
 * mtype, which initView matches against "dc", "xc", "yc" and "yhcy" to pick the title, column
 * count, item layout and tili scene. It then requests page 1 and the page total together.
 * getListData refills mListData in place with each non-empty page. getPageTotal stores
 * totalPageNo. setPageInfo turns curPageNo and totalPageNo into the enabled state and colours of
 * the previous and next buttons. isLoadingPage coordinates the two callbacks. Item taps open a
 * detail activity, and the practice button checks tili through TiliManager before opening a board.
 */
package com.lz.localgamecbzjc.activity.Zxcbz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.BaseActivity;
import com.lz.localgamecbzjc.activity.Game.DcBoardActivity;
import com.lz.localgamecbzjc.activity.Game.XcBoardActivity;
import com.lz.localgamecbzjc.activity.Game.YcBoardActivity;
import com.lz.localgamecbzjc.activity.Index.NoTiliFloatView;
import com.lz.localgamecbzjc.bean.WordsBean;
import com.lz.localgamecbzjc.interfac.IOnSuccess;
import com.lz.localgamecbzjc.utils.FloatShowUtil;
import com.lz.localgamecbzjc.utils.HTTPUtils.HttpUtil;
import com.lz.localgamecbzjc.utils.JsonUtil;
import com.lz.localgamecbzjc.utils.RequestFailStausUtil;
import com.lz.localgamecbzjc.utils.ScreenUtils;
import com.lz.localgamecbzjc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamecbzjc.utils.TiliManager;
import com.lz.localgamecbzjc.utils.ToastUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZxcbzListActivity extends BaseActivity
{
    /**
     * The practice button. It is hidden for "yhcy".
     */
    private LinearLayout btn_lx;

    private FrameLayout fl_page_bar;
    private TextView tv_cur_page;

    private LinearLayout ll_pre_page;
    private ImageView iv_pre_page;
    private TextView tv_pre_page;

    private LinearLayout ll_next_page;
    private ImageView iv_next_page;
    private TextView tv_next_page;

    private RecyclerView recyclerView;

    /**
     * The adapter is built over this same list instance, so pages are cleared and refilled in
     * place rather than reassigned.
     */
    private List<WordsBean> mListData;
    private ZxcbzListAdapter mAdapter;
    private String mtype;
    /**
     * The 1-based page last requested. It is 0 until initView's getListData(1) sets it.
     */
    private int curPageNo;
    /**
     * Stays 0 until getPageTotal succeeds. With 0, setPageInfo keeps next disabled, since any
     * curPageNo is >= 0.
     */
    private int totalPageNo;
    /**
     * True from the start of getListData until its callback runs. getPageTotal's callback reads it
     * to decide whether to update the buttons.
     */
    private boolean isLoadingPage;
    /**
     * Scene key passed to TiliManager and NoTiliFloatView. It is set for "dc", "xc" and "yc" and
     * stays null for "yhcy".
     */
    private String tiliScene;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zxcbz_list);
        initView();
    }

    private void initView()
    {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        mtype = getIntent().getStringExtra("mtype");

        TextView tv_title = findViewById(R.id.tv_title);

        btn_lx = findViewById(R.id.btn_lx);

        // These defaults stay if mtype matches none of the branches: one column and item layout id
        // 0.
        int spanCount = 1;
        int itemViewId = 0;

        // Only "dc" uses two columns; the other categories list one item per row.
        if (mtype.equals("dc"))
        {
            tv_title.setText("104个常见读错字");
            spanCount = 2;
            itemViewId = R.layout.item_zxcbz_dc;
            tiliScene = "tl_zx_dc";
        } else if (mtype.equals("xc"))
        {
            tv_title.setText("95个常见易错字");
            spanCount = 1;
            itemViewId = R.layout.item_zxcbz_xc;
            tiliScene = "tl_zx_xc";
        } else if (mtype.equals("yc"))
        {
            tv_title.setText("197个常见易混词语");
            spanCount = 1;
            itemViewId = R.layout.item_zxcbz_yc;
            tiliScene = "tl_zx_yc";
        } else if (mtype.equals("yhcy"))
        {
            tv_title.setText("91个高频易混成语");
            spanCount = 1;
            itemViewId = R.layout.item_zxcbz_yhcy;

            // The practice button is hidden for this category, and tiliScene is not set.
            btn_lx.setVisibility(View.GONE);
        }

        fl_page_bar = findViewById(R.id.fl_page_bar);
        tv_cur_page = findViewById(R.id.tv_cur_page);
        ll_pre_page = findViewById(R.id.ll_pre_page);
        iv_pre_page = findViewById(R.id.iv_pre_page);
        tv_pre_page = findViewById(R.id.tv_pre_page);
        ll_next_page = findViewById(R.id.ll_next_page);
        iv_next_page = findViewById(R.id.iv_next_page);
        tv_next_page = findViewById(R.id.tv_next_page);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        btn_lx.setOnClickListener(mClickListener);
        ll_pre_page.setOnClickListener(mClickListener);
        ll_next_page.setOnClickListener(mClickListener);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        mListData = new ArrayList<>();
        // The adapter also receives mtype. It sees later page loads because it holds mListData
        // itself.
        mAdapter = new ZxcbzListAdapter(this, itemViewId, mListData, mtype);
        recyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
            {
                // position indexes mListData, which holds only the rows of the current page.
                clickItemV(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position)
            {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        // Both requests start together. Each response calls setPageInfo, the total's only while
        // no page loads, so the buttons are correct whichever one arrives last.
        getListData(1);
        getPageTotal();
    }

    private void getListData(int pageno)
    {
        // curPageNo moves before the response arrives. Both page buttons stay disabled until
        // setPageInfo runs after a non-empty page, which stops repeated taps from stepping past
        // the range while a page loads. A failed request moves curPageNo back to the page on
        // screen and sets the buttons again; an empty page leaves them disabled.
        final int shownPageNo = curPageNo;
        curPageNo = pageno;
        isLoadingPage = true;
        ll_pre_page.setEnabled(false);
        ll_next_page.setEnabled(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryZtWordList");
        params.put("mtype", mtype);
        // The page number is sent as a decimal string; for example, page 3 is sent as "3".
        params.put("pageno", pageno + "");

        HttpUtil.getInstance().postFormRequest(this, "https://api.wordgame.example//miniapp/cbz/cbz.ashx", params, "", new HttpUtil.DataCallBack()
        {
            @Override
            public void requestSuccess(String result) throws Exception
            {
                // Cleared first, even for an empty or error reply, so a later total reply can
                // again update the buttons.
                isLoadingPage = false;
                if (TextUtils.isEmpty(result))
                    return;

                JSONObject jo = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jo, "status", -1);
                if (status == 0)
                {
                    JSONArray itemArr = JsonUtil.getJSONArrayInJson(jo, "items");
                    // A missing or empty items array stops here, and the previous rows stay on
                    // screen.
                    if (itemArr == null || itemArr.length() <= 0)
                        return;

                    // Cleared and refilled rather than replaced, because the adapter holds this
                    // list instance.
                    mListData.clear();
                    mListData.addAll(mGson.fromJson(itemArr.toString(), new TypeToken<List<WordsBean>>() {
                    }.getType()));
                    mAdapter.notifyDataSetChanged();
                    // Each new page starts scrolled to its first row.
                    recyclerView.scrollToPosition(0);

                    // The page label changes only after the new rows have arrived.
                    tv_cur_page.setText(curPageNo + "");
                    setPageInfo();
                } else
                {
                    // For a non-zero status, curPageNo keeps the requested number and the buttons
                    // stay as getListData left them.
                    RequestFailStausUtil.handlerRequestErrorStatus(ZxcbzListActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e)
            {
                isLoadingPage = false;
                curPageNo = shownPageNo;
                setPageInfo();
                // Shows a short toast for the transport failure.
                ToastUtils.showShortToast(ZxcbzListActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    /**
     * Called only from initView, so the total is fetched once per screen.
     */
    private void getPageTotal()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryZtWordTotal");
        params.put("mtype", mtype);

        HttpUtil.getInstance().postFormRequest(this, "https://api.wordgame.example//miniapp/cbz/cbz.ashx", params, "", new HttpUtil.DataCallBack()
        {
            @Override
            public void requestSuccess(String result) throws Exception
            {
                if (TextUtils.isEmpty(result))
                    return;

                JSONObject jo = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jo, "status", -1);
                if (status == 0)
                {
                    // total_page falls back to 0. With 0, setPageInfo disables next for any page.
                    totalPageNo = JsonUtil.getIntInJson(jo, "total_page", 0);
                    ((TextView)findViewById(R.id.tv_total_page)).setText(totalPageNo + "");
                    // The page bar appears only after a total has been received.
                    fl_page_bar.setVisibility(View.VISIBLE);
                    // While a page is loading, the buttons stay disabled. That page's own callback
                    // calls setPageInfo with this total once it succeeds.
                    if (!isLoadingPage)
                        setPageInfo();
                } else
                {
                    RequestFailStausUtil.handlerRequestErrorStatus(ZxcbzListActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e)
            {
            }
        });
    }

    /**
     * Sets each button's enabled state, icon and text colour together. For example, page 1 of 5
     * disables previous and enables next, 3 of 5 enables both, 5 of 5 enables only previous, and 1
     * of 1 disables both.
     */
    private void setPageInfo()
    {
        if (curPageNo <= 1)
        {
            ll_pre_page.setEnabled(false);
            iv_pre_page.setImageResource(R.mipmap.zxctz_lb_front_gray);
            tv_pre_page.setTextColor(Color.parseColor("#dcccb9"));
        } else
        {
            ll_pre_page.setEnabled(true);
            iv_pre_page.setImageResource(R.mipmap.zxctz_lb_front_on);
            tv_pre_page.setTextColor(Color.parseColor("#be603e"));
        }


        // Using >= rather than == also disables next when totalPageNo is 0 or smaller than
        // curPageNo.
        if (curPageNo >= totalPageNo)
        {
            ll_next_page.setEnabled(false);
            iv_next_page.setImageResource(R.mipmap.zxctz_lb_last_gray);
            tv_next_page.setTextColor(Color.parseColor("#dcccb9"));
        } else
        {
            ll_next_page.setEnabled(true);
            iv_next_page.setImageResource(R.mipmap.zxctz_lb_last_on);
            tv_next_page.setTextColor(Color.parseColor("#be603e"));
        }
    }

    /**
     * Picks the detail page from mtype; "yc" and "yhcy" share ZxcbzInfoYhcyActivity. Each target
     * reads the same mtype and tid extras in its initView.
     */
    private void clickItemV(int position)
    {
        WordsBean wb = mListData.get(position);
        String tid = wb.getTid();

        if (mtype.equals("dc"))
        {
            Intent intent = new Intent(ZxcbzListActivity.this, ZxcbzInfoDcActivity.class);
            intent.putExtra("mtype", mtype);
            intent.putExtra("tid", tid);
            startActivity(intent);
        }

        if (mtype.equals("xc"))
        {
            Intent intent = new Intent(ZxcbzListActivity.this, ZxcbzInfoXcActivity.class);
            intent.putExtra("mtype", mtype);
            intent.putExtra("tid", tid);
            startActivity(intent);
        }

        if (mtype.equals("yc") || mtype.equals("yhcy"))
        {
            Intent intent = new Intent(ZxcbzListActivity.this, ZxcbzInfoYhcyActivity.class);
            intent.putExtra("mtype", mtype);
            intent.putExtra("tid", tid);
            startActivity(intent);
        }
    }

    @Override
    protected void onPageViewClick(View v)
    {
        // Taps flagged by mAntiShake are ignored before any id check.
        if (mAntiShake.check(v))
            return;

        int id = v.getId();
        if (id == R.id.iv_back)
        {
            finish();
            return;
        }

        if (id == R.id.btn_lx)
        {
            // Without tili for this scene, a float view is shown instead. Its success callback
            // calls performClick, which repeats this tap and checks tili again.
            if (!TiliManager.getInstance(this).hasTili(tiliScene))
            {
                NoTiliFloatView floatV = new NoTiliFloatView(this);
                floatV.setTiliScene(tiliScene);
                floatV.setAddSuccess(new IOnSuccess()
                {
                    @Override
                    public void success()
                    {
                        btn_lx.performClick();
                    }
                });
                FloatShowUtil.ShowFC(findViewById(R.id.fl_float), floatV);
                return;
            }

            // Each board is started with ftype 2.
            if (mtype.equals("dc"))
            {
                Intent intent = new Intent(ZxcbzListActivity.this, DcBoardActivity.class);
                intent.putExtra("ftype", 2);
                startActivity(intent);
            }

            if (mtype.equals("xc"))
            {
                Intent intent = new Intent(ZxcbzListActivity.this, XcBoardActivity.class);
                intent.putExtra("ftype", 2);
                startActivity(intent);
            }

            if (mtype.equals("yc"))
            {
                Intent intent = new Intent(ZxcbzListActivity.this, YcBoardActivity.class);
                intent.putExtra("ftype", 2);
                startActivity(intent);
            }

            if (mtype.equals("yhcy"))
            {

            }
            return;
        }

        if (id == R.id.ll_pre_page)
        {
            // Page 0 is not requested this way: setPageInfo disables previous at page 1, and
            // getListData disables both buttons while a page loads.
            getListData(curPageNo - 1);
            return;
        }

        if (id == R.id.ll_next_page)
        {
            // Bounded by totalPageNo the same way: next is enabled only while curPageNo is below
            // it.
            getListData(curPageNo + 1);
            return;
        }
    }
}
