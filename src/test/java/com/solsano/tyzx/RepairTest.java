/*
 * Tests filing and following up property reports with Robolectric: text and voice repairs,
 * cancelling, accepting a finished repair, complaints with replies and ratings, anonymity,
 * consultations, votes, the repair marketplace and the image viewers. Screens are reached through
 * the home tabs with tile, or built directly with Robolectric.buildActivity and a test intent.
 * Each outcome is checked against the newest backend record that RoutesRepair.last returns, and
 * against on-screen text through shows and row. The report fragments keep their drafts in static
 * fields, so these are reset before every test.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.wuye.ComplaintActivity;
import com.solsano.wuye.ComplaintPJActivity;
import com.solsano.wuye.ParseActivity2;
import com.solsano.wuye.RepairInfoActivity1;
import com.solsano.wuye.RepairsbillActivity1;
import com.solsano.wuye.YanshouActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.RoutesRepair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RepairTest extends AppTestBase {

    /** The report drafts are static (they outlive a screen); each test starts with none. */
    @org.junit.Before
    public void noDrafts() {
        // Each draft is reset to the empty state a new screen would begin with: empty text, and no
        // images, video or voice file.
        com.solsano.wuye.writtenWordsFragment.content = "";
        com.solsano.wuye.writtenWordsFragment.images = null;
        com.solsano.wuye.videoFragment.videoFile = null;
        com.solsano.wuye.VoiceFragment.filevideo = null;
    }

    /**
     * Fills both contact fields with the same values; the anonymous-complaint test relies on
     * exactly these values to check they are left out.
     */
    static void contact(Activity a) {
        ((EditText) a.findViewById(R.id.et_lianxiren)).setText("张三");
        ((EditText) a.findViewById(R.id.et_lianxidianhua)).setText("13800000000");
    }

    static String s(JsonObject o, String k) {
        // A null object or a missing key gives "", so assertions compare to "" instead of failing
        // with an exception.
        return o == null || !o.has(k) ? "" : o.get(k).getAsString();
    }

    /**
     * Depth-first search of the view tree for the first EditText whose hint equals the text;
     * String.valueOf turns a missing hint into "null". Returns null when none matches, and callers
     * call setText on the result directly.
     */
    static EditText byHint(View v, String hint) {
        if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = byHint(((ViewGroup) v).getChildAt(i), hint);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Substring match over every visible text of the screen, so an id or number embedded in a
     * longer label still counts.
     */
    static boolean shows(Activity a, String text) {
        for (String t : visibleTexts(a)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the home screen's tab of that title, then the tile of that id on it. */
    static Activity tile(HomeActivity home, String tab, int id) throws Exception {
        // Every touchable TextView whose text equals the tab title is clicked.
        for (View t : home.getWindow().getDecorView().getTouchables()) {
            if (t instanceof android.widget.TextView && tab.equals(((android.widget.TextView) t).getText().toString())) {
                t.performClick();
            }
        }
        // Each poll clicks the tile if it is showing and succeeds once the home screen has started
        // an activity; peekNextStartedActivity leaves that intent in place, so next(home) still
        // receives it.
        waitFor(() -> {
            View tile = home.findViewById(id);
            if (tile != null && tile.isShown()) {
                tile.performClick();
            }
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        return next(home);
    }

    /** Home -> 物业 -> 报事报修 tile -> the report screen. */
    static Activity repairScreen(HomeActivity home) throws Exception {
        return tile(home, "物业", R.id.bsbx);
    }

    /** Files a text repair and returns the "my repairs" list it leads to. */
    static Activity report(HomeActivity home, String text) throws Exception {
        Activity repairs = repairScreen(home);
        contact(repairs);
        // The description box has no id used here, so it is found by its hint.
        byHint(repairs.getWindow().getDecorView(), "请描述您要反映的问题").setText(text);
        repairs.findViewById(R.id.next_button).performClick();
        return next(repairs);
    }

    /** The newest row of the "my repairs" list, as the list shows it. */
    static View row(Activity list) throws Exception {
        // The pull-to-refresh wrapper holds the real ListView, whose header views come before the
        // data rows.
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
        // Waits for at least one data row beyond the headers, then builds the first data row's
        // view.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        return lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
    }

    static Activity myRepairs() {
        // A newly built list screen reloads from the backend, so it reflects changes made after an
        // earlier list was shown.
        return Robolectric.buildActivity(RepairsbillActivity1.class).setup().get();
    }

    @Test
    public void reportRepair() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        Activity repairs = repairScreen(home);
        contact(repairs);
        repairs.findViewById(R.id.next_button).performClick();
        // Submitting with contact details but no description is refused.
        assertEquals("请选择你需要的报修内容！", ShadowToast.getTextOfLatestToast());
        byHint(repairs.getWindow().getDecorView(), "请描述您要反映的问题").setText("厨房水管漏水");
        repairs.findViewById(R.id.next_button).performClick();
        Activity list = next(repairs);
        assertEquals(RepairsbillActivity1.class, list.getClass());
        // last returns the newest record of the repairs collection; its repair_no is then awaited
        // on the list.
        JsonObject r = RoutesRepair.last("repairs", "1");
        assertEquals("厨房水管漏水", s(r, "description"));
        assertEquals("未处理", s(r, "repair_status"));
        waitFor(() -> shows(list, s(r, "repair_no")));
    }

    @Test
    public void voiceRepairUploadsTheRecording() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        // Recording needs these permissions granted, or the voice button would not record.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity repairs = repairScreen(home);
        contact(repairs);
        // talk stays null if no VoiceFragment is attached, and the touch below would then fail.
        View talk = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) repairs).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.solsano.wuye.VoiceFragment) {
                talk = f.getView().findViewById(R.id.iv_voice);
            }
        }
        // Press at time 0, advance the main looper by 3100 ms, give background work 100 ms of real
        // time, then release at 3100 ms, so the recording lasts just over three seconds.
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        Thread.sleep(100);
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 3100, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        repairs.findViewById(R.id.next_button).performClick();
        next(repairs);
        JsonObject voice = RoutesRepair.last("repairs", "1").getAsJsonObject("ivv_json").getAsJsonArray("voice").get(0).getAsJsonObject();
        // The uploaded duration equals the static value the fragment recorded, and must reach at
        // least 3 seconds.
        assertEquals(com.solsano.wuye.VoiceFragment.voiceTime, s(voice, "voice_time"));
        assertTrue(Integer.parseInt(s(voice, "voice_time")) >= 3);
        assertTrue(s(voice, "voice").endsWith(".mp3"));
    }

    @Test
    public void cancelRepair() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        Activity list = report(home, "门锁坏了");
        View row = row(list);
        // A fresh repair offers cancel, not delete.
        assertEquals(View.VISIBLE, row.findViewById(R.id.quxiaodingdan).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.shanshudingdan).getVisibility());
        row.findViewById(R.id.root).performClick();
        Activity info = next(list);
        assertEquals(RepairInfoActivity1.class, info.getClass());
        String id = s(RoutesRepair.last("repairs", "1"), "repair_id");
        waitFor(() -> "门锁坏了".equals(((android.widget.TextView) info.findViewById(R.id.information)).getText().toString()));
        info.findViewById(R.id.cancle).performClick();
        View dlg = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dlg.findViewById(R.id.dialog_yes).performClick();
        // Confirming with an empty reason is refused, and the dialog stays open.
        assertEquals("取消原因不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dlg.findViewById(R.id.word)).setText("已自己修好");
        // The cancel request completes in the background, so the yes button is tapped again on
        // each poll until the newest record reads cancelled; each poll re-reads that record.
        waitFor(() -> {
            if (!"已取消".equals(s(RoutesRepair.last("repairs", "1"), "repair_status"))) {
                dlg.findViewById(R.id.dialog_yes).performClick();
            }
            return "已取消".equals(s(RoutesRepair.last("repairs", "1"), "repair_status"));
        });
        // Cancelling changes the existing record rather than adding a new one.
        assertEquals(id, s(RoutesRepair.last("repairs", "1"), "repair_id"));
        assertEquals("已自己修好", s(RoutesRepair.last("repairs", "1"), "cancel_reason"));
        // the list now offers only deleting it, which removes it
        Activity again = myRepairs();
        View cancelled = row(again);
        assertEquals(View.GONE, cancelled.findViewById(R.id.quxiaodingdan).getVisibility());
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.shanshudingdan).getVisibility());
        cancelled.findViewById(R.id.shanshudingdan).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After deletion the newest record is no longer the deleted repair.
        assertTrue(!id.equals(s(RoutesRepair.last("repairs", "1"), "repair_id")));
    }

    @Test
    public void acceptRepair() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        report(home, "灯不亮");
        String id = s(RoutesRepair.last("repairs", "1"), "repair_id");
        // The backend marks the repair finished, and a fresh list screen then offers acceptance.
        RoutesRepair.finishRepair(id);
        Activity list = myRepairs();
        View row = row(list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.yanshouhuokuan).getVisibility());
        row.findViewById(R.id.yanshouhuokuan).performClick();
        Activity yanshou = next(list);
        assertEquals(YanshouActivity.class, yanshou.getClass());
        yanshou.findViewById(R.id.tijiao).performClick();
        // Submitting acceptance with no comment is refused.
        assertEquals("没有输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) yanshou.findViewById(R.id.contents)).setText("师傅很准时");
        // The two taps choose the service quality and satisfaction ratings that the detail later
        // shows as 良好 and 满意.
        yanshou.findViewById(R.id.lil4).performClick();
        yanshou.findViewById(R.id.lil8).performClick();
        yanshou.findViewById(R.id.tijiao).performClick();
        waitFor(() -> "已完成".equals(s(RoutesRepair.last("repairs", "1"), "repair_status")));
        assertEquals("师傅很准时", RoutesRepair.last("repairs", "1").getAsJsonObject("acceptance").get("contents").getAsString());
        View done = row(myRepairs());
        // Once accepted, the row no longer offers acceptance and offers deletion instead.
        assertEquals(View.GONE, done.findViewById(R.id.yanshouhuokuan).getVisibility());
        assertEquals(View.VISIBLE, done.findViewById(R.id.shanshudingdan).getVisibility());
        // the detail shows the quality chosen under 服务质量 and the satisfaction under 满意度
        Activity list2 = myRepairs();
        row(list2).findViewById(R.id.root).performClick();
        Activity info = next(list2);
        waitFor(() -> "良好".equals(((android.widget.TextView) info.findViewById(R.id.tv_Service_quality)).getText().toString()));
        assertEquals("满意", ((android.widget.TextView) info.findViewById(R.id.tv_Satisfaction_degree)).getText().toString());
    }

    @Test
    public void complaintIsFiledAnsweredAndRatedOnce() throws Exception {
        startLoggedIn("13800000000", "123456");
        Activity parse = Robolectric.buildActivity(ParseActivity2.class,
                new Intent().putExtra("tousu", "0")).setup().get();
        // This category tap gives the stored feedback type "5".
        parse.findViewById(R.id.rr_electric).performClick();
        contact(parse);
        byHint(parse.getWindow().getDecorView(), "请描述您要反映的问题").setText("楼道灯坏了一周");
        parse.findViewById(R.id.next_button).performClick();
        Activity praise = next(parse);
        JsonObject f = RoutesRepair.last("feedbacks", "1");
        assertEquals("楼道灯坏了一周", s(f, "content"));
        waitFor(() -> shows(praise, "楼道灯坏了一周"));
        assertEquals("5", s(f, "type"));
        RoutesRepair.reply(s(f, "feedback_id"), "已安排电工");
        // The detail and rating screens find the complaint through the feedback_id extra.
        Activity detail = Robolectric.buildActivity(ComplaintActivity.class, new Intent()
                .putExtra("title", "详情").putExtra("feedback_id", s(f, "feedback_id"))).setup().get();
        waitFor(() -> shows(detail, "已安排电工"));
        assertTrue(shows(detail, "评价"));
        Activity pj = Robolectric.buildActivity(ComplaintPJActivity.class, new Intent()
                .putExtra("title", "评价").putExtra("feedback_id", s(f, "feedback_id"))).setup().get();
        // Choosing lianghao and submitting stores 良好 as the service quality and marks the feedback
        // rated.
        pj.findViewById(R.id.lianghao).performClick();
        pj.findViewById(R.id.text_right).performClick();
        waitFor(() -> "已评价".equals(s(RoutesRepair.last("feedbacks", "1"), "state")));
        assertEquals("良好", RoutesRepair.last("feedbacks", "1").getAsJsonObject("comment").get("service_quality").getAsString());
        // A second submit of the same rating is refused with a toast.
        pj.findViewById(R.id.text_right).performClick();
        waitFor(() -> "已经评价过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAnonymousComplaintCarriesNoNameOrPhone() throws Exception {
        startLoggedIn("13800000000", "123456");
        Activity parse = Robolectric.buildActivity(ParseActivity2.class,
                new Intent().putExtra("tousu", "0")).setup().get();
        parse.findViewById(R.id.rr_electric).performClick();
        contact(parse);
        // Turning anonymity on after the contact fields are filled must still keep both the name
        // and the phone out of the stored contact.
        parse.findViewById(R.id.image_niming).performClick();
        byHint(parse.getWindow().getDecorView(), "请描述您要反映的问题").setText("电梯异响");
        parse.findViewById(R.id.next_button).performClick();
        next(parse);
        JsonObject f = RoutesRepair.last("feedbacks", "1");
        assertEquals("Y", s(f, "is_anonymous"));
        // The message argument shows the actual contact when the check fails.
        assertTrue(s(f, "contact"), !s(f, "contact").contains("张三") && !s(f, "contact").contains("13800000000"));
    }

    @Test
    public void consultationIsSentAndListed() throws Exception {
        startLoggedIn("13800000000", "123456");
        Activity list = Robolectric.buildActivity(com.solsano.wuye.XinxizixunActivity.class).setup().get();
        list.findViewById(io.rong.imkit.R.id.add).performClick();
        // The add button opens a popup window; linearlayout1 is the option that opens the compose
        // screen.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.linearlayout1).performClick();
        Activity compose = next(list);
        // An empty message is refused.
        compose.findViewById(R.id.tijiao).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) compose.findViewById(R.id.content)).setText("物业费怎么开发票");
        // The address fills in from a background call; submitting before then would send it empty.
        waitFor(() -> ((android.widget.TextView) compose.findViewById(R.id.address)).length() > 0);
        compose.findViewById(R.id.lil2).performClick();
        compose.findViewById(R.id.tijiao).performClick();
        waitFor(() -> compose.isFinishing());
        JsonObject f = RoutesRepair.last("feedbacks", "1");
        assertEquals("物业费怎么开发票", s(f, "content"));
        // The stored contact ends with "-" followed by the member's phone, and the feedback type
        // is "6".
        assertTrue(s(f, "contact"), s(f, "contact").endsWith("-13800000000"));
        assertEquals("6", s(f, "type"));
        Activity again = Robolectric.buildActivity(com.solsano.wuye.XinxizixunActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) again.findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        // The adapter's item past the headers is a Feedback_list, whose content is the message
        // just sent.
        assertEquals("物业费怎么开发票", ((com.solsano.bean.bean.Feedback_list) lv.getAdapter()
                .getItem(lv.getHeaderViewsCount())).getContent());
        // answered by the property, the row says so and its detail shows the answer
        RoutesRepair.reply(s(f, "feedback_id"), "可在物业前台开具");
        // A fresh list screen is needed to show the reply made on the backend after the first list
        // loaded.
        Activity answered = Robolectric.buildActivity(com.solsano.wuye.XinxizixunActivity.class).setup().get();
        ListView lv2 = ((PullToRefreshListView) answered.findViewById(R.id.listView)).getRefreshableView();
        waitFor(() -> lv2.getAdapter().getCount() > lv2.getHeaderViewsCount());
        View row = lv2.getAdapter().getView(lv2.getHeaderViewsCount(), null, lv2);
        assertEquals("已回复", ((android.widget.TextView) row.findViewById(R.id.staus)).getText().toString());
        row.findViewById(R.id.lil).performClick();
        Activity detail = next(answered);
        assertEquals(com.solsano.wuye.ParseDetailActivity.class, detail.getClass());
        assertTrue(shows(detail, "可在物业前台开具"));
    }

    @Test
    public void voteOptionsAreAdded() throws Exception {
        startLoggedIn("13800000000", "123456");
        Activity vote = Robolectric.buildActivity(com.solsano.wuye.TouPiaoActivity.class).setup().get();
        vote.findViewById(R.id.fabu_img).performClick();
        Activity fabu = next(vote);
        ListView options = (ListView) fabu.findViewById(R.id.listView);
        // The publish screen starts with one option row, and next_button adds one more.
        assertEquals(1, options.getAdapter().getCount());
        fabu.findViewById(R.id.next_button).performClick();
        assertEquals(2, ((ListView) fabu.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void repairMarketplaceListsMerchantAndService() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        Activity market = tile(home, "物业", R.id.jdwx);
        android.support.v7.widget.RecyclerView shops = (android.support.v7.widget.RecyclerView) market.findViewById(R.id.shangjia);
        waitFor(() -> shops.getAdapter().getItemCount() > 0);
        // The RecyclerView is measured and laid out at 1080 px wide so it binds its rows; without
        // this no view holder exists for position 0 and no shop text is visible.
        shops.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        shops.layout(0, 0, 1080, shops.getMeasuredHeight());
        assertTrue(visibleTexts(market).contains("快修家电维修"));
        shops.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(com.solsano.wuye.WeiXiuStore.class, next(market).getClass());
        // the store's goods tab opens a service with its service_id, as WeiXiuFenFragment does
        Activity service = Robolectric.buildActivity(com.solsano.wuye.WeiXiuServiceActivity.class,
                new Intent().putExtra("service_id", "11")).setup().get();
        waitFor(() -> shows(service, "空调清洗维修"));
        service.findViewById(R.id.yuyue).performClick();
        Activity confirm = next(service);
        // the screen fills in the member's default address from its address call
        waitFor(() -> ((android.widget.TextView) confirm.findViewById(R.id.tv_address)).length() > 0);
        confirm.findViewById(R.id.tv_confirm).performClick();
        // Confirming before a time is chosen is refused.
        assertEquals("请预约时间!", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.tv_time).performClick();
        // The time dialog's own confirm button accepts its default time.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        confirm.findViewById(R.id.tv_confirm).performClick();
        Activity pay = next(confirm);
        assertEquals(com.solsano.discovery.shopping.ProductPaymentActivity2.class, pay.getClass());
        // The new service order carries the service id and waits for payment.
        JsonObject order = RoutesRepair.last("service_orders", "1");
        assertEquals("11", s(order, "service_id"));
        assertEquals("待付款", s(order, "status"));
    }

    @Test
    public void viewersOpenTheTappedImage() throws Exception {
        // Three image URLs; the viewers are opened at different start indexes.
        java.util.ArrayList<String> urls = new java.util.ArrayList<>(java.util.Arrays.asList(
                "http://api.example/files/a.png", "http://api.example/files/b.png", "http://api.example/files/c.png"));
        Activity pager = Robolectric.buildActivity(com.solsano.ImageDetail.ImagePagerActivity.class, new Intent()
                .putExtra("image_urls", urls).putExtra("image_index", 1)).setup().get();
        // Index 1 is shown 1-based, as 2 of 3.
        assertTrue(visibleTexts(pager).contains("2/3"));
        Activity big = Robolectric.buildActivity(com.solsano.wuye.BigImg2.class, new Intent()
                .putExtra("select", 2).putStringArrayListExtra("list", urls)).setup().get();
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager)
                ((ViewGroup) big.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, vp.getCurrentItem());
    }
}
