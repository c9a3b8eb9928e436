/*
 * Walks the 专项 lists of four kinds: dc, xc, yc and yhcy. Each list pages between two pages, and
 * opening an item starts that kind's detail activity. The helpers wait through BoardTest.settle
 * until views are bound: item for a list row, pageThrough for paging both ways, and detail for
 * opening and checking an item. Further tests check the error message the server returns for an
 * unknown item, and that a page that fails to load keeps the shown one.
 */
package com.lz.localgamecbzjc;

import static com.lz.localgamecbzjc.BoardTest.page;
import static com.lz.localgamecbzjc.BoardTest.settle;
import static com.lz.localgamecbzjc.BoardTest.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.activity.Zxcbz.ZxcbzInfoDcActivity;
import com.lz.localgamecbzjc.activity.Zxcbz.ZxcbzInfoXcActivity;
import com.lz.localgamecbzjc.activity.Zxcbz.ZxcbzInfoYhcyActivity;
import com.lz.localgamecbzjc.activity.Zxcbz.ZxcbzListActivity;
import com.lz.localgamecbzjc.fragment.FragmentIndex;
import com.lz.localgamecbzjc.fragment.FragmentZxcbz;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The 专项 lists: paging, the detail screen of each kind, and the server's error message. */
public class ZxcbzTest extends AppTestBase {

    /**
     * Pages load asynchronously, so this waits until the RecyclerView has bound a holder at that
     * position before returning its item view.
     */
    private static View item(ZxcbzListActivity list, int position) {
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        settle(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pages 1 -> 2 -> 1 of a two-page list, checking the buttons' bounds; leaves it on page 1. */
    private static void pageThrough(ZxcbzListActivity list, String firstOfPage1, String firstOfPage2) {
        // Both buttons are looked up once and reused across page changes.
        View pre = list.findViewById(R.id.ll_pre_page), next = list.findViewById(R.id.ll_next_page);
        // Every list used here has exactly two pages: pre is disabled on page 1, and next is
        // disabled on page 2.
        settle(() -> "1".equals(text(list, R.id.tv_cur_page)) && "2".equals(text(list, R.id.tv_total_page)));
        assertEquals(firstOfPage1, text(item(list, 0), R.id.tv_word));
        assertFalse(pre.isEnabled());
        assertTrue(next.isEnabled());
        next.performClick();
        settle(() -> "2".equals(text(list, R.id.tv_cur_page)));
        assertEquals(firstOfPage2, text(item(list, 0), R.id.tv_word));
        assertTrue(pre.isEnabled());
        assertFalse(next.isEnabled());
        pre.performClick();
        settle(() -> "1".equals(text(list, R.id.tv_cur_page)));
        assertEquals(firstOfPage1, text(item(list, 0), R.id.tv_word));
    }

    /** Opens an item: its screen shows the word(s) (dc: one, with pinyin) and the 辨析. */
    private static Activity detail(ZxcbzListActivity list, int position, Class<? extends Activity> cls,
                                   String word, String word2, String bianxi) {
        // A null word2 selects the single-word layout in wordsview. Otherwise wordsview1 and
        // wordsview2 hold the pair.
        item(list, position).performClick();
        Activity info = next(list, cls);
        settle(() -> info.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        assertEquals(word, words(info, word2 == null ? R.id.wordsview : R.id.wordsview1));
        if (word2 != null) {
            assertEquals(word2, words(info, R.id.wordsview2));
        }
        // Only the start of the 辨析 text is compared, so longer explanations still pass.
        assertTrue(text(info, R.id.tv_bianxi).startsWith(bianxi));
        return info;
    }

    @Test
    public void fourListsPageAndOpenDetails() {
        // a VIP user, so the 易混成语 tile (VIP lock) opens
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setUserid(2001);
        sp.setIsWxLogin(true);
        sp.setIsVip(true);
        // The server holds a matching VIP record for the same user id, with an expiry far ahead.
        server.setVip("2001", true, "2099-12-31");
        IndexActivity home = startApp();

        // 读错, from the home page's daily word card
        page(home, FragmentIndex.class).findViewById(R.id.fl_dc_today).performClick();
        ZxcbzListActivity list = next(home, ZxcbzListActivity.class);
        // The daily word card opens the dc list, identified by its mtype extra.
        assertEquals("dc", list.getIntent().getStringExtra("mtype"));
        pageThrough(list, "莘莘学子", "粗犷");
        // List rows carry pinyin under the word.
        assertEquals("shēn shēn xué zǐ", text(item(list, 0), R.id.tv_pinyin));
        Activity info = detail(list, 1, ZxcbzInfoDcActivity.class, "刽子手", null, "“刽”读");
        assertTrue(text(info, R.id.tv_shiyi).startsWith("刽子手："));

        // the 专项 tab's tiles
        home.findViewById(R.id.tv_menu_zxcbz).performClick();
        View zx = page(home, FragmentZxcbz.class);
        // The xc tile opens its list without any unlock.
        zx.findViewById(R.id.fl_xc).performClick();
        list = next(home, ZxcbzListActivity.class);
        pageThrough(list, "按部就班", "迫不及待");
        info = detail(list, 0, ZxcbzInfoXcActivity.class, "按部就班", "按步就班", "“部”指");
        assertTrue(text(info, R.id.tv_liju).startsWith("学习要"));

        zx.findViewById(R.id.fl_yc).performClick();
        // The yc tile needs the reward-ad unlock before its list starts.
        BoardTest.unlockByAd(home);
        list = next(home, ZxcbzListActivity.class);
        pageThrough(list, "截止", "以至");
        detail(list, 1, ZxcbzInfoYhcyActivity.class, "必需", "必须", "“必须”");

        // Because the user is VIP, yhcy opens directly, and its list hides btn_lx.
        zx.findViewById(R.id.fl_yhcy).performClick();
        list = next(home, ZxcbzListActivity.class);
        assertEquals(View.GONE, list.findViewById(R.id.btn_lx).getVisibility());
        pageThrough(list, "首当其冲", "炙手可热");
        detail(list, 0, ZxcbzInfoYhcyActivity.class, "首当其冲", "一马当先", "“首当其冲”");
    }

    @Test
    public void serverErrorShowsItsMessage() {
        // Starts the dc detail screen directly with tid 999. The toast carries the server's
        // message, and the content scroll view never becomes visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZxcbzInfoDcActivity.class)
                .putExtra("mtype", "dc").putExtra("tid", "999");
        ZxcbzInfoDcActivity info = Robolectric.buildActivity(ZxcbzInfoDcActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未找到该题目", ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, info.findViewById(R.id.scrollview).getVisibility());
    }

    /** A page that fails to load leaves the shown page and its buttons, and says so. */
    @Test
    public void failedPageKeepsTheShownOne() {
        IndexActivity home = startApp();
        page(home, FragmentIndex.class).findViewById(R.id.fl_dc_today).performClick();
        ZxcbzListActivity list = next(home, ZxcbzListActivity.class);
        View next = list.findViewById(R.id.ll_next_page);
        // Waits until the total is known and next is enabled before cutting the network.
        settle(() -> "2".equals(text(list, R.id.tv_total_page)) && next.isEnabled());
        network(false);
        // The failed load shows the network toast but keeps page 1 and leaves next enabled for a
        // retry.
        next.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(list, R.id.tv_cur_page));
        assertTrue(next.isEnabled());
        network(true);
        idleFor(600);   // past the anti-shake interval
        // With the network back, the same button reaches page 2 and its first word.
        next.performClick();
        settle(() -> "2".equals(text(list, R.id.tv_cur_page)));
        assertEquals("粗犷", text(item(list, 0), R.id.tv_word));
    }
}
