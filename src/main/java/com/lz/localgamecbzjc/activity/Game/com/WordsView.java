/*
 * Read-only row of WordGridView cells showing a word, optionally with space-separated pinyin above
 * each character. The content comes from XML attributes in the constructor or from
 * setWordsAndPinyin, and pooled cells are reused between calls. The gridStatus attribute can force
 * midline or tips styling on every cell; otherwise cells with visible pinyin get the highlighted
 * wrong style and are raised above the rest.
 */
package com.lz.localgamecbzjc.activity.Game.com;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.utils.ScreenUtils;
import com.lz.localgamecbzjc.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class WordsView extends FrameLayout {

    private String pinyin, words;
    private int gridSize, gridSpace;
    private String gridStatus;
    /**
     * borderSize and gridBgImg are applied only when a pool cell is created; reused cells keep
     * their original values.
     */
    private float borderSize = 1.5f;
    private int gridBgImg;

    private List<WordGridView> gridsPool = new ArrayList<>();
    private List<WordGridView> grids = new ArrayList<>();

    public WordsView(Context context) {
        this(context, null);
    }

    public WordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.WordsView);
        pinyin = ta.getString(R.styleable.WordsView_pinyin);
        words = ta.getString(R.styleable.WordsView_words);
        gridSize = (int) ta.getDimension(R.styleable.WordsView_gridSize, 0);
        gridSpace = (int) ta.getDimension(R.styleable.WordsView_gridSpace, 0);
        gridStatus = ta.getString(R.styleable.WordsView_gridStatus);
        borderSize = ta.getFloat(R.styleable.WordsView_borderSize, 1.5f);
        gridBgImg = ta.getResourceId(R.styleable.WordsView_gridBgImg, 0);
        ta.recycle();
        if (gridSize > 0) {
            gridSize = ScreenUtils.getFitScreenSizePx2Px(getContext(), gridSize);
            gridSpace = ScreenUtils.getFitScreenSizePx2Px(getContext(), gridSpace);
        }

        if (!TextUtils.isEmpty(words)) {
            setWordsAndPinyin(words, pinyin);
        }
    }

    public void setConfig(int gridSizeDp, int gridSpaceDp) {
        gridSize = ScreenUtils.getFitScreenSizeDp2Px(getContext(), gridSizeDp);
        gridSpace = ScreenUtils.getFitScreenSizeDp2Px(getContext(), gridSpaceDp);
    }

    public void setWords(String words) {
        setWordsAndPinyin(words, null);
    }

    public void setWordsAndPinyin(String words, String pinyin) {
        if (pinyin == null)
            pinyin = "";
        this.words = words;
        this.pinyin = pinyin;

        for (int i = 0; i < grids.size(); i++) {
            WordGridView gridV = grids.get(i);
            ViewUtil.removeFromParent(gridV);
        }
        grids.clear();

        // Negative when the pool already has enough cells, in which case existing cells are
        // reused.
        int needGridV = words.length() - gridsPool.size();
        for (int i = 0; i < needGridV; i++) {
            WordGridView gridV = new WordGridView(getContext());
            gridV.setBorderSize(borderSize);
            gridV.setGridBgImg(gridBgImg);
            gridsPool.add(gridV);
        }

        char[] chars = words.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            grids.add(gridsPool.get(i));
        }


        String[] pys = null;
        int marginTop = 0;
        // When pinyin is present, cells are 20 dp taller to make room for the pinyin row.
        if (pinyin.length() > 0) {
            marginTop = ScreenUtils.getFitScreenSizeDp2Px(getContext(), 20.0f);
            pys = pinyin.split(" ");
        }
        for (int i = 0; i < grids.size(); i++) {
            WordGridView gridV = grids.get(i);
            LayoutParams params = new LayoutParams(gridSize, gridSize + marginTop);
            params.leftMargin = (gridSize + gridSpace) * i;
            addView(gridV, params);
            String py = "";
            if (pys != null && pys.length > i) {
                py = pys[i];
            }
            // Missing or "_" syllables become a single space so the label stays visible but blank.
            // Example: "chun _ feng" over three characters gives "chun", " ", "feng".
            if (pys != null && pys.length > 0 && (py.equals("") || py.equals("_"))) {
                py = " ";
            }
            // Also turns any underscore inside a syllable into a space.
            py = py.replace("_", " ");
            gridV.setWordAndPinyin("" + chars[i], py);

            // A midline or tips status from XML overrides the pinyin check for every cell.
            if ("midline".equals(gridStatus)) {
                gridV.setGridStatus(WordGridView.GridStatus.midline);
                gridV.setZ(1);
            } else if ("tips".equals(gridStatus)) {
                gridV.setGridStatus(WordGridView.GridStatus.tips);
                gridV.setZ(1);
            } else if (py.trim().length() > 0) {
                gridV.setGridStatus(WordGridView.GridStatus.wrong);
                gridV.setZ(1);
            } else {
                gridV.setGridStatus(WordGridView.GridStatus.normal);
                gridV.setZ(0);
            }
        }

    }
}
