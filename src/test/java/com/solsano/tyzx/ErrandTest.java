/*
 * Drives the errand screens of the app under Robolectric against the backend rows that
 * RoutesErrand exposes. A customer opens the errand screen, posts a pick-up errand by dragging the
 * map and choosing a goods type, and the tests then check payment, price detail, the order list
 * and cancelling, a runner grabbing a paid errand, carpool publishing, the other errand kinds and
 * the city picker. The helpers chain in order: openErrands logs in and reaches
 * RunXiaDanServiceActivity, takeThings fills the route, submit reaches the payment screen, and row
 * finds the stored result. Login state lives in shared preferences, so switching between CUSTOMER
 * and RUNNER clears it first.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.paotui.activity.JiJiaActivity;
import com.solsano.paotui.activity.OnlinePaymentRun;
import com.solsano.paotui.activity.PaoOrderXiangActivity;
import com.solsano.paotui.activity.PaoTuiJiaGeActivity;
import com.solsano.paotui.activity.PaoTuiOrder;
import com.solsano.paotui.activity.PopWindowsActivity;
import com.solsano.paotui.bean.TimeRunListBean;
import com.solsano.util.SharedPreUtils;
import com.solsano.wuye.FabupincheActivity;
import com.solsano.wuye.OrderListFragment;
import com.solsano.wuye.PincheActivity;
import com.solsano.wuye.RunXiaDanServiceActivity;
import com.solsano.wuye.TakeThingsActivity;
import com.solsano.xutlstools.httptools.AppcationHome;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import backend.RoutesErrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ErrandTest extends AppTestBase {
    /**
     * Two member phones: CUSTOMER posts errands and RUNNER grabs them; openErrands logs either one
     * in with the same password.
     */
    static final String CUSTOMER = "13800000000", RUNNER = "13900000000";

    /** Logs in, lets the location device report its fix (as the app asks for it) and opens the errand screen. */
    static RunXiaDanServiceActivity openErrands(String phone) throws Exception {
        // me() is non-empty only when a member is already logged in during this test, so the reset
        // runs only when switching parties, not on the first login.
        if (!me().isEmpty()) {
            // the other party uses a phone of their own: nobody is logged in there yet
            RuntimeEnvironment.getApplication().getSharedPreferences("mei_lin", Context.MODE_PRIVATE).edit().clear().commit();
            // Clearing the preference file alone would leave the instance SharedPreUtils keeps in
            // its static field, so the field is set to null by reflection (a null target, since it
            // is static) and stale member values cannot be read through it.
            java.lang.reflect.Field f = SharedPreUtils.class.getDeclaredField("preferences");
            f.setAccessible(true);
            f.set(null, null);
        }
        HomeActivity home = startLoggedIn(phone, "123456");
        // Starts the app's location client; the test goes on only once lat1 holds a value, so
        // later screens find a position already stored.
        AppcationHome.getInstance().client.start();
        waitFor(() -> !SharedPreUtils.getString("lat1", "", home).isEmpty());
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_tabs);
        // The errand entry sits on the last tab of the bottom bar, so the last child is clicked
        // instead of a tab looked up by label.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        home.findViewById(R.id.rl_errand).performClick();
        return (RunXiaDanServiceActivity) next(home);
    }

    /**
     * Member id of whoever is logged in, read from shared preferences; it is empty when the key is
     * absent.
     */
    static String me() {
        return SharedPreUtils.getString("member_id", "", RuntimeEnvironment.getApplication());
    }

    /**
     * Sends a two-event gesture: a press at (100,100) and, 50 ms later, a release at
     * (100+dx,100+dy), with no move events between them. Example: drag(v, -3000, 2000) releases at
     * (-2900, 2100).
     */
    static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    static String text(Activity a, int id) {
        // Reads the current text, so it can be used both in assertions and in waitFor conditions
        // that poll for a change.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 我要下单 -> 取东西: the delivery place is where the user is; the pick-up place is picked by dragging the map. */
    static TakeThingsActivity takeThings(RunXiaDanServiceActivity errands) throws Exception {
        // Switches to the ordering side; the wait needs all four kind icons bound and the user's
        // address shown before any icon is clicked.
        errands.findViewById(R.id.tv_title_left).performClick();
        waitFor(() -> {
            RecyclerView r = (RecyclerView) errands.findViewById(R.id.recyclerView);
            return r != null && r.getChildCount() == 4 && text(errands, R.id.tv_address).length() > 0;
        });
        RecyclerView kinds = (RecyclerView) errands.findViewById(R.id.recyclerView);
        // Child 0 is the pick-up kind, which the title assertion just after checks.
        kinds.getChildAt(0).findViewById(io.rong.imlib.R.id.image).performClick();
        TakeThingsActivity take = (TakeThingsActivity) next(errands);
        assertEquals("取东西", text(take, R.id.tv_title));
        take.findViewById(R.id.rr_start_address).performClick();
        // The start-for-result intent is peeked while it is still the next pending start, so
        // receiveResult can later match the picker's result to this exact request.
        Intent request = shadowOf(take).peekNextStartedActivityForResult().intent;
        Activity picker = next(take);
        // The picker first names the user's own spot; that name is what later ends up as the
        // delivery address.
        waitFor(() -> text(picker, R.id.tv_name).length() > 0);
        String here = text(picker, R.id.tv_name);
        assertEquals("阳光花园", here);
        // Dragging left and down moves the map centre north-east; the next wait ends only once the
        // named place differs from the starting one.
        drag(picker.findViewById(R.id.bmapView), -3000, 2000);
        waitFor(() -> !text(picker, R.id.tv_name).equals(here));
        picker.findViewById(R.id.tv_next).performClick();
        // The picker's result code and intent are handed to the take screen explicitly, paired
        // with the captured request.
        shadowOf(take).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The fee is shown once both ends are known; any value starting with 0 counts as not yet
        // priced, so a fee below 1 would also keep this wait going.
        waitFor(() -> !text(take, R.id.tv_money).startsWith("0"));
        return take;
    }

    /** Phones and goods type, then 去支付; returns the payment screen the app opens. */
    static Activity submit(TakeThingsActivity take) throws Exception {
        ((EditText) take.findViewById(R.id.et_start_phone)).setText("13800000001");
        ((EditText) take.findViewById(R.id.et_stop_phone)).setText("13800000002");
        // The goods type is chosen in a popup window, so the wait polls the application shadow
        // until its latest popup exists and is showing.
        take.findViewById(R.id.rr_Goods_type).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = (GridView) pop.findViewById(R.id.gridView);
        // Position 1 is the goods type asserted after confirm; a null view is enough because
        // performItemClick only needs the position to reach the grid's item listener.
        grid.performItemClick(null, 1, 1);
        pop.findViewById(R.id.tv_confirm).performClick();
        assertEquals("文件", text(take, R.id.tv_Goods_type));
        take.findViewById(R.id.tv_goPay).performClick();
        return next(take);
    }

    /** The stored errand of the logged-in member with that id. */
    static JsonObject row(String id) {
        // Scans the logged-in member's rows for the id, so me() must be the member who posted it;
        // findFirst().get() throws NoSuchElementException when nothing matches, failing the
        // caller.
        return RoutesErrand.of(me()).stream().filter(l -> l.get("legwork_id").getAsString().equals(id)).findFirst().get();
    }

    /** Posts an errand through the app as the customer and returns its stored row. */
    static JsonObject postErrand() throws Exception {
        Activity pay = submit(takeThings(openErrands(CUSTOMER)));
        // The payment screen is started with the new errand's legwork_id extra, the only link from
        // the UI back to the stored row.
        return row(pay.getIntent().getStringExtra("legwork_id"));
    }

    @Test
    public void postErrandAndPayStaysUnpaid() throws Exception {
        TakeThingsActivity take = takeThings(openErrands(CUSTOMER));
        // The fee text shown before submitting must equal the stored pay_fee string exactly,
        // formatting included.
        String fee = text(take, R.id.tv_money);
        Activity pay = submit(take);
        assertTrue(pay instanceof OnlinePaymentRun);
        JsonObject row = row(pay.getIntent().getStringExtra("legwork_id"));
        assertEquals("取东西", row.get("leg_type").getAsString());
        assertEquals("文件", row.get("leg_item").getAsString());
        assertEquals("13800000002", row.get("tel_end").getAsString());
        assertEquals(fee, row.get("pay_fee").getAsString());
        // the places are named from the backend's data: picked north-east of home, the nearest is the supermarket
        assertTrue(row.get("address_start").getAsString().contains("阳光生鲜超市"));
        assertTrue(row.get("address_end").getAsString().contains("阳光花园"));
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待付款", row.get("status").getAsString());
    }

    @Test
    public void priceDetailShowsRouteAndStandard() throws Exception {
        TakeThingsActivity take = takeThings(openErrands(CUSTOMER));
        String fee = text(take, R.id.tv_money);
        // The total is shown as ¥ plus the fee parsed to a double and printed again, so a fee of
        // 12.50 is expected as ¥12.5元.
        take.findViewById(R.id.chankanxiangqing).performClick();
        Activity detail = next(take);
        assertTrue(detail instanceof PaoTuiJiaGeActivity);
        assertEquals("¥" + Double.parseDouble(fee) + "元", text(detail, R.id.hejifeiyong));
        detail.findViewById(R.id.biaozhun).performClick();
        Activity standard = next(detail);
        assertTrue(standard instanceof JiJiaActivity);
        // The pricing standard list fills in asynchronously; the wait ends only at exactly three
        // entries.
        waitFor(() -> ((RecyclerView) standard.findViewById(R.id.list)).getAdapter().getItemCount() == 3);
    }

    /** The row of the customer's order list showing that errand (its pay button carries the id). */
    static View row(ListView list, String id) {
        // Builds the matching row with getView outside any window; items of other types, such as
        // header entries, fail the instanceof check and are skipped, and null comes back while the
        // adapter is missing or has no match, so waitFor can poll it.
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof com.solsano.paotui.bean.PaoTuiDingDanXiangQing.ReturnDataBean
                    && id.equals(((com.solsano.paotui.bean.PaoTuiDingDanXiangQing.ReturnDataBean) o).getLegwork_id())) {
                return a.getView(i, null, list);
            }
        }
        return null;
    }

    @Test
    public void myErrandsListAndCancel() throws Exception {
        // Posting through the UI leaves the errand unpaid, so it must show on the unpaid tab.
        JsonObject row = postErrand();
        String id = row.get("legwork_id").getAsString();
        // A fresh errand screen is built directly rather than reusing the one postErrand went
        // through.
        Activity errands = Robolectric.buildActivity(RunXiaDanServiceActivity.class).setup().get();
        errands.findViewById(R.id.paotuidingdan).performClick();
        Activity orders = next(errands);
        assertTrue(orders instanceof PaoTuiOrder);
        Fragment unpaid = null;
        // The order screen holds one fragment per status tab, told apart by its title argument; if
        // none is titled 待付款, unpaid stays null and the next statement throws.
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && "待付款".equals(f.getArguments().getString("title"))) {
                unpaid = f;
            }
        }
        ListView list = ((PullToRefreshListView) unpaid.getView().findViewById(R.id.gv1)).getRefreshableView();
        waitFor(() -> row(list, id) != null);
        // The row made by getView is clicked directly; its root view carries the click that opens
        // the order detail.
        row(list, id).findViewById(R.id.root).performClick();
        Activity detail = next(orders);
        assertTrue(detail instanceof PaoOrderXiangActivity);
        assertEquals(id, detail.getIntent().getStringExtra("order_id"));
        // Cancel text and start address both come from the detail reply, so waiting on them means
        // the order is loaded before cancelling.
        waitFor(() -> text(detail, R.id.cancel).equals("取消订单") && text(detail, R.id.start_address).length() > 0);
        detail.findViewById(R.id.cancel).performClick();
        waitFor(detail::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // A fresh lookup reads the stored status after cancellation.
        assertEquals("已取消", row(id).get("status").getAsString());
    }

    /** Reloads the runner's open-order list (the 订单列表 tab of 我要接单) and waits until it shows the errand or not. */
    static void waitOpenList(RunXiaDanServiceActivity errands, String id, boolean shown) throws Exception {
        // Switches to the order-list tab; the fragment is then found by type, the last
        // OrderListFragment in the manager winning if there are several.
        errands.findViewById(R.id.rr_Order_list).performClick();
        OrderListFragment open = null;
        for (Fragment f : errands.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment) {
                open = (OrderListFragment) f;
            }
        }
        PullToRefreshListView pull = (PullToRefreshListView) open.getView().findViewById(R.id.listView);
        // Forces a reload so the list reflects the current backend state rather than an earlier
        // load.
        pull.setRefreshing();
        waitFor(() -> {
            ListAdapter a = pull.getRefreshableView().getAdapter();
            boolean has = false;
            for (int i = 0; a != null && i < a.getCount(); i++) {
                Object o = a.getItem(i);
                has |= o instanceof TimeRunListBean.ReturnDataBean && id.equals(((TimeRunListBean.ReturnDataBean) o).getLegwork_id());
            }
            // has uses |= so any matching item sets it; the wait also requires the refresh to have
            // ended, so a list seen mid-refresh cannot end it early.
            return has == shown && !pull.isRefreshing();
        });
    }

    @Test
    public void runnerGrabsPaidErrand() throws Exception {
        JsonObject posted = postErrand();
        String id = posted.get("legwork_id").getAsString();
        // The errand is marked paid in the backend before the runner logs in; the unpaid case is
        // covered by the last test.
        RoutesErrand.markPaid(id);
        RunXiaDanServiceActivity errands = openErrands(RUNNER);
        // As the runner, opening the errand screen leads on to an offer popup, taken as the next
        // started screen.
        Activity offer = next(errands);
        assertTrue(offer instanceof PopWindowsActivity);
        assertEquals("取东西", text(offer, R.id.tv_title));
        waitOpenList(errands, id, true);
        offer.findViewById(R.id.iv_Grab).performClick();
        waitFor(offer::isFinishing);
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        // posted was read before the grab; me() now returns the runner's id because openErrands
        // logged the runner in.
        assertEquals("已接单", posted.get("status").getAsString());
        assertEquals(me(), posted.get("leger_id").getAsString());
        // After the grab the errand must drop out of the runner's open list.
        waitOpenList(errands, id, false);
    }

    @Test
    public void carpoolPublish() throws Exception {
        startLoggedIn(CUSTOMER, "123456");
        // Carpool only needs a logged-in member; its screens are built directly instead of reached
        // through the home tabs.
        Activity pinche = Robolectric.buildActivity(PincheActivity.class).setup().get();
        pinche.findViewById(R.id.fabu_text).performClick();
        Activity fabu = next(pinche);
        assertTrue(fabu instanceof FabupincheActivity);
        ((EditText) fabu.findViewById(R.id.et_start)).setText("南山科技园");
        ((EditText) fabu.findViewById(R.id.et_end)).setText("深圳北站");
        ((EditText) fabu.findViewById(R.id.et_time)).setText("明天08点");
        ((EditText) fabu.findViewById(R.id.et_seats)).setText("3");
        fabu.findViewById(R.id.tv_fabu).performClick();
        waitFor(fabu::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The new ride is matched among the member's rides by its destination text.
        assertTrue(RoutesErrand.rides(me()).stream().anyMatch(r -> r.get("end_add").getAsString().equals("深圳北站")));
    }

    @Test
    public void otherKindsOpenAndCityIsPicked() throws Exception {
        RunXiaDanServiceActivity errands = openErrands(CUSTOMER);
        errands.findViewById(R.id.tv_title_left).performClick();
        waitFor(() -> {
            RecyclerView r = (RecyclerView) errands.findViewById(R.id.recyclerView);
            return r != null && r.getChildCount() == 4 && text(errands, R.id.tv_address).length() > 0;
        });
        RecyclerView kinds = (RecyclerView) errands.findViewById(R.id.recyclerView);
        // Child i of the kinds list must open screens[i - 1]; child 0, the pick-up kind, is
        // covered by takeThings.
        Class<?>[] screens = {com.solsano.wuye.SendSomethingActivity1.class, com.solsano.wuye.buySomethingActivity.class,
                com.solsano.wuye.LineUpActivity.class};
        for (int i = 1; i < 4; i++) {
            kinds.getChildAt(i).findViewById(io.rong.imlib.R.id.image).performClick();
            Activity kind = next(errands);
            assertEquals(screens[i - 1], kind.getClass());
            // One second of looper time lets each screen's start-up requests run before checks or
            // finish.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            if (i == 1) {
                // sending has its own price table in 深圳市
                java.lang.reflect.Field f = kind.getClass().getDeclaredField("mLiCheng");
                // mLiCheng is private, so it is read by reflection; waitFor polls until the list
                // is set, and the first item's price string is compared exactly.
                f.setAccessible(true);
                waitFor(() -> f.get(kind) != null);
                assertEquals("12.00", ((java.util.List<com.solsano.paotui.bean.JiaGeBean.ReturnDataBean.ListDataBean.ItemBean>) f.get(kind)).get(0).getPrice());
            }
            // Each kind screen is finished before the next icon is clicked.
            kind.finish();
        }
        // ll_root opens the city picker for a result; as with the address picker, the request
        // intent is kept to hand the result back explicitly.
        errands.findViewById(R.id.ll_root).performClick();
        Intent request = shadowOf(errands).peekNextStartedActivityForResult().intent;
        Activity cities = next(errands);
        GridView grid = (GridView) cities.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        // Grid item 0 is both the asserted city and the one clicked, so the city text on the
        // errand screen must follow it.
        assertEquals("深圳市", ((com.solsano.paotui.bean.CityBean.ReturnDataBean) grid.getAdapter().getItem(0)).getRegion_name());
        grid.performItemClick(null, 0, 0);
        shadowOf(errands).receiveResult(request, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("深圳市", text(errands, R.id.tv_city));
    }

    // ---- rules the jobs rest on --------------------------------------------------------------

    @Test
    public void errandWithoutAddressIsRefusedAndUnpaidIsNotOffered() throws Exception {
        RunXiaDanServiceActivity errands = openErrands(CUSTOMER);
        // The member's row count before the attempt; a refused submit must leave it unchanged.
        int before = RoutesErrand.of(me()).size();
        errands.findViewById(R.id.tv_title_left).performClick();
        waitFor(() -> {
            RecyclerView r = (RecyclerView) errands.findViewById(R.id.recyclerView);
            return r != null && r.getChildCount() == 4 && text(errands, R.id.tv_address).length() > 0;
        });
        ((RecyclerView) errands.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(io.rong.imlib.R.id.image).performClick();
        TakeThingsActivity take = (TakeThingsActivity) next(errands);
        // Pay is pressed with no pick-up address chosen; the refusal is a toast, and a second of
        // looper time follows so a late write would show in the count.
        take.findViewById(R.id.tv_goPay).performClick();
        assertEquals("请填写取货地址", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(before, RoutesErrand.of(me()).size());

        // an unpaid errand is not offered to runners
        String id = postErrand().get("legwork_id").getAsString();
        RunXiaDanServiceActivity runner = openErrands(RUNNER);
        // Two seconds of looper time give the runner's screen time to start any offer popup.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Intent offered = shadowOf(runner).peekNextStartedActivity();
        // Either nothing was started, or the offer carries another errand; the posted errand,
        // still unpaid, must not be the one offered.
        assertTrue(offered == null || !id.equals(((com.solsano.bean.TimeRunBoyBean) offered.getParcelableExtra("data")).getReturn_data().getLegwork_id()));
    }
}
