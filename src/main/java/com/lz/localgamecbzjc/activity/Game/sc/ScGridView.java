/*
 * A single character cell of the spot-the-wrong-character game: setWord loads the shown character
 * and the correct one and puts the cell in normal state, and a tap on a normal cell judges it and
 * reports through IOnAnswerComplete. Tapping a cell whose shown and correct characters match is a
 * mistake (status wrong), while tapping a mismatched one finds the error (status right).
 * setGridStatus is the one place here that maps each status to visibility, colours, elevation and
 * the penalty animation.
 */
package com.lz.localgamecbzjc.activity.Game.sc;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.utils.ScreenUtils;

public class ScGridView extends FrameLayout {
    /**
     * empty shows a blank cell and normal is the only status that accepts taps; wrong and right
     * are set by a tap and stay until setWord or setGridStatus changes them.
     */
    public enum GridStatus{
        empty, normal, wrong, right,
    }
    private IOnAnswerComplete onAnswerComplete;
    public void setOnAnswerComplete(IOnAnswerComplete onAnswerComplete) {
        this.onAnswerComplete = onAnswerComplete;
    }
    private String showWord;
    private String rightWord;

    /**
     * Stays null until setWord or setGridStatus runs; null fails the normal check, so taps before
     * then are ignored.
     */
    private GridStatus gridStatus;

    public interface IOnAnswerComplete {
        // 选择错误
        void chooseWrong(ScGridView gridView);

        // 选择正确
        void chooseRight(ScGridView gridView);
    }
    public ScGridView(Context context) {
        this(context, null);
    }

    public ScGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * tv_word and tv_cut_time are public so ScRowView can set font size, weight and the penalty
     * text on every cell.
     */
    public TextView tv_word;
    private TextView tv_right_word;
    public TextView tv_cut_time;
    private ImageView iv_qq;

    public ScGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(getContext(),R.layout.view_sc_grid, null);
        addView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // Clipping is off on this frame and on the inflated root so the rising penalty text and
        // the right-state extras can draw past the cell's bounds.
        setClipChildren(false);
        ((ViewGroup) view).setClipChildren(false);

        tv_word = findViewById(R.id.tv_word);
        tv_right_word = findViewById(R.id.tv_right_word);
        tv_cut_time = findViewById(R.id.tv_cut_time);
        iv_qq = findViewById(R.id.iv_qq);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a normal cell judges a tap, so a blank or already answered cell cannot
                // report twice.
                if(gridStatus != GridStatus.normal){
                    return;
                }
                // Matching characters mean the player tapped a character that was correct: shown a
                // with correct a gives wrong, shown a with correct b gives right.
                if(showWord.equals(rightWord)){
                    setGridStatus(GridStatus.wrong);
                    if(onAnswerComplete != null){
                        onAnswerComplete.chooseWrong(ScGridView.this);
                    }
                }else{
                    setGridStatus(GridStatus.right);
                    if(onAnswerComplete != null){
                        onAnswerComplete.chooseRight(ScGridView.this);
                    }
                }
            }
        });
    }

    /**
     * ScRowView passes one character in each string; resetting to normal makes the cell tappable
     * again.
     */
    public void setWord(String showWord,String rightWord){
        this.showWord = showWord;
        this.rightWord = rightWord;
        tv_word.setText(showWord);
        tv_right_word.setText(rightWord);
        setGridStatus(GridStatus.normal);
    }

    /**
     * True when the cell shows an error the player still has to find; it reads showWord, so
     * setWord must have run first.
     */
    public boolean isWrongWordGrid(){
        return !this.showWord.equals(this.rightWord);
    }

    public GridStatus getGridStatus() {
        return gridStatus;
    }

    public void setGridStatus(GridStatus gridStatus) {
        this.gridStatus = gridStatus;
        // Empty also clears both texts, so cells outside the centred run of a row show nothing.
        if(gridStatus == GridStatus.empty){
            tv_word.setText("");
            tv_right_word.setText("");
            iv_qq.setVisibility(GONE);
            tv_right_word.setVisibility(GONE);
            tv_cut_time.setVisibility(GONE);
            tv_word.setBackgroundColor(Color.WHITE);
            setZ(0);
        }else if(gridStatus == GridStatus.normal){
            iv_qq.setVisibility(GONE);
            tv_right_word.setVisibility(GONE);
            tv_cut_time.setVisibility(GONE);
            tv_word.setBackgroundColor(Color.WHITE);
            tv_word.setTextColor(Color.parseColor("#292828"));
            setZ(0);
        }else if(gridStatus == GridStatus.wrong){
            // Wrong leaves elevation as it was and plays the penalty label: over 600 ms it rises
            // by 10 dp converted by ScreenUtils and fades from opaque to clear, staying VISIBLE
            // but transparent until another status hides it.
            iv_qq.setVisibility(GONE);
            tv_right_word.setVisibility(GONE);
            tv_word.setBackgroundColor(Color.parseColor("#ffd6cc"));
            tv_word.setTextColor(Color.parseColor("#db4813"));
            tv_cut_time.setVisibility(VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tv_cut_time, "translationY",
                    0f,ScreenUtils.getFitScreenSizeDp2Px(getContext(),-10f));
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(tv_cut_time, "alpha", 1f,0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(objectAnimator, objectAnimator2); //设置动画
            animatorSet.setDuration(600);  //设置动画时间
            animatorSet.start();
        }else if(gridStatus == GridStatus.right){
            // Right reveals the correct character and the image and raises Z to 1 so they draw
            // over neighbouring cells; empty and normal put Z back to 0.
            iv_qq.setVisibility(VISIBLE);
            tv_right_word.setVisibility(VISIBLE);
            tv_cut_time.setVisibility(GONE);
            tv_word.setBackgroundColor(Color.WHITE);
            tv_word.setTextColor(Color.parseColor("#292828"));
            setZ(1);
        }
    }
}
