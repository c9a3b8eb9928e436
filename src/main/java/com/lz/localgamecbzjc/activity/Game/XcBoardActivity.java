/*
 * Runs a word-answer quiz screen in "xc" mode. It works in one of two modes: a Ctb practice mode
 * over a list of tids passed in the intent, or a normal mode that spends tili per question and
 * moves the user's level forward on the server. Control flows from initView to queryNextLevel to
 * getInfoData, whose response fills the views. The answer callbacks then either drop the tid from
 * the ctmx table and fetch the next one, or call updateUserLevel, which in turn calls
 * queryNextLevel. Fetches use the shared fields ftype, mtype and tiliScene, and wordsBean always
 * holds the question on screen.
 */
package com.lz.localgamecbzjc.activity.Game;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.BaseActivity;
import com.lz.localgamecbzjc.activity.Game.com.DtWordsView;
import com.lz.localgamecbzjc.activity.Game.com.PassAllView;
import com.lz.localgamecbzjc.activity.Game.com.WordsView;
import com.lz.localgamecbzjc.activity.Index.NoTiliFloatView;
import com.lz.localgamecbzjc.bean.WordsBean;
import com.lz.localgamecbzjc.interfac.IOnSuccess;
import com.lz.localgamecbzjc.utils.AccountManager;
import com.lz.localgamecbzjc.utils.AdManager;
import com.lz.localgamecbzjc.utils.FloatShowUtil;
import com.lz.localgamecbzjc.utils.HTTPUtils.HttpUtil;
import com.lz.localgamecbzjc.utils.JsonUtil;
import com.lz.localgamecbzjc.utils.RequestFailStausUtil;
import com.lz.localgamecbzjc.utils.ScreenUtils;
import com.lz.localgamecbzjc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamecbzjc.utils.TiliManager;
import com.lz.localgamecbzjc.utils.ToastUtils;
import com.lz.localgamecbzjc.utils.db.DbService;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class XcBoardActivity extends BaseActivity {

    private LinearLayout ll_con;
    private LinearLayout ll_level;
    private TextView tv_level;
    private TextView tv_timu;
    private DtWordsView wv_dati;
    private FrameLayout btn_tishi;
    private ImageView iv_tishi_sp;
    private FrameLayout fl_tishi;
    private WordsView wv_tishi;

    /**
     * Set from each status-0 response in getInfoData; the answer callbacks, updateUserLevel and
     * the tishi views all read this current question.
     */
    private WordsBean wordsBean;


    /**
     * True only when a non-empty tids list arrives in the intent; it stays fixed for the life of
     * the screen and picks which mode every later step follows.
     */
    private boolean isCtbLxMode = false;
    /**
     * Sent to the server, used as a key in the ctmx table, and part of the ad scene name in
     * clickTishi.
     */
    private String mtype = "xc";
    private String tiliScene = "tl_xc";
    private int ftype = 1;
    /**
     * Counts questions shown in Ctb mode only, and that count is shown as the level label there.
     */
    private int levelNo;

    /**
     * Consumed from the front by queryNextLevel, one tid per question.
     */
    private List<Integer> tids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianxi_xc);


        initView();
    }


    private void initView() {
        //隐藏底部导航按键
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        // A missing extra gives 0, not the field's initial 1; only ftype 2 switches the scene, so
        // 2 gives "tl_zx_xc" and any other value keeps "tl_xc".
        ftype = getIntent().getIntExtra("ftype", 0);
        if (ftype == 2) {
            tiliScene = "tl_zx_xc";
        }

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            tids = (List<Integer>) bundle.getSerializable("tids");
        }
        // An absent or empty list leaves the screen in normal mode.
        if (tids != null && tids.size() > 0) {
            isCtbLxMode = true;
        }

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        ll_con = findViewById(R.id.ll_con);
        ll_level = findViewById(R.id.ll_level);
        tv_level = findViewById(R.id.tv_level);
        tv_timu = findViewById(R.id.tv_timu);
        wv_dati = findViewById(R.id.wv_dati);
        btn_tishi = findViewById(R.id.btn_tishi);
        iv_tishi_sp = findViewById(R.id.iv_tishi_sp);
        fl_tishi = findViewById(R.id.fl_tishi);
        wv_tishi = findViewById(R.id.wv_tishi);

        btn_tishi.setOnClickListener(mClickListener);
        findViewById(R.id.btn_close_tishi).setOnClickListener(mClickListener);

        queryNextLevel();

        wv_dati.setOnAnswerComplete(new DtWordsView.IOnAnswerComplete() {
            @Override
            public void answerRight() {
                // Waits 1000 ms after a right answer before moving on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isCtbLxMode) {
                            // The delete uses the tid of the question just answered and runs
                            // before queryNextLevel, because the next fetch replaces wordsBean.
                            DbService.getInstance().deleteCtmx(XcBoardActivity.this, mtype, ftype, wordsBean.getTid());//修改ctmx数据表,将做对的题目从错题表中删除
                            queryNextLevel();
                        } else {
                            // In normal mode the server records the level first, and
                            // updateUserLevel fetches the next question itself.
                            updateUserLevel();
                        }
                    }
                }, 1000);
            }

            @Override
            public void answerWrong() {
                // Runs in both modes, so a question answered wrong in Ctb practice is inserted
                // again with the same mtype, ftype and tid.
                DbService.getInstance().insertCTMX(XcBoardActivity.this,mtype,ftype,wordsBean.getTid());//将做错的题目添加到错题表中
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // clickTishi reads this icon's visibility to decide whether an ad must play first, so it
        // is refreshed on every resume to follow the current canUseVip result.
        if (AccountManager.getInstance(this).canUseVip()) {
            iv_tishi_sp.setVisibility(View.GONE);
        } else {
            iv_tishi_sp.setVisibility(View.VISIBLE);
        }
    }

    //获取下个关卡
    private void queryNextLevel() {
        // In Ctb mode, tids [7, 9] fetch 7 with levelNo 1 and leave [9]; after 9 the list is empty
        // and the pass-all view is shown. The early return means this mode never spends tili.
        if (isCtbLxMode) {
            if (tids.size() > 0) {
                Integer tid = tids.get(0);
                tids.remove(0);
                levelNo++;

                getInfoData(tid);
            } else {
                PassAllView passAllView = new PassAllView(this);
                passAllView.setCtbLxMode(isCtbLxMode);
                FloatShowUtil.ShowFC(findViewById(R.id.fl_float), passAllView);
            }
            return;

        }
        // Normal mode spends tili before each fetch; getInfoData gives it back if the request
        // fails.
        if (!TiliManager.getInstance(this).hasTili(tiliScene)) {
            // Focus is dropped so the answer view does not take input under the float view.
            wv_dati.cancelFocus();
            NoTiliFloatView floatView = new NoTiliFloatView(this);
            floatView.setTiliScene(tiliScene);
            floatView.setAddSuccess(new IOnSuccess() {
                @Override
                public void success() {
                    //加载数据,
                    TiliManager.getInstance(XcBoardActivity.this).cutTili(tiliScene);
                    getInfoData(0);
                }
            });
            FloatShowUtil.ShowFC(findViewById(R.id.fl_float), floatView);
        } else {
            TiliManager.getInstance(this).cutTili(tiliScene);
            getInfoData(0);
        }
    }

    /**
     * A tid of 0 is what normal mode sends; Ctb mode sends the tid taken from the list.
     */
    private void getInfoData(int tid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "queryCurLevel_xc");
        params.put("ftype", "" + ftype);
        params.put("tid", "" + tid);

        HttpUtil.getInstance().postFormRequest(this, "https://api.example//miniapp/cbz/cbz.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Only normal mode cut tili before this request, so only normal mode
                        // returns it.
                        if (!isCtbLxMode) {
                            TiliManager.getInstance(XcBoardActivity.this).returnTili(tiliScene);
                        }
                        ToastUtils.showShortToast(XcBoardActivity.this, "网络异常，请稍后再试");
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // An empty body changes nothing on screen and leaves any tili already cut
                        // in place.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                        if (status == 0) {
                            // The whole response body is parsed into WordsBean, not a nested
                            // field.
                            wordsBean = mGson.fromJson(result, WordsBean.class);
                            if (wordsBean != null) {
                                ll_con.setVisibility(View.VISIBLE);
                                ll_con.setEnabled(true);
                                if (isCtbLxMode) {
                                    // Ctb mode numbers questions by its own counter; normal mode
                                    // shows the server's lv.
                                    tv_level.setText("" + levelNo);
                                } else {
                                    tv_level.setText(wordsBean.getLv());
                                }
                                ll_level.setVisibility(View.VISIBLE);
                                tv_timu.setText(wordsBean.getTimu());
                                wv_dati.setWords(wordsBean.getAnswer());
                                //tishi
                                wv_tishi.setWordsAndPinyin(wordsBean.getAnswer(),null);
                                btn_tishi.setVisibility(View.VISIBLE);
                                fl_tishi.setVisibility(View.GONE);
                            }
                        } else if (status == 100) {
                            PassAllView passAllView = new PassAllView(XcBoardActivity.this);
                            passAllView.setOnPassAllDelegate(new PassAllView.IOnPassAllDelegate() {
                                @Override
                                public void resetAndStart() {
                                    resetUserLevel();
                                }
                            });
                            FloatShowUtil.ShowFC(findViewById(R.id.fl_float), passAllView);
                            wv_dati.cancelFocus();
                        } else {
                            // Any other status goes to the shared error-status handler.
                            RequestFailStausUtil.handlerRequestErrorStatus(XcBoardActivity.this,result);
                        }
                    }
                });

    }

    /**
     * Sends the current question's lv as the level, so it must run while wordsBean is still the
     * answered question.
     */
    private void updateUserLevel() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "updateUserLevel");
        params.put("mtype", mtype);
        params.put("ftype", "" + ftype);
        params.put("level", wordsBean.getLv());

        HttpUtil.getInstance().postFormRequest(this, "https://api.example//miniapp/cbz/cbz.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Not saved: the question is set again so the answer can be sent again.
                        wv_dati.setWords(wordsBean.getAnswer());
                        ToastUtils.showShortToast(XcBoardActivity.this, "网络异常，请稍后再试");
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                        if (status == 0) {
                            // A further 1500 ms wait, so about 2.5 s pass between a right answer
                            // and the next fetch, which costs tili again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryNextLevel();
                                }
                            }, 1500);
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(XcBoardActivity.this,result);
                        }
                    }
                });
    }

    /**
     * Asks the server to reset this mtype and ftype; on status 0 it hides the content and the
     * float view, then starts again through queryNextLevel.
     */
    private void resetUserLevel() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "resetUserLevel");
        params.put("mtype", mtype);
        params.put("ftype", "" + ftype);

        HttpUtil.getInstance().postFormRequest(this, "https://api.example//miniapp/cbz/cbz.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                        if (status == 0) {
                            ll_con.setVisibility(View.INVISIBLE);
                            FloatShowUtil.HideFC(findViewById(R.id.fl_float));
                            queryNextLevel();
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(XcBoardActivity.this,result);
                        }
                    }
                });
    }

    /**
     * Returns at once when the panel is already open, so a second tap cannot play another ad.
     */
    private void clickTishi() {
        if(fl_tishi.getVisibility()==View.VISIBLE){
            return;
        }
        if (iv_tishi_sp.getVisibility() == View.VISIBLE) {
            // The ad scene is built from mtype and ftype, so ftype 1 gives "tishi_xc_1".
            AdManager.getInstance().playJlAd(this, "tishi_"+mtype+"_"+ftype, new AdPlayUtil.AdPlayStatus() {
                @Override
                public void playSuccess(AdSuccessBean adSuccessBean) {
                    // The panel opens only when the ad reports success; a failed or merely shown
                    // ad leaves it closed.
                    fl_tishi.setVisibility(View.VISIBLE);
                    wv_dati.cancelFocus();
                }

                @Override
                public void playFailed(AdErrorBean adErrorBean) {

                }

                @Override
                public void playShow(AdShowBean adShowBean) {

                }
            });
        } else {
            fl_tishi.setVisibility(View.VISIBLE);
            wv_dati.cancelFocus();
        }
    }

    @Override
    protected void onPageViewClick(View view) {
        // When the mAntiShake check returns true, the click is dropped before any case runs.
        if (mAntiShake.check(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back://退出
                finish();
                break;

            case R.id.btn_tishi://提示
                clickTishi();
                break;
            case R.id.btn_close_tishi:
                // Closing only hides the panel; its words stay set until the next question is
                // loaded.
                fl_tishi.setVisibility(View.GONE);
                break;
        }
    }

}
