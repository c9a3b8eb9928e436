/*
 * Checks the wrong-answer records end to end: wrong answers on a 读错 board are counted on the 我的
 * page, listed in CtbActivity and removed once practised right. Direct DbService calls then check
 * grouping by mode and ftype, repeated inserts, separation per user id and deletion. The right
 * option is picked by the pinyin it shows, so the tests don't depend on which button holds it.
 * CtbActivity is built through its own controller so it can be paused and resumed to reload its
 * counts.
 */
package com.lz.localgamecbzjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lz.localgamecbzjc.activity.Ctb.CtbActivity;
import com.lz.localgamecbzjc.activity.Game.DcBoardActivity;
import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.fragment.FragmentMine;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamecbzjc.utils.db.DbService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class CtbTest extends AppTestBase {
    /** The right pinyin of each 读错 question the server stand-in serves (101, 102, 103). */
    private static final List<String> RIGHT_DC = Arrays.asList("shēn", "guì", "guǎng");

    private static View option(Activity board, boolean right) {
        // If option a shows a right pinyin, a is the right button. E.g. a shows "guì" and right is
        // false: aRight is true, they differ, so fl_optionb is returned.
        boolean aRight = RIGHT_DC.contains(text(board, R.id.tv_optiona));
        return board.findViewById(aRight == right ? R.id.fl_optiona : R.id.fl_optionb);
    }

    /** Lets the clock run (answer marks, the 1.5 s before the next level) until the text shows. */
    private static void waitText(Activity activity, int id, String want) {
        // Polls in 100 ms steps, so the 1.5 s wait before the next level passes in about 15 polls.
        waitFor(() -> {
            idleFor(100);
            return want.equals(text(activity, id));
        });
    }

    /** Starts the CtbActivity the given screen asked for, keeping its controller to resume it later. */
    private static ActivityController<CtbActivity> openCtb(Activity from) {
        // getNextStartedActivity consumes the queued intent; Robolectric doesn't start it, so
        // setup runs the new activity through create and resume here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CtbActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CtbActivity.class, intent).setup();
    }

    /** Opens the list's first row: its board in practice mode, at level 1. */
    private static DcBoardActivity openRow(CtbActivity ctb) {
        ((RecyclerView) ctb.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // Practice opens in a new board, which must reach level 1 before it is answered.
        DcBoardActivity board = next(ctb, DcBoardActivity.class);
        waitText(board, R.id.tv_level, "1");
        return board;
    }

    /** Name and count shown by each row of the list, e.g. "读错 2". */
    private static String rows(CtbActivity ctb) {
        RecyclerView rv = ctb.findViewById(R.id.recyclerview);
        // Lets posted work run before reading the rows that are currently laid out.
        idleFor(100);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Rows join as "name count", e.g. "读错 2, 写错 1".
            sb.append(i > 0 ? ", " : "").append(text(row, R.id.tv_name)).append(' ').append(text(row, R.id.tv_cnt));
        }
        return sb.toString();
    }

    @Test
    public void wrongAnswersAreKeptAndPractisedAway() {
        IndexActivity home = startApp();
        // two wrong answers on the 读错 board opened from the home tile (the first one answered right after)
        home.findViewById(R.id.fl_dc).performClick();
        DcBoardActivity board = next(home, DcBoardActivity.class);
        waitText(board, R.id.tv_level, "1");
        // Wrong on level 1, right after the mark clears, then wrong on level 2. Both wrong
        // questions stay recorded even though level 1 was then answered right, giving 2.
        option(board, false).performClick();
        idleFor(1600);
        option(board, true).performClick();
        waitText(board, R.id.tv_level, "2");
        option(board, false).performClick();
        board.findViewById(R.id.iv_back).performClick();

        // the 我的 page's tile counts them and opens the list
        home.findViewById(R.id.tv_menu_mine).performClick();
        View mine = null;
        // Scans every attached fragment and keeps the last FragmentMine view found.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMine) {
                mine = f.getView();
            }
        }
        assertEquals("2", text(mine.findViewById(R.id.ctb_v), R.id.tv_ctcnt));
        mine.findViewById(R.id.ctb_v).performClick();
        ActivityController<CtbActivity> ctbC = openCtb(home);
        CtbActivity ctb = ctbC.get();
        waitText(ctb, R.id.tv_cnt, "2");
        assertEquals("读错 2", rows(ctb));
        // The level panel shows only while the list has records; the emptied list later shows
        // ll_empty instead.
        assertTrue(ctb.findViewById(R.id.ll_level).isShown());

        // practice: level 1 wrong (kept) then right (removed), level 2 wrong, back
        DcBoardActivity lx = openRow(ctb);
        option(lx, false).performClick();
        idleFor(1600);
        option(lx, true).performClick();
        waitText(lx, R.id.tv_level, "2");
        option(lx, false).performClick();
        lx.findViewById(R.id.iv_back).performClick();
        // Pausing and resuming makes the list reload: level 1's record went on the right answer,
        // level 2's stayed after the wrong one, so the count is 1.
        ctbC.pause().resume();
        waitText(ctb, R.id.tv_cnt, "1");
        assertEquals("读错 1", rows(ctb));

        // the last one answered right: all passed, back home, nothing left
        DcBoardActivity last = openRow(ctb);
        option(last, true).performClick();
        waitFor(() -> {
            idleFor(100);
            return floatChild(last) != null;
        });
        View passAll = floatChild(last);
        assertTrue(passAll.findViewById(R.id.btn_index_lx).isShown());
        assertTrue(!passAll.findViewById(R.id.btn_reset).isShown());
        passAll.findViewById(R.id.btn_index_lx).performClick();
        // btn_index_lx starts a new IndexActivity, whose tile shows 0 records.
        IndexActivity home2 = next(last, IndexActivity.class);
        assertEquals("0", text(home2.findViewById(R.id.ctb_v), R.id.tv_ctcnt));
        home2.findViewById(R.id.ctb_v).performClick();
        CtbActivity empty = openCtb(home2).get();
        // An empty list shows ll_empty with count 0 and hides the RecyclerView.
        waitFor(() -> empty.findViewById(R.id.ll_empty).isShown());
        assertEquals("0", text(empty, R.id.tv_cnt));
        assertTrue(!empty.findViewById(R.id.recyclerview).isShown());
    }

    @Test
    public void recordsGroupedByModeAndFtypeWithoutDuplicates() {
        Context ctx = RuntimeEnvironment.getApplication();
        DbService db = DbService.getInstance();
        // The repeat insert also returns 1, yet the totals count it once: dc 1 101, dc 1 102, dc 2
        // 101, xc 1 201 and yc 2 301 make 5.
        assertEquals(1, db.insertCTMX(ctx, "dc", 1, "101"));
        assertEquals(1, db.insertCTMX(ctx, "dc", 1, "101"));
        db.insertCTMX(ctx, "dc", 1, "102");
        db.insertCTMX(ctx, "dc", 2, "101");
        db.insertCTMX(ctx, "xc", 1, "201");
        db.insertCTMX(ctx, "yc", 2, "301");
        db.insertCTMX(ctx, "yc", 2, "301");

        IndexActivity home = startApp();
        assertEquals("5", text(home.findViewById(R.id.ctb_v), R.id.tv_ctcnt));
        home.findViewById(R.id.ctb_v).performClick();
        CtbActivity ctb = openCtb(home).get();
        waitText(ctb, R.id.tv_cnt, "5");
        // Rows split by mode and ftype: dc/1 gives 读错 2, dc/2 gives 104个常见读错字 1, xc/1 gives 写错 1,
        // yc/2 gives 197个高频易混词语 1.
        assertEquals("读错 2, 104个常见读错字 1, 写错 1, 197个高频易混词语 1", rows(ctb));
    }

    @Test
    public void recordsAreKeptApartPerUser() {
        Context ctx = RuntimeEnvironment.getApplication();
        DbService db = DbService.getInstance();
        db.insertCTMX(ctx, "dc", 1, "101");   // logged out: user 0
        // From here, queries and inserts use user 1001, who sees none of user 0's records.
        SharedPreferencesUtil.getInstance(ctx).setUserid(1001);
        assertEquals(0, db.queryCtCnt(ctx));
        assertTrue(db.queryCtSum(ctx).isEmpty());
        db.insertCTMX(ctx, "dc", 1, "101");   // not a duplicate: another user's
        db.insertCTMX(ctx, "dc", 1, "102");
        assertEquals(Arrays.asList(101, 102), db.queryCtMxByMtype(ctx, "dc", 1));
        // Deletes user 1001's 101 only; user 0's 101 stays, and 1001 is left with 102.
        db.deleteCtmx(ctx, "dc", 1, "101");

        SharedPreferencesUtil.getInstance(ctx).setUserid(0);
        assertEquals(Arrays.asList(101), db.queryCtMxByMtype(ctx, "dc", 1));
        assertEquals(1, db.queryCtCnt(ctx));
        SharedPreferencesUtil.getInstance(ctx).setUserid(1001);
        assertEquals(Arrays.asList(102), db.queryCtMxByMtype(ctx, "dc", 1));
    }

    @Test
    public void removingRemovesThatRecordOnly() {
        Context ctx = RuntimeEnvironment.getApplication();
        DbService db = DbService.getInstance();
        db.insertCTMX(ctx, "dc", 1, "101");
        db.insertCTMX(ctx, "dc", 1, "102");
        db.insertCTMX(ctx, "dc", 2, "101");
        db.insertCTMX(ctx, "xc", 1, "101");
        // Only the row with the same mode, ftype and id goes; the same id under dc/2 and xc/1
        // stays, so 3 of 4 remain.
        assertTrue(db.deleteCtmx(ctx, "dc", 1, "101"));
        assertEquals(Arrays.asList(102), db.queryCtMxByMtype(ctx, "dc", 1));
        assertEquals(Arrays.asList(101), db.queryCtMxByMtype(ctx, "dc", 2));
        assertEquals(Arrays.asList(101), db.queryCtMxByMtype(ctx, "xc", 1));
        assertEquals(3, db.queryCtCnt(ctx));
    }
}
