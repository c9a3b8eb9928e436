/*
 * Plays both sides of a WeChat login from the 我的 page: tapping login must send a SendAuth request
 * to com.tencent.mm, and WeChat's reply is delivered to WXEntryActivity. A successful reply must
 * store the user id and login flag, show the nickname, round avatar and logout button, and finish
 * the entry activity. Without the agreement box or WeChat, the login stops with a toast; a failed
 * or cancelled reply leaves user id 0.
 */
package com.lz.localgamecbzjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamecbzjc.view.BounceScrollView;
import com.lz.localgamecbzjc.view.CheckBoxView;
import com.lz.localgamecbzjc.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * WeChat login. FragmentMine sets IndexActivity's login listener only after ApkFile finds com.tencent.mm,
 * so the runs that log in put a package of that name on the device (the SDK, built without a signature
 * check, then takes it for WeChat) and play WeChat's answer: the SDK's handleIntent accepts only an intent
 * with wx_token_key and the channel's checksum, so the answer is sent through the SDK's MMessageActV2.
 */
public class LoginTest extends AppTestBase {

    private static IndexActivity openMine() {
        IndexActivity activity = startApp();
        activity.findViewById(R.id.tv_menu_mine).performClick();
        return activity;
    }

    /** A package named com.tencent.mm on the device: what ApkFile and the SDK (without signature check) look for. */
    private static void installWeChat() {
        // Only the package name is set; installing it is what lets the login button go on to start
        // WeChat.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** WeChat's part: sends the auth answer to the app's WXEntryActivity through the SDK's own channel. */
    private static WXEntryActivity answerFromWeChat(int errCode, String code) {
        // The response is written into a bundle as the SDK reads it and tagged with the message
        // token; send then queues an activity intent, which is built and set up so WXEntryActivity
        // handles it at once.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.lz.localgamecbzjc";
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "wechat";
        Application app = RuntimeEnvironment.getApplication();
        // send returns false when it could not deliver, which would leave no intent to build.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void weChatLoginShowsUser() {
        installWeChat();
        IndexActivity activity = openMine();
        activity.findViewById(R.id.cb_xieyi).performClick();
        activity.findViewById(R.id.tv_login).performClick();
        Intent toWeChat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // The request intent carries the SendAuth command type.
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, toWeChat.getIntExtra("_wxapi_command_type", 0));

        // errCode 0 with a non-empty code is a successful auth.
        WXEntryActivity entry = answerFromWeChat(0, "wx-code-login");
        waitFor(() -> activity.findViewById(R.id.ll_login).isShown());
        int userid = SharedPreferencesUtil.getInstance(activity).getUserid();
        assertTrue(userid > 0);
        assertTrue(entry.isFinishing());
        assertTrue(SharedPreferencesUtil.getInstance(activity).getIsWxLogin());
        // The nickname is built from the new user id, e.g. id 7 shows 微信用户7.
        waitFor(() -> text(activity, R.id.tv_user_nick).equals("微信用户" + userid));
        ImageView head = activity.findViewById(R.id.mScrollView).findViewById(R.id.iv_user_head);
        waitFor(() -> head.getDrawable() instanceof RoundedBitmapDrawable);
        // The trailing space is part of the expected text.
        assertEquals("开通尊享特权 ", text(activity, R.id.tv_vip_info));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_login).getVisibility());
        assertTrue(activity.findViewById(R.id.tv_logout).isShown());
    }

    @Test
    public void loginNeedsAgreementAndWeChat() {
        IndexActivity activity = openMine();
        BounceScrollView scroll = activity.findViewById(R.id.mScrollView);
        activity.findViewById(R.id.tv_login).performClick();
        // 600 ms lets the refusal toast and the scroll that brings the agreement box into view
        // run, so scrollY ends above 0.
        idleFor(600);
        assertEquals("请先勾选同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        assertTrue(scroll.scrollview.getScrollY() > 0);

        CheckBoxView box = activity.findViewById(R.id.cb_xieyi);
        box.performClick();
        assertTrue(box.isChecked());
        activity.findViewById(R.id.tv_login).performClick();
        // The box is checked but no com.tencent.mm package exists, so nothing is started.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedOrCancelledLoginKeepsLoggedOut() {
        installWeChat();
        IndexActivity activity = openMine();
        activity.findViewById(R.id.cb_xieyi).performClick();
        activity.findViewById(R.id.tv_login).performClick();

        // errCode 0 with an empty code still fails; the entry activity finishes only after a wait.
        Activity entry = answerFromWeChat(0, "");
        waitFor(entry::isFinishing);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());

        // -2 is the SDK's user-cancel code; that entry activity is already finishing when setup
        // returns.
        entry = answerFromWeChat(-2, "wx-code-cancel");
        assertTrue(entry.isFinishing());
        assertEquals("登录已取消", ShadowToast.getTextOfLatestToast());

        idleFor(100);
        // After both replies, user id stays 0 and the login button is still shown.
        assertEquals(0, SharedPreferencesUtil.getInstance(activity).getUserid());
        assertTrue(activity.findViewById(R.id.tv_login).isShown());
    }
}
