/*
 * Drives a logged-in resident through the home screen's 物业 tab and the screens it opens, using
 * Robolectric: bills with their invoice step, payment, utilities, prepayment, the services hub,
 * news feeds, visitor passes and switching community. Each test starts from startLoggedIn or
 * propertyTab, taps into a screen through menu, bills or tab, and picks up each screen the tap
 * started with next. Private lists are read by reflection through field, so that waitFor can poll
 * them until the backend's data has arrived. A child screen's result is handed back by calling
 * onActivityResult through deliver. Outcomes are checked against on-screen text, the latest toast
 * and the bill records held by backend.RoutesProperty.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.my.district.CellList;
import com.solsano.my.district.PrePayment;
import com.solsano.my.district.PrePaymentFragment1;
import com.solsano.wuye.BanshizhinanActivity;
import com.solsano.wuye.BanshizhinanDetialsActivity;
import com.solsano.wuye.BillDetailActivity;
import com.solsano.wuye.BillYufuDetailActivity;
import com.solsano.wuye.FapiaoXinxiActivity;
import com.solsano.wuye.HydropowerCoalCapture;
import com.solsano.wuye.JiaofeiActivity;
import com.solsano.wuye.JiaofeiActivity2;
import com.solsano.wuye.JiaofeiActivity4;
import com.solsano.wuye.NoticeDetailActivity;
import com.solsano.wuye.ShequxinwenActivity;
import com.solsano.wuye.TongxunluActivity;
import com.solsano.wuye.VisitorPasses;
import com.solsano.wuye.WuyeBillListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The property tab and its screens, as the resident 13700000000 of 阳光花园 (room 31) uses them.
 */
public class PropertyTest extends AppTestBase {

    /**
     * Account used by most tests here; the community-switch test logs in with a different number
     * that has two communities.
     */
    static final String ME = "13700000000";

    /** A new app process starts with the property tab's loaded-community mark cleared. */
    @Before
    public void freshPropertyTab() {
        // The field is static, so it would otherwise carry a value from one test into the next
        // within the same run.
        com.solsano.util.ShareConfig.mCityid = "";
    }

    /** Logs in and opens the home screen's 物业 tab. */
    static HomeActivity propertyTab(String phone) throws Exception {
        // The fixed password is shared by every account these tests log in with.
        HomeActivity home = startLoggedIn(phone, "123456");
        openTab(home, "物业");
        // The property name appearing is the sign that the tab's data has loaded; callers read tab
        // views straight after, which would still be blank without this wait.
        waitFor(() -> "深圳安居物业管理有限公司".equals(text(home, R.id.tv_property_name)));
        return home;
    }

    /** Taps the home screen's tab of that title. */
    static void openTab(HomeActivity home, String title) {
        // Only direct children of home_tabs are checked; a title that matches no TextView child
        // clicks nothing, and any child with that title is clicked.
        android.view.ViewGroup tabs = (android.view.ViewGroup) home.findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (tabs.getChildAt(i) instanceof TextView && title.equals(((TextView) tabs.getChildAt(i)).getText().toString()))
                tabs.getChildAt(i).performClick();
    }

    /** From the home menu 物业账单 to the bills home, then the tile's screen. */
    static Activity bills(HomeActivity home, int tile) throws Exception {
        Activity billHome = menu(home, "物业账单");
        // Fails early if the menu entry led somewhere other than the bills home, before the tile
        // id is looked up on the wrong screen.
        assertTrue(billHome instanceof com.solsano.wuye.PropertyBillActivity);
        billHome.findViewById(tile).performClick();
        return next(billHome);
    }

    /** A view of the property tab. */
    static View tab(HomeActivity home, int id) {
        // The tab's views live in the ServiceFragment, not in the activity's own layout; this
        // needs the tab already open, since fragment returns null until that fragment has a view.
        return fragment(home, com.solsano.fragment.ServiceFragment.class).getView().findViewById(id);
    }

    static String text(Activity a, int id) {
        // Yields "" for a missing or non-text view, so waitFor predicates can compare with equals
        // or contains without null checks.
        View v = a.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    static void waitToast(String text) throws Exception {
        // ShadowToast gives null before any toast; equals on the expected text is then false, so
        // the wait simply continues.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only the class's own fields, so the search walks from the runtime
        // class up through each superclass; the first match wins, and NoSuchFieldException is
        // thrown once Object has been passed.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Hands the finished screen's result to the screen that asked for it, as Android does. */
    static void deliver(Activity to, int requestCode, Activity from) throws Exception {
        // The child screen must have called finish itself, which is where it sets its result;
        // delivering from a screen still open would pass a result it never produced.
        assertTrue(from.isFinishing());
        // onActivityResult is protected on Activity, so it is reached by reflection; invoke still
        // dispatches to the receiving screen's override.
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(to, requestCode, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps the row of a pull-to-refresh list (its header is row 0). */
    static void tapRow(Object pullList, int index) {
        ListView lv = ((PullToRefreshListView) pullList).getRefreshableView();
        // The list's header sits at position 0, so data row i is position i + 1; tapRow(list, 0)
        // clicks position 1, the first bill. No row view or id is passed.
        lv.performItemClick(null, index + 1, 0);
    }

    /** Fills the invoice screen as not needed and returns it to the screen that opened it. */
    static void noInvoice(Activity screen, int requestCode) throws Exception {
        // requestCode must equal the one the opening screen used for the invoice screen: 101 for
        // the bill-detail screens here, 102 for the utilities screen.
        Activity fapiao = next(screen);
        assertTrue(fapiao instanceof FapiaoXinxiActivity);
        // Choosing no_need before complete lets the form finish without any invoice fields filled.
        fapiao.findViewById(R.id.no_need).performClick();
        fapiao.findViewById(R.id.complete).performClick();
        deliver(screen, requestCode, fapiao);
    }

    // job 1: the property tab shows the property, its notice ticker and shares an invite
    @Test
    public void propertyTabShowsPropertyNoticesAndSharesInvite() throws Exception {
        HomeActivity home = propertyTab(ME);
        assertEquals("电话:0755-88886666", text(home, R.id.tv_Business_Hours));
        TextSwitcher ticker = (TextSwitcher) tab(home, R.id.tv_notice_content);
        // The ticker's current view holds the first notice title once the tab has loaded.
        assertEquals("关于6月1日停水的通知", ((TextView) ticker.getCurrentView()).getText().toString());
        ticker.performClick();
        Activity notice = next(home);
        assertTrue(notice instanceof NoticeDetailActivity);
        waitFor(() -> "关于6月1日停水的通知".equals(text(notice, R.id.tv_title)));

        tab(home, R.id.yqjr).performClick();
        // Waits for a dialog that actually contains the share button, since the latest dialog may
        // at first be a different one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.app_share_wx) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.app_share_wx).performClick();
        // String.valueOf turns a null toast into "null", so endsWith can run before any toast
        // appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("分享成功啦"));
    }

    // job 2: the bill list, a bill's detail and its invoice request (a bad phone is refused)
    @Test
    public void propertyBillWithInvoiceGoesToPayment() throws Exception {
        HomeActivity home = startLoggedIn(ME, "123456");
        Activity list = bills(home, R.id.rr_Property_fee);
        assertTrue(list instanceof WuyeBillListActivity);
        // The same list object is polled, so the wait only succeeds if the screen fills that list
        // in place rather than assigning a new one.
        List<?> bills = (List<?>) field(list, "BillDatas1");
        waitFor(() -> bills.size() > 0);
        // The bill's id is looked up by bill number before paying, to read its stored invoice at
        // the end.
        String id = backend.RoutesProperty.billId("WY20240631");
        tapRow(field(list, "listView1"), 0);
        Activity detail = next(list);
        assertTrue(detail instanceof BillDetailActivity);
        waitFor(() -> text(detail, R.id.total).contains("306.00"));

        detail.findViewById(R.id.fapiao_info).performClick();
        Activity fapiao = next(detail);
        // Sets each invoice choice in turn: invoice needed, for a person, ordinary type, and the
        // normal option.
        for (int v : new int[]{R.id.need, R.id.person, R.id.putong, R.id.normal})
            fapiao.findViewById(v).performClick();
        ((EditText) fapiao.findViewById(R.id.invoice_title)).setText("王五");
        ((EditText) fapiao.findViewById(R.id.shuihao)).setText("91440300MA5");
        ((EditText) fapiao.findViewById(R.id.contacts)).setText("王五");
        ((EditText) fapiao.findViewById(R.id.telephone)).setText("12345");
        fapiao.findViewById(R.id.complete).performClick();
        // A five-digit phone is refused with a toast and the invoice screen stays open, so nothing
        // is returned yet.
        assertEquals("联系电话不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(fapiao.isFinishing());
        ((EditText) fapiao.findViewById(R.id.telephone)).setText("13700000000");
        fapiao.findViewById(R.id.complete).performClick();
        // Uses 101, the request code the bill detail screen uses when it opens the invoice screen.
        deliver(detail, 101, fapiao);

        detail.findViewById(R.id.finish).performClick();
        Activity pay = next(detail);
        assertTrue(pay instanceof JiaofeiActivity);
        assertEquals("￥306.00", text(pay, R.id.tv_jine));
        // By the time payment opens, the invoice choices have reached the bill record on the
        // backend.
        com.google.gson.JsonObject invoice = backend.RoutesProperty.bill(id).getAsJsonObject("invoice");
        assertEquals("13700000000", invoice.get("telephone").getAsString());
        assertEquals("普通发票", invoice.get("invoice_type").getAsString());
    }

    // job 3: paying a bill with the community's pay methods: unpaid until the provider approves
    @Test
    public void payingABillIsUnpaidUntilTheProviderApproves() throws Exception {
        HomeActivity home = startLoggedIn(ME, "123456");
        // Same flow as the property bill, through the heating tile, whose first bill totals
        // 420.00.
        Activity list = bills(home, R.id.rr_Heating_fee);
        List<?> bills = (List<?>) field(list, "BillDatas1");
        waitFor(() -> bills.size() > 0);
        tapRow(field(list, "listView1"), 0);
        Activity detail = next(list);
        waitFor(() -> text(detail, R.id.total).contains("420.00"));
        detail.findViewById(R.id.fapiao_info).performClick();
        noInvoice(detail, 101);
        detail.findViewById(R.id.finish).performClick();
        Activity pay = next(detail);

        // 阳光花园 takes Alipay and WeChat, not UnionPay
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rb_alipay).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rb_wxpay).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.rb_unionpay).getVisibility());
        // Looked up before paying so the record can be read after each attempt.
        String id = backend.RoutesProperty.billId("QN20240331");
        pay.findViewById(R.id.tv_pay).performClick();
        // With the default method selected and the provider not yet approving, the attempt ends in
        // a toast and the bill stays unpaid.
        waitToast("支付未完成");
        assertEquals("N", backend.RoutesProperty.bill(id).get("is_paid").getAsString());

        ((android.widget.RadioButton) pay.findViewById(R.id.rb_wxpay)).setChecked(true);
        // Approval happens before the second tap, so that attempt succeeds.
        backend.RoutesProperty.approve(id);
        pay.findViewById(R.id.tv_pay).performClick();
        waitToast("缴费成功");
        // On success the payment screen finishes itself.
        assertTrue(pay.isFinishing());
        assertEquals("Y", backend.RoutesProperty.bill(id).get("is_paid").getAsString());
        // The recorded pay_type follows the WeChat choice made above.
        assertEquals("1", backend.RoutesProperty.bill(id).get("pay_type").getAsString());
    }

    // job 4: water, electricity and gas: a utilities bill is submitted and goes to payment
    @Test
    public void utilitiesBillIsSubmittedForPayment() throws Exception {
        HomeActivity home = startLoggedIn(ME, "123456");
        Activity water = bills(home, R.id.rr_Charge_for_water);
        assertTrue(water instanceof HydropowerCoalCapture);
        waitFor(() -> "王五".equals(text(water, R.id.name)));
        // The field holds a page view, not a list; the meter-number and amount inputs are looked
        // up inside it.
        View page = (View) field(water, "list_View1");
        ((EditText) page.findViewById(R.id.jifeihaoma)).setText("SF123456");
        ((EditText) page.findViewById(R.id.jifeijinge)).setText("50");
        page.findViewById(R.id.next).performClick();
        // Proceeding without invoice details is refused, so noInvoice below is required before
        // payment.
        assertEquals("发票信息不能为空", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.fapiao_info).performClick();
        noInvoice(water, 102);
        page.findViewById(R.id.next).performClick();
        Activity pay = next(water);
        assertTrue(pay instanceof JiaofeiActivity4);
        assertEquals("￥50", text(pay, R.id.tv_jine));
        // The new utilities bill's id reaches the payment screen as the bills_id extra; its record
        // shows the amount entered and bill type "3".
        String id = pay.getIntent().getStringExtra("bills_id");
        assertEquals("50", backend.RoutesProperty.bill(id).get("amount").getAsString());
        assertEquals("3", backend.RoutesProperty.bill(id).get("bills_type").getAsString());
    }

    // job 5: prepayment (me tab, my community): an unpaid prepay bill, months chosen, goes to payment
    @Test
    public void prepaymentForThreeMonthsGoesToPayment() throws Exception {
        HomeActivity home = startLoggedIn(ME, "123456");
        openTab(home, "我的");
        waitFor(() -> fragment(home, com.solsano.fragment.MyFragment.class) != null);
        fragment(home, com.solsano.fragment.MyFragment.class).getView().findViewById(R.id.rl_district).performClick();
        Activity district = next(home);
        // isReal is polled until the community screen reports it loaded; the cast unboxes the
        // field's Boolean.
        waitFor(() -> (Boolean) field(district, "isReal"));
        district.findViewById(R.id.yujiaofei).performClick();
        FragmentActivity prepay = (FragmentActivity) next(district);
        assertTrue(prepay instanceof PrePayment);
        waitFor(() -> fragment(prepay, PrePaymentFragment1.class) != null);
        Fragment unpaid = fragment(prepay, PrePaymentFragment1.class);
        List<?> bills = (List<?>) field(unpaid, "BillDatas");
        waitFor(() -> bills.size() > 0);
        // row stays -1 if no prepay bill matches; with several matches the last one is kept.
        int row = -1;
        for (int i = 0; i < bills.size(); i++)
            if ("预缴物业费".equals(((com.solsano.bean.bean.Bill_data) bills.get(i)).getBill_name()))
                row = i;
        // The grid field is also a pull-to-refresh list, so tapRow's header offset applies here
        // too.
        tapRow(field(unpaid, "gridView"), row);
        Activity detail = next(prepay);
        assertTrue(detail instanceof BillYufuDetailActivity);
        assertEquals("612.00元", text(detail, R.id.total));
        // radio2 is the months choice that the payment screen later shows as 预缴3个月.
        detail.findViewById(R.id.radio2).performClick();
        detail.findViewById(R.id.fapiao_info).performClick();
        noInvoice(detail, 101);
        detail.findViewById(R.id.finish).performClick();
        Activity pay = next(detail);
        assertTrue(pay instanceof JiaofeiActivity2);
        assertEquals("预缴费", text(pay, R.id.tv_title));
        assertEquals("预缴3个月", text(pay, R.id.tv_pay_mode));
        // the community's pay methods came through my community screen: the prepayment can be paid
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rb_alipay).getVisibility());
        // The bill id comes from the payment screen's intent; approving it first lets the single
        // pay tap succeed.
        backend.RoutesProperty.approve(pay.getIntent().getStringExtra("bills_id"));
        pay.findViewById(R.id.tv_pay).performClick();
        waitToast("缴费成功");
    }

    /**
     * Returns the first added support fragment that is an instance of c (subclasses included) and
     * already has a view; null means not ready, which the waits poll on.
     */
    static Fragment fragment(FragmentActivity a, Class<?> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (c.isInstance(f) && f.getView() != null)
                return f;
        return null;
    }

    // job 1 (the hub) and job 6: the property services hub from the home menu, its guide and phone directory
    @Test
    public void propertyHubGuideAndPhoneDirectory() throws Exception {
        HomeActivity home = startLoggedIn(ME, "123456");
        Activity hub = menu(home, "物业服务");
        assertTrue(hub instanceof com.solsano.wuye.WuyefuwuActivity);
        waitFor(() -> "深圳安居物业管理有限公司".equals(text(hub, R.id.tv_property_name)));
        // The hub shows opening hours in the same view id where the tab shows the phone number.
        assertEquals("08:00-20:00", text(hub, R.id.tv_Business_Hours));

        hub.findViewById(R.id.rr_Service_guide).performClick();
        Activity guide = next(hub);
        assertTrue(guide instanceof BanshizhinanActivity);
        List<?> guides = (List<?>) field(guide, "mGuideListBeen");
        waitFor(() -> guides.size() > 0);
        ((ListView) guide.findViewById(R.id.listView2)).performItemClick(null, 0, 0);
        assertTrue(next(guide) instanceof BanshizhinanDetialsActivity);

        hub.findViewById(R.id.rr_Mail_list).performClick();
        Activity phones = next(hub);
        assertTrue(phones instanceof TongxunluActivity);
        List<?> contacts = (List<?>) field(phones, "mContactsListBeen");
        waitFor(() -> contacts.size() > 0);
        ListView lv = (ListView) phones.findViewById(R.id.lv_noorder);
        // The directory has exactly one contact; tapping it opens a dialog.
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        hub.findViewById(R.id.rr_Property_services).performClick();
        Activity info = next(hub);
        // mDatas stays null until the services load, so existence is awaited before its contents
        // are checked.
        waitFor(() -> field(info, "mDatas") != null);
        assertTrue(((List<?>) field(info, "mDatas")).contains("保洁服务"));
    }

    // rules: an invoice request needs its details; a visitor pass needs a name
    @Test
    public void refusedWithoutInvoiceDetailsOrVisitorName() throws Exception {
        HomeActivity home = propertyTab(ME);
        // fktx opens the visitor-pass screen; submitting with an empty name is refused before any
        // phone check.
        tab(home, R.id.fktx).performClick();
        Activity passes = next(home);
        passes.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入受邀人姓名", ShadowToast.getTextOfLatestToast());

        Activity list = bills(home, R.id.rr_Property_fee);
        List<?> bills = (List<?>) field(list, "BillDatas1");
        waitFor(() -> bills.size() > 0);
        tapRow(field(list, "listView1"), 0);
        Activity detail = next(list);
        waitFor(() -> text(detail, R.id.total).contains("306.00"));
        detail.findViewById(R.id.fapiao_info).performClick();
        Activity fapiao = next(detail);
        // Asking for an invoice but choosing neither person nor company is refused, and the screen
        // stays open.
        fapiao.findViewById(R.id.need).performClick();
        fapiao.findViewById(R.id.complete).performClick();
        assertEquals("请选择个人或单位", ShadowToast.getTextOfLatestToast());
        assertFalse(fapiao.isFinishing());
    }

    // the paid bills page opens with no dates chosen and lists the paid bill
    @Test
    public void paidBillsListWithoutDates() throws Exception {
        HomeActivity home = startLoggedIn(ME, "123456");
        Activity list = bills(home, R.id.rr_Property_fee);
        // textView2 switches the bills screen to its paid page, whose data goes into BillDatas2
        // instead of BillDatas1.
        list.findViewById(R.id.textView2).performClick();
        List<?> paid = (List<?>) field(list, "BillDatas2");
        waitFor(() -> paid.size() > 0);
        assertEquals("Y", ((com.solsano.bean.bean.Bill_data) paid.get(0)).getIs_paid());
    }

    // 健康管家 from the home menu: its sorts are tabs, a tab's articles come grouped by day
    @Test
    public void healthFeedFromTheHomeMenu() throws Exception {
        HomeActivity home = startLoggedIn(ME, "123456");
        FragmentActivity health = (FragmentActivity) menu(home, "健康管家");
        assertTrue(health instanceof com.solsano.wuye.JiankangguanjiaActivity);
        waitFor(() -> fragment(health, com.solsano.wuye.fragment.KangYangFragment.class) != null);
        // Each element of mMoreVideos is one day's group; its return_data holds that day's
        // articles.
        List<?> days = (List<?>) field(fragment(health, com.solsano.wuye.fragment.KangYangFragment.class), "mMoreVideos");
        waitFor(() -> days.size() > 0);
        assertEquals("夏季养生小贴士", ((com.solsano.bean.bean.HeadlinesBean) days.get(0)).getReturn_data().get(0).getArticle_title());
        // turned, the screen builds its tabs again and loads them
        FragmentActivity turned = org.robolectric.Robolectric.buildActivity(health.getClass(), health.getIntent()).setup().recreate().get();
        waitFor(() -> fragment(turned, com.solsano.wuye.fragment.KangYangFragment.class) != null
                && ((List<?>) field(fragment(turned, com.solsano.wuye.fragment.KangYangFragment.class), "mMoreVideos")).size() > 0);
    }

    // 智慧政务 from the home menu; its 更多 (pos1 1) shows 政务公开's categories as tabs, each with its news by day
    @Test
    public void govaCategoriesAndNewsFromTheHomeMenu() throws Exception {
        HomeActivity home = startLoggedIn(ME, "123456");
        Activity gova = menu(home, "智慧政务");
        assertTrue(gova instanceof com.solsano.my.zhengwu.ZhiHuiZhengWuActivity);
        gova.findViewById(R.id.rl_more).performClick();
        FragmentActivity more = (FragmentActivity) next(gova);
        waitFor(() -> fragment(more, com.solsano.wuye.fragment.ZhengWuFragment.class) != null);
        // The title view's id comes from the io.rong.imkit R class, which the layout uses.
        assertEquals("政务公开", text(more, io.rong.imkit.R.id.tv_title));
        List<?> days = (List<?>) field(fragment(more, com.solsano.wuye.fragment.ZhengWuFragment.class), "mMoreVideos");
        waitFor(() -> days.size() > 0);
        // Exactly one day group exists for this category.
        assertEquals(1, days.size());
        assertEquals("深圳市居住证办理指南", ((com.solsano.bean.bean.HeadlinesBean) days.get(0)).getReturn_data().get(0).getArticle_title());
    }

    // job 7: community news from the property tab
    @Test
    public void communityNewsFromThePropertyTab() throws Exception {
        HomeActivity home = propertyTab(ME);
        tab(home, R.id.xqxw).performClick();
        FragmentActivity news = (FragmentActivity) next(home);
        assertTrue(news instanceof ShequxinwenActivity);
        waitFor(() -> fragment(news, com.solsano.wuye.fragment.SheQuFragment.class) != null);
        List<?> days = (List<?>) field(fragment(news, com.solsano.wuye.fragment.SheQuFragment.class), "mMoreVideos");
        waitFor(() -> days.size() > 0);
        com.solsano.bean.bean.HeadlinesBean day = (com.solsano.bean.bean.HeadlinesBean) days.get(0);
        assertEquals("阳光花园端午游园会圆满举行", day.getReturn_data().get(0).getArticle_title());
    }

    // job 8: a visitor pass is made and listed (a bad phone is refused)
    @Test
    public void visitorPassIsMadeAndListed() throws Exception {
        HomeActivity home = propertyTab(ME);
        tab(home, R.id.fktx).performClick();
        Activity passes = next(home);
        assertTrue(passes instanceof VisitorPasses);
        ((EditText) passes.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) passes.findViewById(R.id.et_phone)).setText("1380000");
        // A seven-digit phone is refused with a toast before anything is sent.
        passes.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) passes.findViewById(R.id.et_phone)).setText("13811112222");
        passes.findViewById(R.id.btn_submit).performClick();
        // Success is shown by a toast that starts with the generated pass text.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("通行码已生成："));
        ListView lv = (ListView) passes.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        // The adapter builds the first row directly, so its text can be read without laying out
        // the list.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("赵六  13811112222", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
    }

    // job 9: choosing another community makes it the current one and refreshes home
    @Test
    public void switchingCommunityChangesTheCurrentOne() throws Exception {
        // This account has two communities, so the list below has two rows.
        HomeActivity home = propertyTab("13600000000");
        tab(home, R.id.wdfw).performClick();
        Activity cells = next(home);
        assertTrue(cells instanceof CellList);
        List<?> rows = (List<?>) field(cells, "list");
        waitFor(() -> rows.size() == 2);
        // Picks the named community's row whichever order the list returns them in.
        int target = "翠湖花园".equals(((Community) rows.get(0)).getCommunity_name()) ? 0 : 1;
        ((ListView) cells.findViewById(R.id.listview)).performItemClick(null, target, 0);
        // The list screen finishes itself once a community is chosen.
        waitFor(cells::isFinishing);
        // The first entry returned by the DAO is taken as the current community.
        Community current = CommunitDao.getInstance(RuntimeEnvironment.getApplication()).getCalls().get(0);
        assertEquals("翠湖花园", current.getCommunity_name());
        boolean refreshed = false;
        // Any broadcast with this action sent during the test counts; |= keeps the result true
        // once found.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            refreshed |= "shaxinshouye".equals(i.getAction());
        assertTrue(refreshed);
    }
}
