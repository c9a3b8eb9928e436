package com.lz.localgamecbzjc;

import static com.lz.localgamecbzjc.TiliTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lz.localgamecbzjc.activity.Game.DcBoardActivity;
import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.activity.Index.NoTiliFloatView;
import com.lz.localgamecbzjc.activity.Vip.CzVipActivity;
import com.lz.localgamecbzjc.billing.TestBilling;
import com.lz.localgamecbzjc.fragment.FragmentMine;
import com.lz.localgamecbzjc.fragment.FragmentZxcbz;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamecbzjc.utils.LockPointsManager;
import com.lz.localgamecbzjc.utils.TiliManager;

import org.junit.Test;

/** The VIP purchase page against the billing stand-in (unpaid unless the test says paid), and what VIP exempts. */
public class VipTest extends AppTestBase {
    private static boolean vipOpen(IndexActivity app) {
        return LockPointsManager.getInstance(app).checkUnLockStatus("zx_yhcy").isUnlock();
    }

    private static SharedPreferencesUtil user(IndexActivity app, boolean loggedIn) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(app);
        sp.setUserid(5301);
        sp.setIsWxLogin(loggedIn);
        sp.setTiliCnt("tl_dc", 0);
        return sp;
    }

    /** A logged-in user pays on the VIP scene's float: VIP is stored, the float's flow opens the scene. */
    @Test
    public void payingOnTheUnlockFloatOpensTheScene() {
        IndexActivity app = startApp();
        SharedPreferencesUtil sp = user(app, true);
        app.findViewById(R.id.tv_menu_zxcbz).performClick();
        page(app, FragmentZxcbz.class).findViewById(R.id.fl_yhcy).performClick();
        floatChild(app).findViewById(R.id.tv_unlock_vip).performClick();
        CzVipActivity vip = next(app, CzVipActivity.class);
        TestBilling.setPaid(true);
        vip.findViewById(R.id.tv_pay).performClick();
        assertTrue(vip.isFinishing());
        assertNull(floatChild(app));
        assertEquals("yhcy", shadowOf(app).getNextStartedActivity().getStringExtra("mtype"));
        assertTrue(sp.getIsVip());
        assertTrue(vipOpen(app));
        assertTrue(TiliManager.getInstance(app).hasTili("tl_dc"));
    }

    /** Unpaid: the page says so and stays, the float stays, nothing opens, no VIP, no challenges. */
    @Test
    public void unpaidLeavesEverythingAsItWas() {
        IndexActivity app = startApp();
        SharedPreferencesUtil sp = user(app, true);
        home(app).findViewById(R.id.fl_dc).performClick();
        View f = floatChild(app);
        assertTrue(f instanceof NoTiliFloatView);
        f.findViewById(R.id.btn_getmore_vip).performClick();
        CzVipActivity vip = next(app, CzVipActivity.class);
        vip.findViewById(R.id.tv_pay).performClick();
        assertEquals("支付未完成，未开通VIP", text(vip, R.id.tv_pay_status));
        assertFalse(vip.isFinishing());
        assertTrue(floatChild(app) == f);
        assertNull(started(app));
        assertFalse(sp.getIsVip());
        assertFalse(vipOpen(app));
        assertFalse(TiliManager.getInstance(app).hasTili("tl_dc"));
    }

    /** Paid while logged out (home's VIP button): VIP is stored but counts only once logged in. */
    @Test
    public void vipCountsOnlyWhenLoggedIn() {
        IndexActivity app = startApp();
        SharedPreferencesUtil sp = user(app, false);
        home(app).findViewById(R.id.tv_vip).performClick();
        CzVipActivity vip = next(app, CzVipActivity.class);
        TestBilling.setPaid(true);
        vip.findViewById(R.id.tv_pay).performClick();
        assertTrue(vip.isFinishing());
        assertTrue(sp.getIsVip());
        assertFalse(vipOpen(app));
        assertFalse(TiliManager.getInstance(app).hasTili("tl_dc"));
        app.findViewById(R.id.tv_menu_mine).performClick();   // the 我的 page's VIP card opens the page too
        page(app, FragmentMine.class).findViewById(R.id.fl_vip).performClick();
        next(app, CzVipActivity.class);
        sp.setIsWxLogin(true);
        assertTrue(vipOpen(app));
        assertTrue(TiliManager.getInstance(app).hasTili("tl_dc"));
    }

    /** A hint costs the ad (iv_tishi_sp shown) and a question a challenge, unless the user is a logged-in VIP. */
    @Test
    public void vipSkipsHintAdsAndChallenges() {
        IndexActivity app = startApp();
        home(app).findViewById(R.id.fl_dc).performClick();
        DcBoardActivity board = next(app, DcBoardActivity.class);
        waitFor(() -> shown(board, R.id.ll_con));
        assertTrue(shown(board, R.id.iv_tishi_sp));
        board.findViewById(R.id.btn_tishi).performClick();
        assertFalse(shown(board, R.id.fl_tishi));   // the ad plays first
        idle();
        assertTrue(shown(board, R.id.fl_tishi));

        user(app, true).setIsVip(true);
        home(app).findViewById(R.id.fl_dc).performClick();
        assertNull(floatChild(app));
        DcBoardActivity vipBoard = next(app, DcBoardActivity.class);
        waitFor(() -> shown(vipBoard, R.id.ll_con));
        assertEquals(0, SharedPreferencesUtil.getInstance(app).getTiliCnt("tl_dc", -1));
        assertFalse(shown(vipBoard, R.id.iv_tishi_sp));
        vipBoard.findViewById(R.id.btn_tishi).performClick();
        assertTrue(shown(vipBoard, R.id.fl_tishi));
    }
}
