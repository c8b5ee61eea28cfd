/*
 * Drives the app's shopping screens end to end under Robolectric and checks both what the screens
 * show and what lands in the in-process backend's tables (backend.Store). Static helpers open a
 * screen, build list rows by calling adapters directly, read the latest toast, and call
 * backend.Backend.dispatch as the logged-in member. Each test logs in first with startLoggedIn,
 * because the api helper reads member_id and session_key from the app's shared preferences.
 * Several tests write into seeded rows or add rows; the ones that must leave seed data as it was
 * undo their change in a finally block.
 */
package com.solsano.tyzx;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.solsano.bean.ShopCartDao;
import com.solsano.discovery.shopping.Merchant;
import com.solsano.discovery.shopping.OrganicFood;
import com.solsano.discovery.shopping.ProductPaymentActivity;
import com.solsano.discovery.shopping.Settlement;
import com.solsano.discovery.shopping.ShoppingCartYes;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.discovery.shopping.shangchengxiangqing.PingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Builds on AppTestBase for startLoggedIn, waitFor, next, visibleTexts and the backend it serves.
 * The phone number picks the member: "13800000000" acts as member_id "1" and "13900000000" as
 * member_id "2" in the table checks below.
 */
public class MallTest extends AppTestBase {

    /** Logs in (location allowed) and opens the 商城 tab once its shops have come. */
    static HomeActivity openMall(String phone) throws Exception {
        // The permission is granted on the application's shadow before any activity starts, so a
        // fine-location check made while the home or mall tab loads succeeds without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = startLoggedIn(phone, "123456");
        // Each child of home_tabs is cast to TextView; a child of another type would throw
        // ClassCastException here.
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The tab is matched by its visible text, not by position. If no child reads "商城",
            // nothing is clicked, and the following wait on the shop list is then never satisfied.
            if ("商城".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        RecyclerView shops = (RecyclerView) home.findViewById(R.id.sc_merchant);
        // The adapter of sc_merchant must already be set when this condition is checked, or
        // getAdapter() returns null and the check throws.
        waitFor(() -> shops.getAdapter().getItemCount() > 0);
        return home;
    }

    /** The row views of a recycler list, each bound as the list would. */
    static List<View> rows(RecyclerView list) {
        // A fresh ViewHolder is created and bound for each position instead of reading the list's
        // attached children, so rows that would be off screen are included. The returned views are
        // not attached to the list, but click listeners set during binding still run on them. An
        // empty adapter gives an empty list.
        List<View> out = new ArrayList<>();
        RecyclerView.Adapter a = list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(h.itemView);
        }
        return out;
    }

    /** The row views of a list view. */
    static List<View> rows(ListView list) {
        // getView is called with a null convertView, so every position gets a newly inflated view.
        // If the list has header views, ListView.getAdapter returns the header-wrapping adapter,
        // so the headers come first in the result.
        List<View> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            out.add(a.getView(i, null, list));
        }
        return out;
    }

    /**
     * Throws if the row has no view with this id or if that view is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static ListView listOf(Activity a, int id) {
        // Unwraps the pull-to-refresh container to the list inside it and returns null when that
        // inner view is not a ListView.
        return ((PullToRefreshAdapterViewBase<?>) a.findViewById(id)).getRefreshableView() instanceof ListView
                ? (ListView) ((PullToRefreshAdapterViewBase<?>) a.findViewById(id)).getRefreshableView() : null;
    }

    static String toast() {
        // ShadowToast keeps every toast shown in the test, so after an action that shows no toast
        // of its own this still returns the older text. That is why some checks wait for an exact
        // text instead of reading once.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the goods from the 有机食品 channel of the mall tab. */
    static DetailSortActivity openGoods(HomeActivity home, String name) throws Exception {
        // The channel grid is always clicked at position 0, so the name passed in must be that of
        // the first goods in the grid.
        home.findViewById(R.id.youjishipin).performClick();
        Activity organic = next(home);
        assertTrue(organic instanceof OrganicFood);
        android.widget.GridView grid = (android.widget.GridView) ((PullToRefreshAdapterViewBase<?>) organic.findViewById(R.id.gv_mall)).getRefreshableView();
        // Either a missing adapter or an empty one keeps this condition false.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // The item click is simulated with a null view and id 0, so the grid's listener must work
        // from the position alone.
        grid.performItemClick(null, 0, 0);
        DetailSortActivity detail = (DetailSortActivity) next(organic);
        // The detail screen counts as loaded only once tv_goods_name reads the expected name; a
        // different first goods keeps the condition false.
        waitFor(() -> name.equals(text(detail.getWindow().getDecorView(), R.id.tv_goods_name)));
        return detail;
    }

    // ---- 1. the mall tab -------------------------------------------------------------------

    @Test
    public void mallTabShowsShopsByTagAndAPasswordShopAsksItsPassword() throws Exception {
        HomeActivity home = openMall("13800000000");
        RecyclerView shops = (RecyclerView) home.findViewById(R.id.sc_merchant);
        List<String> names = new ArrayList<>();
        View locked = null;
        // Rows are built once. The one named "会员甜品屋" is kept so it can be clicked after the list
        // has been filtered; if no row has that name, locked stays null and the later click
        // throws.
        for (View row : rows(shops)) {
            names.add(text(row, R.id.tv_name));
            if (text(row, R.id.tv_name).equals("会员甜品屋")) {
                locked = row;
            }
        }
        assertTrue(names.toString(), names.contains("阳光生鲜超市") && names.contains("邻家面包房"));
        // With nothing in the cart yet, the cart badge is expected to be hidden (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, home.findViewById(R.id.car_count).getVisibility());

        home.findViewById(R.id.shop_men).performClick();
        // Rows are rebuilt after the filter click, because the views built before it still show
        // the unfiltered data.
        assertEquals("邻家面包房", text(rows(shops).get(0), R.id.tv_name));
        assertEquals(1, shops.getAdapter().getItemCount());

        // The stored row still carries the click listener bound before the filter, so clicking it
        // opens the password popup for that shop.
        locked.findViewById(R.id.rl_item).performClick();
        // The popup is read through the application's shadow, which gives the most recently shown
        // PopupWindow in the app.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_pwd)).setText("1234");
        pop.getContentView().findViewById(R.id.next).performClick();
        // "1234" is refused with the wrong-password toast and the popup stays open, so the same
        // content view is reused for the second try.
        assertEquals("密码错误!", toast());
        ((EditText) pop.getContentView().findViewById(R.id.et_pwd)).setText("8888");
        pop.getContentView().findViewById(R.id.next).performClick();
        Activity store = next(home);
        assertTrue(store instanceof Store);
        // Store.sellerId is a static field on the store screen; reading it shows which shop the
        // store screen opened for, here seller "3".
        assertEquals("3", Store.sellerId);
    }

    @Test
    public void aShopWhoseDistanceHasDecimalsIsListed() throws Exception {
        JsonObject shop = backend.Store.find("merchants", "seller_id", "1");
        // Changes the seeded row in place, so the backend serves the new value on the next
        // shop-list request.
        shop.addProperty("distance", "85.5");
        try {
            HomeActivity home = openMall("13800000000");
            RecyclerView shops = (RecyclerView) home.findViewById(R.id.sc_merchant);
            List<String> distances = new ArrayList<>();
            for (View row : rows(shops)) {
                distances.add(text(row, R.id.tv_juli));
            }
            // The row is expected to keep the decimal and add "m", so "85.5" shows as "85.5m".
            assertTrue(distances.toString(), distances.contains("85.5m"));
        } finally {
            // Puts back "120" whether or not the test passed, so later tests see the seeded
            // distance; this relies on "120" being the seeded value.
            shop.addProperty("distance", "120");
        }
    }

    // ---- 2. merchants and stores ---------------------------------------------------------------

    @Test
    public void merchantListOpensAStoreWithItsGoods() throws Exception {
        HomeActivity home = openMall("13800000000");
        home.findViewById(R.id.fushang).performClick();
        Activity merchant = next(home);
        assertTrue(merchant instanceof Merchant);
        ListView list = listOf(merchant, R.id.lv_item);
        // At least two merchants must be loaded, so a list that holds only one row is not mistaken
        // for the full result.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is turned into JSON and searched for the shop name, which works whatever
            // type the adapter holds. If more than one item matches, the last one wins.
            if (new com.google.gson.Gson().toJson(list.getAdapter().getItem(i)).contains("阳光生鲜超市")) {
                pos = i;
            }
        }
        assertTrue(pos >= 0);
        list.performItemClick(null, pos, 0);
        Activity store = next(merchant);
        assertTrue(store instanceof Store);
        assertEquals("1", Store.sellerId);
        waitFor(() -> visibleTexts(store).toString().contains("有机西红柿"));
        // the "+" of a goods row puts one in the cart
        ListView goods = listOf(store, R.id.lv_item);
        // Offsetting by getHeaderViewsCount skips the header rows in the wrapped adapter, so this
        // is the first goods row.
        View row = goods.getAdapter().getView(goods.getHeaderViewsCount(), null, goods);
        assertEquals("有机西红柿", text(row, R.id.tv_name));
        android.view.ViewGroup window = (android.view.ViewGroup) store.getWindow().getDecorView();
        // The decor view's child count is taken before the click, so the extra layer for the
        // flying ball can be counted against it.
        int layers = window.getChildCount();
        row.findViewById(R.id.iv_add).performClick();
        assertEquals("1", text(row, R.id.tv_number));
        // ShopCartDao is the local cart store; one click on "+" gives one entry.
        assertEquals(1, ShopCartDao.getInstance(store).getCount());
        // the ball flies to the cart on a layer of its own, which goes once it lands
        assertEquals(layers + 1, window.getChildCount());
        // The extra layer goes away once the animation has run, which brings the count back to its
        // value before the click.
        waitFor(() -> window.getChildCount() == layers);
    }

    @Test
    public void merchantsAreFilteredByTheChosenDistrict() throws Exception {
        HomeActivity home = openMall("13800000000");
        home.findViewById(R.id.fushang).performClick();
        Activity merchant = next(home);
        ListView list = listOf(merchant, R.id.lv_item);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        merchant.findViewById(R.id.quancheng).performClick();
        // The popup's content holds two lists side by side: cities on the left and the chosen
        // city's districts on the right.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView cities = (ListView) pop.findViewById(R.id.lv_popList), districts = (ListView) pop.findViewById(R.id.lv_popList2);
        assertEquals("深圳市", text(cities.getAdapter().getView(0, null, cities), R.id.tv_name));
        cities.performItemClick(null, 0, 0);
        // Clicking the first city fills the district list; the district at position 1 is read
        // before it is clicked.
        assertEquals("福田区", text(districts.getAdapter().getView(1, null, districts), R.id.tv_name));
        districts.performItemClick(null, 1, 0);
        // For the district at position 1, ll_misi becoming visible is the expected response.
        waitFor(() -> merchant.findViewById(R.id.ll_misi).getVisibility() == View.VISIBLE);
        merchant.findViewById(R.id.quancheng).performClick();
        // The district list captured from the first opening is clicked again, so this relies on
        // the popup reusing the same content view when it opens a second time.
        districts.performItemClick(null, 2, 0);
        waitFor(() -> merchant.findViewById(R.id.ll_misi).getVisibility() == View.GONE);
        assertTrue(visibleTexts(merchant).toString().contains("阳光生鲜超市"));
    }

    // ---- 3. goods detail -------------------------------------------------------------------------

    @Test
    public void goodsDetailShowsTheGoodsAndItsCommentsAndAddsToCart() throws Exception {
        HomeActivity home = openMall("13800000000");
        DetailSortActivity detail = openGoods(home, "有机西红柿");
        detail.findViewById(R.id.iv_add).performClick();
        // A single "+" click shows "2", so the quantity on the detail screen starts at 1.
        assertEquals("2", text(detail.getWindow().getDecorView(), R.id.tv_number));
        detail.findViewById(R.id.tv_add_cart).performClick();
        assertEquals("已加入购物车", toast());
        // Adding to the cart stores the quantity shown at that moment, not one per click.
        assertEquals(2, ShopCartDao.getInstance(detail).queryByGoodsId("1").get(0).getNumber());

        detail.findViewById(R.id.tv_all_comment).performClick();
        Activity ping = next(detail);
        assertTrue(ping instanceof PingActivity);
        // The comment screen loads its list with its own request, so the known seeded comment text
        // is waited for.
        waitFor(() -> visibleTexts(ping).toString().contains("很新鲜"));
    }

    // ---- 4. cart, checkout, payment -----------------------------------------------------------------

    @Test
    public void cartCheckoutSubmitsAnOrderThatStaysUnpaid() throws Exception {
        HomeActivity home = openMall("13800000000");
        DetailSortActivity detail = openGoods(home, "有机西红柿");
        // Four clicks on top of the starting quantity of 1 give 5 of the goods.
        for (int i = 0; i < 4; i++) {
            detail.findViewById(R.id.iv_add).performClick();
        }
        detail.findViewById(R.id.tv_add_cart).performClick();
        detail.findViewById(R.id.iv_cart).performClick();
        Activity cart = next(detail);
        assertTrue(cart instanceof ShoppingCartYes);
        cart.findViewById(R.id.ll_settlement).performClick();
        // Settling with nothing ticked is refused with a toast, and no new activity should start.
        assertEquals("您还没有选择要结算的商品", toast());
        cart.findViewById(R.id.ll_checkAll).performClick();
        cart.findViewById(R.id.ll_settlement).performClick();
        Activity settle = next(cart);
        assertTrue(settle instanceof Settlement);
        // The default address is filled in by a later request, so confirming before it arrives
        // would test a different path.
        waitFor(() -> text(settle.getWindow().getDecorView(), R.id.tv_address).length() > 0);
        settle.findViewById(R.id.ll_confirmOrder).performClick();
        // Confirming before choosing a delivery method is refused; the chosen method is later
        // checked as the order's deliver_method.
        assertEquals("请选择配送方式", toast());
        ListView sellers = (ListView) settle.findViewById(R.id.sc_merchant);
        View row = sellers.getAdapter().getView(0, null, sellers);
        // Rows are built from the adapter each time; the delivery button on such a row opens the
        // dialog whose options are then clicked.
        row.findViewById(R.id.peisongfangshi).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.putongkuaidi).performClick();
        // the store's coupon (满30减5) on the goods of 34.00
        sellers.getAdapter().getView(0, null, sellers).findViewById(R.id.rl_youhuiquan).performClick();
        // The request intent is peeked, not consumed, before next() takes the coupon screen, so
        // the coupon result can later be handed back against this same intent.
        android.content.Intent askCoupon = shadowOf(settle).peekNextStartedActivity();
        Activity coupons = next(settle);
        ListView couponList = listOf(coupons, R.id.listview);
        // Position 1 is clicked later, so at least two rows must be present.
        waitFor(() -> couponList.getAdapter().getCount() > 1);
        // pulled down offline, the list stops refreshing; online again, it loads
        com.handmark.pulltorefresh.library.PullToRefreshBase<?> pull = (com.handmark.pulltorefresh.library.PullToRefreshBase<?>) coupons.findViewById(R.id.listview);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) coupons.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.shadows.ShadowConnectivityManager net = shadowOf(cm);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Clearing the active network makes the app see no connection. The saved NetworkInfo is
        // put back afterwards so the next refresh reaches the backend.
        net.setActiveNetworkInfo(null);
        pull.setRefreshing();
        // Idling the main looper runs the tasks the refresh posted, so the offline branch has
        // finished before isRefreshing is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!pull.isRefreshing());
        net.setActiveNetworkInfo(online);
        pull.setRefreshing();
        waitFor(() -> couponList.getAdapter().getCount() > 1);
        couponList.getAdapter().getView(1, null, couponList).findViewById(R.id.lil).performClick();
        // Choosing a coupon finishes the coupon screen after it has set its result.
        waitFor(coupons::isFinishing);
        // Results are not passed from one built activity to another by themselves, so the coupon
        // screen's code and intent are delivered to the settlement screen by hand.
        shadowOf(settle).receiveResult(askCoupon, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // Member 1's orders are counted before confirming, so the placed order can be checked as
        // exactly one more.
        int before = backend.Store.where("orders", o -> backend.Store.s(o, "member_id").equals("1")).size();
        settle.findViewById(R.id.ll_confirmOrder).performClick();
        Activity pay = next(settle);
        assertTrue(pay instanceof ProductPaymentActivity);
        List<JsonObject> mine = backend.Store.where("orders", o -> backend.Store.s(o, "member_id").equals("1"));
        assertEquals(before + 1, mine.size());
        // The first order of member 1 is taken as the one just placed, which holds when no earlier
        // order of that member comes before it.
        JsonObject order = mine.get(0);
        assertTrue(order.toString().contains("有机西红柿"));
        assertEquals("普通快递", backend.Store.s(order, "deliver_method"));
        // The discount fee is the coupon's 5.00, written with two decimals.
        assertEquals("5.00", backend.Store.s(order, "discount_fee"));
        assertEquals("Y", backend.Store.s(backend.Store.find("my_coupons", "mcoupon_id", "1"), "is_used"));
        // Submitting the order empties the local cart.
        assertEquals(0, ShopCartDao.getInstance(pay).getCount());

        pay.findViewById(R.id.tv_pay).performClick();
        // Paying is expected to end with the "支付未完成" toast, and the order's status stays as it was
        // at submission.
        waitFor(() -> "支付未完成".equals(toast()));
        assertEquals("已下单", backend.Store.s(order, "order_status"));
    }

    @Test
    public void checkoutTakesTheDefaultAddressWhereverItIsListed() throws Exception {
        // A second address for member 1, marked is_default "N", is added so checkout has to pick
        // the seeded default rather than this one.
        JsonObject other = new JsonObject();
        other.addProperty("member_id", "1");
        other.addProperty("consignee", "张三");
        other.addProperty("contact", "13800000000");
        other.addProperty("province", "广东省");
        other.addProperty("city", "深圳市");
        other.addProperty("area", "福田区");
        other.addProperty("detailed", "福华路8号");
        other.addProperty("is_default", "N");
        // The id returned by add is what the finally block removes, so the address table is the
        // same for later tests.
        String id = backend.Store.add("address", "address_id", other);
        try {
            HomeActivity home = openMall("13800000000");
            DetailSortActivity detail = openGoods(home, "有机西红柿");
            detail.findViewById(R.id.tv_add_cart).performClick();
            detail.findViewById(R.id.iv_cart).performClick();
            Activity cart = next(detail);
            cart.findViewById(R.id.ll_checkAll).performClick();
            cart.findViewById(R.id.ll_settlement).performClick();
            Activity settle = next(cart);
            waitFor(() -> text(settle.getWindow().getDecorView(), R.id.tv_address).length() > 0);
            // The expected text is the seeded default address: city, district and street joined
            // with no separators.
            assertEquals("深圳市南山区科技园路1号阳光花园1栋101", text(settle.getWindow().getDecorView(), R.id.tv_address));
        } finally {
            backend.Store.remove("address", "address_id", id);
        }
    }

    // ---- 5. delivery addresses ------------------------------------------------------------------------

    /** Answers the activity the given one started for a result with what the answering screen set. */
    static void answer(Activity from, android.content.Intent result) {
        // getNextStartedActivity consumes the started intent, and RESULT_OK is always sent
        // whatever the answering screen set as its code.
        android.content.Intent asked = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(asked, Activity.RESULT_OK, result);
    }

    @Test
    public void newAddressRefusesABadNumberAndSavesAGoodOne() throws Exception {
        Activity personal = HomeMeTest.me(startLoggedIn("13800000000", "123456"), R.id.rl_personal);
        personal.findViewById(R.id.dizhi).performClick();
        Activity list = next(personal);
        assertTrue(list instanceof com.solsano.discovery.shopping.ReceivingAddress);
        // Idling lets the address list run its load. If that load did not start a screen of its
        // own, the add button is clicked, so either way next() is expected to give the edit
        // screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (shadowOf(list).peekNextStartedActivity() == null) {
            list.findViewById(R.id.news).performClick();
        }
        Activity edit = next(list);
        assertTrue(edit instanceof com.solsano.discovery.shopping.NewReceivingAddress);
        ((EditText) edit.findViewById(R.id.address_ren)).setText("李四");
        ((EditText) edit.findViewById(R.id.address_phone)).setText("12345");
        edit.findViewById(R.id.textView1).performClick();
        // A five-digit number is refused with a toast and nothing is saved.
        assertEquals("联系方式不正确", toast());

        ((EditText) edit.findViewById(R.id.address_phone)).setText("13912345678");
        // the region picker shows the regions the app ships: 广东省 深圳市 and its districts, 福田区 second
        edit.findViewById(R.id.address_area).performClick();
        Activity picker = next(edit);
        assertTrue(picker instanceof com.solsano.discovery.shopping.CascadeCity);
        ((com.solsano.discovery.activity.time.WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(1);
        picker.findViewById(R.id.btn_confirm).performClick();
        // HomeMeTest.back is expected to hand the picker's result back to the edit screen.
        HomeMeTest.back(edit, picker);
        edit.findViewById(R.id.address_detailed).performClick();
        android.content.Intent asked = shadowOf(edit).peekNextStartedActivity();
        // The location screen is built from the peeked intent, so its result intent can be read
        // and passed to answer(), which then consumes that same request.
        Activity where = org.robolectric.Robolectric.buildActivity(com.solsano.discovery.shopping.LocationActivity.class, asked).setup().get();
        ((EditText) where.findViewById(R.id.location_address)).setText("福华路8号");
        where.findViewById(R.id.yes).performClick();
        assertTrue(where.isFinishing());
        answer(edit, shadowOf(where).getResultIntent());
        // The area line joins province, city and district with no separators.
        assertEquals("广东省深圳市福田区", text(edit.getWindow().getDecorView(), R.id.tv_area));
        edit.findViewById(R.id.textView1).performClick();
        waitFor(() -> "添加成功".equals(toast()));
        JsonObject saved = backend.Store.find("address", "consignee", "李四");
        assertEquals("13912345678", backend.Store.s(saved, "contact"));
        assertEquals("福华路8号", backend.Store.s(saved, "detailed"));
        // The saved address belongs to the logged-in member, "1".
        assertEquals("1", backend.Store.s(saved, "member_id"));
    }

    @Test
    public void aJoinApplicationNamesTheDistrictChosenInThePicker() throws Exception {
        Activity setup = HomeMeTest.me(startLoggedIn("13800000000", "123456"), R.id.rl_setup);
        setup.findViewById(R.id.guan).performClick();
        Activity about = next(setup);
        about.findViewById(R.id.jiameng).performClick();
        Activity join = next(about);
        join.findViewById(R.id.tijiao).performClick();
        // Submitting before a location is chosen is refused with a toast.
        assertEquals("请选择您所在的位置", toast());
        join.findViewById(R.id.xiao).performClick();
        Activity picker = next(join);
        ((com.solsano.discovery.activity.time.WheelView) picker.findViewById(R.id.id_city)).setCurrentItem(1);
        ((com.solsano.discovery.activity.time.WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(3);
        picker.findViewById(R.id.btn_confirm).performClick();
        HomeMeTest.back(join, picker);
        // The join screen joins the three picked regions with dashes, unlike the address screen.
        assertEquals("广东省-广州市-天河区", text(join.getWindow().getDecorView(), R.id.tv_adress));
        // fields and values are parallel arrays of equal length; each EditText gets the value at
        // the same index.
        int[] fields = {R.id.et_person, R.id.et_phoneNumber, R.id.et_email, R.id.et_content};
        String[] values = {"张三", "13800000000", "zhang@example.cn", "熟悉本地社区"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) join.findViewById(fields[i])).setText(values[i]);
        }
        join.findViewById(R.id.tijiao).performClick();
        waitFor(join::isFinishing);
        List<JsonObject> agents = backend.Store.table("agent_applications");
        // The newest application is taken to be the last row of the table, which holds if the
        // backend appends rows.
        JsonObject agent = agents.get(agents.size() - 1);
        // The three region ids are joined with spaces so one assertion covers all of them.
        assertEquals("44 2 204", backend.Store.s(agent, "province_id") + " " + backend.Store.s(agent, "city_id") + " " + backend.Store.s(agent, "district_id"));
    }

    // ---- 6. orders --------------------------------------------------------------------------------------

    /** The app's own call, made as the logged-in member (for what a test needs in place). */
    static JsonObject api(String ctlAct, String... kv) {
        backend.Req q = new backend.Req();
        // ctlAct must contain a "/"; without one, ca[1] throws ArrayIndexOutOfBoundsException.
        String[] ca = ctlAct.split("/");
        q.params.put("ctl", ca[0]);
        q.params.put("act", ca[1]);
        // The member id and session key come from the shared preferences written at login, and
        // fall back to "" when nobody has logged in.
        q.params.put("user_id", com.solsano.util.SharedPreUtils.getString("member_id", "", RuntimeEnvironment.getApplication()));
        q.params.put("session_key", com.solsano.util.SharedPreUtils.getString("session_key", "", RuntimeEnvironment.getApplication()));
        // kv is read as key, value pairs. An odd count makes the last key's kv[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            q.params.put(kv[i], kv[i + 1]);
        }
        // The response is dispatched in-process and must parse as a JSON object; tests read
        // "state" and "return_data" from it.
        return new com.google.gson.JsonParser().parse(backend.Backend.dispatch(q)).getAsJsonObject();
    }

    static JsonObject order(String id) {
        // Looks up by gorder_id and gives null when there is no such order, which the delete check
        // relies on.
        return backend.Store.find("orders", "gorder_id", id);
    }

    static String placeOrder() {
        // The product_info string is a fixed payload the backend accepts as a one-line order.
        JsonObject r = api("shop/sumbit_order", "stor[address_id]", "1", "stor[use_integral]", "N", "stor[integral]", "0",
                "stor[product_info]", "2#在线支付#普通快递#N#0#0#N####12.00#0@3#全麦吐司#12.00#t.png#1#1袋#");
        // The full response is used as the failure message, so a refused order shows why.
        assertEquals(r.toString(), 1, r.get("state").getAsInt());
        // The response's order_id is a payment id. It is turned into the order's gorder_id by
        // finding the orders row whose order_id matches, and gorder_id is what the order lists
        // use.
        String payId = r.getAsJsonObject("return_data").get("order_id").getAsString();
        return backend.Store.s(backend.Store.find("orders", "order_id", payId), "gorder_id");
    }

    /** The order's row of a list tab of the order centre. */
    static View orderRow(Activity orders, int tab, String orderId) throws Exception {
        ((android.support.v4.view.ViewPager) orders.findViewById(R.id.vPager)).setCurrentItem(tab);
        // A one-element array lets the lambda hand the found row out of waitFor.
        final View[] row = new View[1];
        waitFor(() -> {
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
                // The fragment that has a view and a user-visible hint of true is taken as the tab
                // now shown, so a row on another tab is not matched.
                if (f.getView() != null && f.getUserVisibleHint()) {
                    ListView lv = (ListView) ((PullToRefreshAdapterViewBase<?>) f.getView().findViewById(R.id.gv1)).getRefreshableView();
                    if (position(lv, orderId) >= 0) {
                        // The row view is built fresh with getView, so buttons on it use the
                        // listeners the adapter sets for that position.
                        row[0] = lv.getAdapter().getView(position(lv, orderId), null, lv);
                        return true;
                    }
                }
            }
            return false;
        });
        return row[0];
    }

    static int position(ListView lv, String orderId) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            // Null items and items whose JSON has no gorder_id are skipped. An item that does not
            // serialise to a JSON object, such as a plain string, makes getAsJsonObject throw.
            // Gives -1 when no item matches.
            if (o != null && new com.google.gson.Gson().toJsonTree(o).getAsJsonObject().has("gorder_id")
                    && orderId.equals(new com.google.gson.Gson().toJsonTree(o).getAsJsonObject().get("gorder_id").getAsString())) {
                return i;
            }
        }
        return -1;
    }

    /** Accepts the confirm dialog the last click opened. */
    static void confirm() {
        // Idling first lets a dialog that was posted rather than shown at once appear; if none is
        // shown, the latest-dialog lookup gives null and the click throws.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void ordersAreCancelledDeletedAndReceivedByState() throws Exception {
        startLoggedIn("13800000000", "123456");
        String unpaid = placeOrder(), shipped = placeOrder();
        assertEquals("已下单", backend.Store.s(order(unpaid), "order_status"));
        // The status is written straight into the backend row to put the order in the shipped
        // state without a seller step.
        order(shipped).addProperty("order_status", "已发货");
        Activity orders = org.robolectric.Robolectric.buildActivity(com.solsano.my.collection.CommodityOrder.class).setup().get();

        // Tab 0 lists the unpaid order; its left button cancels after the confirm dialog.
        orderRow(orders, 0, unpaid).findViewById(R.id.btn_left).performClick();
        confirm();
        waitFor(() -> "取消成功".equals(toast()));
        assertEquals("已取消", backend.Store.s(order(unpaid), "order_status"));

        // On tab 2, confirming receipt takes no dialog and moves the order to 待评价.
        orderRow(orders, 2, shipped).findViewById(R.id.btn_right).performClick();
        waitFor(() -> "确认成功".equals(toast()));
        assertEquals("待评价", backend.Store.s(order(shipped), "order_status"));

        orderRow(orders, 3, shipped).findViewById(R.id.btn_right).performClick();
        // Idling runs the click's posted work so the review screen has been started before next()
        // is called.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity review = next(orders);
        assertTrue(review instanceof com.solsano.my.collection.pingjiaactivity.EvaluateActivity);
        review.findViewById(R.id.tijiao).performClick();
        // Submitting a review with empty text is refused.
        assertEquals("请输入评论内容", toast());
        ListView goods = (ListView) review.findViewById(R.id.listView);
        ((EditText) goods.getAdapter().getView(0, null, goods).findViewById(R.id.et_ping)).setText("吐司很松软");
        review.findViewById(R.id.tijiao).performClick();
        waitFor(() -> "评价成功".equals(toast()));
        assertEquals("已完成", backend.Store.s(order(shipped), "order_status"));
        assertTrue(backend.Store.where("goods_comments", c -> backend.Store.s(c, "goods_id").equals("3")).toString().contains("吐司很松软"));

        // The cancelled order is found on tab 5 and removed after the confirm; order() then gives
        // null.
        orderRow(orders, 5, unpaid).findViewById(R.id.btn_right).performClick();
        confirm();
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(null, order(unpaid));
    }

    @Test
    public void aRefundIsAskedFromTheOrderListWithItsTypeStateAndReason() throws Exception {
        startLoggedIn("13800000000", "123456");
        String id = placeOrder();
        // Setting 待评价 directly makes the order's left button offer 申请售后, which is checked next.
        order(id).addProperty("order_status", "待评价");
        Activity orders = org.robolectric.Robolectric.buildActivity(com.solsano.my.collection.CommodityOrder.class).setup().get();
        View row = orderRow(orders, 3, id);
        assertEquals("申请售后", text(row, R.id.btn_left));
        row.findViewById(R.id.btn_left).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity refund = next(orders);
        assertTrue(refund instanceof com.solsano.discovery.shopping.shangchengxiangqing.TuiShopActivity);
        assertTrue(visibleTexts(refund).contains("12.00"));
        refund.findViewById(R.id.tijiao).performClick();
        // Submitting without a service type is refused.
        assertEquals("请选择服务类型", toast());
        ((android.widget.Spinner) refund.findViewById(R.id.sp_xuan)).setSelection(2);
        ((android.widget.Spinner) refund.findViewById(R.id.sp_because)).setSelection(2);
        // Idling delivers the spinners' selection callbacks, which are posted, before the form is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) refund.findViewById(R.id.liyou)).setText("吐司发霉了");
        refund.findViewById(R.id.tijiao).performClick();
        waitFor(refund::isFinishing);
        JsonObject info = order(id).getAsJsonObject("refund_info");
        // Type, goods state, reason, remark and amount are joined with spaces so one assertion
        // checks the whole refund record.
        assertEquals("退货退款 已收到货 商品质量问题 吐司发霉了 12.00", backend.Store.s(info, "type") + " " + backend.Store.s(info, "goods_status") + " "
                + backend.Store.s(info, "refund_reason") + " " + backend.Store.s(info, "remarks") + " " + backend.Store.s(info, "amount"));
        // The refunding order is expected on tab 6 with its state shown as 退款中.
        assertEquals("退款中", text(orderRow(orders, 6, id), R.id.tv_orderState));
    }

    @Test
    public void anUnpaidOrderCannotBeConfirmedOrDeleted() throws Exception {
        startLoggedIn("13800000000", "123456");
        String unpaid = placeOrder();
        // These calls go straight to the backend, bypassing the app's buttons, and check that each
        // action is refused for an unpaid order: confirm returns state 0, delete and comment
        // return a refusal text.
        assertEquals(0, api("shop/confirm_order", "order_id", unpaid).get("state").getAsInt());
        assertEquals("该订单不能删除", api("shop/del_order", "order_id", unpaid).get("return_data").getAsString());
        assertEquals("该订单不能评价", api("shop/goods_comment_submit", "gorder_id", unpaid, "subd[0][goods_id]", "3",
                "subd[0][comment]", "好", "subd[0][star]", "5").get("return_data").getAsString());
        // An empty product_info is also refused, with state 0.
        assertEquals(0, api("shop/sumbit_order", "stor[address_id]", "1", "stor[product_info]", "").get("state").getAsInt());
    }

    // ---- 8. coupons ---------------------------------------------------------------------------------------

    @Test
    public void aCouponIsClaimedOnceAndShowsInMyCoupons() throws Exception {
        startLoggedIn("13900000000", "123456");
        Activity side = org.robolectric.Robolectric.buildActivity(com.solsano.discovery.activity.SideDiscountActivity.class).setup().get();
        ListView lv = listOf(side, R.id.listView);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        // The coupon at position 1 is clicked; its dialog button claims it.
        lv.performItemClick(null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage).performClick();
        waitFor(() -> "领取成功！".equals(toast()));
        // Member 2 is expected to hold exactly one coupon after claiming once.
        assertEquals(1, backend.Store.where("my_coupons", c -> backend.Store.s(c, "member_id").equals("2")).size());
        // A second claim through the API is refused with a text and adds no row.
        assertEquals("您已领取过该优惠券", api("coupon/coupon_get", "coupon_id", "1").get("return_data").getAsString());

        Activity mine = org.robolectric.Robolectric.buildActivity(com.solsano.my.main.MyCoupons.class).setup().get();
        ListView coupons = listOf(mine, R.id.listview);
        waitFor(() -> coupons.getAdapter().getCount() > 1);
        // My coupons shows the claimed coupon at position 1.
        assertEquals("生鲜满30减5", text(coupons.getAdapter().getView(1, null, coupons), R.id.tv_Coupon_name));
    }

    // ---- 9. points -------------------------------------------------------------------------------------------

    static Activity exchangeScreen(HomeActivity home) throws Exception {
        home.findViewById(R.id.jishang).performClick();
        Activity mall = next(home);
        assertTrue(mall instanceof com.solsano.discovery.shopping.IntegralMall);
        ListView lv = listOf(mall, R.id.lv_mall);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        // The goods at position 1 is exchanged: the row's button opens a dialog, and that dialog's
        // own tv_convert button opens the confirm screen.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_convert).performClick();
        // Idling lets the dialog appear before its button is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_convert).performClick();
        Activity confirm = next(mall);
        assertTrue(confirm instanceof com.solsano.my.collection.ConfirmIntegralOderActivity);
        return confirm;
    }

    @Test
    public void goodsAreExchangedForPointsAndTheBalanceAndRecordsChange() throws Exception {
        HomeActivity home = openMall("13800000000");
        JsonObject me = backend.Store.find("users", "member_id", "1");
        // The balance is read before the exchange so the deduction can be checked against it.
        int before = Integer.parseInt(backend.Store.s(me, "integral"));
        Activity confirm = exchangeScreen(home);
        waitFor(() -> text(confirm.getWindow().getDecorView(), R.id.tv_need_integral).contains("您的积分"));
        waitFor(() -> text(confirm.getWindow().getDecorView(), R.id.tv_address).length() > 0);
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The confirm screen asks again in an alert dialog, and accepting it submits the exchange.
        confirm();
        Activity list = next(confirm);
        assertTrue(list instanceof com.solsano.my.collection.CommodityOrder2);
        // The exchanged goods costs 100 points.
        assertEquals(before - 100, Integer.parseInt(backend.Store.s(me, "integral")));
        assertTrue(backend.Store.where("integral_history", h -> backend.Store.s(h, "member_id").equals("1")).toString().contains("兑换环保购物袋"));
        waitFor(() -> visibleTexts(list).toString().contains("环保购物袋"));
        assertTrue(visibleTexts(list).contains("共1件商品"));
    }

    @Test
    public void exchangeWithTooFewPointsIsRefused() throws Exception {
        HomeActivity home = openMall("13900000000");
        // A default address for member 2 is saved first, because the wait below for a non-empty
        // tv_address would otherwise never be satisfied.
        api("user/perfect_myaddress", "address[address_id]", "0", "address[consignee]", "王五", "address[contact]", "13900000000",
                "address[province]", "广东省", "address[city]", "深圳市", "address[area]", "南山区", "address[detailed]", "阳光花园2栋", "address[is_default]", "Y");
        Activity confirm = exchangeScreen(home);
        waitFor(() -> text(confirm.getWindow().getDecorView(), R.id.tv_need_integral).contains("您的积分"));
        waitFor(() -> text(confirm.getWindow().getDecorView(), R.id.tv_address).length() > 0);
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The confirm is refused with a toast, and the balance stays at "0".
        assertEquals("积分不足，您暂时无法购买", toast());
        assertEquals("0", backend.Store.s(backend.Store.find("users", "member_id", "2"), "integral"));
    }

    // ---- 11. micro-shop -----------------------------------------------------------------------------------------

    @Test
    public void openingAShopLeadsToTheLicenceUpload() throws Exception {
        startLoggedIn("13800000000", "123456");
        Activity micro = org.robolectric.Robolectric.buildActivity(com.solsano.my.microshop.MicroShop.class).setup().get();
        micro.findViewById(R.id.xia).performClick();
        Activity open = next(micro);
        assertTrue(open instanceof com.solsano.my.microshop.OpenShop);
        // Each button starts its own screen; next(open) is checked after each click.
        open.findViewById(R.id.idcards).performClick();
        assertTrue(next(open) instanceof com.solsano.my.microshop.IDCardBusinessLicenseUpload);
        open.findViewById(R.id.yingyeshijian).performClick();
        assertTrue(next(open) instanceof com.solsano.my.microshop.BusinessHours);
    }

    // ---- 7. favourites -----------------------------------------------------------------------------------------

    /** The recycler list of the collection tab now shown. */
    static RecyclerView favList(Activity main, int tab) throws Exception {
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_tablayout_test)).setCurrentItem(tab);
        // Same approach as orderRow: take the fragment that is now visible and wait until its list
        // has at least one item.
        final RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f.getView() != null && f.getUserVisibleHint()) {
                    list[0] = (RecyclerView) f.getView().findViewById(R.id.qingqiu_liebiao);
                    // The first visible fragment decides the result. If its list is still empty,
                    // the lambda returns false and the check runs again.
                    return list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0;
                }
            }
            return false;
        });
        return list[0];
    }

    @Test
    public void aFavouriteStoreAndGoodsShowInMyCollectionAndAreRemoved() throws Exception {
        startLoggedIn("13900000000", "123456");
        // A type "1" favourite of id "2" is expected on the stores tab and a type "2" favourite of
        // id "1" on the goods tab.
        assertEquals("收藏成功", api("shop/do_fav", "fav[fav_type]", "1", "fav[favd_id]", "2").get("return_data").getAsString());
        assertEquals("收藏成功", api("shop/do_fav", "fav[fav_type]", "2", "fav[favd_id]", "1").get("return_data").getAsString());
        Activity main = org.robolectric.Robolectric.buildActivity(com.solsano.my.collection.CollectionMain.class).setup().get();
        RecyclerView stores = favList(main, 0);
        View row = rows(stores).get(0);
        // The row's title uses the id declared in the io.rong.imkit R class.
        assertEquals("邻家面包房", text(row, io.rong.imkit.R.id.title));
        row.findViewById(R.id.rl_root).performClick();
        // Opening the row starts the store screen with sellerId "2"; getNextStartedActivity
        // consumes that intent.
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("sellerId"));
        row.findViewById(R.id.quxiaoshoucang).performClick();
        // Removing the favourite deletes member 2's type "1" row in the backend.
        waitFor(() -> backend.Store.where("favs", f -> backend.Store.s(f, "member_id").equals("2") && backend.Store.s(f, "fav_type").equals("1")).isEmpty());
        assertEquals("有机西红柿", text(rows(favList(main, 1)).get(0), io.rong.imkit.R.id.title));
    }

    // ---- 2. search ---------------------------------------------------------------------------------------------

    /** Types the words into a search screen and returns the names of its result rows. */
    static List<String> search(Activity screen, String words) throws Exception {
        ((EditText) screen.findViewById(R.id.txtResult)).setText(words);
        // The wait below needs at least one result, so a search that finds nothing never satisfies
        // it instead of returning an empty list.
        screen.findViewById(R.id.tv_search).performClick();
        RecyclerView found = (RecyclerView) screen.findViewById(R.id.recycleview);
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (View row : rows(found)) {
            names.add(text(row, R.id.tv_name));
        }
        return names;
    }

    @Test
    public void shopsAndAStoresGoodsAreFoundByName() throws Exception {
        HomeActivity home = openMall("13800000000");
        home.findViewById(R.id.fushang).performClick();
        Activity merchant = next(home);
        merchant.findViewById(R.id.search).performClick();
        Activity shops = next(merchant);
        assertTrue(shops instanceof com.solsano.discovery.shopping.SearchActivity2);
        // A shop search for "面包" is expected to return exactly one name.
        assertEquals(java.util.Collections.singletonList("邻家面包房"), search(shops, "面包"));

        // The store screen is built directly with sellerId "1", so its goods search covers only
        // that store's goods.
        Activity store = org.robolectric.Robolectric.buildActivity(Store.class,
                new android.content.Intent().putExtra("sellerId", "1")).setup().get();
        store.findViewById(R.id.search).performClick();
        Activity goods = next(store);
        assertTrue(goods instanceof com.solsano.discovery.shopping.SearchActivity);
        assertEquals(java.util.Collections.singletonList("进口香蕉"), search(goods, "香蕉"));
    }
}
