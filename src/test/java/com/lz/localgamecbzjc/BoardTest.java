/*
 * Drives the 读错, 写错, 用错 and 诗词 boards by tapping views, then runs the clock until the expected
 * level text or float appears. The helpers startApp, next, text, floatChild, waitFor, idleFor and
 * network are inherited from AppTestBase. State carries between steps through
 * SharedPreferencesUtil (user id, unlocks, challenge counts) and through ShadowToast's running
 * toast count, which failThenAnswerAgain reads before and after each step. A board is answered
 * only after level shows "1", because the question arrives after the activity starts.
 */
package com.lz.localgamecbzjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lz.localgamecbzjc.activity.Game.DcBoardActivity;
import com.lz.localgamecbzjc.activity.Game.XcBoardActivity;
import com.lz.localgamecbzjc.activity.Game.YcBoardActivity;
import com.lz.localgamecbzjc.activity.Game.com.PassAllView;
import com.lz.localgamecbzjc.activity.Game.com.WordGridView;
import com.lz.localgamecbzjc.activity.Game.sc.ScBoardActivity;
import com.lz.localgamecbzjc.activity.Game.sc.ScFinishView;
import com.lz.localgamecbzjc.activity.Game.sc.ScGridView;
import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.activity.Index.UnlockFloatView;
import com.lz.localgamecbzjc.activity.Zxcbz.ZxcbzListActivity;
import com.lz.localgamecbzjc.fragment.FragmentIndex;
import com.lz.localgamecbzjc.fragment.FragmentZxcbz;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamecbzjc.utils.ViewUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** 读错 / 写错 / 用错 boards, from the home tiles (ftype 1) and from the 专项 list (ftype 2). */
public class BoardTest extends AppTestBase {

    /**
     * Returns the root view of the first fragment of the given class in the activity's support
     * fragment manager. When no such page is attached it fails the test instead of returning null,
     * so callers can chain findViewById.
     */
    static View page(IndexActivity home, Class<? extends Fragment> cls) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Waits while the clock runs (answer marks, delayed next questions). */
    static void settle(BooleanSupplier condition) {
        // Each poll first advances the clock 200 ms, so delayed posts such as a mark clearing or
        // the next question get to run before the condition is checked again.
        waitFor(() -> {
            idleFor(200);
            return condition.getAsBoolean();
        });
    }

    /** The characters a WordsView (or DtWordsView) holds. */
    static String words(Activity a, int id) {
        // Joins the word of each WordGridView under the view, in the order getAllChildren returns
        // them; e.g. grids holding 莘, 莘, 学, 子 give "莘莘学子".
        StringBuilder sb = new StringBuilder();
        for (WordGridView g : ViewUtil.getAllChildren((ViewGroup) a.findViewById(id), WordGridView.class)) {
            sb.append(g.getWord());
        }
        return sb.toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Clicks the option after checking that it takes answers. */
    private static void answer(Activity a, int id) {
        // The option must be enabled before the click, so an answer given while the board takes
        // none fails the test here.
        assertTrue(a.findViewById(id).isEnabled());
        click(a, id);
    }

    private static void type(Activity board, String answer) {
        // Only the first EditText under wv_dati is used. Each setText replaces the field's text
        // with one character rather than appending, e.g. "按部就班" arrives as four separate
        // one-character texts.
        EditText input = ViewUtil.getAllChildren((ViewGroup) board.findViewById(R.id.wv_dati), EditText.class).get(0);
        for (char ch : answer.toCharArray()) {
            input.setText("" + ch);
        }
    }

    /** 诗词: taps every wrong character not yet found. */
    static void findWrongCharacters(Activity board) {
        for (ScGridView g : ViewUtil.getAllChildren((ViewGroup) board.findViewById(R.id.ll_gs), ScGridView.class)) {
            // Only grids still in the normal status that are wrong-word grids are tapped, so a
            // second call taps just the ones not yet found.
            if (g.getGridStatus() == ScGridView.GridStatus.normal && g.isWrongWordGrid()) {
                g.performClick();
            }
        }
    }

    /**
     * Network down on entering: the challenge spent comes back and a toast says so. Up again, the
     * board loads; a right answer whose save fails can be given again, and then it is saved.
     */
    private static <T extends Activity> T failThenAnswerAgain(IndexActivity home, int tile, Class<T> cls, String scene,
                                                             int challenges, Consumer<T> rightAnswer) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // Baseline toast count: the failed entry must add one toast and the failed save a second.
        int toasts = ShadowToast.shownToastCount();
        network(false);
        page(home, FragmentIndex.class).findViewById(tile).performClick();
        T failed = next(home, cls);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        // getTiliCnt with default -1 must read the full starting count, showing the challenge
        // spent on entering was given back.
        assertEquals(challenges, sp.getTiliCnt(scene, -1));
        failed.finish();

        network(true);
        idleFor(600);   // past the anti-shake interval
        page(home, FragmentIndex.class).findViewById(tile).performClick();
        T board = next(home, cls);
        // Once level 1 shows, exactly one challenge has been spent: e.g. 5 becomes 4.
        level(board, "1");
        assertEquals(challenges - 1, sp.getTiliCnt(scene, -1));
        // The network goes down before answering, so saving this right answer fails; the second
        // toast is the sign of that failure.
        network(false);
        rightAnswer.accept(board);
        settle(() -> ShadowToast.shownToastCount() == toasts + 2);
        network(true);
        idleFor(600);   // past the anti-shake interval
        // The same answer with the network up. Callers then expect level 2 (or the 诗词 finish
        // view), which shows the level had not advanced after the failed save.
        rightAnswer.accept(board);
        return board;
    }

    @Test
    public void networkFailuresGiveTheChallengeBackAndTheAnswerAgain() {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        // Unlocking yc and sc first sends their tiles straight to the board, which
        // failThenAnswerAgain needs because it expects next to find one.
        sp.setUserid(5201);   // levels of its own on the server
        sp.setIsUnlock("yc");
        sp.setIsUnlock("sc");
        IndexActivity home = startApp();
        // Option b is the right answer on 读错 and 用错 and the typed idiom on 写错. tl_sc starts at 3
        // challenges, the others at 5.
        level(failThenAnswerAgain(home, R.id.fl_dc, DcBoardActivity.class, "tl_dc", 5,
                b -> answer(b, R.id.fl_optionb)), "2");
        level(failThenAnswerAgain(home, R.id.fl_xc, XcBoardActivity.class, "tl_xc", 5,
                b -> type(b, "按部就班")), "2");
        level(failThenAnswerAgain(home, R.id.fl_yc, YcBoardActivity.class, "tl_yc", 5,
                b -> answer(b, R.id.fl_optionb)), "2");
        // 诗词: a level whose report fails starts again
        ScBoardActivity sc = failThenAnswerAgain(home, R.id.fl_sc, ScBoardActivity.class, "tl_sc", 3, b -> {
            // No right characters are counted before the taps; finding every wrong character is
            // the right answer on this board.
            assertEquals("0", text(b, R.id.tv_right_cnt));
            findWrongCharacters(b);
        });
        // 诗词 shows success with the ScFinishView float rather than a level change.
        settle(() -> floatChild(sc) instanceof ScFinishView);
    }

    private static void level(Activity board, String lv) {
        // Level text is how every test knows a question has loaded, e.g. "2" after a right answer
        // on level 1.
        settle(() -> lv.equals(text(board, R.id.tv_level)));
    }

    /** Taps the reward-ad button of the unlock popup on the home page; the scene opens. */
    static void unlockByAd(IndexActivity home) {
        // The popup must be up before the ad; afterwards a started activity must be queued and the
        // popup gone.
        assertTrue(floatChild(home) instanceof UnlockFloatView);
        floatChild(home).findViewById(R.id.tv_unlock_ad).performClick();
        // peek leaves the intent queued, so the caller's next(...) can still start that activity.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(null, floatChild(home));
    }

    @Test
    public void dcFullRoundFromHome() {
        IndexActivity home = startApp();
        page(home, FragmentIndex.class).findViewById(R.id.fl_dc).performClick();
        DcBoardActivity board = next(home, DcBoardActivity.class);
        // ftype 1 marks entry from a home tile; practiceFromZxcbzList checks 2 for the 专项 list.
        assertEquals(1, board.getIntent().getIntExtra("ftype", 0));
        level(board, "1");
        assertEquals("莘莘学子", words(board, R.id.wordsview));
        assertEquals("shēn", text(board, R.id.tv_optionb));

        // wrong: marked, then cleared, the same question stays
        click(board, R.id.fl_optiona);
        assertEquals(View.VISIBLE, board.findViewById(R.id.iv_result_optiona).getVisibility());
        // After 1600 ms the wrong mark is hidden again, while the level stays at 1.
        idleFor(1600);
        assertEquals(View.INVISIBLE, board.findViewById(R.id.iv_result_optiona).getVisibility());
        assertEquals("1", text(board, R.id.tv_level));

        // hint: not VIP, so after the reward ad
        assertEquals(View.VISIBLE, board.findViewById(R.id.iv_tishi_sp).getVisibility());
        // The ad icon is visible because the user isn't VIP; the hint panel appears only once the
        // reward ad has run.
        click(board, R.id.btn_tishi);
        settle(() -> board.findViewById(R.id.fl_tishi).getVisibility() == View.VISIBLE);
        assertTrue(text(board, R.id.tv_tishi).startsWith("“莘莘”形容众多"));

        // right: the level advances on the server
        click(board, R.id.fl_optionb);
        level(board, "2");
        assertEquals("刽子手", words(board, R.id.wordsview));
        click(board, R.id.fl_optiona);
        level(board, "3");
        assertEquals("粗犷", words(board, R.id.wordsview));
        click(board, R.id.fl_optionb);

        // past the last level: the pass-all view
        settle(() -> floatChild(board) instanceof PassAllView);
        View passAll = floatChild(board);
        passAll.findViewById(R.id.btn_index).performClick();
        // get (not peek) consumes the home intent, so a later reset starts nothing that could be
        // mistaken for it.
        Intent toHome = shadowOf(board).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals("menu_index", toHome.getStringExtra("page"));
        // Reset stays on the same board: it returns to level 1 with the first word and removes the
        // float.
        passAll.findViewById(R.id.btn_reset).performClick();
        level(board, "1");
        assertEquals(null, floatChild(board));
        assertEquals("莘莘学子", words(board, R.id.wordsview));
    }

    @Test
    public void xcTypedAnswerFromHome() {
        IndexActivity home = startApp();
        page(home, FragmentIndex.class).findViewById(R.id.fl_xc).performClick();
        XcBoardActivity board = next(home, XcBoardActivity.class);
        level(board, "1");
        assertTrue(text(board, R.id.tv_timu).contains("àn bù jiù bān"));
        // typed into DtWordsView's hidden input, one character at a time
        type(board, "按部就班");
        level(board, "2");
        assertTrue(text(board, R.id.tv_timu).contains("yī chóu mò zhǎn"));
    }

    @Test
    public void ycUnlockedByAdFromHome() {
        IndexActivity home = startApp();
        page(home, FragmentIndex.class).findViewById(R.id.fl_yc).performClick();
        // 用错 is ad-locked, so the tile opens the unlock popup first and the board only after the
        // ad.
        unlockByAd(home);
        YcBoardActivity board = next(home, YcBoardActivity.class);
        level(board, "1");
        assertTrue(text(board, R.id.tv_timu).startsWith("报名时间"));
        click(board, R.id.fl_optionb);
        level(board, "2");
        assertTrue(text(board, R.id.tv_timu).startsWith("阳光和水"));
    }

    @Test
    public void practiceFromZxcbzList() {
        IndexActivity home = startApp();
        click(home, R.id.tv_menu_zxcbz);
        page(home, FragmentZxcbz.class).findViewById(R.id.fl_dc).performClick();
        ZxcbzListActivity list = next(home, ZxcbzListActivity.class);
        // btn_lx starts practice, which opens the same DcBoardActivity with ftype 2 instead of 1.
        click(list, R.id.btn_lx);
        DcBoardActivity board = next(list, DcBoardActivity.class);
        assertEquals(2, board.getIntent().getIntExtra("ftype", 0));
        level(board, "1");
        click(board, R.id.fl_optionb);
        level(board, "2");
    }
}
