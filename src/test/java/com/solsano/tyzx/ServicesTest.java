/*
 * Drives the app's service screens end to end under Robolectric: each test logs in, taps through
 * screens and then checks both what the screens show and the rows the backend store holds. Small
 * static helpers find views by text, tap list and RecyclerView rows the way their adapters build
 * them, answer the address and time dialogs that screens open, and post, edit and delete listings.
 * All tests share one backend store. Helpers therefore look rows up by the ids the screens pass on
 * or by unique text rather than assuming an empty table, and listing texts carry a
 * System.nanoTime() suffix for the same reason.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.discovery.shopping.BuyWaterPaymentActivity;
import com.solsano.discovery.shopping.ProductPaymentActivity2;
import com.solsano.discovery.shopping.ReceivingAddress;
import com.solsano.wuye.DeliverWaterServiceActivity;
import com.solsano.wuye.HousekeepingOrderDetailsActivity;
import com.solsano.wuye.WaterCadOrderActivity;
import com.solsano.wuye.WaterCad_BuyWaterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTestBase {

    /**
     * Returns the single stored row whose key column equals id. Tests assert null from it after a
     * delete, so a missing row is expected to come back as null.
     */
    static JsonObject row(String table, String key, String id) {
        return backend.Store.find(table, key, id);
    }

    /** The app's image folder on the card (Command.IMAGE_DIR is fixed at the first test's storage). */
    @org.junit.Before
    public void imageFolder() {
        // Runs before every test so screens that save images find the folder; when the folder
        // already exists this changes nothing.
        new java.io.File(com.solsano.control.Command.IMAGE_DIR).mkdirs();
    }

    /** Taps the home screen's bottom tab with that title. */
    static void tab(HomeActivity home, String title) throws Exception {
        // The tab bar may not be drawn right after login, so the test waits for a matching view
        // before clicking it; the first findText call only serves the wait.
        waitFor(() -> findText(home.getWindow().getDecorView(), title) != null);
        findText(home.getWindow().getDecorView(), title).performClick();
    }

    static View findText(View v, String text) {
        // Only a TextView carrying an Integer tag counts, so other views with the same text but no
        // such tag are skipped; the search is depth-first and returns the first match in child
        // order.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getTag() instanceof Integer) {
            return v;
        }
        // The instanceof check is folded into the loop condition, so a leaf view ends the loop at
        // once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Matches substrings, so this is true also when the text sits inside a longer line reported by
     * visibleTexts.
     */
    static boolean shows(Activity a, String text) {
        for (String t : visibleTexts(a)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static ListView list(View root, int id) {
        View v = root.findViewById(id);
        // A pull-to-refresh wrapper is unwrapped to its inner ListView; any other view is cast
        // directly, so an id that names neither throws ClassCastException.
        return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
    }

    /** Taps row i of a pull-to-refresh list (its header is position 0). */
    static void tapRow(ListView lv, int i) throws Exception {
        // The header takes position 0, so row i exists only when the count exceeds i + 1; for
        // example, tapping row 0 waits for at least two entries.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > i + 1);
        // Position i + 1 skips the header, while the id passed is i; no row view is handed over.
        lv.performItemClick(null, i + 1, i);
    }

    /** Whether some row of the list (as its adapter draws it) holds the text. */
    static boolean rowShows(ListView lv, String text) {
        // Each row is built fresh through getView with no recycled view, so rows that are off
        // screen are checked too; a null adapter yields false.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (row != null && textOf(row).contains(text)) {
                return true;
            }
        }
        return false;
    }

    static String textOf(View v) {
        // Flattens a view tree into one string: a TextView's own text, then each child's text
        // after a '|' separator, recursively. A layout holding TextViews "a" and "b" yields
        // "|a|b".
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            b.append('|').append(textOf(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Taps item i of a RecyclerView the way its adapter binds it. */
    @SuppressWarnings("unchecked")
    static void tapItem(RecyclerView rv, int i) throws Exception {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        // Rather than depending on laid-out children, a holder is created and bound for position i
        // and its itemView is clicked, so whatever the adapter set up while binding receives the
        // click.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        h.itemView.performClick();
    }

    /** Picks 张三's address in the address list the screen opened and hands it back. */
    static void pickAddress(Activity screen) throws Exception {
        // The request intent is peeked, not taken, and kept because receiveResult below matches
        // the result to that exact request.
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity addresses = next(screen);
        assertTrue(addresses instanceof ReceivingAddress);
        ListView lv = (ListView) addresses.findViewById(R.id.address_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        // 张三's own address (other tests may add theirs before it)
        int i = 0;
        // i has no bound, so the consignee must be in the list; the scan skips addresses that
        // other tests added ahead of it.
        while (!"张三".equals(((com.solsano.bean.bean.Address) lv.getAdapter().getItem(i)).getConsignee()))
            i++;
        lv.performItemClick(null, i, 0);
        // Hands the address screen's result code and intent back to the opener, since Robolectric
        // does not pass results between the two activities by itself.
        shadowOf(screen).receiveResult(asked, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    }

    /** Confirms the first slot of the time wheel dialog the screen just opened. */
    static void pickTime() {
        // Takes whichever dialog opened last, so this must run right after the tap that opened the
        // time dialog; confirming without scrolling accepts the first slot.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void housekeepingBookingIsStoredUnpaid() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        tab(home, "物业");
        waitFor(() -> home.findViewById(R.id.jzbj) != null);
        home.findViewById(R.id.jzbj).performClick();
        Activity jz = next(home);
        RecyclerView shops = (RecyclerView) jz.findViewById(R.id.shangjia);
        tapItem(shops, 0);
        Activity store = next(jz);
        tapRow(list(store.getWindow().getDecorView(), R.id.lv_item), 0);
        Activity service = next(store);
        waitFor(() -> shows(service, "日常保洁2小时"));
        service.findViewById(R.id.yuyue).performClick();
        Activity confirm = next(service);
        waitFor(() -> shows(confirm, "张三"));
        // The first confirm comes before any time is picked, to check that the form refuses it
        // with a toast.
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请预约时间!", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.tv_time).performClick();
        pickTime();
        confirm.findViewById(R.id.tv_confirm).performClick();
        Activity pay = next(confirm);
        assertTrue(pay instanceof ProductPaymentActivity2);
        // The orderID extra on the payment screen is the key of the newly stored service order,
        // which ties the UI to the backend row.
        JsonObject order = row("service_orders", "hservice_id", pay.getIntent().getStringExtra("orderID"));
        assertEquals("日常保洁2小时", backend.Store.s(order, "service_name"));
        assertEquals("待付款", backend.Store.s(order, "status"));
        assertEquals("80.00", pay.getIntent().getStringExtra("jine"));
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Status is re-read from the object fetched before paying, so the check relies on the
        // store handing out its live row objects; the unfinished payment must leave the order
        // unpaid.
        assertEquals("待付款", backend.Store.s(order, "status"));
    }

    @Test
    public void waterCardBoughtThenWaterOrderedCancelledAndDeleted() throws Exception {
        startLoggedIn("13800000000", "123456");
        // The water screen is built directly rather than reached from home; the logged-in session
        // from startLoggedIn still applies.
        Activity water = Robolectric.buildActivity(DeliverWaterServiceActivity.class).setup().get();
        water.findViewById(R.id.rr_buyWaterCard).performClick();
        ViewPager pager = (ViewPager) water.findViewById(R.id.viewpager);
        // Tapping the buy-card entry must switch the pager to its second page (index 1), which is
        // also fragment 1 below; fragment 0 holds the member's own cards.
        assertEquals(1, pager.getCurrentItem());
        View buyPage = ((android.support.v4.app.FragmentActivity) water).getSupportFragmentManager().getFragments().get(1).getView();
        ListView cards = list(buyPage, R.id.listView);
        // Position 0 is the pull-to-refresh header, so the test waits for more than one entry and
        // uses position 1, the first card.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 1);
        View row = cards.getAdapter().getView(1, null, cards);
        row.findViewById(R.id.img_add).performClick();
        row.findViewById(R.id.img_add).performClick();
        // Two taps on add must bring the total to 300.00.
        waitFor(() -> "300.00元".equals(((TextView) buyPage.findViewById(R.id.tv_totalMoney)).getText().toString()));
        // a pull to refresh reloads the cards with no count, and the total and the button follow
        ((PullToRefreshListView) buyPage.findViewById(R.id.listView)).setRefreshing();
        // The refresh must reset the total to 0.00 and disable submit, because the reloaded cards
        // carry no count.
        waitFor(() -> "0.00元".equals(((TextView) buyPage.findViewById(R.id.tv_totalMoney)).getText().toString()));
        assertFalse(buyPage.findViewById(R.id.button_submit).isEnabled());
        waitFor(() -> cards.getAdapter().getCount() > 1);
        // The row view from before the refresh is dropped and a new one is built from the reloaded
        // data, so the add taps reach the current card.
        row = cards.getAdapter().getView(1, null, cards);
        row.findViewById(R.id.img_add).performClick();
        row.findViewById(R.id.img_add).performClick();
        waitFor(() -> "300.00元".equals(((TextView) buyPage.findViewById(R.id.tv_totalMoney)).getText().toString()));
        buyPage.findViewById(R.id.button_submit).performClick();
        Activity pay = next(water);
        assertTrue(pay instanceof BuyWaterPaymentActivity);
        String orderId = pay.getIntent().getStringExtra("bills_id");
        assertEquals("待付款", backend.Store.s(row("water_orders", "order_id", orderId), "status"));
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The in-app payment does not finish, so the order is marked paid on the backend directly;
        // with two cards bought, member 1's card then counts 2.
        backend.RoutesService.paid(orderId);
        // card is re-read after the delivery order below, where its count must drop to 1, which
        // again relies on live rows.
        JsonObject card = backend.Store.where("water_cards", c -> backend.Store.s(c, "member_id").equals("1")).get(0);
        assertEquals("2", backend.Store.s(card, "nums"));

        // A fresh screen is built so that its first page loads the card created by the payment.
        Activity water2 = Robolectric.buildActivity(DeliverWaterServiceActivity.class).setup().get();
        View myPage = ((android.support.v4.app.FragmentActivity) water2).getSupportFragmentManager().getFragments().get(0).getView();
        ListView mine = list(myPage, R.id.listView);
        tapRow(mine, 0);
        Activity use = next(water2);
        assertTrue(use instanceof WaterCad_BuyWaterActivity);
        use.findViewById(R.id.lly_selectReceive).performClick();
        pickAddress(use);
        use.findViewById(R.id.tv_time).performClick();
        pickTime();
        use.findViewById(R.id.button).performClick();
        Activity orders = next(use);
        assertTrue(orders instanceof WaterCadOrderActivity);
        tapRow(list(orders.getWindow().getDecorView(), R.id.listView), 0);
        Activity detail = next(orders);
        assertTrue(detail instanceof HousekeepingOrderDetailsActivity);
        String hid = ((com.solsano.bean.bean.HousekeepingOrderBean.ReturnDataBean) detail.getIntent().getParcelableExtra("bean")).getHservice_id();
        JsonObject delivery = row("service_orders", "hservice_id", hid);
        // The water delivery is stored in service_orders with type "W", the same table as
        // housekeeping bookings.
        assertEquals("W", backend.Store.s(delivery, "service_type"));
        assertEquals("1", backend.Store.s(card, "nums"));
        assertTrue(shows(detail, "待处理"));
        // On a pending order the detail button cancels; on the cancelled order opened below, the
        // same button deletes.
        detail.findViewById(R.id.button).performClick();
        waitFor(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消", backend.Store.s(delivery, "status"));
        // A fresh order list is opened so it loads the order in its cancelled state.
        Activity orders2 = Robolectric.buildActivity(WaterCadOrderActivity.class).setup().get();
        tapRow(list(orders2.getWindow().getDecorView(), R.id.listView), 0);
        Activity detail2 = next(orders2);
        detail2.findViewById(R.id.button).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, row("service_orders", "hservice_id", hid));
    }

    @Test
    public void courierParcelSentShowsInOrdersAndIsCancelled() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        tab(home, "物业");
        waitFor(() -> home.findViewById(R.id.fjkd) != null);
        home.findViewById(R.id.fjkd).performClick();
        Activity kuaidi = next(home);
        kuaidi.findViewById(R.id.ll_consignee).performClick();
        Activity parcels = next(kuaidi);
        // Opening the receiving side lists the member's parcels; the test waits until the known
        // tracking number is drawn in some row.
        ListView parcelList = list(parcels.getWindow().getDecorView(), R.id.listView);
        waitFor(() -> rowShows(parcelList, "SF1234567890"));
        // The courier screen is still alive, so its send entry is tapped directly.
        kuaidi.findViewById(R.id.ll_Send).performClick();
        Activity mail = next(kuaidi);
        // Submitting with no address must be refused before anything is stored.
        mail.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        mail.findViewById(R.id.lly_selectReceive).performClick();
        pickAddress(mail);
        mail.findViewById(R.id.tv_time).performClick();
        pickTime();
        // The chosen carton size ends up in the order's remark, checked below.
        mail.findViewById(R.id.tv_bigCarton).performClick();
        mail.findViewById(R.id.tv_submit).performClick();
        Activity orders = next(mail);
        assertEquals("提交定单成功！", ShadowToast.getTextOfLatestToast());
        tapRow(list(orders.getWindow().getDecorView(), R.id.listView), 0);
        Activity detail = next(orders);
        String id = ((com.solsano.bean.bean.ExpressOderBean.ReturnDataBean) detail.getIntent().getParcelableExtra("bean")).getExservice_id();
        // The id carried in the detail screen's bean locates the stored express order.
        JsonObject order = row("express_orders", "exservice_id", id);
        assertEquals("张三", backend.Store.s(order, "contacts"));
        assertTrue(backend.Store.s(order, "remark").contains("大纸箱"));
        assertTrue(shows(detail, "科技园路1号"));
        detail.findViewById(R.id.button).performClick();
        waitFor(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已取消", backend.Store.s(order, "status"));
    }

    @Test
    public void convenienceServicesListAndBannerOpensPost() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        tab(home, "物业");
        waitFor(() -> home.findViewById(R.id.ywxh) != null);
        home.findViewById(R.id.ywxh).performClick();
        Activity bm = next(home);
        RecyclerView grid = (RecyclerView) bm.findViewById(R.id.gv_mall);
        tapItem(grid, 0);
        // getNextStartedActivity removes the web screen's intent from the queue, so the banner's
        // screen is the next one followed.
        Intent web = shadowOf(bm).getNextStartedActivity();
        assertEquals("http://api.example/service/1", web.getStringExtra("url"));
        // The banner's first child is its page holder, and child 0 of that is the first page,
        // which must be drawn before it can be clicked.
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) bm.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Activity post = next(bm);
        assertTrue(post instanceof com.solsano.lly.LlyVipDetailActivity);
        waitFor(() -> shows(post, "今天小区的花开得真好"));
    }

    /**
     * Posts a listing from a list screen: its add sheet, the form, one photo from the album picker, submit.
     * Returns the stored row.
     */
    static JsonObject postListing(Activity host, int sheetItem, String table, String text) throws Exception {
        // The add sheet's option sheetItem decides which kind of listing the form posts.
        host.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(sheetItem).performClick();
        Activity post = next(host);
        ((android.widget.EditText) post.findViewById(R.id.tv_content)).setText(text);
        ((android.widget.EditText) post.findViewById(R.id.et_Price)).setText("3500");
        ((android.widget.EditText) post.findViewById(R.id.et_name)).setText("张三");
        ((android.widget.EditText) post.findViewById(R.id.et_phoneNumber)).setText("13800000000");
        android.widget.GridView grid = (android.widget.GridView) post.findViewById(R.id.gridView);
        // The first grid cell's image opens a source dialog; its second option starts the album
        // picker for result, as asserted below.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick();
        Intent asked = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(com.solsano.wuye.ImageBucketChooseActivity.class.getName(), asked.getComponent().getClassName());
        // A real 16x16 JPEG is written to the cache so that the compression step has a decodable
        // file.
        java.io.File photo = new java.io.File(post.getCacheDir(), "room.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        java.util.ArrayList<com.solsano.bean.bean.ImageItem> picked = new java.util.ArrayList<>();
        picked.add(new com.solsano.bean.bean.ImageItem("1", photo.getPath()));
        java.io.File images = new java.io.File(com.solsano.control.Command.IMAGE_DIR);
        // the app's folder on the card, made by its earlier image saves (ImageUtils); the post screen makes only image/
        images.getParentFile().mkdirs();
        // Counts the folder's files first so the wait below can spot the compressed copy; an
        // absent folder counts 0.
        int before = images.exists() ? images.list().length : 0;
        // Delivers the picker's answer as RESULT_OK with one ImageItem under "image_list".
        shadowOf(post).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("image_list", picked));
        // the picked photo is compressed into a new file of the image folder
        waitFor(() -> images.exists() && images.list().length > before);
        post.findViewById(R.id.tv_submit).performClick();
        // Submitting stores the row asynchronously, so the test waits for a row whose info equals
        // the unique text and then fetches it.
        waitFor(() -> !backend.Store.where(table, o -> backend.Store.s(o, "info").equals(text)).isEmpty());
        JsonObject row = backend.Store.where(table, o -> backend.Store.s(o, "info").equals(text)).get(0);
        // Exactly one image must be stored, the one picked above.
        assertEquals(1, row.getAsJsonArray("images_json").size());
        return row;
    }

    /** Opens the newest listing of the list screen, checks it shows, changes its price, then deletes it. */
    static void changeAndDelete(Class<? extends Activity> listScreen, JsonObject row, String text) throws Exception {
        Activity host = Robolectric.buildActivity(listScreen).setup().get();
        // Row 0 after the header is expected to be the newest listing, the one just posted.
        tapRow(list(host.getWindow().getDecorView(), R.id.listView), 0);
        Activity details = next(host);
        waitFor(() -> shows(details, text));
        // Robolectric's bitmaps decode even a missing file, so the edit screen takes the listing's photos as
        // already in the app's image folder: put them there, as the device's copy would be
        for (com.google.gson.JsonElement img : row.getAsJsonArray("images_json")) {
            // Each image's "file" URL is downloaded and saved under its last path segment;
            // ".../a/b.jpg" is saved as b.jpg, replacing any earlier copy.
            String url = img.getAsJsonObject().get("file").getAsString();
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                java.nio.file.Files.copy(in, new java.io.File(com.solsano.control.Command.IMAGE_DIR, url.substring(url.lastIndexOf('/') + 1)).toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        details.findViewById(R.id.iv_edit).performClick();
        // The first sheet option opens the edit form, which must come back filled with the
        // listing's text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem1).performClick();
        Activity change = next(details);
        assertEquals(text, ((TextView) change.findViewById(R.id.tv_content)).getText().toString());
        ((android.widget.EditText) change.findViewById(R.id.et_Price)).setText("3200");
        change.findViewById(R.id.tv_submit).performClick();
        // The price change is read from the same row object, relying on the store's live rows; it
        // waits because the update is asynchronous.
        waitFor(() -> "3200".equals(backend.Store.s(row, "price")));

        // A fresh list screen is built so the delete works on reloaded data; the second sheet
        // option deletes.
        Activity host2 = Robolectric.buildActivity(listScreen).setup().get();
        tapRow(list(host2.getWindow().getDecorView(), R.id.listView), 0);
        Activity details2 = next(host2);
        details2.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void houseForRentPostedFoundChangedAndDeleted() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        Activity info = menu(home, "房产信息");
        // The nanoTime suffix keeps the text unique among rows left by other tests.
        String text = "阳光花园两房出租" + System.nanoTime();
        JsonObject row = postListing(info, R.id.tv_nei_bottem2, "house", text);
        // The sheet's second option posts a rental, which must be stored with type "R".
        assertEquals("R", backend.Store.s(row, "type"));
        changeAndDelete(com.solsano.my.district.RealEstateInformation.class, row, text);
        // After the delete the row must be gone from the table, looked up by its stored id.
        assertEquals(null, row("house", "house_id", backend.Store.s(row, "house_id")));
    }

    @Test
    public void fleaMarketItemPostedFoundChangedAndDeleted() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        Activity market = menu(home, "跳蚤市场");
        String text = "九成新婴儿车" + System.nanoTime();
        // The flea market uses the sheet's fourth option, stored in the market table.
        JsonObject row = postListing(market, R.id.tv_nei_bottem4, "market", text);
        changeAndDelete(com.solsano.my.district.FleaMarketActivity.class, row, text);
        assertEquals(null, row("market", "fmarket_id", backend.Store.s(row, "fmarket_id")));
    }

    @Test
    public void listingFormRefusesMissingPriceAndStoresNothing() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        Activity info = menu(home, "房产信息");
        info.findViewById(R.id.iv_edit).performClick();
        // The fourth option of the property sheet opens the form that is then submitted with text
        // only.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem4).performClick();
        Activity post = next(info);
        String text = "三房出售" + System.nanoTime();
        ((android.widget.EditText) post.findViewById(R.id.tv_content)).setText(text);
        post.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写您预期的价格", ShadowToast.getTextOfLatestToast());
        // The refused form must store nothing with this text.
        assertTrue(backend.Store.where("house", o -> backend.Store.s(o, "info").equals(text)).isEmpty());
    }
}
