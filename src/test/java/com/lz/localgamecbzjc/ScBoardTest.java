/*
 * Plays the 诗词 board, where a poem is laid out as rows of ScGridView cells under a 60-second
 * clock. Tapping a cell showing a wrong character raises the right count, and tapping a correct
 * one costs 5 seconds. The helpers open the board from the home tile through the reward-ad unlock,
 * read a row by joining its cells' characters, and tap the first cell showing a given character.
 * The tests cover finishing a poem, timing out through a penalty, a failed hint ad, and the row's
 * font settings.
 */
package com.lz.localgamecbzjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.lz.localgamecbzjc.activity.Game.sc.ScBoardActivity;
import com.lz.localgamecbzjc.activity.Game.sc.ScFinishView;
import com.lz.localgamecbzjc.activity.Game.sc.ScGridView;
import com.lz.localgamecbzjc.activity.Game.sc.ScRowView;
import com.lz.localgamecbzjc.activity.Game.sc.ScTimeoutView;
import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.utils.AdManager;
import com.lz.localgamecbzjc.utils.ViewUtil;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

/** 诗词: find the wrong characters of a poem against the clock. */
public class ScBoardTest extends AppTestBase {

    /** From the home tile, unlocked by the reward ad; the clock does not run while waiting. */
    private static ScBoardActivity openBoard() {
        IndexActivity home = startApp();
        home.findViewById(R.id.fl_sc).performClick();
        BoardTest.unlockByAd(home);
        ScBoardActivity board = next(home, ScBoardActivity.class);
        // The level label stays empty until the first poem is loaded, so a non-empty label marks
        // the board ready.
        waitFor(() -> text(board, R.id.tv_level).length() > 0);
        return board;
    }

    private static List<ScGridView> cells(ScBoardActivity board, int rowId) {
        // Returns the row's ScGridView cells in layout order, which row and tap both depend on.
        return ViewUtil.getAllChildren((ViewGroup) board.findViewById(rowId), ScGridView.class);
    }

    private static String row(ScBoardActivity board, int rowId) {
        StringBuilder sb = new StringBuilder();
        // Joins the cells in order, so the title row reads 静夜思.
        for (ScGridView g : cells(board, rowId)) {
            sb.append(g.tv_word.getText());
        }
        return sb.toString();
    }

    private static void tap(ScBoardActivity board, int rowId, String shown) {
        for (ScGridView g : cells(board, rowId)) {
            // Only the first cell showing the character is tapped, so a character repeated in a
            // row always hits its first occurrence.
            if (shown.contentEquals(g.tv_word.getText())) {
                g.performClick();
                return;
            }
        }
        // A missing character fails the test at once rather than tapping nothing.
        throw new AssertionError("no " + shown);
    }

    @Test
    public void findAllWrongCharactersThenNextPoem() {
        ScBoardActivity board = openBoard();
        assertEquals("1", text(board, R.id.tv_level));
        assertEquals("静夜思", row(board, R.id.slv_title));
        assertEquals("床前名月光，", row(board, R.id.slv_juzi0));
        assertEquals("疑是地上双。", row(board, R.id.slv_juzi1));
        // The first poem has three wrong characters: 名, 双 and 忘, the last in row slv_juzi2.
        assertEquals("3", text(board, R.id.tv_total_cnt));
        assertEquals("0", text(board, R.id.tv_right_cnt));
        assertEquals("60", text(board, R.id.tv_djs));

        // Tapping a correct character takes the clock from 60 to 55 and leaves the right count at
        // 0.
        tap(board, R.id.slv_juzi0, "床");   // a right character costs seconds
        assertEquals("55", text(board, R.id.tv_djs));
        assertEquals("0", text(board, R.id.tv_right_cnt));
        tap(board, R.id.slv_juzi0, "名");
        assertEquals("1", text(board, R.id.tv_right_cnt));
        tap(board, R.id.slv_juzi1, "双");
        tap(board, R.id.slv_juzi2, "忘");
        assertEquals("3", text(board, R.id.tv_right_cnt));

        // The third find brings up the finish panel. The clock stays at 55, and the panel shows
        // the corrected poem.
        BoardTest.settle(() -> floatChild(board) instanceof ScFinishView);
        assertEquals("55", text(board, R.id.tv_djs));   // the clock stopped
        View finish = floatChild(board);
        assertEquals("静夜思", text(finish, R.id.tv_title));
        assertEquals("床前明月光，\n疑是地上霜。\n举头望明月，\n低头思故乡。", text(finish, R.id.tv_zhengwen));

        // Next loads level 2 with both counters reset: right count 0, clock 60.
        finish.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "2".equals(text(board, R.id.tv_level)) && floatChild(board) == null);
        assertEquals("登鹳雀楼", row(board, R.id.slv_title));
        assertEquals("白日衣山尽，", row(board, R.id.slv_juzi0));
        assertEquals("0", text(board, R.id.tv_right_cnt));
        assertEquals("60", text(board, R.id.tv_djs));
    }

    @Test
    public void penaltyPastZeroTimesOutAndAddedTimeResumes() {
        ScBoardActivity board = openBoard();
        // Idles in 500 ms steps, at most 120 times (60 seconds), until the clock reads 3.
        for (int i = 0; i < 120 && !"3".equals(text(board, R.id.tv_djs)); i++) {
            idleFor(500);   // the clock runs down to 3 seconds
        }
        assertEquals("3", text(board, R.id.tv_djs));
        // Taps the first title cell still in normal status. Its 5-second penalty at 3 seconds
        // would go to -2, but the clock shows 0 and the timeout view appears.
        cells(board, R.id.slv_title).stream()
                .filter(g -> g.getGridStatus() == ScGridView.GridStatus.normal).findFirst().get().performClick();
        assertEquals("0", text(board, R.id.tv_djs));
        assertTrue(floatChild(board) instanceof ScTimeoutView);

        // Continue adds 15 seconds. After 1.1 seconds the clock reads 14, proving the countdown
        // resumed.
        floatChild(board).findViewById(R.id.btn_continue).performClick();
        waitFor(() -> floatChild(board) == null);
        assertEquals("15", text(board, R.id.tv_djs));
        idleFor(1100);
        assertEquals("14", text(board, R.id.tv_djs));
    }

    /** A hint ad that fails leaves no hint and the clock running. */
    @Test
    public void failedHintAdKeepsTheClockRunning() throws Exception {
        ScBoardActivity board = openBoard();
        // Replaces the AdManager singleton by writing its static instance field through
        // reflection. The anonymous subclass reports playFailed at once instead of playing
        // anything.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AdManager() {
            @Override
            public void playJlAd(Context context, String scene, AdPlayUtil.AdPlayStatus status) {
                status.playFailed(new AdErrorBean());
            }
        });
        // After the failed ad, no character is marked. About a second later the clock has gone
        // from 60 to 59, so it was never paused.
        board.findViewById(R.id.btn_tishi).performClick();
        assertEquals("0", text(board, R.id.tv_right_cnt));
        idleFor(1100);
        assertEquals("59", text(board, R.id.tv_djs));
    }

    /** A row shows the font size and weight it is given. */
    @Test
    public void rowTakesItsFontSizeAndWeight() {
        ScBoardActivity board = openBoard();
        // The board makes the title row bold; the test then sets size 20 and not bold on it.
        ScRowView title = board.findViewById(R.id.slv_title);   // made bold by the board
        title.setFontSize(20);
        title.setFontBold(false);
        ScGridView cell = cells(board, R.id.slv_title).get(0);
        // The size is in sp, so the expected pixel size is 20 sp converted with the display
        // metrics, compared within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                board.getResources().getDisplayMetrics()), cell.tv_word.getTextSize(), 0.01f);
        Typeface face = cell.tv_word.getTypeface();
        // A null typeface counts as not bold.
        assertFalse(face != null && face.isBold());
    }
}
