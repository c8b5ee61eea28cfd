package com.solsano.tyzx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the backend stand-in. Conscrypt is off: with it the JDK's
 * TLS server of the stand-in cannot set up its keys, and the app's https calls would fail.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestBase {

    @BeforeClass
    public static void startBackend() throws Exception {
        backend.Backend.start();
        // the statics as they are before any application starts (the application's start opens the database)
        freshStatics();
    }

    /**
     * SharedPreUtils keeps the first SharedPreferences it sees; each test has an application of its own.
     */
    /**
     * Replies to requests a test left running are handled before the next test starts, in the test that made them
     * (the main looper outlives a test): the looper runs until it has stayed idle for 300 ms, 3 s at most.
     */
    @After
    public void settleReplies() throws Exception {
        long end = System.currentTimeMillis() + 3000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
        // the next test's application starts from the statics of a new process
        freshStatics();
        String plain = backend.Backend.PLAIN.toString();
        backend.Backend.PLAIN.clear();
        assertEquals("calls that sent the session key over plain http", "[]", plain);
    }

    @Before
    public void freshPreferences() throws Exception {
        java.lang.reflect.Field f = com.solsano.util.SharedPreUtils.class.getDeclaredField("preferences");
        f.setAccessible(true);
        f.set(null, null);
        // the receivers keep one static listener: a screen of an earlier test must not get this test's broadcasts
        com.solsano.receiver.MyMessageReceiver.setOnMessage(null);
        com.solsano.receiver.CacheMessage.setOnCacheMessage(null);
        freshStatics();
    }

    /**
     * The app's static fields as a new process has them: Robolectric keeps statics from test to test, so the
     * database helper and DAO singletons would still hold an earlier test's context and database, and the
     * property page its last community.
     */
    private static final String[] STATEFUL = {"util.ShareConfig", "util.DbUtils", "util.TiaoZhuanUtils", "util.PgDialog",
            "bean.ShopCartDao", "bean.Address_Dao", "bean.AddressList_Dao", "bean.CommunitDao", "bean.City_List_Dao",
            "bean.ContactsDao", "bean.GPS_location_Dao", "bean.HistorySearchVillage_Dao", "bean.HotCity_Dao",
            "bean.Integral_grade_Dao", "bean.Itegral_rule_Dao", "bean.My_communityList_Dao", "bean.OtherCity_Dao",
            "bean.ProvinceCityNext_Dao", "bean.ProvinceCity_Dao", "bean.Province_Dao", "bean.bean.utils.dao.ChatUserDao",
            "bean.bean.utils.FriendQueryUtils", "discovery.shopping.Store", "fragment.ProductSortFragment1",
            "loginactivity.YezhuIdActivity", "wuye.writtenWordsFragment", "wuye.videoFragment", "wuye.VoiceFragment",
            "tyzx.HomeActivity"};
    private static java.util.Map<java.lang.reflect.Field, Object> firstValues;

    private static void freshStatics() throws Exception {
        if (firstValues == null) {
            firstValues = new java.util.HashMap<>();
            for (String name : STATEFUL) {
                Class<?> c;
                try {
                    c = Class.forName("com.solsano." + name);
                } catch (ClassNotFoundException notBuilt) {
                    continue;
                }
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m)) {
                        f.setAccessible(true);
                        firstValues.put(f, f.get(null));
                    }
                }
            }
        }
        for (java.util.Map.Entry<java.lang.reflect.Field, Object> e : firstValues.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
    }

    /** Runs the main looper (and its delayed messages) until the condition holds or 15 s pass. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Starts the app as a returning user (the welcome pages already seen), logs in with the given account on the
     * login screen and returns the home screen it opens.
     */
    public static HomeActivity startLoggedIn(String phone, String password) throws Exception {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("onstart", Context.MODE_PRIVATE).edit()
                .putString("wel", "1").commit();
        Activity regist = next(Robolectric.buildActivity(OnStartActivity.class).setup().get());
        ((android.widget.EditText) regist.findViewById(R.id.et_phone)).setText(phone);
        ((android.widget.EditText) regist.findViewById(R.id.et_password)).setText(password);
        regist.findViewById(R.id.tv_login).performClick();
        return (HomeActivity) next(regist);
    }

    /** Follows the activity the given one started, as Android would. */
    public static Activity next(Activity from) throws Exception {
        final Activity a = from;
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent);
        return controller.setup().get();
    }

    /** Taps the home tab's menu entry of that name and returns the screen it opens. */
    public static Activity menu(HomeActivity home, String name) throws Exception {
        tapMenu(home, name);
        return next(home);
    }

    public static void tapMenu(HomeActivity home, String name) throws Exception {
        android.widget.GridView grid = (android.widget.GridView) home.findViewById(R.id.home_menu);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) item.findViewById(R.id.tv_menu)).getText().toString())) {
                grid.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no menu " + name);
    }

    /** The texts a person sees on the activity's screen. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (((TextView) v).getHint() != null) {
                out.add("[" + ((TextView) v).getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
