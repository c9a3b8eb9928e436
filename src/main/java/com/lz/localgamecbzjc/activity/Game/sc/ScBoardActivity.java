/*
 * Runs one timed round of a poem game and chains rounds together. A poem fetched from the server
 * fills six ScRowView rows: the title, the dynasty·author line and up to four sentence pieces.
 * Each row's setText returns a count, and these are summed as the target; every chooseRight
 * callback adds one to the found count. A wrong choice costs cutSec seconds, while reaching the
 * target stops the clock, reports the level and leads through ScFinishView to the next round. The
 * clock is a main-looper Handler that reposts one message a second, and running out opens
 * ScTimeoutView.
 */
package com.lz.localgamecbzjc.activity.Game.sc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.activity.BaseActivity;
import com.lz.localgamecbzjc.activity.Game.com.PassAllView;
import com.lz.localgamecbzjc.bean.ScBean;
import com.lz.localgamecbzjc.utils.AccountManager;
import com.lz.localgamecbzjc.utils.AdManager;
import com.lz.localgamecbzjc.utils.FloatShowUtil;
import com.lz.localgamecbzjc.utils.HTTPUtils.HttpUtil;
import com.lz.localgamecbzjc.utils.JsonUtil;
import com.lz.localgamecbzjc.utils.RequestFailStausUtil;
import com.lz.localgamecbzjc.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamecbzjc.utils.TiliManager;
import com.lz.localgamecbzjc.utils.TimeFormatUtil;
import com.lz.localgamecbzjc.utils.ToastUtils;
import com.lz.localgamecbzjc.utils.ViewUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import org.json.JSONObject;

public class ScBoardActivity extends BaseActivity {

    /**
     * Set to true only when a non-empty "tids" list arrives in the intent extras. In that mode,
     * rounds are taken from the list in order and queryNextLevel spends no "tl_sc" unit.
     */
    private boolean isCtbLxMode = false;
    /**
     * Sent together with ftype by updateUserLevel and resetUserLevel, and also used to build the
     * ad key in clickTishi.
     */
    private String mtype = "sc";

    private int ftype = 1;

    private LinearLayout ll_con;
    private LinearLayout ll_level;
    private TextView tv_level;
    private TextView tv_right_cnt;
    private TextView tv_total_cnt;
    private TextView tv_djs;
    private LinearLayout ll_gs;
    private ScRowView slv_title;
    private ScRowView slv_author;
    private ScRowView slv_juzi0;
    private ScRowView slv_juzi1;
    private ScRowView slv_juzi2;
    private ScRowView slv_juzi3;
    private FrameLayout btn_tishi;
    private ImageView iv_tishi_sp;
    private FrameLayout fl_float;


    /**
     * Seconds on the clock at the start of each round. renderTimu copies this value into djs.
     */
    private int totalSec = 60;
    /**
     * Penalty in seconds for each wrong choice. The same value is handed to every row through
     * setCutSecond.
     */
    private int cutSec = 5;
    /**
     * Remaining seconds. The tick, wrong choices and addTime change it, and it can reach -1 when
     * the tick runs out.
     */
    private int djs = 0;

    private static final int ADD_TIME_GAME = 102;//游戏中的定时器

    /**
     * Each ADD_TIME_GAME message takes one second off djs and either schedules the next tick or
     * ends the round. For example, djs 1 becomes 0 and "0" is shown; the next tick makes it -1 and
     * opens the timeout view. So the timeout comes one second after zero is displayed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADD_TIME_GAME:
                    djs -= 1;
                    if (djs < 0) {
                        //时间到啦
                        showTimeOut();
                    } else {
                        showDjs();
                        startTimer();
                    }
                    break;
            }
        }
    };

    /**
     * Consumed from the front by queryNextLevel. levelNo counts how many tids have been taken, and
     * that count is shown as the level in this mode.
     */
    private List<Integer> tids;
    private int levelNo;

    /**
     * Replaced on each successful getInfoData. renderTimu and updateUserLevel read it, so it must
     * be set before either of them runs.
     */
    private ScBean scBean;//获取到的题目对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianxi_sc);
        initView();
    }

    private void initView() {
        StatusBarUtils.setStatusBarBg(this, getResources().getDrawable(R.color.transparent));
        StatusBarUtils.setStatusBarFontColor(this, true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tids = (List<Integer>) bundle.getSerializable("tids");
        }
        // A missing or empty list leaves the screen in normal mode, where every round spends a
        // "tl_sc" unit.
        if (tids != null && tids.size() > 0) {
            isCtbLxMode = true;
        }

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        ll_con = findViewById(R.id.ll_con);

        ll_level = findViewById(R.id.ll_level);
        tv_level = findViewById(R.id.tv_level);
        tv_right_cnt = findViewById(R.id.tv_right_cnt);
        tv_total_cnt = findViewById(R.id.tv_total_cnt);
        tv_djs = findViewById(R.id.tv_djs);

        ll_gs = findViewById(R.id.ll_gs);
        slv_title = findViewById(R.id.slv_title);
        slv_author = findViewById(R.id.slv_author);
        slv_juzi0 = findViewById(R.id.slv_juzi0);
        slv_juzi1 = findViewById(R.id.slv_juzi1);
        slv_juzi2 = findViewById(R.id.slv_juzi2);
        slv_juzi3 = findViewById(R.id.slv_juzi3);
        btn_tishi = findViewById(R.id.btn_tishi);
        iv_tishi_sp = findViewById(R.id.iv_tishi_sp);
        fl_float = findViewById(R.id.fl_float);

        btn_tishi.setOnClickListener(mClickListener);

        queryNextLevel();
        // All six rows get the same pair of handlers, so a change to one must be copied to the
        // others. Every child of ll_gs is cast to ScRowView, so ll_gs may hold only such rows.
        slv_title.setOnChooseOne(new ScRowView.IOnChooseOne() {
            @Override
            public void chooseRight(ScRowView view, ScGridView grid) {
                // Once foundCnt reaches totalWrongCnt, the clock stops and the level is reported.
                // Every row is then disabled, so further taps cannot change the count before the
                // next renderTimu re-enables them.
                foundCnt++;
                tv_right_cnt.setText("" + foundCnt);
                if (foundCnt >= totalWrongCnt) {
                    //全部找齐
                    cancleTimer();
                    updateUserLevel();
                    for (View child : ViewUtil.getAllChildren(ll_gs)) {
                        ScRowView srv = (ScRowView) child;
                        srv.setEnabled(false);
                    }
                }
            }

            @Override
            public void chooseWrong(ScRowView view, ScGridView grid) {
                // Cancelling before restarting replaces the pending tick, so the next second is
                // counted from now. For example, djs 12 with cutSec 5 becomes 7 and the clock goes
                // on; djs 3 becomes -2, which is clamped to 0 and ends the round at once instead
                // of waiting for a tick.
                djs -= cutSec;
                cancleTimer();
                if (djs <= 0) {
                    djs = 0;
                    showDjs();
                    showTimeOut();
                } else {
                    showDjs();
                    startTimer();
                }
            }
        });
        // Same handling as the title row.
        slv_author.setOnChooseOne(new ScRowView.IOnChooseOne() {
            @Override
            public void chooseRight(ScRowView view, ScGridView grid) {
                foundCnt++;
                tv_right_cnt.setText("" + foundCnt);
                if (foundCnt >= totalWrongCnt) {
                    //全部找齐
                    cancleTimer();
                    updateUserLevel();
                    for (View child : ViewUtil.getAllChildren(ll_gs)) {
                        ScRowView srv = (ScRowView) child;
                        srv.setEnabled(false);
                    }
                }
            }

            @Override
            public void chooseWrong(ScRowView view, ScGridView grid) {
                djs -= cutSec;
                cancleTimer();
                if (djs <= 0) {
                    djs = 0;
                    showDjs();
                    showTimeOut();
                } else {
                    showDjs();
                    startTimer();
                }
            }
        });
        // Same handling as the title row, for the first sentence piece.
        slv_juzi0.setOnChooseOne(new ScRowView.IOnChooseOne() {
            @Override
            public void chooseRight(ScRowView view, ScGridView grid) {
                foundCnt++;
                tv_right_cnt.setText("" + foundCnt);
                if (foundCnt >= totalWrongCnt) {
                    //全部找齐
                    cancleTimer();
                    updateUserLevel();
                    for (View child : ViewUtil.getAllChildren(ll_gs)) {
                        ScRowView srv = (ScRowView) child;
                        srv.setEnabled(false);
                    }
                }
            }

            @Override
            public void chooseWrong(ScRowView view, ScGridView grid) {
                djs -= cutSec;
                cancleTimer();
                if (djs <= 0) {
                    djs = 0;
                    showDjs();
                    showTimeOut();
                } else {
                    showDjs();
                    startTimer();
                }
            }
        });
        slv_juzi1.setOnChooseOne(new ScRowView.IOnChooseOne() {
            @Override
            public void chooseRight(ScRowView view, ScGridView grid) {
                foundCnt++;
                tv_right_cnt.setText("" + foundCnt);
                if (foundCnt >= totalWrongCnt) {
                    //全部找齐
                    cancleTimer();
                    updateUserLevel();
                    for (View child : ViewUtil.getAllChildren(ll_gs)) {
                        ScRowView srv = (ScRowView) child;
                        srv.setEnabled(false);
                    }
                }
            }

            @Override
            public void chooseWrong(ScRowView view, ScGridView grid) {
                djs -= cutSec;
                cancleTimer();
                if (djs <= 0) {
                    djs = 0;
                    showDjs();
                    showTimeOut();
                } else {
                    showDjs();
                    startTimer();
                }
            }
        });
        slv_juzi2.setOnChooseOne(new ScRowView.IOnChooseOne() {
            @Override
            public void chooseRight(ScRowView view, ScGridView grid) {
                foundCnt++;
                tv_right_cnt.setText("" + foundCnt);
                if (foundCnt >= totalWrongCnt) {
                    //全部找齐
                    cancleTimer();
                    updateUserLevel();
                    for (View child : ViewUtil.getAllChildren(ll_gs)) {
                        ScRowView srv = (ScRowView) child;
                        srv.setEnabled(false);
                    }
                }
            }

            @Override
            public void chooseWrong(ScRowView view, ScGridView grid) {
                djs -= cutSec;
                cancleTimer();
                if (djs <= 0) {
                    djs = 0;
                    showDjs();
                    showTimeOut();
                } else {
                    showDjs();
                    startTimer();
                }
            }
        });
        slv_juzi3.setOnChooseOne(new ScRowView.IOnChooseOne() {
            @Override
            public void chooseRight(ScRowView view, ScGridView grid) {
                foundCnt++;
                tv_right_cnt.setText("" + foundCnt);
                if (foundCnt >= totalWrongCnt) {
                    //全部找齐
                    cancleTimer();
                    updateUserLevel();
                    for (View child : ViewUtil.getAllChildren(ll_gs)) {
                        ScRowView srv = (ScRowView) child;
                        srv.setEnabled(false);
                    }
                }
            }

            @Override
            public void chooseWrong(ScRowView view, ScGridView grid) {
                djs -= cutSec;
                cancleTimer();
                if (djs <= 0) {
                    djs = 0;
                    showDjs();
                    showTimeOut();
                } else {
                    showDjs();
                    startTimer();
                }
            }
        });
        // Every row gets the same penalty that chooseWrong subtracts here.
        slv_title.setCutSecond(cutSec);
        slv_author.setCutSecond(cutSec);
        slv_juzi0.setCutSecond(cutSec);
        slv_juzi1.setCutSecond(cutSec);
        slv_juzi2.setCutSecond(cutSec);
        slv_juzi3.setCutSecond(cutSec);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume. clickTishi reads this icon's visibility to decide whether
        // an ad must play before a hint.
        if (AccountManager.getInstance(this).canUseVip()) {
            iv_tishi_sp.setVisibility(View.GONE);
        } else {
            iv_tishi_sp.setVisibility(View.VISIBLE);
        }
    }

    private void startTimer() {
        if (this.mHandler == null) {
            return;
        }
        // Removing any queued tick first keeps at most one ADD_TIME_GAME pending, so calling
        // startTimer twice does not make the clock run twice as fast.
        this.mHandler.removeMessages(ADD_TIME_GAME);
        this.mHandler.sendEmptyMessageDelayed(ADD_TIME_GAME, 1000);
    }

    private void cancleTimer() {
        if (this.mHandler == null) {
            return;
        }
        this.mHandler.removeMessages(ADD_TIME_GAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending tick so the handler does not fire after the activity is gone.
        cancleTimer();
    }

    private void showDjs() {
        // The label is left unchanged if formatting returns an empty string.
        String djsstr = TimeFormatUtil.second2TimeSecond(djs);
        if (tv_djs != null && !TextUtils.isEmpty(djsstr)) {
            tv_djs.setText(djsstr);
        }
    }

    /**
     * Does not cancel the clock itself. On the tick path no new tick was queued, and chooseWrong
     * cancels before calling this.
     */
    private void showTimeOut() {
        //已经没有时间啦
        //展示去获取更多的界面
        ScTimeoutView view = new ScTimeoutView(this);
        view.setOnTimeoutDelegate(new ScTimeoutView.IOnTimeoutDelegate() {
            @Override
            public void restart() {
                //重新开始本关
                TiliManager.getInstance(ScBoardActivity.this).cutTili("tl_sc");
                renderTimu();
            }

            @Override
            public void addTime(int addsec) {
                // Seconds are added to whatever djs holds at that moment. After a tick timeout djs
                // is -1, so addsec 30 gives 29; after a wrong-choice timeout djs is 0, so it gives
                // 30.
                djs += addsec;
                showDjs();
                startTimer();
                FloatShowUtil.HideFC(fl_float);
            }
        });
        FloatShowUtil.ShowFC(fl_float, view);
    }

    private void queryNextLevel() {
        // In mistake-practice mode the first tid is popped and requested, and levelNo goes up by
        // one. When the list is empty, PassAllView is shown, marked as this mode. Normal mode
        // spends a "tl_sc" unit first and requests tid 0; getInfoData hands the unit back if the
        // request fails.
        if (isCtbLxMode) {
            //错题练习的模式
            if (tids.size() > 0) {
                int tid = tids.get(0);
                tids.remove(0);
                levelNo++;
                getInfoData(tid);
            } else {
                //当前有挑战所有的错题
                PassAllView v = new PassAllView(this);
                v.setCtbLxMode(isCtbLxMode);
                FloatShowUtil.ShowFC(findViewById(R.id.fl_float), v);
            }
        } else {
            //正常无限挑战练习的模式
            TiliManager.getInstance(this).cutTili("tl_sc");
            getInfoData(0);
        }
    }

    /**
     * The argument is sent as "tid", not as a level number. Status 0 carries a level, 100 means
     * every level is passed and offers a reset, and anything else goes to the shared error
     * handler. An empty body changes nothing; a network failure gives back the "tl_sc" unit that
     * normal mode spent and tells the user.
     */
    private void getInfoData(int tid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "queryCurLevel_sc");
        params.put("tid", tid + "");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/cbz/cbz.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) return;
                JSONObject jsonObject = new JSONObject(result);
                // A missing status reads as -1 and goes to the shared error handler.
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    // The whole response body is mapped onto ScBean, not a nested field.
                    scBean = mGson.fromJson(result, ScBean.class);
                    if (scBean != null) {
                        renderTimu();
                    }
                } else if (status == 100) {
                    PassAllView v = new PassAllView(ScBoardActivity.this);
                    // The reset button on this overlay goes through resetUserLevel, which then
                    // fetches a fresh level.
                    v.setOnPassAllDelegate(new PassAllView.IOnPassAllDelegate() {
                        @Override
                        public void resetAndStart() {
                            resetUserLevel();
                        }
                    });
                    FloatShowUtil.ShowFC(fl_float, v);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ScBoardActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request _request, IOException _e) {
                if (!isCtbLxMode) {
                    TiliManager.getInstance(ScBoardActivity.this).returnTili("tl_sc");
                }
                ToastUtils.showShortToast(ScBoardActivity.this, "网络异常，请稍后再试");
            }
        });
    }

    //总的划分的单词数目
    private int totalWrongCnt;
    //找到的错误的单词数目
    private int foundCnt;

    /**
     * Rebuilds the board from scBean. This method is also the restart path from the timeout view
     * and from a failed level report, so it re-enables every row and hides any overlay.
     */
    private void renderTimu() {
        ll_con.setVisibility(View.VISIBLE);
        for (View e : ViewUtil.getAllChildren(ll_gs)) {
            ScRowView srv = (ScRowView) e;
            srv.setEnabled(true);
        }
        if (isCtbLxMode) {
            // Mistake-practice mode shows how many tids have been taken so far. Normal mode shows
            // the level from the server.
            tv_level.setText(levelNo + "");
        } else {
            tv_level.setText(scBean.getLv());
        }
        ll_level.setVisibility(View.VISIBLE);

        // The target is rebuilt from scratch each time. It sums the counts returned by each filled
        // row's setText.
        totalWrongCnt = 0;
        totalWrongCnt += slv_title.setText(scBean.getTitle(), null);
        slv_title.setFontBold(true);
        totalWrongCnt += slv_author.setText(scBean.getChaodai() + "·" + scBean.getAuthor(), null);
        slv_author.setFontSize(15);
        String timu = scBean.getTimu();
        String zhengwen = scBean.getZhengwen();

        List<String> list_timu = splitByBiaoDian(timu);
        List<String> list_zhengwen = splitByBiaoDian(zhengwen);
        // Each timu piece is paired by index with the zhengwen piece in the same position, so both
        // must split into the same number of pieces. For example, "a,b." and "c,d." each give two
        // pieces. On a mismatch the method returns before the sentence rows, counters, clock and
        // overlay are touched.
        if (list_timu == null || list_zhengwen == null || list_timu.size() != list_zhengwen.size()) {
            ToastUtils.showShortToast("题目错误，请联系客服反馈");
            return;
        }
        // Only the first four pieces are used, one for each sentence row.
        if (list_timu.size() > 0) {
            totalWrongCnt += slv_juzi0.setText(list_timu.get(0), list_zhengwen.get(0));
        }
        if (list_timu.size() > 1) {
            totalWrongCnt += slv_juzi1.setText(list_timu.get(1), list_zhengwen.get(1));
        }
        if (list_timu.size() > 2) {
            totalWrongCnt += slv_juzi2.setText(list_timu.get(2), list_zhengwen.get(2));
        }
        if (list_timu.size() > 3) {
            totalWrongCnt += slv_juzi3.setText(list_timu.get(3), list_zhengwen.get(3));
        }
        tv_total_cnt.setText("" + totalWrongCnt);

        foundCnt = 0;
        tv_right_cnt.setText("" + foundCnt);

        btn_tishi.setVisibility(View.VISIBLE);

        // Each round starts a fresh 60-second clock from totalSec.
        djs = totalSec;
        showDjs();
        startTimer();

        // Hides whichever overlay led here, such as the timeout, finish or pass-all view.
        FloatShowUtil.HideFC(fl_float);
    }

    /**
     * Reports scBean's level as completed. On success the finish view appears after one second,
     * and its "next" button starts the following round through queryNextLevel. On a network
     * failure the same poem starts again, so that it can be reported again.
     */
    private void updateUserLevel() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "updateUserLevel");
        params.put("mtype", mtype);
        params.put("ftype", ftype + "");
        // The level comes from scBean in both modes, including mistake practice.
        params.put("level", scBean.getLv());
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/cbz/cbz.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) return;
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    //成功更新等级
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScFinishView v = new ScFinishView(ScBoardActivity.this, scBean);
                            v.setOnFinishDelegate(new ScFinishView.IOnFinishDelegate() {
                                @Override
                                public void start_next() {
                                    // Starts the next round the same way the first one started,
                                    // including a "tl_sc" unit in normal mode.
                                    queryNextLevel();
                                }
                            });
                            FloatShowUtil.ShowFC(fl_float, v);
                        }
                    }, 1000);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ScBoardActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request _request, IOException _e) {
                ToastUtils.showShortToast(ScBoardActivity.this, "网络异常，请稍后再试");
                renderTimu();
            }
        });
    }

    //重新开始通关模式
    private void resetUserLevel() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "resetUserLevel");
        params.put("mtype", mtype);
        params.put("ftype", ftype + "");
        HttpUtil.getInstance().postFormRequest(this, "https://app.example//miniapp/cbz/cbz.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) return;
                JSONObject jsonObject = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    //成功重置等级
                    ll_con.setVisibility(View.INVISIBLE);
                    queryNextLevel();
                    FloatShowUtil.HideFC(fl_float);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(ScBoardActivity.this, result);
                }
            }

            // A network failure leaves the pass-all overlay in place with no message shown.
            @Override
            public void requestFailure(Request _request, IOException _e) {
            }
        });
    }

    /**
     * A visible ad icon means the user is not VIP. The clock is paused while the ad plays; it
     * resumes with the hint on playSuccess and without it on playFailed.
     */
    private void clickTishi() {
        if (iv_tishi_sp.getVisibility() == View.VISIBLE) {
            cancleTimer();
            //播放激励视频
            AdManager.getInstance().playJlAd(this, "tishi_" + mtype + "_" + ftype, new AdPlayUtil.AdPlayStatus() {
                @Override
                public void playSuccess(AdSuccessBean adSuccessBean) {
                    startTimer();
                    tishi();
                }

                @Override
                public void playFailed(AdErrorBean adErrorBean) {
                    startTimer();
                }

                @Override
                public void playShow(AdShowBean adShowBean) {

                }
            });
        } else {
            tishi();
        }
    }

    /**
     * Asks the rows in a fixed order: title, author, then sentence pieces 0 to 3. The first row
     * whose selectWrongWord returns true stops the search, so one hint acts on at most one row.
     */
    private void tishi() {
        if (slv_title.selectWrongWord()) {
            return;
        }
        if (slv_author.selectWrongWord()) {
            return;
        }
        if (slv_juzi0.selectWrongWord()) {
            return;
        }
        if (slv_juzi1.selectWrongWord()) {
            return;
        }
        if (slv_juzi2.selectWrongWord()) {
            return;
        }
        if (slv_juzi3.selectWrongWord()) {
            return;
        }
    }

    @Override
    protected void onPageViewClick(View v) {
        // When mAntiShake.check reports true, the click is ignored, which drops rapid repeat taps.
        if (mAntiShake.check(v)) return;
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_tishi) {
            clickTishi();
        }
    }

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

        // str must be non-null. Every listed ASCII or full-width mark and each line break becomes
        // ';', and the text is split there. Each non-empty piece then gets the next \p{Punct}
        // match from the original text appended. For example, "a,b." becomes "a;b;", then
        // ["a","b"], then "a," and "b.". Besides ASCII \p{Punct},
        // full-width ones such as '，' are matched too, so each piece gets its own mark. Empty
        // pieces from adjacent marks are dropped but still use up one match.
        List<String> result = new ArrayList<>();

        String str_split = str.replaceAll("[\\r\\n`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？|\\-]", ";");
        // A leading mark leaves an empty first piece that still uses up a match. For example, ",a"
        // becomes ";a" and then ["", "a"]; the ',' match is spent on the empty piece, so "a" gets
        // the next match, or nothing if none is left.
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
