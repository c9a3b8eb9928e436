package com.lz.localgamecbzjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lz.localgamecbzjc.activity.Game.DcBoardActivity;
import com.lz.localgamecbzjc.activity.Game.com.PassAllView;
import com.lz.localgamecbzjc.activity.Game.sc.ScBoardActivity;
import com.lz.localgamecbzjc.activity.Game.sc.ScFinishView;
import com.lz.localgamecbzjc.activity.Game.sc.ScTimeoutView;
import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.activity.Index.NoTiliFloatView;
import com.lz.localgamecbzjc.activity.Vip.CzVipActivity;
import com.lz.localgamecbzjc.activity.Zxcbz.ZxcbzListActivity;
import com.lz.localgamecbzjc.fragment.FragmentIndex;
import com.lz.localgamecbzjc.fragment.FragmentZxcbz;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Challenges (tili): spending, refilling by ad, and the 诗词 clock and finish panels. */
public class TiliTest extends AppTestBase {
    private static SharedPreferencesUtil sp() {
        return SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static int cnt(String scene) {
        return sp().getTiliCnt(scene, -1);
    }

    static View home(IndexActivity app) {
        return page(app, FragmentIndex.class);
    }

    static View page(IndexActivity app, Class<?> cls) {
        for (Fragment f : app.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static void waitClock(BooleanSupplier condition) {
        waitFor(() -> {
            idleFor(100);
            return condition.getAsBoolean();
        });
    }

    static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static boolean shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    /** The 读错 board spends one challenge per question; with none left (also after 重新开始) the ad gives the scene's count back. */
    @Test
    public void eachQuestionSpendsOneAndTheAdRefills() {
        sp().setUserid(5101);
        sp().setTiliCnt("tl_dc", 2);
        IndexActivity app = startApp();
        home(app).findViewById(R.id.fl_dc).performClick();
        DcBoardActivity board = next(app, DcBoardActivity.class);
        assertEquals(1, cnt("tl_dc"));
        waitFor(() -> "1".equals(text(board, R.id.tv_level)));
        board.findViewById(R.id.fl_optionb).performClick();   // level 1: B is right
        waitClock(() -> "2".equals(text(board, R.id.tv_level)));
        assertEquals(0, cnt("tl_dc"));
        board.findViewById(R.id.fl_optiona).performClick();   // level 2: A is right
        waitClock(() -> floatChild(board) instanceof NoTiliFloatView);
        View f = floatChild(board);
        assertEquals("获取5次挑战", text(f, R.id.btn_getmore_ad));
        f.findViewById(R.id.btn_getmore_ad).performClick();
        waitFor(() -> "3".equals(text(board, R.id.tv_level)));
        assertNull(floatChild(board));
        assertEquals(4, cnt("tl_dc"));

        // the last challenge goes on the request that finds every level passed; 重新开始 then offers the float
        sp().setTiliCnt("tl_dc", 1);
        board.findViewById(R.id.fl_optionb).performClick();   // level 3: B is right
        waitClock(() -> floatChild(board) instanceof PassAllView);
        floatChild(board).findViewById(R.id.btn_reset).performClick();
        waitFor(() -> floatChild(board) instanceof NoTiliFloatView);
        floatChild(board).findViewById(R.id.btn_getmore_ad).performClick();
        waitFor(() -> "1".equals(text(board, R.id.tv_level)));
        assertNull(floatChild(board));
        assertEquals(4, cnt("tl_dc"));
    }

    /** The float names the count of ITS scene (专项 读错: 10, not 读错's 5); its VIP button opens the purchase page. */
    @Test
    public void noTiliFloatShowsThatScenesCountAndOffersVip() {
        sp().setTiliCnt("tl_zx_dc", 0);
        IndexActivity app = startApp();
        app.findViewById(R.id.tv_menu_zxcbz).performClick();
        page(app, FragmentZxcbz.class).findViewById(R.id.fl_dc).performClick();
        ZxcbzListActivity list = next(app, ZxcbzListActivity.class);
        list.findViewById(R.id.btn_lx).performClick();
        View f = floatChild(list);
        assertTrue(f instanceof NoTiliFloatView);
        assertEquals("获取10次挑战", text(f, R.id.btn_getmore_ad));
        f.findViewById(R.id.btn_getmore_vip).performClick();
        next(app, CzVipActivity.class);
    }

    private static ScBoardActivity openSc(IndexActivity app) {
        sp().setIsUnlock("sc");
        home(app).findViewById(R.id.fl_sc).performClick();
        ScBoardActivity board = next(app, ScBoardActivity.class);
        waitFor(() -> "60".equals(text(board, R.id.tv_djs)));
        return board;
    }

    /** 诗词 time out: +15 s after an ad (at once for a VIP); restart after an ad when no challenge is left, else at once. */
    @Test
    public void scTimeoutOffersMoreTimeAndRestart() {
        sp().setTiliCnt("tl_sc", 1);
        IndexActivity app = startApp();
        ScBoardActivity board = openSc(app);   // spends the last challenge
        idleFor(62000);
        View t = floatChild(board);
        assertTrue(t instanceof ScTimeoutView);
        assertTrue(shown(t, R.id.btn_restart_sp));
        t.findViewById(R.id.btn_continue).performClick();
        assertTrue(floatChild(board) == t);   // the ad plays first
        idle();
        assertNull(floatChild(board));
        idleFor(10000);   // 15 s more: still running after 10 s, out by 17 s
        assertNull(floatChild(board));
        idleFor(7000);
        floatChild(board).findViewById(R.id.btn_restart).performClick();
        assertEquals(0, cnt("tl_sc"));
        idle();
        assertEquals("60", text(board, R.id.tv_djs));
        assertEquals(2, cnt("tl_sc"));   // back to 3, one spent

        idleFor(62000);
        t = floatChild(board);
        assertFalse(shown(t, R.id.btn_restart_sp));
        t.findViewById(R.id.btn_restart).performClick();
        assertEquals(1, cnt("tl_sc"));
        sp().setIsWxLogin(true);
        sp().setIsVip(true);
        idleFor(62000);
        t = floatChild(board);
        assertFalse(shown(t, R.id.btn_vip));
        t.findViewById(R.id.btn_continue2).performClick();
        assertNull(floatChild(board));
    }

    /** Level done: with no challenge left the finish panel offers ad / VIP; the ad refills and "next" goes on. */
    @Test
    public void scFinishOffersNextAfterTheAd() {
        sp().setUserid(5102);
        sp().setTiliCnt("tl_sc", 1);
        IndexActivity app = startApp();
        ScBoardActivity board = openSc(app);
        BoardTest.findWrongCharacters(board);
        waitClock(() -> floatChild(board) instanceof ScFinishView);
        View f = floatChild(board);
        assertFalse(shown(f, R.id.btn_next));
        assertEquals("获取3次挑战", text(f, R.id.btn_getmore_ad));
        f.findViewById(R.id.btn_getmore_ad).performClick();
        idle();
        assertTrue(shown(f, R.id.btn_next));
        assertFalse(shown(f, R.id.ll_notl));
        f.findViewById(R.id.btn_next).performClick();
        waitFor(() -> "2".equals(text(board, R.id.tv_level)));
        assertNull(floatChild(board));
        assertEquals(2, cnt("tl_sc"));
    }
}
