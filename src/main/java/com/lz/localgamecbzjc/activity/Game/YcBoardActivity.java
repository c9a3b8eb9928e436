/*
 * Runs a two-choice quiz screen that loads one question at a time from a server and records how
 * the player answers it. In normal mode each question costs one unit of tili through TiliManager.
 * The server supplies the player's current level, and a right answer saves that level before the
 * next question loads. In review mode the screen walks a list of question ids passed in the
 * intent, and each right answer removes that question from the local wrong-answer store. Wrong
 * answers in either mode are written to that store through DbService. The fields wordsBean,
 * levelNo and tids carry state between the fetch callback, the click handler and the delayed calls
 * to queryNextLevel.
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

public class YcBoardActivity extends BaseActivity {

    private LinearLayout ll_con;
    private LinearLayout ll_level;
    private TextView tv_level;
    private TextView tv_timu;
    private FrameLayout fl_optiona;
    private TextView tv_optiona;
    private ImageView iv_result_optiona;
    private FrameLayout fl_optionb;
    private TextView tv_optionb;
    private ImageView iv_result_optionb;
    private FrameLayout btn_tishi;
    private FrameLayout fl_tishi;
    private TextView tv_tishi;
    private ImageView iv_tishi_sp;


    /**
     * Counts the questions shown in review mode and starts at 0, so the first question shows 1.
     * Normal mode never changes it and shows the server's level instead.
     */
    private int levelNo;
    private WordsBean wordsBean;

    /**
     * True only when the intent carries a non-empty tids list. It is set once in initView and
     * picks the review path in queryNextLevel, getInfoData and clickOptionV.
     */
    private boolean isCtbLxMode = false;
    /**
     * Question ids still to show in review mode. queryNextLevel takes them from the front until
     * the list is empty.
     */
    private List<Integer> tids;

    /**
     * Together with ftype, this keys the local wrong-answer records, the level update and reset
     * requests, and the hint ad placement; for example, ftype 1 gives the placement "tishi_yc_1".
     */
    private String mtype = "yc";
    /**
     * Key of the tili balance that is spent and given back. An ftype of 2 switches it to a
     * separate scene in initView.
     */
    private String tiliScene = "tl_yc";
    /**
     * initView replaces this with the "ftype" extra, which is 0 when the extra is absent.
     */
    private int ftype = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianxi_yc);
        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this,true);

        ftype = getIntent().getIntExtra("ftype",0);
        if(ftype == 2){
            tiliScene = "tl_zx_yc";
        }

        Bundle bundle =  getIntent().getExtras();
        if(null != bundle){
            // The cast is unchecked, so the extra has to hold a List of Integer for the later
            // get(0) to yield a question id.
            tids = (List<Integer>) bundle.getSerializable("tids");
        }

        // A missing or empty list leaves the screen in normal mode.
        if(tids != null && tids.size() > 0){
            isCtbLxMode = true;
        }

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);

        ll_con = findViewById(R.id.ll_con);
        ll_level = findViewById(R.id.ll_level);
        tv_level = findViewById(R.id.tv_level);
        tv_timu = findViewById(R.id.tv_timu);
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
        findViewById(R.id.btn_close_tishi).setOnClickListener(mClickListener);

        // The first question is requested as soon as the views are bound, so in normal mode
        // opening the screen already spends tili.
        queryNextLevel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so VIP status gained while the screen was paused hides the ad
        // badge. clickTishi reads this badge's visibility to decide whether a reward ad must play
        // first.
        if(AccountManager.getInstance(this).canUseVip()){
            iv_tishi_sp.setVisibility(View.GONE);
        }
        else{
            iv_tishi_sp.setVisibility(View.VISIBLE);
        }
    }

    private void queryNextLevel(){
        // In review mode with three ids, the label shows 1, 2 and 3, and the fourth call shows the
        // pass-all float. In normal mode one tili is spent before the fetch. With none left, the
        // no-tili float appears, and only its success callback spends tili and fetches.
        if(isCtbLxMode){
            if(tids.size() > 0){
                Integer tid = tids.get(0);
                // On a List of Integer, remove(0) removes by index, so the id just read is dropped
                // rather than any element equal to 0.
                tids.remove(0);
                levelNo += 1;
                getInfoData(tid);
            }
            else{
                PassAllView passAllView = new PassAllView(this);
                passAllView.setCtbLxMode(isCtbLxMode);
                FloatShowUtil.ShowFC(findViewById(R.id.fl_float),passAllView);
            }
        }
        else{
            if(!TiliManager.getInstance(this).hasTili(tiliScene)){
                NoTiliFloatView noTiliFloatView = new NoTiliFloatView(this);
                noTiliFloatView.setTiliScene(tiliScene);
                noTiliFloatView.setAddSuccess(new IOnSuccess() {
                    @Override
                    public void success() {
                        TiliManager.getInstance(YcBoardActivity.this).cutTili(tiliScene);
                        getInfoData(0);
                    }
                });
                FloatShowUtil.ShowFC(findViewById(R.id.fl_float),noTiliFloatView);
                return;
            }

            TiliManager.getInstance(this).cutTili(tiliScene);
            getInfoData(0);
        }

    }

    /**
     * tid 0 asks the server for the user's current level. A non-zero tid asks for that specific
     * question in review mode. A network failure keeps the screen's previous state, gives back
     * the tili that normal mode spent and tells the user.
     */
    private void getInfoData(int tid) {
        HashMap<String, String> formBody = new HashMap<>();
        formBody.put("action", "queryCurLevel_yc");
        formBody.put("ftype",""+ftype);
        formBody.put("tid",""+tid);

        HttpUtil.getInstance().postFormRequest(this, "https://app.quizgame.example//miniapp/cbz/cbz.ashx", formBody, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body leaves the screen exactly as it was.
                if(TextUtils.isEmpty(result)){
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int resCode = JsonUtil.getIntInJson(jsonObject,"status",-1);
                // Status 0 carries a question, and 100 means every question has been passed. Any
                // other status goes to the shared error handler.
                if(resCode == 0){
                    wordsBean = mGson.fromJson(result,WordsBean.class);
                    if(wordsBean != null){
                        ll_con.setVisibility(View.VISIBLE);
                        // The options are enabled again here because a right answer left them
                        // locked.
                        fl_optiona.setEnabled(true);
                        fl_optionb.setEnabled(true);
                        // Review mode shows its local count from levelNo, while normal mode shows
                        // the lv string sent by the server.
                        if(isCtbLxMode){
                            tv_level.setText(""+levelNo);
                        }else{
                            tv_level.setText(wordsBean.getLv());
                        }
                        ll_level.setVisibility(View.VISIBLE);
                        tv_timu.setText(wordsBean.getTimu());
                        tv_optiona.setText(wordsBean.getOptiona());
                        tv_optionb.setText(wordsBean.getOptionb());

                        // These lines clear the wrong-answer background and result marks left by
                        // the previous question.
                        fl_optiona.setBackgroundResource(R.mipmap.play_usewrong_btnbgnormal);
                        fl_optionb.setBackgroundResource(R.mipmap.play_usewrong_btnbgnormal);

                        iv_result_optiona.setVisibility(View.INVISIBLE);
                        iv_result_optionb.setVisibility(View.INVISIBLE);

                        btn_tishi.setVisibility(View.VISIBLE);
                        // An empty hint empties the text view. The hint panel is always closed for
                        // a new question.
                        if(!TextUtils.isEmpty(wordsBean.getTishi())){
                            tv_tishi.setText(wordsBean.getTishi());
                        }else{
                            tv_tishi.setText("");
                        }
                        fl_tishi.setVisibility(View.GONE);

                    }
                }
                else if(resCode == 100){
                    PassAllView passAllView = new PassAllView(YcBoardActivity.this);
                    // Choosing to start again resets the level on the server, and that reset's
                    // success path loads the first question.
                    passAllView.setOnPassAllDelegate(new PassAllView.IOnPassAllDelegate() {
                        @Override
                        public void resetAndStart() {
                            resetUserLevel();
                        }
                    });
                    FloatShowUtil.ShowFC(YcBoardActivity.this.findViewById(R.id.fl_float),passAllView);
                }
                else{
                    RequestFailStausUtil.handlerRequestErrorStatus(YcBoardActivity.this,result);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                if(!isCtbLxMode){
                    TiliManager.getInstance(YcBoardActivity.this).returnTili(tiliScene);
                }
                ToastUtils.showShortToast(YcBoardActivity.this,"网络异常，请稍后再试");
            }
        });
    }



    private void updateUserLevel(){
        HashMap<String, String> formBody = new HashMap<>();
        formBody.put("action", "updateUserLevel");
        formBody.put("mtype",mtype);
        formBody.put("ftype",""+ftype);
        // Only normal mode calls this method, so wordsBean still holds the question just answered
        // right, and its lv is the level saved.
        formBody.put("level",wordsBean.getLv());
        HttpUtil.getInstance().postFormRequest(this, "https://app.quizgame.example//miniapp/cbz/cbz.ashx", formBody, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if(TextUtils.isEmpty(result)){
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int resCode = JsonUtil.getIntInJson(jsonObject,"status",-1);
                if(resCode == 0){
                    // The 1.5 s delay keeps the right-answer mark visible before queryNextLevel
                    // spends the next tili and replaces the question.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            queryNextLevel();
                        }
                    },1500);
                }else{
                    RequestFailStausUtil.handlerRequestErrorStatus(YcBoardActivity.this,result);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Not saved: the options open again so the answer can be sent again.
                fl_optiona.setEnabled(true);
                fl_optionb.setEnabled(true);
                ToastUtils.showShortToast(YcBoardActivity.this,"网络异常，请稍后再试");
            }
        });
    }


    /**
     * 题库全部答对，重置从头开始
     */
    private void resetUserLevel(){
        HashMap<String, String> formBody = new HashMap<>();
        formBody.put("action", "resetUserLevel");
        formBody.put("mtype",mtype);
        formBody.put("ftype",""+ftype);
        HttpUtil.getInstance().postFormRequest(this, "https://app.quizgame.example//miniapp/cbz/cbz.ashx", formBody, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if(TextUtils.isEmpty(result)){
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int resCode = JsonUtil.getIntInJson(jsonObject,"status",-1);
                if(resCode == 0){
                    // The content is hidden until the first level after the reset arrives. The
                    // pass-all float is dismissed first, so a float that queryNextLevel shows stays.
                    ll_con.setVisibility(View.INVISIBLE);
                    FloatShowUtil.HideFC(findViewById(R.id.fl_float));

                    queryNextLevel();
                }
                else{
                    RequestFailStausUtil.handlerRequestErrorStatus(YcBoardActivity.this,result);
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {

            }
        });
    }


    private void clickOptionV(FrameLayout fl_option){
        boolean isRight = false;
        // The clicked view is matched by identity. Any other view returns before the options are
        // locked, and nothing is recorded for it.
        if(fl_option == fl_optiona){
            // The answer must equal the exact string "A" for option A to count as right. A null or
            // differently cased answer counts as wrong.
            isRight = "A".equals(wordsBean.getAnswer());
            if(isRight){
                // A right pick only gets the check icon, and its background stays normal. Only a
                // wrong pick changes the background.
                iv_result_optiona.setImageResource(R.mipmap.public_icon_right);
            }
            else{
                fl_optiona.setBackgroundResource(R.mipmap.play_usewrong_btnbgwrong);
                iv_result_optiona.setImageResource(R.mipmap.public_icon_wrong);
            }
            iv_result_optiona.setVisibility(View.VISIBLE);
        }
        else if(fl_option == fl_optionb){
            isRight = "B".equals(wordsBean.getAnswer());
            if(isRight){
                iv_result_optionb.setImageResource(R.mipmap.public_icon_right);
            }
            else{
                fl_optionb.setBackgroundResource(R.mipmap.play_usewrong_btnbgwrong);
                iv_result_optionb.setImageResource(R.mipmap.public_icon_wrong);
            }
            iv_result_optionb.setVisibility(View.VISIBLE);
        }
        else{
            return;
        }

        // Both options are locked so that one question cannot be answered twice. A wrong answer
        // unlocks them after 1.5 s, and a right one leaves them locked until the next question
        // loads or the save fails.
        fl_optiona.setEnabled(false);
        fl_optionb.setEnabled(false);

        if(isRight){

            // Review mode never calls updateUserLevel, so its progress lives only in the tids list
            // and levelNo.
            if(isCtbLxMode){
                // A right answer in review removes this question's record, keyed by mtype, ftype
                // and tid, from the local wrong-answer store.
                DbService.getInstance().deleteCtmx(this,mtype,ftype,wordsBean.getTid());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        queryNextLevel();
                    }
                },1500);
            }
            else{
                // Normal mode moves on only after the server confirms the saved level, and the
                // delay for that step lives in updateUserLevel.
                updateUserLevel();
            }


        }
        else{
            // A wrong answer records the question in either mode, and the player stays on the same
            // question to try again.
            DbService.getInstance().insertCTMX(this,mtype,ftype,wordsBean.getTid());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Both options are reset, not only the one picked, so the question looks the
                    // same as when it loaded.
                    fl_optiona.setBackgroundResource(R.mipmap.play_usewrong_btnbgnormal);
                    fl_optionb.setBackgroundResource(R.mipmap.play_usewrong_btnbgnormal);

                    iv_result_optiona.setVisibility(View.INVISIBLE);
                    iv_result_optionb.setVisibility(View.INVISIBLE);

                    fl_optiona.setEnabled(true);
                    fl_optionb.setEnabled(true);

                }
            },1500);
        }

    }

    private void clickTishi(){
        // While the panel is open, further taps do nothing, so a second ad cannot start.
        if(fl_tishi.getVisibility() == View.VISIBLE){
            return;
        }

        // The badge is shown only for users without VIP, as set in onResume. For them, the hint
        // opens only after the reward ad reports success, and a failed ad leaves the panel closed.
        if(iv_tishi_sp.getVisibility() == View.VISIBLE){
            AdManager.getInstance().playJlAd(YcBoardActivity.this, "tishi_"+mtype+"_"+ftype, new AdPlayUtil.AdPlayStatus() {
                @Override
                public void playShow(AdShowBean adShowBean) {

                }

                @Override
                public void playSuccess(AdSuccessBean adSuccessBean) {
                    fl_tishi.setVisibility(View.VISIBLE);
                }

                @Override
                public void playFailed(AdErrorBean adErrorBean) {

                }
            });
        }
        else{
            fl_tishi.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onPageViewClick(View v) {
        // Repeated quick taps are dropped by the anti-shake check before any action runs.
        if (mAntiShake.check(v)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.iv_back) {
            // Leaving only finishes the screen, and tili already spent on the current question is
            // not given back.
            finish();
        }
        else if(id == R.id.fl_optiona){
            clickOptionV(fl_optiona);
        }
        else if(id == R.id.fl_optionb){
            clickOptionV(fl_optionb);
        }
        else if(id == R.id.btn_tishi){
            clickTishi();
        }
        else if(id == R.id.btn_close_tishi){
            // Closing the panel keeps the hint text, so reopening it for the same question needs
            // no new request.
            fl_tishi.setVisibility(View.GONE);
        }
    }
}
