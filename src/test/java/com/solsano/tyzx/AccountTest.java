/*
 * Drives the account flows end to end on the real screens under Robolectric: registering, logging
 * in by password or face, resetting and changing the password, owner verification by form or room
 * code, update download, push notifications, being kicked offline and logging out. Each test
 * starts its own screens; helpers register a fresh phone number through the login screen and the
 * community picker and hand results between activities by hand. State shared across tests lives in
 * stored preferences, static listeners and backend release settings, which tests reset before use
 * or in finally blocks.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.solsano.facelogin.FaceLivenessExpActivity;
import com.solsano.facelogin.FaceLoginpActivity;
import com.solsano.loginactivity.AudioSuccessActivity;
import com.solsano.loginactivity.FamilyActivity;
import com.solsano.loginactivity.ForgetPassword2Activity;
import com.solsano.loginactivity.ForgetPasswordActivity;
import com.solsano.loginactivity.IdChangeActivity;
import com.solsano.loginactivity.IdYanZhengActivity;
import com.solsano.loginactivity.ProtocolActivity;
import com.solsano.loginactivity.RegistActivity;
import com.solsano.loginactivity.YezhuIdActivity;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.RedDotBean;
import com.solsano.receiver.MyMessageReceiver;
import com.solsano.receiver.MyReceiver;
import com.solsano.service.DownAPKService;
import com.solsano.yunchart.ui.MyConversationListFragment;
import com.solsano.util.SharedPreUtils;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: a captured face keeps its pixels, so two faces upload different images. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTestBase {

    /**
     * Bumped on each call so two numbers made in the same microsecond still differ.
     */
    static int seq;

    /** The broadcast listener is static: forget the screen an earlier test left registered. */
    @Before
    public void noStaleListener() {
        MyMessageReceiver.setOnMessage(null);
    }

    static String newPhone() {
        // Microseconds plus seq, taken modulo 100000000 and zero-padded to eight digits after 137:
        // for 123456789012 microseconds and seq 0 the remainder is 56789012, giving 13756789012.
        return "137" + String.format("%08d", (System.nanoTime() / 1000 + seq++) % 100000000);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void toast(String text) throws Exception {
        try {
            // Polls rather than asserting once, since some toasts appear only after a server
            // reply; on a timeout the message names the toast actually seen.
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast " + ShadowToast.getTextOfLatestToast() + " instead of " + text);
        }
    }

    /** Forgets the stored member, as logging out does (a start with one goes straight home). */
    static void loggedOut() {
        SharedPreUtils.putString("member_id", "", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("session_key", "", RuntimeEnvironment.getApplication());
    }

    /** The login screen of a returning user's start. */
    static Activity loginScreen() throws Exception {
        loggedOut();
        // Written before the activity is built, because setup() runs its creation and resumption
        // at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("onstart", Context.MODE_PRIVATE).edit().putString("wel", "1").commit();
        return next(Robolectric.buildActivity(OnStartActivity.class).setup().get());
    }

    /**
     * Registers a new account on the login screen, picks the first city's first community in the picker a user with no
     * community is sent to; returns the screen with the "enrol face?" question showing.
     */
    static Activity register(String phone, String password) throws Exception {
        Activity regist = loginScreen();
        // Switches the login screen to its registration form.
        regist.findViewById(R.id.tv_switch).performClick();
        type(regist, R.id.et_phone, phone);
        // Clears the latest toast so the wait below cannot match the same text left by an earlier
        // test.
        ShadowToast.reset();
        regist.findViewById(R.id.tv_send_code).performClick();
        toast("验证码已发送");
        type(regist, R.id.et_password, password);
        // The code the backend recorded as sent to this phone.
        type(regist, R.id.et_code, backend.RoutesAccount.sentCode(phone));
        regist.findViewById(R.id.tv_login).performClick();
        Activity picker = next(regist);
        ListView rows = (ListView) picker.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter().getCount() > 0);
        rows.performItemClick(null, 0, 0);
        // Clicking a city refills the same list; the wait holds until the first row no longer ends
        // with 市 as city rows do, so the second click picks a community.
        waitFor(() -> rows.getAdapter().getCount() > 0 && !rows.getAdapter().getItem(0).toString().endsWith("市"));
        rows.performItemClick(null, 0, 0);
        waitFor(picker::isFinishing);
        // Robolectric does not route a finished activity's result back, so the picker's result
        // code is delivered to the login screen here.
        shadowOf(regist).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return regist;
    }

    static void press(int which) {
        // Clicks a button of the newest alert dialog, so one must be showing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        String phone = newPhone();
        Activity regist = register(phone, "pw1234");
        // Declining the face enrolment question leads straight to the home screen.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(next(regist) instanceof HomeActivity);
        // Logging in again after forgetting the stored member shows that the account was kept by
        // the backend, not only in local preferences.
        loggedOut();
        HomeActivity home = startLoggedIn(phone, "pw1234");
        assertEquals(phone, SharedPreUtils.getString("mobile_phone", home));
    }

    @Test
    public void registrationChecksThePhoneNumberAndShowsTheAgreement() throws Exception {
        Activity regist = loginScreen();
        regist.findViewById(R.id.tv_switch).performClick();
        regist.findViewById(R.id.tv_send_code).performClick();
        // Checked at once: the empty and malformed numbers are rejected on the screen itself,
        // while the wrong code below needs the server's answer, so that toast is waited for.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_phone, "12345");
        regist.findViewById(R.id.tv_send_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(regist, R.id.et_phone, newPhone());
        type(regist, R.id.et_password, "pw");
        type(regist, R.id.et_code, "000000");
        regist.findViewById(R.id.tv_login).performClick();
        toast("验证码错误");
        regist.findViewById(R.id.tv_protocol).performClick();
        assertTrue(next(regist) instanceof ProtocolActivity);
    }

    @Test
    public void forgottenPasswordIsReplacedAfterAnSmsCheck() throws Exception {
        String phone = newPhone();
        Activity first = register(phone, "old111");
        press(DialogInterface.BUTTON_NEGATIVE);
        // Leaves the first start at its home screen before a second start opens the login screen.
        next(first);
        Activity regist = loginScreen();
        regist.findViewById(R.id.tv_forget).performClick();
        Activity forget = next(regist);
        assertTrue(forget instanceof ForgetPasswordActivity);
        type(forget, R.id.et_phone, phone);
        ShadowToast.reset();
        forget.findViewById(R.id.tv_send).performClick();
        toast("验证码已发送");
        type(forget, R.id.et_code, backend.RoutesAccount.sentCode(phone));
        forget.findViewById(R.id.next).performClick();
        Activity second = next(forget);
        assertTrue(second instanceof ForgetPassword2Activity);
        type(second, R.id.password1, "new222");
        type(second, R.id.password2, "new222");
        second.findViewById(R.id.next).performClick();
        assertTrue(next(second) instanceof RegistActivity);
        // After the reset the flow returns to the login screen with a success toast; the old
        // password must then fail and the new one succeed.
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        Activity again = loginScreen();
        type(again, R.id.et_phone, phone);
        type(again, R.id.et_password, "old111");
        again.findViewById(R.id.tv_login).performClick();
        toast("密码错误");
        loggedOut();
        assertEquals(phone, SharedPreUtils.getString("mobile_phone", startLoggedIn(phone, "new222")));
    }

    @Test
    public void enrolledFaceLogsTheUserInAndAnotherFaceIsRefused() throws Exception {
        String phone = newPhone();
        Activity regist = register(phone, "face11");
        // Accepting the question runs enrolment, which hands on to face login and then home.
        press(DialogInterface.BUTTON_POSITIVE);
        Activity enrol = next(regist);
        assertTrue(enrol instanceof FaceLivenessExpActivity);
        Activity faceLogin = next(enrol);
        assertTrue(faceLogin instanceof FaceLoginpActivity);
        assertEquals("人脸录入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(next(faceLogin) instanceof HomeActivity);
        // the next start: face login from the login screen
        Activity login = loginScreen();
        login.findViewById(R.id.tv_face).performClick();
        Activity face = next(login);
        assertTrue(face instanceof FaceLoginpActivity);
        assertTrue(next(face) instanceof HomeActivity);
        // A face login stores the phone and a non-empty session key as a password login does.
        assertEquals(phone, SharedPreUtils.getString("mobile_phone", face));
        assertFalse(SharedPreUtils.getString("session_key", face).isEmpty());
        // another face in front of the camera (the stand-in camera's picture file)
        android.graphics.Bitmap other = android.graphics.Bitmap.createBitmap(240, 320, android.graphics.Bitmap.Config.ARGB_8888);
        // A 240x320 dark grey picture with a brown oval, drawn natively and saved as JPEG at
        // quality 90, differs from the image of the enrolled face.
        android.graphics.Canvas c = new android.graphics.Canvas(other);
        c.drawColor(android.graphics.Color.DKGRAY);
        android.graphics.Paint p = new android.graphics.Paint();
        p.setColor(0xFF8D5524);
        c.drawOval(40, 40, 200, 280, p);
        java.io.File camera = java.io.File.createTempFile("face", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(camera)) {
            other.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The path is passed through a system property that the finally block clears, so later
        // tests do not see it.
        System.setProperty("baidu.face.image", camera.getPath());
        try {
            Activity again = loginScreen();
            again.findViewById(R.id.tv_face).performClick();
            Activity stranger = next(again);
            waitFor(stranger::isFinishing);
            assertEquals("人脸识别失败，请重试", ShadowToast.getTextOfLatestToast());
            // A refused face finishes the screen with a failure toast and result code -100.
            assertEquals(-100, shadowOf(stranger).getResultCode());
        } finally {
            System.clearProperty("baidu.face.image");
        }
    }

    /** Opens the picker the activity started, picks the first row and returns to the activity. */
    static void pickFirst(ActivityController<? extends Activity> from) throws Exception {
        Activity picker = next(from.get());
        ListView list = (ListView) picker.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        // The picker finishes as soon as a row is clicked.
        assertTrue(picker.isFinishing());
        // The pick is not delivered as a result here; the activity only sees it through this pause
        // and resume.
        from.pause().resume();
    }

    @Test
    public void ownerVerificationMakesTheCommunityCurrent() throws Exception {
        String phone = newPhone();
        Activity regist = register(phone, "own111");
        press(DialogInterface.BUTTON_NEGATIVE);
        HomeActivity home = (HomeActivity) next(regist);
        // the bills menu needs a verified owner: its prompt's 去认证 opens the verification
        tapMenu(home, "物业账单");
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("只有通过实名认证才能使用此功能", ((android.widget.TextView) ask.findViewById(R.id.tv_villagename)).getText().toString());
        ask.findViewById(R.id.tv_njoinvillage).performClick();
        Activity idChange = next(home);
        assertTrue(idChange instanceof IdChangeActivity);
        idChange.findViewById(R.id.tv_jiashu).performClick();
        // The started intent is captured and built by hand, so YezhuIdActivity gets exactly the
        // extras the role choice put in it.
        Intent toYezhu = shadowOf(idChange).getNextStartedActivity();
        ActivityController<YezhuIdActivity> yezhu = Robolectric.buildActivity(YezhuIdActivity.class, toYezhu).setup();
        yezhu.get().findViewById(R.id.relativeLayout3).performClick();
        pickFirst(yezhu);
        yezhu.get().findViewById(R.id.next).performClick();
        Activity form = next(yezhu.get());
        assertTrue(form instanceof IdYanZhengActivity);
        type(form, R.id.et_name, "王五");
        type(form, R.id.et_idcard, "11010119900101123X");
        form.findViewById(R.id.tv_commit).performClick();
        // Committing before a family role is chosen is refused with a toast.
        assertEquals("请选择家庭角色", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_family).performClick();
        Activity family = next(form);
        assertTrue(family instanceof FamilyActivity);
        ((ListView) family.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // The first row's role is stored in preferences under family_role_one.
        assertEquals("配偶", SharedPreUtils.getString("family_role_one", family));
        form.findViewById(R.id.tv_commit).performClick();
        Activity done = next(form);
        assertTrue(done instanceof AudioSuccessActivity);
        // The stored community list is updated asynchronously, so the wait holds until its first
        // entry is marked real with Y.
        waitFor(() -> CommunitDao.getInstance(done).getCalls().size() > 0
                && "Y".equals(CommunitDao.getInstance(done).getCalls().get(0).getIs_real()));
    }

    @Test
    public void scannedRoomCodeVerifiesAndAWrongOneIsRefused() throws Exception {
        String phone = newPhone();
        Activity regist = register(phone, "scan11");
        press(DialogInterface.BUTTON_NEGATIVE);
        HomeActivity home = (HomeActivity) next(regist);
        // Built directly with owner_type 1 rather than through the role screen.
        ActivityController<YezhuIdActivity> yezhu = Robolectric.buildActivity(YezhuIdActivity.class,
                new Intent(home, YezhuIdActivity.class).putExtra("owner_type", "1").putExtra("title", "业主")).setup();
        yezhu.get().findViewById(R.id.linearlayout1).performClick();
        Intent scan = shadowOf(yezhu.get()).getNextStartedActivityForResult().intent;
        // Also takes the scanner off the plain started-activity queue, so the next() below does
        // not return it.
        shadowOf(yezhu.get()).getNextStartedActivity(); // the scanner (camera), which hands back what it read
        // A text that is not a room code is refused with a toast; the room code the backend makes
        // for room 2 then completes verification.
        shadowOf(yezhu.get()).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "bad-code"));
        toast("二维码无效");
        shadowOf(yezhu.get()).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", backend.RoutesAccount.roomQrcode("2")));
        Activity done = next(yezhu.get());
        assertTrue(done instanceof AudioSuccessActivity);
        waitFor(() -> CommunitDao.getInstance(done).getCalls().size() > 0
                && "2".equals(CommunitDao.getInstance(done).getCalls().get(0).getRoom_id()));
    }

    @Test
    public void newReleaseAtLoginOffersTheUpdateAndDownloadsIt() throws Exception {
        // Publishes release 9.9 whose notes hold a literal backslash and n, which the dialog below
        // must show as a real line break; the finally block clears the release for later tests.
        backend.RoutesAccount.release("9.9", "not really an apk".getBytes(), "修复问题\\n提升速度", false);
        try {
            Activity regist = loginScreen();
            type(regist, R.id.et_phone, "13900000000");
            type(regist, R.id.et_password, "123456");
            regist.findViewById(R.id.tv_login).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("修复问题\n提升速度", shadowOf(update).getMessage().toString());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The positive button starts the download service instead of downloading in the
            // activity, so the test runs that service by hand with the same intent.
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertTrue(start.getStringExtra("apk_url").endsWith("tyzx-9.9.apk"));
            Robolectric.buildService(DownAPKService.class, start).create().startCommand(0, 1);
            waitFor(() -> !update.isShowing());
            // The bytes are fetched in full, reaching 100%, but are not a real package, so the
            // dialog closes and a failure toast follows.
            assertEquals("正在下载 100%", shadowOf(update).getMessage().toString());
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.RoutesAccount.release(null, null, null, false);
        }
    }

    @Test
    public void pushNotificationCountsTheRedDotAndOpensItsScreen() throws Exception {
        startLoggedIn("13900000000", "123456");
        android.app.Application app = RuntimeEnvironment.getApplication();
        Bundle push = new Bundle();
        // The same bundle serves both broadcasts: ALERT becomes the red dot's text, and the id in
        // EXTRA becomes article_id on the opened screen.
        push.putString("cn.jpush.android.ALERT", "停水通知");
        push.putString("cn.jpush.android.EXTRA", "{\"type\":\"129\",\"id\":\"1\"}");
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtras(push));
        // The receive broadcast posts a sticky event, so it can be read afterwards; one
        // notification gives a count of 1.
        RedDotBean dot = EventBus.getDefault().getStickyEvent(RedDotBean.class);
        assertEquals("停水通知", dot.getAlert());
        assertEquals(1, dot.getNum());
        new MyReceiver().onReceive(app, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtras(push));
        Intent opened;
        // Earlier starts, such as those made during login, are skipped until the notice screen's
        // intent turns up.
        do {
            opened = shadowOf(app).getNextStartedActivity();
        } while (!opened.getComponent().getClassName().equals("com.solsano.wuye.NoticeDetailActivity"));
        assertEquals("1", opened.getStringExtra("article_id"));
    }

    @Test
    public void kickedOfflineReturnsToTheLoginScreen() throws Exception {
        HomeActivity home = startLoggedIn("13900000000", "123456");
        MyConversationListFragment chats = new MyConversationListFragment();
        // commitNow attaches the fragment at once, before the event is delivered to it.
        home.getSupportFragmentManager().beginTransaction().add(chats, "chats").commitNow();
        // Called directly, as the event bus would on a status change; it clears the stored chat
        // password and returns to the login screen.
        chats.onEventMainThread(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        assertEquals("账户在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreUtils.getString("chat_pwd", home));
        assertTrue(next(home) instanceof RegistActivity);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsChangePasswordAndLogoutEndingTheSession() throws Exception {
        HomeActivity home = startLoggedIn("13900000000", "123456");
        // the settings screen (opened from the "me" tab)
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.solsano.my.setup.SetupMain");
        // Loaded by name, hence the unchecked cast; the screen is built with an explicit component
        // intent.
        Activity setup = Robolectric.buildActivity(c, new Intent().setClassName(home, c.getName())).setup().get();
        setup.findViewById(R.id.xiugai).performClick();
        Activity change = next(setup);
        assertTrue(change instanceof ForgetPasswordActivity);
        assertEquals("修改密码", ((android.widget.TextView) change.findViewById(R.id.tv_title)).getText().toString());
        // Logging out clears session_key, stops push and opens the login screen.
        setup.findViewById(R.id.exit).performClick();
        assertTrue(next(setup) instanceof RegistActivity);
        assertEquals("", SharedPreUtils.getString("session_key", setup));
        assertTrue(JPushInterface.isPushStopped(setup));
    }
}
