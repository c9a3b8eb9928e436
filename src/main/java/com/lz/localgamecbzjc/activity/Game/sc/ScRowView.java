/*
 * A row of character cells that lays out one sentence: setText blanks every cell, centres the
 * shown text across them and loads each cell with its shown and correct character, returning how
 * many differ. Taps come back through each cell's IOnAnswerComplete and are forwarded with this
 * row attached through IOnChooseOne. The font, weight and penalty-label setters push one value to
 * every cell, and selectWrongWord taps the first unanswered error as a hint.
 */
package com.lz.localgamecbzjc.activity.Game.sc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ScRowView extends FrameLayout {
    /**
     * Cells in the order ViewUtil.getAllChildren returns them; this order decides centring and
     * which error selectWrongWord picks first.
     */
    private List<ScGridView> arrGrids = new ArrayList<>();

    public interface IOnChooseOne {
        // 选择错误
        void chooseWrong(ScRowView rowView, ScGridView gridView);

        // 选择正确
        void chooseRight(ScRowView rowView, ScGridView gridView);
    }

    //////// event
    private IOnChooseOne onChooseOne;
    public void setOnChooseOne(IOnChooseOne onChooseOne) {
        this.onChooseOne = onChooseOne;
    }

    /**
     * These fields are only stored; the cells hold what is actually displayed.
     */
    private String showText;
    private String rightText;
    private int fontSize;
    private boolean fontBold;
    private int cutSecond;

    public ScRowView(Context context) {
        this(context, null);
    }

    public ScRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = View.inflate(getContext(),R.layout.view_sc_row, null);
        addView(view,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        setClipChildren(false);
        ((ViewGroup) view).setClipChildren(false);

        // Each cell found gets a forwarding listener; with a null result the row has no cells, and
        // setText shows nothing and returns 0.
        List<View> arrViews = ViewUtil.getAllChildren((ViewGroup) view, ScGridView.class);
        if(arrViews != null){
            for(View itemView: arrViews){
                ScGridView gridView = (ScGridView) itemView;
                arrGrids.add(gridView);
                gridView.setOnAnswerComplete(new ScGridView.IOnAnswerComplete() {
                    @Override
                    public void chooseWrong(ScGridView gridView) {
                        if(onChooseOne != null){
                            onChooseOne.chooseWrong(ScRowView.this, gridView);
                        }
                    }
                    @Override
                    public void chooseRight(ScGridView gridView) {
                        if(onChooseOne != null){
                            onChooseOne.chooseRight(ScRowView.this, gridView);
                        }
                    }
                });
            }
        }
    }

    // 并将字符串居中排列
    public int setText(String showText,String rightText){
        // A null rightText makes the sentence error-free, so every cell compares equal and the
        // return is 0.
        if(rightText == null){
            rightText = showText;
        }
        this.showText = showText;
        this.rightText = rightText;
        // Blanking first keeps cells outside the new text from holding the previous sentence.
        for(ScGridView gridView: arrGrids){
            gridView.setGridStatus(ScGridView.GridStatus.empty);
        }

        char[] arrShowText = showText.toCharArray();
        char[] arrRightText = rightText.toCharArray();

        // 如果字符串长度小于arrGrids的大小，就将字符串居中显示
        int startIndex = 0;
        // Example with 9 cells and 5 characters: startIndex is (9-5)/2 = 2, so cells 2 to 6 are
        // used and an odd gap leaves the extra cell on the right. Text as long as the row or
        // longer starts at cell 0 and is cut at the row's length.
        if(arrShowText.length < arrGrids.size()){
            startIndex = (arrGrids.size() - arrShowText.length) / 2;
        }

        int wrongTextCount = 0;
        // rightText is indexed with the same i, so it needs at least as many characters as are
        // shown.
        for(int i=0; i<arrShowText.length && i<arrGrids.size(); i++){
            ScGridView gridView = arrGrids.get(startIndex + i);
            String showWord = arrShowText[i] + "";
            String rightWord = arrRightText[i] + "";
            gridView.setWord(showWord, rightWord);
            // Example: showText abcd with rightText abed counts 1.
            if(showWord.equals(rightWord) == false){
                wrongTextCount ++;
            }
        }

        return wrongTextCount;
    }
    
    /**
     * TextView.setTextSize with one argument takes scaled pixels, so this is an sp size.
     */
    public void setFontSize(int fontSize){
        this.fontSize = fontSize;
        for(ScGridView gridView: arrGrids){
            gridView.tv_word.setTextSize(fontSize);
        }
    }

    public void setFontBold(boolean fontBold){
        this.fontBold = fontBold;
        for(ScGridView gridView: arrGrids){
            gridView.tv_word.setTypeface(null,fontBold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void setCutSecond(int cutSecond){
        this.cutSecond = cutSecond;
        for(ScGridView gridView: arrGrids){
            // Example: cutSecond 5 gives the label -5s, which each cell shows in its wrong-state
            // animation.
            gridView.tv_cut_time.setText("-" + cutSecond + "s");
        }
    }

    // 找到第一个未选的错字，自动点击它
    public boolean selectWrongWord() {
        // performClick runs the cell's own click listener, so the hinted cell turns right and
        // fires chooseRight like a real tap; false means no unanswered error remains.
        for(ScGridView gridView: arrGrids){
            if(gridView.getGridStatus() == ScGridView.GridStatus.normal && gridView.isWrongWordGrid()){
                gridView.performClick();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the flag to each cell, since the cells own the click listeners.
        super.setEnabled(enabled);
        for(ScGridView gridView: arrGrids){
            gridView.setEnabled(enabled);
        }
    }

}
