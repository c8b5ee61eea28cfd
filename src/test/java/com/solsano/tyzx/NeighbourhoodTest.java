/*
 * Robolectric tests drive the neighbourhood tab and nearby screens end to end against the
 * in-process backend.Store tables. Each test seeds rows with post(), logs in through the base
 * class, clicks real views, and then waits until both the stored rows and the rendered rows
 * reflect the action. Helpers find the feed fragment inside the home screen's tab container, find
 * a feed row by its content text, and query Store tables by news and member id. Store is shared
 * between tests, so most checks match on unique text or ids instead of fixed table sizes.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solsano.fragment.Fragment2;
import com.solsano.fragment.LlyFragmentDynamic;
import com.solsano.fragment.TalkActivity;
import com.solsano.datepicker.wheelview.WheelView;
import com.solsano.discovery.activity.ActivityList;
import com.solsano.discovery.activity.DetailsActivity;
import com.solsano.discovery.brush.BrushOne;
import com.solsano.discovery.brush.BrushResult;
import com.solsano.discovery.shake.ShakeHistory;
import com.solsano.discovery.shake.ShakeNeighbors;
import com.solsano.discovery.shake.ShakeNeighborsOpen;
import com.solsano.lly.DetailDataActivity;
import com.solsano.lly.LlyPersonDynamicActivity;
import com.solsano.lly.LlyReportActivity;
import com.solsano.lly.VillageDetailsActivity;
import com.solsano.wuye.FabuXinxiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The neighbourhood tab (feed, like, hide, delete, paging, comments, posting, neighbours). */
public class NeighbourhoodTest extends AppTestBase {

    /** A post of the member in community 1, stored as the backend stores news/submit. */
    static String post(String memberId, String content) {
        // Every field is stored as a string, including ids and who_see, so Store.s comparisons
        // elsewhere match on text. Apart from the content, member_id is the only field that
        // changes between calls.
        JsonObject n = new JsonObject();
        for (String[] kv : new String[][]{{"member_id", memberId}, {"community_id", "1"}, {"city_id", "1"}, {"property_id", "1"},
                {"community_name", "阳光花园"}, {"post_location", ""}, {"news_content", content}, {"post_time", Store.now()},
                {"type", "IT"}, {"who_see", "0"}}) {
            n.addProperty(kv[0], kv[1]);
        }
        // Empty images_json and video_json arrays make this a text-only post. The posting tests
        // instead read the first element of these arrays from rows the app writes.
        n.add("images_json", new JsonArray());
        n.add("video_json", new JsonArray());
        // Returns the id Store.add gives the row under news_id. Tests use it to look up likes,
        // hides, comments or the deleted row.
        return Store.add("news", "news_id", n);
    }

    /**
     * True when the table holds at least one row matching both the news id and the member id.
     * Tests use it for news_likes and news_hidden, where member "1" is the logged-in account.
     */
    static boolean has(String table, String newsId, String memberId) {
        return !Store.where(table, r -> Store.s(r, "news_id").equals(newsId) && Store.s(r, "member_id").equals(memberId)).isEmpty();
    }

    /** Logs in, taps the 邻里 tab and returns the feed of this community (本小区). */
    static RecyclerView openFeed(HomeActivity home) throws Exception {
        // Walks every child of the home tab bar and clicks the one labelled 邻里. Each child is cast
        // to TextView, so any other child type would throw ClassCastException here.
        LinearLayout tabs = (LinearLayout) home.findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("邻里".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // The fragment may not exist or be inflated right after the click. The wait holds until
        // feed() finds it and its view is non-null before the code reaches into it.
        waitFor(() -> feed(home) != null && feed(home).getView() != null);
        LlyFragmentDynamic feed = feed(home);
        return (RecyclerView) feed.getView().findViewById(R.id.listview1);
    }

    static LlyFragmentDynamic feed(HomeActivity home) {
        // Looks for the Fragment2 container among the activity's fragments, then for the child
        // LlyFragmentDynamic whose "type" argument is 1. It returns null until such a child
        // exists, and openFeed's wait relies on that.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment2) {
                // Fails the test at once if the tab container exists but is not visible, meaning
                // the click did not switch tabs.
                assertTrue(f.isVisible());
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof LlyFragmentDynamic && c.getArguments().getInt("type") == 1) {
                        return (LlyFragmentDynamic) c;
                    }
                }
            }
        }
        return null;
    }

    /** The shown row whose text is the given content, or null. */
    static View row(RecyclerView rv, String content) {
        // Only attached children are checked, so a post scrolled out of view is not found. The
        // paging test scrolls before it looks.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            if (content.equals(((TextView) v.findViewById(R.id.tv_content)).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /**
     * Once the wait succeeds, the row is searched again, because the lambda's result is not kept.
     */
    static View waitRow(RecyclerView rv, String content) throws Exception {
        waitFor(() -> row(rv, content) != null);
        return row(rv, content);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the confirm button of the most recently shown dialog. Hide and delete both use it
     * after opening their confirmation.
     */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage).performClick();
    }

    @Test
    public void feedShowsPostsAndLikeIsStored() throws Exception {
        // The nanoTime suffix makes the text unique across tests that share the store, so row()
        // matches only this post.
        String text = "楼下的桂花开了 " + System.nanoTime();
        String id = post("2", text);
        RecyclerView rv = openFeed(startLoggedIn("13800000000", "123456"));
        View row = waitRow(rv, text);
        assertEquals("李四", text(row, R.id.tv_name));
        // A neighbour's post offers 屏蔽 in the more slot, whereas your own post shows 删除, as
        // deletingMyOwnPost checks.
        assertEquals("屏蔽", text(row, R.id.tv_more));
        row.findViewById(R.id.tv_zan).performClick();
        waitFor(() -> has("news_likes", id, "1"));
        // Fetches the row again on every poll instead of reusing row, because a rebind after the
        // like may show the post in a different child view.
        waitFor(() -> "已赞".equals(text(row(rv, text), R.id.tv_zan)));
        assertTrue(text(row(rv, text), R.id.tv_likes).contains("张三"));
    }

    @Test
    public void hidingAPostOfANeighbourRemovesItForMe() throws Exception {
        String other = "别人的动态 " + System.nanoTime(), text = "要屏蔽的动态 " + System.nanoTime();
        // A second post from the same neighbour shows that hiding works per post: that post must
        // stay after the hidden one disappears.
        post("2", other);
        String id = post("2", text);
        RecyclerView rv = openFeed(startLoggedIn("13800000000", "123456"));
        waitRow(rv, other);
        waitRow(rv, text).findViewById(R.id.tv_more).performClick();
        confirmDialog();
        waitFor(() -> has("news_hidden", id, "1"));
        waitFor(() -> row(rv, text) == null);
        assertNotNull(row(rv, other));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingMyOwnPost() throws Exception {
        String mine = "我自己的动态 " + System.nanoTime(), newer = "更新的动态 " + System.nanoTime();
        String id = post("1", mine);
        // The newer post from another member must survive, showing that delete removes only the
        // one post.
        post("2", newer);
        RecyclerView rv = openFeed(startLoggedIn("13800000000", "123456"));
        waitRow(rv, newer);
        View row = waitRow(rv, mine);
        assertEquals("删除", text(row, R.id.tv_more));
        row.findViewById(R.id.tv_more).performClick();
        confirmDialog();
        // The store, the toast and the list are each awaited in turn, since each may lag behind
        // the click.
        waitFor(() -> Store.find("news", "news_id", id) == null);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> row(rv, mine) == null);
        assertNotNull(row(rv, newer));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        String first = "分页第一条 " + System.nanoTime();
        post("2", first);
        // Seeds 17 posts, the marked one first and then 16 more, so with a page size of 15 at
        // least two pages exist.
        for (int i = 0; i < 16; i++) {
            post("2", "分页 " + i);
        }
        RecyclerView rv = openFeed(startLoggedIn("13800000000", "123456"));
        // The first load must hold exactly 15 items. With 17 new posts listed newest first, the
        // marked post lies beyond this page.
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
        // Scrolling to index 14, the last item of the first page, is what triggers loading the
        // next page.
        rv.smoothScrollToPosition(14);
        waitFor(() -> rv.getAdapter().getItemCount() > 15);
        // Index 16 is the 17th item, where the earliest seeded post is expected once the second
        // page has arrived.
        rv.scrollToPosition(16);
        waitRow(rv, first);
    }

    @Test
    public void commentAppearsUnderThePost() throws Exception {
        String text = "求推荐装修师傅 " + System.nanoTime();
        String id = post("2", text);
        HomeActivity home = startLoggedIn("13800000000", "123456");
        RecyclerView rv = openFeed(home);
        waitRow(rv, text).findViewById(R.id.tv_pinglun).performClick();
        Activity talk = next(home);
        assertTrue(talk instanceof TalkActivity);
        ((EditText) talk.findViewById(R.id.pluck_talk)).setText("我认识一位，私聊你");
        talk.findViewById(R.id.pluck_sure).performClick();
        // Waits for any comment on this post. It then checks the stored text and that the comment
        // belongs to member 1.
        waitFor(() -> !Store.where("news_comments", c -> Store.s(c, "news_id").equals(id)).isEmpty());
        JsonObject c = Store.where("news_comments", r -> Store.s(r, "news_id").equals(id)).get(0);
        assertEquals("我认识一位，私聊你", Store.s(c, "comment"));
        assertEquals("1", Store.s(c, "member_id"));
        // The comment must also appear in the post's nested rv_comments list with exactly one
        // entry, and the comment screen must be finishing after sending.
        waitFor(() -> ((RecyclerView) row(rv, text).findViewById(R.id.rv_comments)).getAdapter().getItemCount() == 1);
        assertTrue(talk.isFinishing());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        String text = "空评论 " + System.nanoTime();
        String id = post("2", text);
        HomeActivity home = startLoggedIn("13800000000", "123456");
        waitRow(openFeed(home), text).findViewById(R.id.tv_pinglun).performClick();
        Activity talk = next(home);
        // Sends with the input left empty. The screen must stay open and nothing may be stored.
        talk.findViewById(R.id.pluck_sure).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(talk.isFinishing());
        assertTrue(Store.where("news_comments", c -> Store.s(c, "news_id").equals(id)).isEmpty());
    }

    /**
     * Depth-first search that returns the first EditText inside v, or null. The content field
     * inside fl_content is found this way, and the wait below shows it may appear only after the
     * picked image is handled.
     */
    static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void postingTextAndAPhotoAppearsInTheFeed() throws Exception {
        String text = "周末一起去爬山 " + System.nanoTime();
        HomeActivity home = startLoggedIn("13800000000", "123456");
        RecyclerView rv = openFeed(home);
        home.findViewById(R.id.iv_llq_more_right).performClick();
        // tv_nei_bottem2 in the menu dialog leads to FabuXinxiActivity, which at once starts a
        // gallery request for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick();
        Activity fabu = next(home);
        assertTrue(fabu instanceof FabuXinxiActivity);
        ShadowActivity.IntentForResult gallery = shadowOf(fabu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        java.io.File picture = new java.io.File(fabu.getCacheDir(), "hill.jpg");
        // Writes a few fixed bytes so that a real file stands behind the Uri returned below.
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // Returns the picked file as the gallery result, in the data field where a picker puts its
        // Uri.
        shadowOf(fabu).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> editText(fabu.findViewById(R.id.fl_content)) != null);
        editText(fabu.findViewById(R.id.fl_content)).setText(text);
        fabu.findViewById(R.id.fabu).performClick();
        waitFor(() -> !Store.where("news", n -> Store.s(n, "news_content").equals(text)).isEmpty());
        JsonObject n = Store.where("news", r -> Store.s(r, "news_content").equals(text)).get(0);
        assertEquals("1", Store.s(n, "member_id"));
        // One picture was picked, so exactly one entry is expected in images_json.
        assertEquals(1, n.getAsJsonArray("images_json").size());
        assertTrue(fabu.isFinishing());
        // While it uploads, the new row shows 上传中 in its time slot. Once that label is gone the
        // post counts as the user's own and offers 删除.
        waitFor(() -> row(rv, text) != null && !"上传中".equals(text(row(rv, text), R.id.tv_time)));
        assertEquals("删除", text(row(rv, text), R.id.tv_more));
    }

    /**
     * A video from the gallery on a fresh install: the player screen takes its length and first frame (the phone's
     * media reader), and the post uploads the video with that frame as its picture.
     */
    @Test
    public void postingAVideoUploadsItWithItsFrame() throws Exception {
        String text = "小区的晚霞 " + System.nanoTime();
        HomeActivity home = startLoggedIn("13800000000", "123456");
        RecyclerView rv = openFeed(home);
        home.findViewById(R.id.iv_llq_more_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem5).performClick();
        Activity pick = next(home);
        // Chooses the second entry of the latest alert dialog, after which the screen is expected
        // to have started a request for a result.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(pick).getNextStartedActivityForResult();
        java.io.File clip = new java.io.File(pick.getCacheDir(), "sunset.mp4");
        // Fixed bytes give the clip file some content. Its length and frame come from the shadow
        // retriever registrations below, not from these bytes.
        java.nio.file.Files.write(clip.toPath(), new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
        shadowOf(pick).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // Peeks at the next intent without consuming it, so next(pick) can still open it. Its
        // "path" extra is the key the metadata must be registered under.
        String path = shadowOf(pick).peekNextStartedActivity().getStringExtra("path");
        // Metadata and the frame are registered before next(pick) creates the player screen, which
        // per the test's doc reads length and first frame from the retriever.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // The frame is registered at 3,000,000 µs, which is 3 s, half of the 6000 ms duration
        // given above.
        ShadowMediaMetadataRetriever.addFrame(path, 3000000, android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888));
        Activity play = next(pick);
        ((EditText) play.findViewById(R.id.text)).setText(text);
        play.findViewById(R.id.fabu).performClick();
        waitFor(() -> !Store.where("news", n -> Store.s(n, "news_content").equals(text)).isEmpty());
        // Takes the first video_json entry of the stored post. Its video_time must echo the
        // registered 6000, and it must have an .mp4 file and a non-empty picture.
        JsonObject video = Store.where("news", n -> Store.s(n, "news_content").equals(text)).get(0).getAsJsonArray("video_json").get(0).getAsJsonObject();
        assertEquals("6000", Store.s(video, "video_time"));
        assertTrue(Store.s(video, "video_file").endsWith(".mp4") && !Store.s(video, "video_img").isEmpty());
        waitFor(() -> row(rv, text) != null && !"上传中".equals(text(row(rv, text), R.id.tv_time)));
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        openFeed(home);
        home.findViewById(R.id.iv_llq_more_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem1).performClick();
        Activity fabu = next(home);
        // Compares the news table size before and after instead of using a fixed count, because
        // other tests add posts.
        int before = Store.table("news").size();
        fabu.findViewById(R.id.fabu).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Store.table("news").size());
    }

    @Test
    public void neighboursPageAndReportingThem() throws Exception {
        String text = "邻居主页 " + System.nanoTime();
        post("2", text);
        HomeActivity home = startLoggedIn("13800000000", "123456");
        // Tapping a row's avatar opens that member's page. The name there loads later, hence the
        // wait.
        waitRow(openFeed(home), text).findViewById(R.id.iv_avatar).performClick();
        Activity page = next(home);
        assertTrue(page instanceof DetailDataActivity);
        waitFor(() -> "李四".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
        page.findViewById(R.id.dian_img).performClick();
        // The more icon shows a PopupWindow, taken from the application shadow, whose jubao entry
        // opens the report screen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.jubao).performClick();
        Activity report = next(page);
        assertTrue(report instanceof LlyReportActivity);
        // Submitting before any reason is picked must be refused with a toast.
        report.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择举报内容", ShadowToast.getTextOfLatestToast());
        ListView reasons = (ListView) report.findViewById(R.id.lv);
        assertTrue(reasons.getAdapter().getCount() > 0);
        // Picks the first reason through performItemClick, so the list's item-click handling runs.
        reasons.performItemClick(reasons.getAdapter().getView(0, null, reasons), 0, 0);
        report.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // The report is stored in tips with tip_off_id "2", the reported neighbour, and member_id
        // "1", the reporter.
        assertFalse(Store.where("tips", t -> Store.s(t, "tip_off_id").equals("2") && Store.s(t, "member_id").equals("1")).isEmpty());
    }

    @Test
    public void communityDetailsFromANeighboursPage() throws Exception {
        String text = "小区详情 " + System.nanoTime();
        post("2", text);
        HomeActivity home = startLoggedIn("13800000000", "123456");
        waitRow(openFeed(home), text).findViewById(R.id.iv_avatar).performClick();
        Activity page = next(home);
        waitFor(() -> "李四".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
        page.findViewById(R.id.tv_address).performClick();
        Activity village = next(page);
        assertTrue(village instanceof VillageDetailsActivity);
        waitFor(() -> visibleTexts(village).contains("阳光花园"));
        assertTrue(visibleTexts(village).contains("地址：深圳市南山区科技园路1号"));
    }

    @Test
    public void shakingThePhoneFindsNeighboursAndIsKeptInTheHistory() throws Exception {
        // Adds a shadow accelerometer before ShakeNeighbors is built, so the activity has a sensor
        // to listen on.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager ssm = shadowOf(sm);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ssm.addSensor(accelerometer);
        Activity shake = Robolectric.buildActivity(ShakeNeighbors.class).setup().get();
        // A resting reading, with gravity alone on the z axis, must not count as a shake and
        // starts nothing.
        ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, SensorManager.GRAVITY_EARTH}).build());
        assertNull(shadowOf(shake).peekNextStartedActivity());
        // A reading of 25 on the x axis, on top of gravity on z, does count and starts
        // ShakeNeighborsOpen.
        ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 0, SensorManager.GRAVITY_EARTH}).build());
        assertEquals(ShakeNeighborsOpen.class.getName(), shadowOf(shake).getNextStartedActivity().getComponent().getClassName());
        Activity found = Robolectric.buildActivity(ShakeNeighborsOpen.class).setup().get();
        found.findViewById(R.id.shake_youhuiquan).performClick();
        assertEquals(com.solsano.discovery.shake.ShakeCoupons.class.getName(), shadowOf(found).getNextStartedActivity().getComponent().getClassName());
        Activity history = Robolectric.buildActivity(ShakeHistory.class).setup().get();
        ListView list = (ListView) history.findViewById(R.id.listView);
        // Exactly one history entry is expected, and its text must end with 摇邻居.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().endsWith("摇邻居"));
    }

    /**
     * Makes the same match as has() but with a caller-chosen key column; the activity test uses it
     * for entries keyed by activity_id.
     */
    static boolean row(String table, String key, String id, String memberId) {
        return !Store.where(table, r -> Store.s(r, key).equals(id) && Store.s(r, "member_id").equals(memberId)).isEmpty();
    }

    @Test
    public void publishAnActivityJoinAndFavouriteItAndSeeItUnderMine() throws Exception {
        HomeActivity home = startLoggedIn("13800000000", "123456");
        String subject = "楼顶观星 " + System.nanoTime();
        Activity list = menu(home, "社区活动");
        assertTrue(list instanceof ActivityList);
        list.findViewById(R.id.fabu).performClick();
        // The fabu button shows a popup whose linearlayout1 entry opens the publish screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linearlayout1).performClick();
        Activity released = next(list);
        ((EditText) released.findViewById(R.id.et_title)).setText(subject);
        ((EditText) released.findViewById(R.id.et_address)).setText("3栋天台");
        ((EditText) released.findViewById(R.id.et_Number_limit)).setText("10");
        ((EditText) released.findViewById(R.id.et_content)).setText("带上望远镜");
        released.findViewById(R.id.tv_mianFei).performClick();
        released.findViewById(R.id.date1).performClick();
        // Confirms the first date dialog with its default choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        released.findViewById(R.id.date3).performClick();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view_wvday)).setCurrentItem(6);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        released.findViewById(R.id.ra_fabu).performClick();
        waitFor(() -> !Store.where("activities", a -> Store.s(a, "subject").equals(subject)).isEmpty());
        // The stored activity is found by its unique subject, and its activity_id opens the
        // details screen below.
        String id = Store.s(Store.where("activities", a -> Store.s(a, "subject").equals(subject)).get(0), "activity_id");
        assertTrue(released.isFinishing());

        // DetailsActivity is built directly with the id extra. Joining must add an entries row,
        // and the interest button must add a favs row of type "3" for member 1.
        Activity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("activity_id", id)).setup().get();
        waitFor(() -> subject.equals(((TextView) details.findViewById(R.id.tv_subject)).getText().toString()));
        details.findViewById(R.id.tv_start_join).performClick();
        waitFor(() -> row("entries", "activity_id", id, "1"));
        details.findViewById(R.id.rr_interest_bottom).performClick();
        waitFor(() -> !Store.where("favs", f -> Store.s(f, "fav_type").equals("3") && Store.s(f, "favd_id").equals(id)
                && Store.s(f, "member_id").equals("1")).isEmpty());

        // MyActivity must then show the published subject somewhere among its visible texts.
        Activity mine = Robolectric.buildActivity(com.solsano.my.main.MyActivity.class).setup().get();
        waitFor(() -> visibleTexts(mine).contains(subject));
    }

    @Test
    public void brushingTheFaceTakesAPhotoAndShowsTheResult() throws Exception {
        Activity one = Robolectric.buildActivity(BrushOne.class).setup().get();
        one.findViewById(R.id.start_brush_face).performClick();
        Activity two = next(one);
        // BrushOne's button opens a second screen that immediately asks the camera for a result.
        ShadowActivity.IntentForResult camera = shadowOf(two).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries an empty Intent with RESULT_OK.
        shadowOf(two).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Intent started;
        // Skips started intents that have no component, such as implicit ones, until the first
        // explicit start, which must be BrushResult.
        do {
            started = shadowOf(two).getNextStartedActivity();
        } while (started.getComponent() == null);
        assertEquals(BrushResult.class.getName(), started.getComponent().getClassName());
        assertTrue(two.isFinishing());
    }

    @Test
    public void aNeighboursPostsFromTheirPage() throws Exception {
        String text = "我的动态 " + System.nanoTime();
        post("2", text);
        // a test elsewhere may have made 张三 and 李四 friends; here 李四 is a neighbour not yet a friend
        synchronized (Store.class) {
            // matches("[12]") accepts only the ids "1" and "2", so a friendship between these two
            // members is dropped in either direction.
            Store.table("friends").removeIf(f -> Store.s(f, "member_id").matches("[12]") && Store.s(f, "friend_id").matches("[12]"));
        }
        HomeActivity home = startLoggedIn("13800000000", "123456");
        waitRow(openFeed(home), text).findViewById(R.id.iv_avatar).performClick();
        Activity page = next(home);
        waitFor(() -> "李四".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));
        // Because they are not friends, the neighbour page offers 加为好友.
        assertEquals("加为好友", ((TextView) page.findViewById(R.id.next_button)).getText().toString());
        // ll_root opens the neighbour's posts. Waiting for 今天 confirms that the post seeded in
        // this test is listed.
        page.findViewById(R.id.ll_root).performClick();
        Activity posts = next(page);
        assertTrue(posts instanceof LlyPersonDynamicActivity);
        waitFor(() -> visibleTexts(posts).contains("今天"));
        assertTrue(visibleTexts(posts).contains("李四"));
    }
}
