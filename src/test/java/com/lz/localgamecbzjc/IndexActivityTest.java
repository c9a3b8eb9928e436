/*
 * Starts the app on the home page, waits for the server's daily words to replace the built-in
 * text, and prints every visible non-empty text around the 读错 daily card. It also checks that the
 * 我的 tab moves the ViewPager to its third page and shows the login button while logged out.
 */
package com.lz.localgamecbzjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.utils.ViewUtil;

import org.junit.Test;

public class IndexActivityTest extends AppTestBase {
    /** The README's start command: prints what the home page shows. */
    @Test
    public void startsOnHomePage() {
        IndexActivity activity = startApp();
        ViewPager vp = activity.findViewById(R.id.vp_main);
        assertEquals(0, vp.getCurrentItem());
        // the daily words come from the server instead of the built-in 叱咤 / 蛋挞 cards
        waitFor(() -> !"叱咤，发怒吆喝".equals(text(activity, R.id.tv_zhushi_dc_1)));
        StringBuilder shown = new StringBuilder();
        // Gathers every visible TextView with text among the children of fl_dc_today's parent, in
        // tree order, joined by " | ".
        for (TextView tv : ViewUtil.getAllChildren((ViewGroup) activity.findViewById(R.id.fl_dc_today).getParent(), TextView.class)) {
            if (tv.isShown() && tv.getText().length() > 0) {
                shown.append(tv.getText()).append(" | ");
            }
        }
        System.out.println("Home page shows: " + shown);
        assertTrue(shown.toString().contains("读错"));
    }

    @Test
    public void mineTabShowsMinePage() {
        IndexActivity activity = startApp();
        activity.findViewById(R.id.tv_menu_mine).performClick();
        ViewPager vp = activity.findViewById(R.id.vp_main);
        // Page index 2 is 我的; logged out, it shows tv_login.
        assertEquals(2, vp.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tv_login).isShown());
    }
}
