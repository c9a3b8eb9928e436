/*
 * Lists per-category totals read through DbService.queryCtSum, shows their summed count, and opens
 * the matching board activity when a row is tapped. onCreate builds the RecyclerView around
 * mListData, which CtbAdapter renders, so the list is refilled in place and the adapter notified
 * rather than replaced. onResume queries again on a ThreadPoolUtils worker each time the screen
 * returns. It then posts to the UI thread to refill the list, total the tmcnt values and switch
 * between the list and the empty layout. Tapping a row loads its ids with queryCtMxByMtype and
 * passes them, with ftype, to the board for that mtype.
 */
package com.lz.localgamecbzjc.activity.Ctb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.BaseActivity;
import com.lz.localgamecbzjc.activity.Game.DcBoardActivity;
import com.lz.localgamecbzjc.activity.Game.XcBoardActivity;
import com.lz.localgamecbzjc.activity.Game.YcBoardActivity;
import com.lz.localgamecbzjc.bean.CtSumBean;
import com.lz.localgamecbzjc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamecbzjc.utils.ThreadPoolUtils;
import com.lz.localgamecbzjc.utils.db.DbService;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class CtbActivity extends BaseActivity {
    /**
     * Shared with the adapter and read by clickItemV through click positions; in this class it is
     * only cleared and refilled on the UI thread.
     */
    private List<CtSumBean> mListData;
    private CtbAdapter mAdapter;
    private RecyclerView recyclerView;
    private LinearLayout ll_level,ll_empty;
    private TextView tv_cnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctb);
        initView();
    }

    private void initView() {
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.transparent));
        StatusBarUtils.setStatusBarFontColor(this, true);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mListData = new ArrayList<>();
        // The adapter is handed this list instance, which is why onResume clears and refills it
        // instead of assigning a new list.
        mAdapter = new CtbAdapter(CtbActivity.this, R.layout.item_ctb, mListData);
        recyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        ll_level = findViewById(R.id.ll_level);
        tv_cnt = findViewById(R.id.tv_cnt);
        ll_empty = findViewById(R.id.ll_empty);

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                clickItemV(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so totals reflect rows a board screen inserted or deleted
        // meanwhile; only the view updates are posted back to the main thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<CtSumBean> ctSumBeans = DbService.getInstance().queryCtSum(CtbActivity.this);
                // A null result leaves the previous list, total and visibility untouched, while an
                // empty list switches to the empty layout.
                if(ctSumBeans!=null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListData.clear();
                            mListData.addAll(ctSumBeans);
                            mAdapter.notifyDataSetChanged();

                            // The header shows the sum of tmcnt over all rows; for example, rows
                            // with 3 and 5 give 8.
                            int cnt=0;
                            for(CtSumBean bean:mListData){
                                cnt=cnt+bean.getTmcnt();
                            }
                            tv_cnt.setText(""+cnt);

                            if(mListData.size()>0){
                                ll_level.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.GONE);
                            }else{
                                ll_level.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Called from the item click listener with an adapter position into mListData. The id list is
     * queried on the calling thread before the board opens. It goes as a Serializable extra under
     * tids, where the board treats a non-empty list as the signal for its review mode.
     */
    private void clickItemV(int pos) {
        CtSumBean bean = mListData.get(pos);
        String mtype = bean.getMtype();
        int ftype = bean.getFtype();

        List<Integer> tids = DbService.getInstance().queryCtMxByMtype(this, mtype, ftype);

        if(mtype.equals("dc")){
            Intent intent = new Intent(CtbActivity.this, DcBoardActivity.class);
            intent.putExtra("ftype", ftype);

            Bundle bundle = new Bundle();
            bundle.putSerializable("tids", (Serializable) tids);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(mtype.equals("xc")){
            Intent intent = new Intent(CtbActivity.this, XcBoardActivity.class);
            intent.putExtra("ftype", ftype);

            Bundle bundle = new Bundle();
            bundle.putSerializable("tids", (Serializable) tids);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(mtype.equals("yc")){
            Intent intent = new Intent(CtbActivity.this, YcBoardActivity.class);
            intent.putExtra("ftype", ftype);

            Bundle bundle = new Bundle();
            bundle.putSerializable("tids", (Serializable) tids);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(mtype.equals("yhcy")){

        }
    }

    @Override
    protected void onPageViewClick(View view) {
        // mAntiShake comes from BaseActivity; when check returns true this click is dropped.
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }
}
