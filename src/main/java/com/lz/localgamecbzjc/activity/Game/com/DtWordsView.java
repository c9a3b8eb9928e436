/*
 * Shows a fill-in-the-blank row with one WordGridView cell per character of the target string, and
 * takes typed Chinese characters through a hidden EditText. Each character goes into the selected
 * cell, and selection then moves to the first empty cell. When no empty cell remains, the entered
 * text is compared with the target and the result is reported through IOnAnswerComplete. The grids
 * list, curSelectedGridV and the enable flag are shared by the click listeners, the text watcher
 * and the delayed reset. After a wrong answer, the wrong cells are cleared after one second and
 * input resumes.
 */
package com.lz.localgamecbzjc.activity.Game.com;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lz.localgamecbzjc.R;
import com.lz.localgamecbzjc.utils.ScreenUtils;
import com.lz.localgamecbzjc.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DtWordsView extends FrameLayout {

    private String words;
    private int gridSize, gridSpace;
    private String gridStatus;
    private IOnAnswerComplete onAnswerComplete;

    public void setOnAnswerComplete(IOnAnswerComplete onAnswerComplete) {
        this.onAnswerComplete = onAnswerComplete;
    }

    public interface IOnAnswerComplete {
        public void answerRight();

        public void answerWrong();
    }

    /**
     * gridsPool only ever grows and is reused across setWords calls; grids holds the first
     * words.length() cells of the pool, in character order.
     */
    private List<WordGridView> gridsPool = new ArrayList<>();
    private List<WordGridView> grids = new ArrayList<>();

    public DtWordsView(Context context) {
        this(context, null);
    }

    public DtWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DtWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.WordsView);
        words = ta.getString(R.styleable.WordsView_words);
        gridSize = (int) ta.getDimension(R.styleable.WordsView_gridSize, 0);
        gridSpace = (int) ta.getDimension(R.styleable.WordsView_gridSpace, 0);
        ta.recycle();
        // Attribute sizes are scaled only when a grid size was given; setConfig can replace both
        // values, but they take effect only on the next setWords.
        if (gridSize > 0) {
            gridSize = ScreenUtils.getFitScreenSizePx2Px(getContext(), gridSize);
            gridSpace = ScreenUtils.getFitScreenSizePx2Px(getContext(), gridSpace);
        }

        // setWords runs before initEditView here, which is why setWords calls initEditView itself;
        // the later call then returns at its guard.
        if (!TextUtils.isEmpty(words)) {
            setWords(words);
        }

        initEditView();
    }


    /**
     * Kept 1x1 and fully transparent so it can hold focus and receive soft-keyboard input without
     * being seen.
     */
    EditText et_input;

    private void initEditView() {
        // Guard so that only one EditText is ever added, because both the constructor and setWords
        // call this.
        if (et_input != null)
            return;
        et_input = new EditText(getContext());
        LayoutParams layoutParams = new LayoutParams(1, 1);
        addView(et_input, layoutParams);
        et_input.setAlpha(0);


        InputFilter hanziFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // hanziFilter runs first. It drops the whole source unless every character is in
                // U+4E00..U+9FA5. LengthFilter(1) then keeps at most one character, so a
                // multi-character commit leaves only its first.
                Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]+");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.matches()) {
                    return null;
                } else {
                    return "";
                }
            }
        };
        // A rejected character leaves the text empty, so afterTextChanged returns at its first
        // check and the selected cell stays selected.
        et_input.setFilters(new InputFilter[]{hanziFilter, new InputFilter.LengthFilter(1)});

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // selectGridV calls setText(""), which also fires this watcher; the empty check
                // makes that call do nothing.
                if (TextUtils.isEmpty(et_input.getText().toString()))
                    return;
                if (curSelectedGridV == null)
                    return;
                curSelectedGridV.setWordAndPinyin(et_input.getText().toString(), null);
                curSelectedGridV.setGridStatus(WordGridView.GridStatus.normal);
                // A false result means every cell is filled, so the answer is checked; otherwise
                // selection has already moved to the next empty cell.
                if (!MoveNextEmptyGrid()) {
                    String curInput = "";
                    for (int i = 0; i < grids.size(); i++) {
                        WordGridView gridV = grids.get(i);
                        if (gridV.getGridStatus() != WordGridView.GridStatus.empty) {
                            curInput += gridV.getWord();
                        }
                    }
                    // Blocks cell clicks while the result is shown; it stays false after a right
                    // answer and is restored only by the delayed reset after a wrong one.
                    enable = false;
                    if (curInput.equals(words)) {
                        //answer right
                        for (WordGridView gridV : grids) {
                            gridV.setGridStatus(WordGridView.GridStatus.right);
                        }
                        if (onAnswerComplete != null) {
                            onAnswerComplete.answerRight();
                        }
                    } else {
                        //anwser wrong
                        char[] curInputChars = curInput.toCharArray();
                        char[] wordChars = words.toCharArray();
                        for (int i = 0; i < grids.size(); i++) {
                            WordGridView gridV = grids.get(i);
                            if (("" + wordChars[i]).equals("" + curInputChars[i])) {
                                gridV.setGridStatus(WordGridView.GridStatus.right);
                            } else {
                                gridV.setGridStatus(WordGridView.GridStatus.wrong);
                            }
                        }

                        // After 1000 ms, wrong cells become empty (their text is cleared), the
                        // first of them is selected and clicks are re-enabled; answerWrong below
                        // fires before this reset.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                for (WordGridView gridV : grids) {
                                    if (gridV.getGridStatus() == WordGridView.GridStatus.wrong) {
                                        gridV.setGridStatus(WordGridView.GridStatus.empty);
                                    }
                                }
                                MoveNextEmptyGrid();
                                enable = true;
                            }
                        }, 1000);

                        if (onAnswerComplete != null) {
                            onAnswerComplete.answerWrong();
                        }
                    }
                }
            }
        });

    }


    /**
     * Takes dp values; cells that are already laid out keep their old size and position until
     * setWords runs again.
     */
    public void setConfig(int gridSizeDp, int gridSpaceDp) {
        gridSize = ScreenUtils.getFitScreenSizeDp2Px(getContext(), gridSizeDp);
        gridSpace = ScreenUtils.getFitScreenSizeDp2Px(getContext(), gridSpaceDp);
    }

    /**
     * Stays false until setWords, so clicks are ignored before a word is set.
     */
    private boolean enable = false;

    public void setWords(String words) {
        this.words = words;
        enable = true;

        for (int i = 0; i < grids.size(); i++) {
            WordGridView gridV = grids.get(i);
            ViewUtil.removeFromParent(gridV);
        }
        grids.clear();

        // Negative when the pool is already large enough, so the loop is skipped. Example: a pool
        // of 4 and a 2-character word gives -2, and the first 2 cells are reused.
        int needGridV = words.length() - gridsPool.size();
        for (int i = 0; i < needGridV; i++) {
            WordGridView gridV = new WordGridView(getContext());
            gridV.setReadOnly(false);
            gridV.setBorderSize(2);
            gridV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enable)
                        return;
                    WordGridView gridV = (WordGridView) v;
                    // Only right cells ignore clicks. Clicking a filled (normal) cell selects it
                    // again and clears its shown text, and the previously selected cell reverts to
                    // empty.
                    if (gridV.getGridStatus() == WordGridView.GridStatus.empty ||
                            gridV.getGridStatus() == WordGridView.GridStatus.normal ||
                            gridV.getGridStatus() == WordGridView.GridStatus.wrong ||
                            gridV.getGridStatus() == WordGridView.GridStatus.selected) {
                        if (curSelectedGridV != null) {
                            curSelectedGridV.setGridStatus(WordGridView.GridStatus.empty);
                        }
                        selectGridV(gridV);
                        fouceEditView();
                    }
                }
            });
            gridsPool.add(gridV);
        }

        char[] chars = words.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            grids.add(gridsPool.get(i));
        }


        for (int i = 0; i < grids.size(); i++) {
            WordGridView gridV = grids.get(i);
            LayoutParams params = new LayoutParams(gridSize, gridSize);
            // Lays the cells out in one row. Example: size 100 and space 10 give left offsets 0,
            // 110, 220.
            params.leftMargin = (gridSize + gridSpace) * i;
            addView(gridV, params);
            // The cell's word is the target character, but the empty status clears the shown text;
            // empty cells are skipped when the answer is assembled.
            gridV.setWordAndPinyin("" + chars[i], "");
            gridV.setGridStatus(WordGridView.GridStatus.empty);
            gridV.setZ(0);
        }

        initEditView();
        // Selects the first cell, since all cells are empty at this point.
        MoveNextEmptyGrid();
        fouceEditView();
    }

    private void fouceEditView() {
        // The 200 ms delay lets the view settle before focus is requested and the keyboard is
        // shown.
        et_input.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    et_input.requestFocus();
                    inputManager.showSoftInput(et_input, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 200);
    }


    /**
     * Removes focus from the hidden EditText and hides the soft keyboard for its window.
     */
    public void cancelFocus() {
        et_input.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
        }
    }


    WordGridView curSelectedGridV;

    /**
     * Scans in order and selects the first empty cell. It returns false and clears the selection
     * when none is left, which the watcher uses as the signal that all cells are filled.
     */
    private boolean MoveNextEmptyGrid() {
        for (int i = 0; i < grids.size(); i++) {
            WordGridView gridV = grids.get(i);
            if (gridV.getGridStatus() == WordGridView.GridStatus.empty) {
                selectGridV(gridV);
                return true;
            }
        }
        curSelectedGridV = null;
        return false;
    }

    private void selectGridV(WordGridView gridV) {
        gridV.setGridStatus(WordGridView.GridStatus.selected);
        curSelectedGridV = gridV;
        // Clears the EditText so the one-character length filter accepts the next character.
        et_input.setText("");
    }

}
