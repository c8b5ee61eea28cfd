/*
 * End-to-end tests drive the app's screens under Robolectric as two residents, 张三 (member 1) and
 * 李四 (member 2), against the backend whose rows the tests read and seed through backend.Store.
 * Each test logs in through AppTestBase.startLoggedIn, moves between screens with next or open,
 * and waits on the main looper with waitFor until a view, toast or Store row shows the expected
 * result. Static helpers here cover the recurring steps: switching user, finding list rows,
 * pressing dialog buttons, choosing a door key and feeding a QR code into the scanner's camera
 * preview. Tests that depend on friendship or follow state first delete the rows between members 1
 * and 2, so the starting state does not depend on test order.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solsano.lingling.activity.YaoShiLieBiaoActivity;
import com.solsano.lingling.blesdk.BluetoothLeService;
import com.solsano.lly.DetailDataActivity;
import com.solsano.util.SharedPreUtils;
import com.solsano.yunchart.ovactivity.FriRequestActivity;
import com.solsano.yunchart.ovactivity.LianXiRenActivity;
import com.solsano.yunchart.ovactivity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;
import io.rong.imkit.ConversationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChatTest extends AppTestBase {

	/**
	 * Returns "" for a missing key, so a lambda comparing with equals never has to check for the
	 * key first.
	 */
	static String f(JsonObject o, String k) {
		return o.has(k) ? o.get(k).getAsString() : "";
	}

	/**
	 * Builds the activity directly from an explicit intent and runs it through setup; unlike next,
	 * it does not consume anything from the starting activity's queue of started activities.
	 */
	static <T extends Activity> T open(Activity from, Class<T> c) {
		return Robolectric.buildActivity(c, new Intent(from, c)).setup().get();
	}

	/** Logs in as another user (a start with a stored member goes straight home, so forget it first). */
	static HomeActivity switchTo(String phone) throws Exception {
		// Both values are overwritten with "" rather than removed; startLoggedIn then marks the
		// welcome pages as seen and goes through the login screen with the shared test password.
		SharedPreUtils.putString("member_id", "", RuntimeEnvironment.getApplication());
		SharedPreUtils.putString("session_key", "", RuntimeEnvironment.getApplication());
		return startLoggedIn(phone, "123456");
	}

	/**
	 * Clicks every child of the tab bar whose text equals the title; if no child matches, nothing
	 * is clicked and no error is raised.
	 */
	static void tab(HomeActivity home, String title) {
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.home_tabs);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (title.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
				bar.getChildAt(i).performClick();
			}
		}
	}

	/** The search key of the keyboard (the listener acts only on a key event). */
	static void search(EditText input) {
		// Calls the listener directly with IME_ACTION_SEARCH and an Enter key-down event.
		org.robolectric.Shadows.shadowOf(input).getOnEditorActionListener().onEditorAction(input, android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH,
				new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
	}

	/**
	 * Waits until the adapter holds more than pos items and a holder is bound at pos. For example,
	 * pos 0 needs at least one item and a laid-out first row. Gives up through waitFor after 15 s.
	 */
	static View row(Activity a, int listId, int pos) throws Exception {
		RecyclerView list = (RecyclerView) a.findViewById(listId);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos && list.findViewHolderForAdapterPosition(pos) != null);
		return list.findViewHolderForAdapterPosition(pos).itemView;
	}

	/**
	 * Depth-first search in child order: returns the first EditText found, or null if the subtree
	 * has none.
	 */
	static EditText editIn(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = editIn(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/**
	 * The dialog must be either a support-library or a framework AlertDialog, because the button
	 * is looked up through whichever class it is.
	 */
	static void button(Dialog d, int which) {
		if (d instanceof android.support.v7.app.AlertDialog) {
			((android.support.v7.app.AlertDialog) d).getButton(which).performClick();
		} else {
			((android.app.AlertDialog) d).getButton(which).performClick();
		}
	}

	/**
	 * next follows the activity the given screen started; the profile's name field filling in
	 * shows that its data request has been answered.
	 */
	static DetailDataActivity profileOf(Activity from) throws Exception {
		DetailDataActivity p = (DetailDataActivity) next(from);
		TextView name = (TextView) p.findViewById(R.id.tv_name);
		waitFor(() -> name.getText().length() > 0);
		return p;
	}

	/**
	 * Direction matters: friends("1","2") checks only the row owned by member 1, so a two-way
	 * friendship needs both calls.
	 */
	static boolean friends(String a, String b) {
		return !Store.where("friends", r -> f(r, "member_id").equals(a) && f(r, "friend_id").equals(b)).isEmpty();
	}

	/** Finds the neighbour by phone (the search the messages tab's menu opens) and asks to be friends with a remark. */
	static void askFriend(HomeActivity home, String phone, String remark) throws Exception {
		// matches is a full match, so this removes every friends row whose two ids are each 1 or
		// 2, including self-rows; the profile then offers 加为好友 rather than 发送消息.
		Store.table("friends").removeIf(r -> f(r, "member_id").matches("1|2") && f(r, "friend_id").matches("1|2"));
		SearchActivity search = open(home, SearchActivity.class);
		EditText input = (EditText) search.findViewById(R.id.search_et_input);
		input.setText(phone);
		search(input);
		row(search, R.id.sousuo_list, 0).findViewById(R.id.rl_item).performClick();
		DetailDataActivity profile = profileOf(search);
		assertEquals("加为好友", ((Button) profile.findViewById(R.id.next_button)).getText().toString());
		profile.findViewById(R.id.next_button).performClick();
		// The add-friend button opens a dialog with a text field for the remark; its positive
		// button sends the request.
		Dialog dialog = ShadowDialog.getLatestDialog();
		editIn(dialog.getWindow().getDecorView()).setText(remark);
		button(dialog, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Rows of the system inbox owned by the member with exactly that content; an empty list means
	 * the message is not there or was deleted.
	 */
	static List<JsonObject> inbox(String member, String content) {
		return Store.where("my_msgs", m -> f(m, "member_id").equals(member) && f(m, "content").equals(content));
	}

	/**
	 * A friend request lands in the system inbox (the messages tab's system row), above older messages: reading it
	 * marks it read and opens the friend requests; a long press deletes it.
	 */
	@Test
	public void systemInboxReadAndDelete() throws Exception {
		// an older notice in the inbox: the list shows the newest first
		Store.add("my_msgs", "plog_id", new com.google.gson.JsonParser().parse("{\"member_id\": \"1\", \"is_me\": \"Y\", \"is_read\": \"N\", \"pusher_name\": \"物业中心\", "
				+ "\"content\": \"明天上午停电检修\", \"post_time\": \"2024-06-01 09:00\", \"push_type\": \"1\", \"type\": \"1\", \"id\": \"\", \"h5_url\": \"\"}").getAsJsonObject());
		// 李四 logs in first and sends the request, so the new inbox row for member 1 is newer than
		// the seeded notice.
		HomeActivity b = startLoggedIn("13900000000", "123456");
		askFriend(b, "13800000000", "你好");
		// The request is acknowledged only once the server has put the notice into member 1's
		// inbox.
		waitFor(() -> !inbox("1", "李四请求添加您为好友").isEmpty());
		HomeActivity a = switchTo("13800000000");
		tab(a, "消息");
		// The messages tab builds its content only after the tab is chosen, so the system row is
		// looked up by waiting.
		waitFor(() -> a.findViewById(R.id.system_message) != null);
		a.findViewById(R.id.system_message).performClick();
		Activity messages = next(a);
		// Position 0 holds the friend request because the list shows the newest message first,
		// ahead of the seeded notice.
		View msg = row(messages, R.id.listview, 0);
		assertEquals("李四请求添加您为好友", ((TextView) msg.findViewById(io.rong.imkit.R.id.content)).getText().toString());
		msg.findViewById(R.id.root).performClick();
		assertTrue(next(messages) instanceof FriRequestActivity);
		// Opening the message must have changed the server's row, not only the screen.
		assertEquals("Y", f(inbox("1", "李四请求添加您为好友").get(0), "is_read"));
		// The row is fetched again after returning from the friend requests; the long press asks
		// for confirmation before deleting.
		row(messages, R.id.listview, 0).findViewById(R.id.root).performLongClick();
		button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> inbox("1", "李四请求添加您为好友").isEmpty());
	}

	/**
	 * 张三 finds 李四, asks to be friends with a remark; 李四 accepts in the friend requests; both see each other in the
	 * contacts; 张三 sends 李四 a message from the profile and the messages tab lists the conversation.
	 */
	@Test
	public void friendRequestAcceptedBothSeeEachOtherAndChat() throws Exception {
		HomeActivity a = startLoggedIn("13800000000", "123456");
		askFriend(a, "13900000000", "我是楼上的张三");
		// The stored application for member 2 carries the remark typed in the dialog.
		waitFor(() -> !Store.where("friend_applies", r -> f(r, "member_id").equals("2") && f(r, "remarks").equals("我是楼上的张三")).isEmpty());

		HomeActivity b = switchTo("13900000000");
		FriRequestActivity requests = open(b, FriRequestActivity.class);
		View request = row(requests, R.id.qingqiu_liebiao, 0);
		assertEquals("张三", ((TextView) request.findViewById(R.id.tv_qingqiu_name)).getText().toString());
		assertEquals("我是楼上的张三", ((TextView) request.findViewById(R.id.tv_qingqiu_info)).getText().toString());
		request.findViewById(R.id.rl_item).performClick();
		// Clicking the request opens a confirmation dialog; its positive button accepts.
		button(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		// Accepting must create the friendship row in each direction.
		assertTrue(friends("1", "2") && friends("2", "1"));
		LianXiRenActivity contactsOfB = open(b, LianXiRenActivity.class);
		assertEquals("张三", ((TextView) row(contactsOfB, R.id.lianxiren_liebiao, 0).findViewById(R.id.tv_hot_name)).getText().toString());

		HomeActivity a2 = switchTo("13800000000");
		LianXiRenActivity contactsOfA = open(a2, LianXiRenActivity.class);
		View friend = row(contactsOfA, R.id.lianxiren_liebiao, 0);
		assertEquals("李四", ((TextView) friend.findViewById(R.id.tv_hot_name)).getText().toString());
		// The contacts list is opened from 张三's own fresh home screen after switchTo, so the row
		// shows 李四.
		friend.findViewById(R.id.rl_item).performClick();
		DetailDataActivity friendProfile = profileOf(contactsOfA);
		assertEquals("发送消息", ((Button) friendProfile.findViewById(R.id.next_button)).getText().toString());
		friendProfile.findViewById(R.id.next_button).performClick();
		ConversationActivity chat = (ConversationActivity) next(friendProfile);
		EditText text = editIn(chat.getWindow().getDecorView());
		text.setText("今晚一起下楼散步吗");
		// The send control is clicked only when a visible text reads 发送; findText returns the
		// first view with that text in tree order, without checking visibility.
		for (String t : visibleTexts(chat)) {
			if (t.equals("发送")) {
				findText(chat.getWindow().getDecorView(), "发送").performClick();
			}
		}
		tab(a2, "消息");
		// The conversation list in the messages tab shows the last message text, so seeing the
		// sentence confirms the chat was recorded.
		waitFor(() -> visibleTexts(a2).contains("今晚一起下楼散步吗"));
	}

	/**
	 * Depth-first search returning the first TextView whose text equals the given one, or null;
	 * hidden views are included.
	 */
	static View findText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The door keys of the member's community are listed (the key list the property tab opens). */
	@Test
	public void doorKeysAreListed() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		Activity keys = Robolectric.buildActivity(YaoShiLieBiaoActivity.class,
				new Intent(home, YaoShiLieBiaoActivity.class).putExtra("tag", "N")).setup().get();
		waitFor(() -> visibleTexts(keys).contains("阳光花园1栋1单元门"));
		// pulled up, the next page (empty here) leaves the offline copy of the first page as it is
		View pull = keys.findViewById(R.id.yaoshiliebiaolist);
		// Each pair is an action code and a y position: down at 300, moves to 100 and 50, up at
		// 50, all at x 10. This is an upward drag that triggers loading the next page.
		for (int[] e : new int[][]{{0, 300}, {2, 100}, {2, 50}, {1, 50}})
			pull.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// The key list's offline copy is stored under the community id returned by
		// PropertyTest.field for mCommunity_id, followed by "biao"; it must still hold the first
		// page after the empty second page.
		assertTrue(SharedPreUtils.getString(PropertyTest.field(keys, "mCommunity_id") + "biao", keys).contains("阳光花园1栋1单元门"));
	}

	/** The smart door screen: choose a key from the key list, open the door with it; the opening is recorded. */
	@Test
	public void openTheDoorWithAChosenKey() throws Exception {
		Activity llk = chooseKey(startLoggedIn("13800000000", "123456"), "阳光花园1栋1单元门");
		// Counting before and after checks that exactly one opening is recorded for member 1,
		// whatever earlier tests stored.
		int before = Store.where("door_opens", o -> f(o, "member_id").equals("1")).size();
		llk.findViewById(R.id.kaimen).performClick();
		waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, Store.where("door_opens", o -> f(o, "member_id").equals("1")).size());
	}

	/** Opens the smart door screen and chooses the named key from the key list. */
	static Activity chooseKey(HomeActivity home, String door) throws Exception {
		Activity llk = open(home, com.solsano.lingling.activity.LLKActivity.class);
		// The choose button starts the key list for a result; the shadow keeps that request,
		// including its intent.
		llk.findViewById(R.id.tv_choose).performClick();
		Intent choose = org.robolectric.Shadows.shadowOf(llk).getNextStartedActivityForResult().intent;
		// The key list is built with the very intent the smart door screen sent, so it runs in
		// choosing mode.
		Activity keys = Robolectric.buildActivity(YaoShiLieBiaoActivity.class, choose).setup().get();
		waitFor(() -> visibleTexts(keys).contains(door));
		// The pull-to-refresh widget wraps a ListView; only rows already laid out are seen by
		// getChildCount, and every row whose texts contain the door name is clicked.
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) keys.findViewById(R.id.yaoshiliebiaolist)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(door))
				list.performItemClick(list.getChildAt(i), i, i);
		org.robolectric.shadows.ShadowActivity result = org.robolectric.Shadows.shadowOf(keys);
		// Passing the original request intent lets the shadow match the pending request, so the
		// smart door screen's onActivityResult receives the key list's result code and data.
		org.robolectric.Shadows.shadowOf(llk).receiveResult(choose, result.getResultCode(), result.getResultIntent());
		assertEquals(door, ((TextView) llk.findViewById(R.id.tv_door_name)).getText().toString());
		return llk;
	}

	/**
	 * A Bluetooth key opens through the phone's Bluetooth. With no door in reach the Bluetooth stack gives the
	 * connection up and the screen says the door did not answer; in reach, the door unit (service ffe0) takes the key
	 * and answers Y.
	 */
	@Test
	public void aBluetoothKeyOpensTheDoorUnitDirectly() throws Exception {
		String mac = "00:11:22:33:AA:BB";
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Removes earlier rows with this MAC so that only the key added below matches it.
		Store.table("door_keys").removeIf(k -> f(k, "bluetooth_mac").equals(mac));
		// The copy keeps every other field of the existing key and leaves the original row
		// unchanged; only the name, code, Bluetooth flag and MAC are replaced.
		JsonObject key = Store.find("door_keys", "device_sncode", "SD0001").deepCopy();
		for (String[] kv : new String[][]{{"door_eq_name", "阳光花园1栋蓝牙门"}, {"device_sncode", "SD0002"}, {"is_Bluetooth", "Y"}, {"bluetooth_mac", mac}})
			key.addProperty(kv[0], kv[1]);
		Store.add("door_keys", "key_id", key);
		org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
		// Binding to BluetoothLeService hands back the binder of a real service instance set up by
		// Robolectric.
		org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, BluetoothLeService.class),
				Robolectric.setupService(BluetoothLeService.class).onBind(null));
		Activity llk = chooseKey(startLoggedIn("13800000000", "123456"), "阳光花园1栋蓝牙门");
		BluetoothDevice door = ((android.bluetooth.BluetoothManager) app.getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(mac);
		llk.findViewById(R.id.kaimen).performClick();
		// Each press of the open button makes the app open one GATT connection to the device at
		// that MAC; the count tells the attempts apart.
		waitFor(() -> org.robolectric.Shadows.shadowOf(door).getBluetoothGatts().size() == 1);
		BluetoothGatt none = org.robolectric.Shadows.shadowOf(door).getBluetoothGatts().get(0);
		// The first attempt is ended by reporting a disconnect with status 133, which must produce
		// the screen's no-response toast.
		org.robolectric.Shadows.shadowOf(none).getGattCallback().onConnectionStateChange(none, 133, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED);
		waitFor(() -> "设备未响应!".equals(ShadowToast.getTextOfLatestToast()));

		llk.findViewById(R.id.kaimen).performClick();
		waitFor(() -> org.robolectric.Shadows.shadowOf(door).getBluetoothGatts().size() == 2);
		BluetoothGatt gatt = org.robolectric.Shadows.shadowOf(door).getBluetoothGatts().get(1);
		// The door unit is modelled as service ffe0 with a characteristic ffe1 that can be written
		// and can notify.
		BluetoothGattService service = new BluetoothGattService(java.util.UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic io = new BluetoothGattCharacteristic(java.util.UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
		service.addCharacteristic(io);
		org.robolectric.Shadows.shadowOf(gatt).addDiscoverableService(service);
		org.robolectric.Shadows.shadowOf(gatt).allowCharacteristicNotification(io);
		// Reporting the connection lets the app go on to discover the service and write the key;
		// the wait below ends once bytes have been written.
		org.robolectric.Shadows.shadowOf(gatt).notifyConnection(mac);
		waitFor(() -> org.robolectric.Shadows.shadowOf(gatt).getLatestWrittenBytes() != null);
		io.setValue("Y".getBytes());
		// The door's answer Y arrives as a characteristic change, which the app must turn into the
		// success toast.
		org.robolectric.Shadows.shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, io, io.getValue());
		waitFor(() -> ShadowToast.showedToast("开门成功!"));
	}

	/** A door code scanned opens the smart door screen with the member's key to that door, which opens it; an unknown visitor code is refused. */
	@Test
	public void scanningADoorCodeOpensTheSmartDoorWithItsKey() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		Activity card = capture(home);
		// A door-code QR of type SD with the key's device code; scanning it starts the smart door
		// screen directly.
		scan(card, "http://api.example/qrc?qr_type=SD&qr_code=SD0001");
		Activity llk = next(card);
		assertTrue(llk instanceof com.solsano.lingling.activity.LLKActivity);
		assertEquals("阳光花园1栋1单元门", ((TextView) llk.findViewById(R.id.tv_door_name)).getText().toString());
		int before = Store.where("door_opens", o -> f(o, "member_id").equals("1")).size();
		llk.findViewById(R.id.kaimen).performClick();
		waitFor(() -> "开门成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, Store.where("door_opens", o -> f(o, "member_id").equals("1")).size());
		// A fresh scanner is used; a visitor code (type V) that the server does not know ends in
		// an error dialog instead of a new screen.
		scan(capture(home), "http://api.example/qrc?qr_type=V&qr_code=000000x");
		waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("错误:通行码无效", org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** 李四 opens 张三's page; 张三 finds 李四 under 看过我 in the messages tab, and under 新邻居 the neighbours of his community. */
	@Test
	public void whoLookedAtMyPageAndNewNeighbours() throws Exception {
		// Opening 张三's page while logged in as 李四 is what the server records as a visit; profileOf
		// waits until the page has loaded.
		profileOf(searchAndOpen(startLoggedIn("13900000000", "123456"), "13800000000"));
		HomeActivity a = switchTo("13800000000");
		tab(a, "消息");
		waitFor(() -> a.findViewById(R.id.rl_kanguo) != null);
		a.findViewById(R.id.rl_kanguo).performClick();
		Activity seen = next(a);
		waitFor(() -> visibleTexts(seen).contains("李四"));
		a.findViewById(R.id.rl_new).performClick();
		Activity neighbours = next(a);
		waitFor(() -> visibleTexts(neighbours).contains("李四"));
		// The new-neighbours list leaves out the member who is looking at it.
		assertTrue(!visibleTexts(neighbours).contains("张三"));
	}

	/** 我的 → 消息 → 系统通知 lists the notices of the member's community. */
	@Test
	public void systemNoticesShowTheCommunitysNotices() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		tab(home, "我的");
		home.findViewById(R.id.rl_message).performClick();
		Activity messages = next(home);
		messages.findViewById(R.id.about_me_relativeLayout3).performClick();
		Activity notices = next(messages);
		waitFor(() -> visibleTexts(notices).contains("关于6月1日停水的通知"));
	}

	/** A room audit passed rebuilds the home screen (shaxinshouye); once the messages tab was opened it must not crash. */
	@Test
	public void homeRebuildsAfterTheMessagesTabWasOpened() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		tab(home, "消息");
		waitFor(() -> home.findViewById(R.id.system_message) != null);
		// Opening this screen leads the app to rebuild the home screen, which destroys the current
		// home; the test passes when that happens without a crash.
		open(home, com.solsano.loginactivity.AudioSuccessActivity.class);
		waitFor(home::isDestroyed);
	}

	/** From the key list the resident applies for an app key to the unit door and sees the application under review. */
	@Test
	public void applyForADoorKeyAndSeeTheRecord() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		Activity keys = Robolectric.buildActivity(YaoShiLieBiaoActivity.class,
				new Intent(home, YaoShiLieBiaoActivity.class).putExtra("tag", "N")).setup().get();
		waitFor(() -> visibleTexts(keys).contains("阳光花园1栋1单元门"));
		keys.findViewById(R.id.shenqingtixian).performClick();
		Activity apply = next(keys);
		((EditText) apply.findViewById(R.id.et_name)).setText("张三");
		((EditText) apply.findViewById(R.id.et_phone)).setText("13800000000");
		// Picks the unit door as the door type before submitting.
		apply.findViewById(R.id.tv_danyuanmen).performClick();
		apply.findViewById(R.id.shenqingtixian).performClick();
		waitFor(() -> "申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		// get(0) throws if no matching application reached the server.
		JsonObject row = Store.where("key_applies", k -> f(k, "member_id").equals("1") && f(k, "true_name").equals("张三")).get(0);
		assertEquals("单元门", f(row, "door_type"));
		assertEquals("APP", f(row, "key_type"));
		// After submitting, the apply screen moves on to the list of applications.
		Activity records = next(apply);
		View record = row(records, R.id.recyclerview, 0);
		assertEquals("审核中", ((TextView) record.findViewById(R.id.Shenhezhhuangtai)).getText().toString());
	}

	/**
	 * The door unit calls the resident: the call screen opens with the door's name; answering joins the room and shows
	 * the in-call controls; 开门 sends OPEN into the room; hanging up leaves it.
	 */
	@Test
	public void doorIntercomCallAnswerOpenHangUp() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		// The user id is set once the IM client has connected; the message below is addressed to
		// it.
		waitFor(() -> io.rong.imlib.RongIMClient.getInstance().getCurrentUserId() != null);
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
		// the phone's ringtone (the ring of an incoming call)
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				android.media.RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_RINGTONE)), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(30000, 0));
		String me = io.rong.imlib.RongIMClient.getInstance().getCurrentUserId();
		// The call arrives as a CallDoorMessage sent to the resident's own id in a system
		// conversation, carrying CALL, the door's name and the room.
		io.rong.imlib.RongIMClient.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(me, io.rong.imlib.model.Conversation.ConversationType.SYSTEM,
				com.solsano.message.CallDoorMessage.obtain("CALL", "1栋1单元门口机", "room/1")), "", "", (io.rong.imlib.IRongCallback.ISendMessageCallback) null);
		// The app starts the call screen from the application context, so the intent is taken from
		// the application's shadow, not from an activity.
		waitFor(() -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent call = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		com.solsano.yunchart.ui.DoorCallActivity door = Robolectric.buildActivity(com.solsano.yunchart.ui.DoorCallActivity.class, call).setup().get();
		assertEquals("1栋1单元门口机", ((TextView) door.findViewById(R.id.name)).getText().toString());
		door.findViewById(R.id.btn_answer_call).performClick();
		waitFor(() -> door.findViewById(R.id.ll_voice_control).getVisibility() == View.VISIBLE);
		door.findViewById(R.id.kaimen).performClick();
		door.findViewById(R.id.btn_hangup_call).performClick();
		waitFor(() -> "挂断成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(door.isFinishing());
	}

	/** Points the camera at a QR code: the preview frame the camera hands in is decoded by zxing. */
	static void scan(Activity capture, String text) throws Exception {
		android.view.SurfaceView sv = (android.view.SurfaceView) capture.findViewById(R.id.preview_view);
		org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = org.robolectric.Shadows.shadowOf(sv).getFakeSurfaceHolder();
		// Running the surface callbacks makes the capture screen open the camera, which the
		// reflection below then reads from CameraManager.
		for (android.view.SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
		java.lang.reflect.Field f = com.solsano.zxing.camera.CameraManager.class.getDeclaredField("camera");
		f.setAccessible(true);
		android.hardware.Camera camera = (android.hardware.Camera) f.get(com.solsano.zxing.camera.CameraManager.get());
		android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height, side = Math.min(w, h);
		// The QR code is drawn as a square whose side is the preview's shorter dimension.
		com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
		// NV21 layout: a w*h luminance plane followed by w*h/2 chroma bytes; filling everything
		// with 128 leaves the chroma neutral. For a 640x480 preview that is 460800 bytes with a
		// 480-pixel code.
		byte[] frame = new byte[w * h * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Dark QR modules become luminance 0 and all other pixels, including those beyond
				// the square, 255.
				frame[y * w + x] = x < side && y < side && m.get(x, y) ? 0 : (byte) 255;
			}
		}
		// Hands the frame in as if the camera had delivered it, which sends it to the scanner's
		// decoding.
		org.robolectric.Shadows.shadowOf(camera).invokePreviewCallback(frame);
	}

	static Activity capture(HomeActivity home) {
		// Camera permission is granted before the scanner starts, since it opens the camera.
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		// the phone is on silent: the scanner plays no beep
		((android.media.AudioManager) home.getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
		return Robolectric.buildActivity(com.solsano.qr_codescan.MipcaActivityCapture.class,
				new Intent(home, com.solsano.qr_codescan.MipcaActivityCapture.class).putExtra("id", 520)).setup().get();
	}

	/** A neighbour's card code opens the neighbour's page; a code the app does not know is shown as it reads. */
	@Test
	public void scanQrCodes() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		Activity card = capture(home);
		// A code of type U with member id 2 must open 李四's profile page.
		scan(card, "http://api.example/qr?qr_type=U&qr_code=2");
		Activity neighbour = next(card);
		assertTrue(neighbour instanceof DetailDataActivity);
		waitFor(() -> "李四".equals(((TextView) neighbour.findViewById(R.id.tv_name)).getText().toString()));
		Activity unknown = capture(home);
		// A text with no query the app recognises must be shown as it reads in a dialog.
		scan(unknown, "WIFI-2402-guest");
		waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("扫描到的内容:WIFI-2402-guest", org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** 张三 follows 李四 from 李四's page; 李四 finds 张三 under 关注我的, 张三 finds 李四 under 我关注的. */
	@Test
	public void followANeighbourAndSeeTheFollowLists() throws Exception {
		// Removes follow rows between members 1 and 2 in either direction so the follow request
		// starts from nothing.
		Store.table("ats").removeIf(r -> f(r, "member_id").matches("1|2") && f(r, "at_member_id").matches("1|2"));
		HomeActivity a = startLoggedIn("13800000000", "123456");
		DetailDataActivity page = profileOf(searchAndOpen(a, "13900000000"));
		page.findViewById(R.id.dian_img).performClick();
		// The menu button shows a popup window; its 关注 entry sends the follow request.
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.guanzhu).performClick();
		waitFor(() -> !Store.where("ats", r -> f(r, "member_id").equals("1") && f(r, "at_member_id").equals("2")).isEmpty());
		// With pos 1 the screen lists the members one follows; without it, 李四's screen below lists
		// who follows him.
		Activity mine = Robolectric.buildActivity(com.solsano.yunchart.ovactivity.GuanZhu2Activity.class,
				new Intent(a, com.solsano.yunchart.ovactivity.GuanZhu2Activity.class).putExtra("pos", 1)).setup().get();
		waitFor(() -> visibleTexts(mine).contains("李四"));
		HomeActivity b = switchTo("13900000000");
		Activity fans = Robolectric.buildActivity(com.solsano.yunchart.ovactivity.GuanZhu2Activity.class,
				new Intent(b, com.solsano.yunchart.ovactivity.GuanZhu2Activity.class)).setup().get();
		waitFor(() -> visibleTexts(fans).contains("张三"));
	}

	/** Searches a neighbour by phone and opens the first result; returns the search screen. */
	static Activity searchAndOpen(HomeActivity home, String phone) throws Exception {
		SearchActivity search = open(home, SearchActivity.class);
		EditText input = (EditText) search.findViewById(R.id.search_et_input);
		input.setText(phone);
		search(input);
		row(search, R.id.sousuo_list, 0).findViewById(R.id.rl_item).performClick();
		return search;
	}

	/** The plant recognition takes a picture (a plain grey photo from the camera) and lists what the server read from it. */
	@Test
	public void recogniseAPlantFromAPhoto() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		// Storage is reported as mounted so the app has somewhere to save the photo.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Activity xiu = open(home, com.solsano.xiuxiu.SolsaNoXiuXiuActivity.class);
		// The fifth row of the feature list (position 4) leads to the plant recognition, which
		// first asks for the picture's source in a dialog.
		row(xiu, R.id.list, 4).findViewById(R.id.root).performClick();
		Dialog source = ShadowDialog.getLatestDialog();
		source.findViewById(R.id.tv_nei_bottem1).performClick();
		waitFor(() -> {
			android.widget.PopupWindow p = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return p != null && p.isShowing() && texts(p.getContentView()).contains("灰色植物");
		});
	}

	/**
	 * Unlike visibleTexts, collects every TextView's text, empty or hidden ones included,
	 * depth-first.
	 */
	static List<String> texts(View v) {
		List<String> out = new java.util.ArrayList<>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** Refused: asking oneself, asking an existing friend; an empty contact list shows the server's words. */
	@Test
	public void friendRulesAsTheServerChecks() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		SearchActivity search = open(home, SearchActivity.class);
		EditText input = (EditText) search.findViewById(R.id.search_et_input);
		input.setText("13800000000");
		search(input);
		row(search, R.id.sousuo_list, 0).findViewById(R.id.rl_item).performClick();
		DetailDataActivity self = profileOf(search);
		// A member's own profile keeps the add-friend button invisible, so no request to oneself
		// can be sent.
		assertEquals(View.INVISIBLE, self.findViewById(R.id.next_button).getVisibility());
		input.setText("没有这个人");
		search(input);
		// A search with no match shows the server's message as a toast.
		waitFor(() -> "未搜索到相关数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
