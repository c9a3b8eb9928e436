/*
 * A single character cell with a pinyin label above it, a stroked frame, a background image and an
 * optional midline bar. setGridStatus restyles the cell from its status, and readOnly selects
 * which of two status tables applies. setLayoutParams scales text and midline sizes from the
 * assigned width. WordsView uses these cells for display and DtWordsView uses them as editable
 * answer cells.
 */
package com.lz.localgamecbzjc.activity.Game.com;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.bean.Config;
import com.lz.localgamecbzjc.utils.ScreenUtils;
import com.lz.localgamecbzjc.view.FitSizeFrameLayout;
import com.lz.localgamecbzjc.view.FitSizeImageView;

public class WordGridView extends FrameLayout {

    private TextView tv_pinyin;
    private FitSizeFrameLayout fl_grid;
    private FitSizeImageView iv_bg;
    private TextView tv_word;
    private View midlineV;
    /**
     * True by default from the constructor; DtWordsView sets it to false for answer cells.
     */
    private boolean readOnly;

    private String word;

    /**
     * Which values have an effect depends on readOnly: read-only cells style normal, wrong,
     * midline and tips; editable cells style empty, selected, normal, wrong and right.
     */
    public enum GridStatus {
        normal, empty, selected, wrong, right, midline, tips
    }

    private GridStatus gridStatus;
    private Config.MType mtype;

    public Config.MType getMtype() {
        return mtype;
    }

    public void setMtype(Config.MType mtype) {
        this.mtype = mtype;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * setGridBgImg applies an image only for ids above 0, so the default 0 leaves the layout's own
     * background.
     */
    private int gridBgImg;

    public void setGridBgImg(int resId) {
        this.gridBgImg = resId;
        if (resId > 0)
            iv_bg.setImageResource(gridBgImg);
    }

    public WordGridView(Context context) {
        this(context, null);
    }

    public WordGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View gridView = View.inflate(getContext(), R.layout.view_word_grid, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(gridView, params);

        tv_pinyin = findViewById(R.id.tv_pinyin);
        fl_grid = findViewById(R.id.fl_grid);
        iv_bg = findViewById(R.id.iv_bg);
        tv_word = findViewById(R.id.tv_word);
        midlineV = findViewById(R.id.midlineV);

        setReadOnly(true);
        // This styling uses the read-only table; setReadOnly(false) does not restyle, so the next
        // setGridStatus call decides the look.
        setGridStatus(GridStatus.normal);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Sizes scale with width. Example: width 120 gives 70 px word text, 40 px pinyin text and
        // a midline 70 px wide; the midline height is height/24, so 5 px at height 120.
        tv_word.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.width * (7 / 12f));
        tv_pinyin.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.width * (4 / 12f));
        ViewGroup.LayoutParams lp = midlineV.getLayoutParams();
        lp.width = (int) (params.width * (7 / 12f));
        lp.height = (int) (params.height * (1 / 24f));
        midlineV.setLayoutParams(lp);
    }

    public GridStatus getGridStatus() {
        return gridStatus;
    }

    public void setGridStatus(GridStatus gridStatus) {
        // The status is always stored, but a status without a branch in the current table changes
        // only the field; the midline is made visible here and never hidden again.
        this.gridStatus = gridStatus;
        if (readOnly) {
            if (gridStatus == GridStatus.normal) {
                fl_grid.setStroke(borderSize, Color.parseColor("#dbad72"));
                tv_word.setTextColor(Color.parseColor("#292828"));
            } else if (gridStatus == GridStatus.wrong) {
                fl_grid.setStroke(borderSize, Color.parseColor("#be603e"));
                tv_word.setTextColor(Color.parseColor("#97421d"));
            } else if (gridStatus == GridStatus.midline) {
                fl_grid.setStroke(borderSize, Color.parseColor("#be603e"));
                tv_word.setTextColor(Color.parseColor("#ddb29f"));
                midlineV.setVisibility(VISIBLE);
            } else if (gridStatus == GridStatus.tips) {
                fl_grid.setStroke(borderSize, Color.parseColor("#dbad72"));
                tv_word.setTextColor(Color.parseColor("#97421d"));
            }
        } else {
            if (gridStatus == GridStatus.empty) {
                fl_grid.setStroke(borderSize, Color.parseColor("#dbad72"));
                iv_bg.setImageResource(R.mipmap.play_writewrong_bgnormal);
                tv_word.setTextColor(Color.parseColor("#292828"));
                // Clears only the shown text; the word field keeps its value.
                tv_word.setText("");
            } else if (gridStatus == GridStatus.selected) {
                fl_grid.setStroke(borderSize, Color.parseColor("#be603e"));
                // Changes only the stroke and clears the text, keeping the previous background
                // image and text color.
                tv_word.setText("");
            } else if (gridStatus == GridStatus.normal) {
                fl_grid.setStroke(borderSize, Color.parseColor("#dbad72"));
                tv_word.setTextColor(Color.parseColor("#292828"));
            } else if (gridStatus == GridStatus.wrong) {
                fl_grid.setStroke(borderSize, Color.parseColor("#dbad72"));
                iv_bg.setImageResource(R.mipmap.play_writewrong_bgwrong);
                tv_word.setTextColor(Color.parseColor("#c04916"));
            } else if (gridStatus == GridStatus.right) {
                fl_grid.setStroke(borderSize, Color.parseColor("#c89554"));
                iv_bg.setImageResource(R.mipmap.play_writewrong_bgright);
                tv_word.setTextColor(Color.parseColor("#fcf5ed"));
            }
        }
    }

    public String getWord() {
        return word;
    }

    public void setWordAndPinyin(String word, String pinyin) {
        this.word = word;
        tv_word.setText(word);
        // A null or empty pinyin hides the label with GONE; a single space counts as pinyin, so
        // the label stays and takes up space.
        if (pinyin != null && pinyin.length() > 0) {
            tv_pinyin.setText(pinyin);
            tv_pinyin.setVisibility(VISIBLE);
        } else {
            tv_pinyin.setText("");
            tv_pinyin.setVisibility(GONE);
        }
    }


    /**
     * Used raw as the stroke width, and converted from dp for the background margin.
     */
    private float borderSize = 2.0f;


    public float getBorderSize() {
        return borderSize;
    }

    public void setBorderSize(float borderSize) {
        this.borderSize = borderSize;
        // The margin applies at once, but the new stroke width is used only on the next
        // setGridStatus call.
        int margin = ScreenUtils.getFitScreenSizeDp2Px(getContext(), borderSize);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iv_bg.getLayoutParams();
        lp.setMargins(margin, margin, margin, margin);
        iv_bg.setLayoutParams(lp);
    }
}
