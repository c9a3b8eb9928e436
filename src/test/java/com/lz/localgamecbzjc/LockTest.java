package com.lz.localgamecbzjc;

import static com.lz.localgamecbzjc.TiliTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lz.localgamecbzjc.activity.Game.DcBoardActivity;
import com.lz.localgamecbzjc.activity.Game.YcBoardActivity;
import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.activity.Index.UnlockFloatView;
import com.lz.localgamecbzjc.activity.Vip.CzVipActivity;
import com.lz.localgamecbzjc.activity.Zxcbz.ZxcbzListActivity;
import com.lz.localgamecbzjc.fragment.FragmentZxcbz;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;

import org.junit.Test;

/** Scene locks from game_config.json: dc, xc, ctb, zx_dc, zx_xc open; yc, sc, zx_yc reward ad; zx_yhcy VIP. */
public class LockTest extends AppTestBase {
    /** Tapping the ad-locked 用错 tile, watching the ad opens it; it stays open after a restart. */
    @Test
    public void adUnlockOpensTheSceneAndLasts() throws Exception {
        IndexActivity app = startApp();
        View yc = home(app).findViewById(R.id.fl_yc);
        assertTrue(shown(yc, R.id.iv_suo));
        yc.performClick();
        View f = floatChild(app);
        assertTrue(f instanceof UnlockFloatView);
        assertNull(started(app));
        f.findViewById(R.id.tv_unlock_ad).performClick();
        idle();
        assertNull(floatChild(app));
        assertEquals(YcBoardActivity.class.getName(), started(app));

        resetSingletons();   // a new start of the app
        app = startApp();
        View home = home(app);
        assertFalse(shown(home.findViewById(R.id.fl_yc), R.id.iv_suo));
        assertTrue(shown(home, R.id.iv_sc_lock));   // other ad scenes stay locked
        home.findViewById(R.id.fl_yc).performClick();
        assertNull(floatChild(app));
        assertEquals(YcBoardActivity.class.getName(), started(app));
    }

    /** Each lock type's icons and branch: open scenes start at once, locked ones show the float (close, VIP; a VIP lock no ad). */
    @Test
    public void eachLockTypeShowsItsIconAndBranch() {
        IndexActivity app = startApp();
        View home = home(app);
        assertFalse(shown(home.findViewById(R.id.fl_dc), R.id.iv_suo));
        View ctb = home.findViewById(R.id.ctb_v);
        assertFalse(shown(ctb, R.id.iv_suo));
        assertTrue(shown(ctb, R.id.iv_jt));
        home.findViewById(R.id.fl_dc).performClick();
        assertEquals(DcBoardActivity.class.getName(), started(app));
        assertNull(floatChild(app));

        home.findViewById(R.id.fl_sc).performClick();
        floatChild(app).findViewById(R.id.iv_close).performClick();
        assertNull(floatChild(app));
        assertNull(started(app));

        app.findViewById(R.id.tv_menu_zxcbz).performClick();
        View zx = page(app, FragmentZxcbz.class);
        assertTrue(shown(zx, R.id.iv_dc_jt));
        assertTrue(shown(zx, R.id.iv_yc_sp));
        assertTrue(shown(zx, R.id.iv_yhcy_vip));
        zx.findViewById(R.id.fl_yhcy).performClick();
        View f = floatChild(app);
        assertFalse(shown(f, R.id.tv_unlock_ad));   // a VIP lock offers no ad
        f.findViewById(R.id.tv_unlock_vip).performClick();
        assertEquals(CzVipActivity.class.getName(), started(app));
        assertTrue(floatChild(app) instanceof UnlockFloatView);   // until paid (VipTest pays)
        f.findViewById(R.id.tv_unlock_ad).performClick();   // nor does an ad open it
        idle();
        assertNull(started(app));
    }

    /** A logged-in VIP finds the VIP scene open; ad scenes still need their ad. */
    @Test
    public void vipOpensVipScenesOnly() {
        IndexActivity app = startApp();
        SharedPreferencesUtil.getInstance(app).setIsWxLogin(true);
        SharedPreferencesUtil.getInstance(app).setIsVip(true);
        app.findViewById(R.id.tv_menu_zxcbz).performClick();
        View zx = page(app, FragmentZxcbz.class);
        assertFalse(shown(zx, R.id.iv_yhcy_vip));
        assertTrue(shown(zx, R.id.iv_yhcy_jt));
        assertTrue(shown(zx, R.id.iv_yc_sp));
        zx.findViewById(R.id.fl_yhcy).performClick();
        assertNull(floatChild(app));
        assertEquals(ZxcbzListActivity.class.getName(), started(app));
        zx.findViewById(R.id.fl_yc).performClick();
        assertTrue(floatChild(app) instanceof UnlockFloatView);
    }
}
