/*
 * Exercises the 我的 page under Robolectric by starting the app through the base class's helpers and
 * clicking real views. Each test seeds state first, in the shared-preferences singleton or on the
 * test server, and then checks views, the next started activity, toasts or dialogs. Most tests
 * reach the page through openMine and click inside its scroll view with click. The version-check
 * test relies on the order of two launches: the server's version is raised between them, and only
 * the second launch shows a dialog.
 */
package com.lz.localgamecbzjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.activity.Mine.AboutUsActivity;
import com.lz.localgamecbzjc.activity.Mine.AccountActivity;
import com.lz.localgamecbzjc.activity.Mine.FeedbackActivity;
import com.lz.localgamecbzjc.activity.Mine.ShareFloatView;
import com.lz.localgamecbzjc.activity.Web.WebViewActivity;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamecbzjc.view.BounceScrollView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Scanner;

public class MineTest extends AppTestBase {

    /**
     * Switches to the 我的 tab by clicking its menu entry. The page's views are looked up only after
     * this click.
     */
    private static IndexActivity openMine() {
        IndexActivity activity = startApp();
        activity.findViewById(R.id.tv_menu_mine).performClick();
        return activity;
    }

    /**
     * Searches inside mScrollView rather than the whole activity, so the click lands on the 我的
     * page's view even if another fragment holds a view with the same id.
     */
    private static void click(IndexActivity activity, int id) {
        activity.findViewById(R.id.mScrollView).findViewById(id).performClick();
    }

    @Test
    public void loggedInPageAccountAndLogout() {
        // Preferences are seeded before the page opens, so it binds as logged-in WeChat user 5001
        // from the start.
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserid(5001);
        prefs.setIsWxLogin(true);
        server.setVip("5001", true, "2027-12-31");
        IndexActivity activity = openMine();
        View mine = activity.findViewById(R.id.mScrollView);
        waitFor(() -> text(mine, R.id.tv_vip_info).equals("到期时间: 2027-12-31"));
        assertTrue(mine.findViewById(R.id.iv_vip_status).isShown());
        // The nickname is built from the user id, so 5001 gives 微信用户5001.
        waitFor(() -> text(mine, R.id.tv_user_nick).equals("微信用户5001"));

        // While logged in, the user-info row opens AccountActivity, which shows the same id and
        // nickname.
        click(activity, R.id.ll_uinfo);
        AccountActivity account = next(activity, AccountActivity.class);
        assertEquals("ID: 5001", text(account, R.id.tv_user_id));
        waitFor(() -> text(account, R.id.tv_user_nick).equals("微信用户5001"));

        // Logout switches the page to its logged-out layout at once: the login prompt and
        // ll_unlogin are shown, ll_login is gone, and the VIP line reverts to its offer text,
        // trailing space included.
        click(activity, R.id.tv_logout);
        assertTrue(mine.findViewById(R.id.tv_login).isShown());
        assertTrue(mine.findViewById(R.id.ll_unlogin).isShown());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_login).getVisibility());
        assertEquals("开通尊享特权 ", text(mine, R.id.tv_vip_info));
        // Waits out the click interval, so the next click on ll_uinfo is not dropped as a repeat.
        // A dropped click would also start nothing and make the assert below meaningless.
        idleFor(600);
        click(activity, R.id.ll_uinfo);
        // Logged out, the same row starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreementAndPrivacyPagesOpen() throws Exception {
        IndexActivity activity = openMine();
        // ids and pages are parallel arrays. Each document's text link and row both map to the
        // same asset, so index i of one pairs with index i of the other.
        int[] ids = {R.id.tv_yonghuxieyi, R.id.ll_yhxy, R.id.tv_yinsizhengce, R.id.ll_yszc};
        String[] pages = {"yonghuxieyi.html", "yonghuxieyi.html", "yinsizhengce.html", "yinsizhengce.html"};
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            WebViewActivity web = next(activity, WebViewActivity.class);
            String url = "file:///android_asset/" + pages[i];
            assertEquals(url, web.getIntent().getStringExtra("url"));
            // Reads the URL the WebView actually loaded through its shadow, not only the extra
            // passed in.
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            // Opens the asset itself to prove the file is packaged. The \A delimiter makes Scanner
            // return the whole stream as one token, and try-with-resources closes it on each pass.
            try (InputStream in = activity.getAssets().open(pages[i])) {
                assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>"));
            }
        }
    }

    @Test
    public void feedbackIsSentAndEmptyRefused() {
        IndexActivity activity = openMine();
        click(activity, R.id.ll_yjfk);
        FeedbackActivity feedback = next(activity, FeedbackActivity.class);
        // Submitting with an empty box is refused with a toast, and the activity stays open.
        feedback.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        // Waits out the submit button's click interval before the second submission.
        idleFor(600);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("第三关的拼音好像有误");
        feedback.findViewById(R.id.tv_submit).performClick();
        // A successful submit finishes the activity. The toast and the server's stored feedback
        // are checked only after that.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedbacks().contains("第三关的拼音好像有误"));
    }

    @Test
    public void aboutUsShowsNameAndVersion() {
        IndexActivity activity = openMine();
        click(activity, R.id.ll_gywm);
        AboutUsActivity about = next(activity, AboutUsActivity.class);
        assertEquals("错别字挑战", text(about, R.id.tv_app_name));
        assertEquals("版本 1.0.0", text(about, R.id.tv_version));
    }

    @Test
    public void shareOpensShareSheetAndCloses() {
        IndexActivity activity = openMine();
        // The share icon adds a ShareFloatView as the activity's float child instead of starting
        // an activity.
        click(activity, R.id.iv_share);
        View share = floatChild(activity);
        assertTrue(share instanceof ShareFloatView);

        share.findViewById(R.id.tv_share).performClick();
        // The share button wraps an ACTION_SEND intent in a chooser. The inner intent is read back
        // from EXTRA_INTENT, and its text starts with the app name followed by a link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("错别字挑战 http"));

        // Closing removes the float child entirely.
        share.findViewById(R.id.iv_close).performClick();
        assertNull(floatChild(activity));
    }

    /** Lets a request that the page sent answer; the answer may show nothing, so there is nothing to wait for. */
    private static void settle() throws InterruptedException {
        // The real-time sleep gives work off the main looper time to finish. The short idle then
        // delivers any result it posted.
        Thread.sleep(500);
        idleFor(100);
    }

    @Test
    public void versionCheckOncePerLaunchOffersNewerVersion() throws Exception {
        // With the server's latest version at 1, the first launch shows no update dialog.
        server.setLatestVersion(1);
        IndexActivity first = startApp();
        // Waits until the home card's gloss differs from its initial text, a sign that the
        // launch's loading has run.
        waitFor(() -> !"叱咤，发怒吆喝".equals(text(first, R.id.tv_zhushi_dc_1)));
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Raising the server version and switching tabs back and forth does not trigger a second
        // check in the same launch.
        server.setLatestVersion(2);
        first.findViewById(R.id.tv_menu_mine).performClick();
        first.findViewById(R.id.tv_menu_zxcbz).performClick();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A fresh launch checks again and now finds the newer version, named in the dialog title.
        // The positive button starts an ACTION_VIEW intent for a URL ending in /app.apk.
        IndexActivity relaunched = startApp();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 1.0.2", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles briefly so the button's handler has started the activity before it is read.
        idleFor(10);
        Intent update = shadowOf(relaunched).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertTrue(update.getDataString().endsWith("/app.apk"));
    }

    /** The 我的 page's bounce scroll view moves every declared child, in order, into its list. */
    @Test
    public void bounceScrollViewKeepsEveryChild() throws Exception {
        IndexActivity activity = startApp();
        // The view is built directly instead of inflated. Three plain children are added before
        // onFinishInflate, so there is something to move.
        BounceScrollView bounce = new BounceScrollView(activity);
        View first = new View(activity), second = new View(activity), third = new View(activity);
        bounce.addView(first);
        bounce.addView(second);
        bounce.addView(third);
        // onFinishInflate is protected, so it is called by reflection. Looking it up on View.class
        // finds the declaration, and invoke dispatches to BounceScrollView's override.
        Method finishInflate = View.class.getDeclaredMethod("onFinishInflate");
        finishInflate.setAccessible(true);
        finishInflate.invoke(bounce);
        // assertSame checks identity and position, so copies or a reordering would fail.
        ViewGroup list = bounce.findViewById(R.id.ll_con);
        assertEquals(3, list.getChildCount());
        assertSame(first, list.getChildAt(0));
        assertSame(second, list.getChildAt(1));
        assertSame(third, list.getChildAt(2));
    }
}
