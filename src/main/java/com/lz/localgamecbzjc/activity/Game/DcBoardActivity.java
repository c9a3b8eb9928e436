/*
 * Runs a two-option quiz for mtype dc, loading one question at a time from the server and
 * recording wrong answers in a local table through DbService. initView reads ftype and the
 * optional tids list. queryNextLevel then picks the next stored id, shows a finish panel, or
 * spends a TiliManager unit before getInfoData loads a question. A tap goes through
 * onPageViewClick to clickOptionV, which marks the choice, disables both options and then moves
 * on, saves progress through updateUserLevel, or re-enables the options after 1.5 s. Server status
 * 100 shows PassAllView, whose reset delegate calls resetUserLevel to restart the chain.
 */
package com.lz.localgamecbzjc.activity.Game;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.BaseActivity;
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
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 读错
 * Board for mtype "dc" with two modes. When a non-empty tids list is passed in (isCtbLxMode), it
 * walks those ids in order. Otherwise each question costs one unit from TiliManager under
 * tiliScene, and a right answer advances the level on the server.
 */
public class DcBoardActivity extends BaseActivity {
    private LinearLayout ll_con, ll_level;
    private TextView tv_level;
    private WordsView wordsview;
    private FrameLayout fl_optiona, fl_optionb;
    private TextView tv_optiona, tv_optionb;
    private ImageView iv_result_optiona, iv_result_optionb;
    private FrameLayout btn_tishi;
    private FrameLayout fl_tishi;
    private TextView tv_tishi;
    private ImageView iv_tishi_sp;

    /**
     * Set once in initView when tids is non-empty. The list later empties as ids are taken, so the
     * mode is decided by this flag rather than by the list size.
     */
    private boolean isCtbLxMode = false;
    /**
     * Ids are taken from the front by queryNextLevel, so the remaining size is the number of
     * questions still ahead.
     */
    private List<Integer> tids;
    private String mtype = "dc";
    /**
     * Key passed to TiliManager; initView switches it to tl_zx_dc when ftype is 2, so the two
     * ftype modes draw on separate counters.
     */
    private String tiliScene = "tl_dc";
    /**
     * Overwritten in initView from the intent, where a missing extra yields 0 rather than this
     * initial 1.
     */
    private int ftype = 1;

    private WordsBean wordsBean;

    /**
     * Counts questions taken in review mode and is shown there instead of the server level; it
     * starts at 0, so the first id shows as 1.
     */
    private int levelNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianxi_dc);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(DcBoardActivity.this, true);

        ftype = getIntent().getIntExtra("ftype", 0);
        if (ftype == 2) {
            tiliScene = "tl_zx_dc";
        }

        // Unchecked cast of whatever list the caller stored under tids, for example the one
        // CtbActivity puts there.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tids = (List<Integer>) bundle.getSerializable("tids");
        }
        if (tids != null && tids.size() > 0) {
            isCtbLxMode = true;
        }

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        ll_con = findViewById(R.id.ll_con);
        ll_level = findViewById(R.id.ll_level);

        tv_level = findViewById(R.id.tv_level);
        wordsview = findViewById(R.id.wordsview);

        fl_optiona = findViewById(R.id.fl_optiona);
        tv_optiona = findViewById(R.id.tv_optiona);
        iv_result_optiona = findViewById(R.id.iv_result_optiona);

        fl_optionb = findViewById(R.id.fl_optionb);
        tv_optionb = findViewById(R.id.tv_optionb);
        iv_result_optionb = findViewById(R.id.iv_result_optionb);

        btn_tishi = findViewById(R.id.btn_tishi);
        fl_tishi = findViewById(R.id.fl_tishi);
        tv_tishi = findViewById(R.id.tv_tishi);
        iv_tishi_sp = findViewById(R.id.iv_tishi_sp);

        fl_optiona.setOnClickListener(mClickListener);
        fl_optionb.setOnClickListener(mClickListener);
        btn_tishi.setOnClickListener(mClickListener);

        // The first question is requested immediately, so in normal mode opening the screen
        // already spends one unit.
        queryNextLevel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The visibility of iv_tishi_sp doubles as the flag clickTishi reads: visible means the
        // hint needs an ad first. Checking on every resume picks up any change in canUseVip.
        if (AccountManager.getInstance(this).canUseVip()) {
            iv_tishi_sp.setVisibility(View.GONE);
        } else {
            iv_tishi_sp.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every path to a new question goes through here: at start, after a right answer (directly in
     * review mode, via updateUserLevel otherwise) and after a reset.
     */
    private void queryNextLevel() {
        if (isCtbLxMode) {
            if (tids.size() > 0) {
                // Takes and removes the head id; for example, tids [7, 12] loads 7, leaves [12]
                // and moves levelNo from 0 to 1.
                int tid = tids.get(0);
                tids.remove(0);

                levelNo++;
                getInfoData(tid);
            } else {
                // The review list is used up, so the finish panel is shown with the review flag
                // set and no request is made.
                PassAllView passAllView = new PassAllView(this);
                passAllView.setCtbLxMode(isCtbLxMode);
                FloatShowUtil.ShowFC(findViewById(R.id.fl_float), passAllView);
            }
        } else {
            if (TiliManager.getInstance(this).hasTili(tiliScene)) {
                // The unit is spent before the request is made; a failed request gives it back.
                TiliManager.getInstance(this).cutTili(tiliScene);
                getInfoData(0);
            }else {
                // With no units left, NoTiliFloatView is shown. Only its success callback spends a
                // unit and loads a question, mirroring the branch above; until then nothing loads.
                NoTiliFloatView noTiliFloatView = new NoTiliFloatView(this);
                noTiliFloatView.setTiliScene(tiliScene);
                noTiliFloatView.setAddSuccess(new IOnSuccess() {
                    @Override
                    public void success() {
                        TiliManager.getInstance(DcBoardActivity.this).cutTili(tiliScene);
                        getInfoData(0);
                    }
                });
                FloatShowUtil.ShowFC(findViewById(R.id.fl_float), noTiliFloatView);
            }
        }
    }

    /**
     * tid is 0 in normal mode and the stored id in review mode; ftype is sent alongside in both.
     */
    private void getInfoData(int tid) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "queryCurLevel_dc");
        params.put("ftype", "" + ftype);
        params.put("tid", "" + tid);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/cbz/cbz.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // An empty body is ignored, so the screen stays as it was.
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing status reads as -1 and falls through to the error handler.
                        int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                        if (status == 0) {
                            wordsBean = mGson.fromJson(result, WordsBean.class);
                            if (wordsBean != null) {
                                // Each load resets the screen: options enabled again, both result
                                // marks hidden, and the hint collapsed behind btn_tishi with the
                                // new text, or empty text when none is given.
                                ll_con.setVisibility(View.VISIBLE);

                                fl_optiona.setEnabled(true);
                                fl_optionb.setEnabled(true);

                                // Review mode numbers questions locally, while normal mode shows
                                // the level string from the server.
                                if (isCtbLxMode) {
                                    tv_level.setText("" + levelNo);
                                } else {
                                    tv_level.setText(wordsBean.getLv());
                                }
                                ll_level.setVisibility(View.VISIBLE);

                                wordsview.setWordsAndPinyin(wordsBean.getWord(), wordsBean.getPinyin());

                                tv_optiona.setText(wordsBean.getOptiona());
                                tv_optionb.setText(wordsBean.getOptionb());

                                iv_result_optiona.setVisibility(View.INVISIBLE);
                                iv_result_optionb.setVisibility(View.INVISIBLE);

                                btn_tishi.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(wordsBean.getTishi())) {
                                    tv_tishi.setText(wordsBean.getTishi());
                                } else {
                                    tv_tishi.setText("");
                                }
                                fl_tishi.setVisibility(View.GONE);
                            }
                        } else if (status == 100) {
                            // Status 100 shows this panel instead of a question; its reset
                            // delegate calls resetUserLevel.
                            PassAllView passAllView = new PassAllView(DcBoardActivity.this);
                            passAllView.setOnPassAllDelegate(new PassAllView.IOnPassAllDelegate() {
                                @Override
                                public void resetAndStart() {
                                    resetUserLevel();
                                }
                            });
                            FloatShowUtil.ShowFC(findViewById(R.id.fl_float), passAllView);
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(DcBoardActivity.this, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Review mode never spent a unit, so only normal mode hands one back.
                        if (!isCtbLxMode) {
                            TiliManager.getInstance(DcBoardActivity.this).returnTili(tiliScene);
                        }
                        ToastUtils.showShortToast(DcBoardActivity.this, "网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Reached only from a right answer in normal mode, while wordsBean still holds the question
     * just answered; its lv is saved as the level for this mtype and ftype. On success the next
     * question loads after 1.5 s, so the right mark stays visible and the options stay disabled
     * during that delay.
     */
    private void updateUserLevel() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "updateUserLevel");
        params.put("mtype", mtype);
        params.put("ftype", "" + ftype);
        params.put("level", wordsBean.getLv());
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/cbz/cbz.ashx", params, "",
                new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(result);
                        int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                        if (status == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryNextLevel();
                                }
                            }, 1500);
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(DcBoardActivity.this, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Not saved: the options open again so the answer can be sent again.
                        fl_optiona.setEnabled(true);
                        fl_optionb.setEnabled(true);
                        ToastUtils.showShortToast(DcBoardActivity.this, "网络异常，请稍后再试");
                    }
                });
    }

    /**
     * Called from the PassAllView delegate. On success it hides the content and the panel and
     * calls queryNextLevel, which in normal mode spends another unit. A failed request leaves the
     * panel on screen.
     */
    private void resetUserLevel() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "resetUserLevel");
        params.put("mtype", mtype);
        params.put("ftype", "" + ftype);
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/cbz/cbz.ashx", params, "",
                new HttpUtil.DataCallBack() {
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
                            RequestFailStausUtil.handlerRequestErrorStatus(DcBoardActivity.this, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {

                    }
                });
    }

    /**
     * view is compared by identity with the two option frames, and anything else returns before
     * the options are disabled. On the right choice, the placeholder (________) in the pinyin is
     * replaced by the chosen option's text, so the completed reading is shown.
     */
    private void clickOptionV(FrameLayout view) {
        boolean clickStatus = false;
        if (view == fl_optiona) {
            // The literal comes first, so a null answer counts as wrong instead of throwing.
            if ("A".equals(wordsBean.getAnswer())) {
                clickStatus = true;

                iv_result_optiona.setImageResource(R.mipmap.public_icon_right);
                wordsview.setWordsAndPinyin(wordsBean.getWord(), wordsBean.getPinyin().replace("(________)", tv_optiona.getText()));
            } else {
                iv_result_optiona.setImageResource(R.mipmap.public_icon_wrong);
            }
            iv_result_optiona.setVisibility(View.VISIBLE);
        } else if (view == fl_optionb) {
            if ("B".equals(wordsBean.getAnswer())) {
                clickStatus = true;

                iv_result_optionb.setImageResource(R.mipmap.public_icon_right);

                wordsview.setWordsAndPinyin(wordsBean.getWord(), wordsBean.getPinyin().replace("(________)", tv_optionb.getText()));
            } else {
                iv_result_optionb.setImageResource(R.mipmap.public_icon_wrong);
            }
            iv_result_optionb.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        // Both options stay disabled until the next question loads, a failed save or the 1.5 s
        // reset after a wrong answer, which blocks a second answer in between.
        fl_optiona.setEnabled(false);
        fl_optionb.setEnabled(false);

        if (clickStatus) {
            if (isCtbLxMode) {
                // Right in review mode: the id is removed from the local table and the next stored
                // id follows after 1.5 s.
                DbService.getInstance().deleteCtmx(this, mtype, ftype, wordsBean.getTid());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryNextLevel();
                    }
                }, 1500);
            } else {
                // Right in normal mode: the level is saved first, and the next question is loaded
                // only when the save succeeds.
                updateUserLevel();
            }
        } else {
            // Wrong in either mode: the id is inserted into the local table and the same question
            // stays. After 1.5 s the marks clear and both options open again, so the other option
            // can be tried.
            DbService.getInstance().insertCTMX(this, mtype, ftype, wordsBean.getTid());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    iv_result_optiona.setVisibility(View.INVISIBLE);
                    iv_result_optionb.setVisibility(View.INVISIBLE);

                    fl_optiona.setEnabled(true);
                    fl_optionb.setEnabled(true);
                }
            }, 1500);
        }
    }

    /**
     * An ad is required only while iv_tishi_sp is visible, which onResume sets for users without
     * VIP. The hint opens only in playSuccess, so a failed or merely shown ad leaves btn_tishi in
     * place. The placement id is built from mtype and ftype, for example tishi_dc_2.
     */
    private void clickTishi() {
        if (iv_tishi_sp.getVisibility() == View.VISIBLE) {
            AdManager.getInstance().playJlAd(this, "tishi_" + mtype + "_" + ftype, new AdPlayUtil.AdPlayStatus() {
                @Override
                public void playSuccess(AdSuccessBean bean) {
                    btn_tishi.setVisibility(View.GONE);
                    fl_tishi.setVisibility(View.VISIBLE);
                }

                @Override
                public void playFailed(AdErrorBean errorBean) {
                }

                @Override
                public void playShow(AdShowBean adShowBean) {
                }
            });
        } else {
            btn_tishi.setVisibility(View.GONE);
            fl_tishi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPageViewClick(View view) {
        // A true result from mAntiShake drops this click before it is dispatched by view id.
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.fl_optiona) {
            clickOptionV(fl_optiona);
        } else if (id == R.id.fl_optionb) {
            clickOptionV(fl_optionb);
        } else if (id == R.id.btn_tishi) {
            clickTishi();
        }
    }
}
