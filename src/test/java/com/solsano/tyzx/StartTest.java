/*
 * Tests app launch and login: the welcome pages on first launch, login with a registered phone,
 * refused logins, and a saved session going straight home. Writing "wel" into the "onstart"
 * preferences before launch makes the start screen skip the welcome pages, so the three later
 * tests set it first. Each test starts from the launcher, and login fills and submits the login
 * form.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.solsano.loginactivity.RegistActivity;
import com.solsano.util.SharedPreUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    /**
     * Starts the launcher, expects the login screen, fills phone and password and taps login. It
     * returns the login screen so callers can follow to the next screen or read its toasts.
     */
    static Activity login(String phone, String password) throws Exception {
        Activity start = Robolectric.buildActivity(OnStartActivity.class).setup().get();
        Activity regist = next(start);
        // The class name is the failure message, so a wrong screen is named when this fails.
        assertTrue(regist.getClass().getName(), regist instanceof RegistActivity);
        ((EditText) regist.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) regist.findViewById(R.id.et_password)).setText(password);
        regist.findViewById(R.id.tv_login).performClick();
        return regist;
    }

    @Test
    public void firstLaunchShowsWelcomePagesThenLogin() throws Exception {
        Activity start = Robolectric.buildActivity(OnStartActivity.class).setup().get();
        Activity welcome = next(start);
        assertTrue(welcome instanceof WelcomeActivity);
        ViewPager pages = (ViewPager) welcome.findViewById(R.id.viewPager);
        // The welcome pager must have five pages; the start button on the last page may not exist
        // until that page is built, hence the wait.
        assertEquals(5, pages.getAdapter().getCount());
        pages.setCurrentItem(4);
        waitFor(() -> welcome.findViewById(R.id.onstart) != null);
        welcome.findViewById(R.id.onstart).performClick();
        assertTrue(next(welcome) instanceof RegistActivity);
    }

    @Test
    public void loginWithRegisteredPhoneOpensHome() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("onstart", Context.MODE_PRIVATE).edit().putString("wel", "1").commit();
        Activity home = next(login("13800000000", "123456"));
        assertTrue(home instanceof HomeActivity);
        // Login must store the phone in the shared preferences under mobile_phone.
        assertEquals("13800000000", SharedPreUtils.getString("mobile_phone", home));
    }

    @Test
    public void wrongPasswordShowsTheBackendsError() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("onstart", Context.MODE_PRIVATE).edit().putString("wel", "1").commit();
        login("13800000000", "wrong");
        // The wrong-password error comes from the backend asynchronously, so the test waits for
        // any toast before comparing it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // An empty phone is refused before any request, so the toast is checked at once without
        // waiting.
        login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void returningUserWithSessionGoesHome() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("onstart", Context.MODE_PRIVATE).edit().putString("wel", "1").commit();
        // A stored member_id and chat_pwd make the start screen open home directly, skipping
        // login.
        SharedPreUtils.putString("member_id", "1", RuntimeEnvironment.getApplication());
        SharedPreUtils.putString("chat_pwd", "token-1", RuntimeEnvironment.getApplication());
        Activity start = Robolectric.buildActivity(OnStartActivity.class).setup().get();
        assertTrue(next(start) instanceof HomeActivity);
    }
}
