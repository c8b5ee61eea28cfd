/*
 * Exercises the home tab and the 我的 tab under Robolectric against the backend fixtures: menu
 * routing and the stored start-up ad, profile edits that survive a restart, settings with cache,
 * privacy and a gesture lock, feedback and help, balance with a bank card, withdrawal and
 * recharge, parking and cars, family invitations, and the traffic and smart-home screens. Small
 * helpers find a tab by its label, open a me-tab row, hand a finished screen's result back and
 * collect the texts of a view tree. Tests that change a stored user keep it and restore it in
 * finally.
 */
package com.solsano.tyzx;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.solsano.car.MyCarActivity;
import com.solsano.car.ParkActivity;
import com.solsano.car.TiQianJiaoFeiActivity;
import com.solsano.util.SharedPreUtils;
import com.solsano.wuye.NoticeListActivity;
import com.solsano.wuye.ResidentialTrafficActivity;
import com.solsano.wuye.ZhinengjiajuActivity;
import com.solsano.wuye.ZhinengshebeiSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab, the "me" tab and the screens it opens: profile, settings, balance, cars and family.
 */
public class HomeMeTest extends AppTestBase {

	static View tab(HomeActivity home, String title) {
		// Every child of home_tabs is cast to TextView and compared by its exact label; a label
		// that is not found fails with an AssertionError naming it.
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.home_tabs);
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (((TextView) bar.getChildAt(i)).getText().toString().equals(title)) {
				return bar.getChildAt(i);
			}
		}
		throw new AssertionError("no tab " + title);
	}

	/** Opens the "me" tab and taps one of its rows. */
	static Activity me(HomeActivity home, int row) throws Exception {
		// The tab is clicked every time, so the helper works whichever tab is showing.
		tab(home, "我的").performClick();
		home.findViewById(row).performClick();
		return next(home);
	}

	/** Hands the result the opened screen finished with back to the screen that opened it. */
	static void back(Activity from, Activity to) {
		// The opened screen's own starting intent is used as the request, so to must still hold
		// the intent it was started with.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The texts of a view tree, shown or not (a list row built outside a window). */
	static String texts(View v) {
		// A TextView adds its text plus a space, and that includes subclasses such as EditText; a
		// ViewGroup adds its children's texts in order; any other view adds nothing. Example: a
		// row holding texts A and B gives "A B ".
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void homeTabRoutesMenusAndTheNextStartShowsTheStoredAd() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		tapMenu(home, "通知公告");
		// Logging in stores the start-up ad reply under openAD; the check only needs an img_url
		// field in it.
		assertTrue(SharedPreUtils.getString("openAD", "", home).contains("img_url"));
		assertEquals(NoticeListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// A new OnStartActivity stands for the next app start; its countdown and banner must
		// become visible from the stored ad.
		OnStartActivity start = Robolectric.buildActivity(OnStartActivity.class).setup().get();
		waitFor(() -> start.findViewById(R.id.countView).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, start.findViewById(R.id.banner).getVisibility());
	}

	@Test
	public void profileChangesComeBackAfterARestart() throws Exception {
		// The user is deep-copied because the test changes its name, sign, city, avatar, sex and
		// phone, and finally puts it back.
		com.google.gson.JsonObject saved = backend.RoutesHome.user("13900000000").deepCopy();
		try {
			HomeActivity home = startLoggedIn("13900000000", "123456");
			Activity pi = me(home, R.id.rl_personal);
			waitFor(() -> text(pi, R.id.tv_nick).equals("李四"));
			pi.findViewById(R.id.nick).performClick();
			Activity name = next(pi);
			type(name, R.id.et_content, "小李");
			name.findViewById(R.id.tv_save).performClick();
			back(pi, name);
			pi.findViewById(R.id.qian).performClick();
			Activity sign = next(pi);
			type(sign, R.id.et_content, "远亲不如近邻");
			sign.findViewById(R.id.tv_save).performClick();
			back(pi, sign);
			pi.findViewById(R.id.chengshi).performClick();
			Activity city = next(pi);
			android.widget.ListView rows = (android.widget.ListView) city.findViewById(R.id.listview);
			waitFor(() -> rows.getAdapter().getCount() > 0);
			rows.performItemClick(null, 0, 0);
			// The first tap loads the next level; row 0 no longer ending in 市 marks the reloaded
			// list, and the second tap completes the choice and finishes the picker.
			waitFor(() -> rows.getAdapter().getCount() > 0 && !rows.getAdapter().getItem(0).toString().endsWith("市"));
			rows.performItemClick(null, 0, 0);
			assertTrue(city.isFinishing());
			// The profile screen is resumed explicitly, as after the picker closes, before saving.
			org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnResume(pi);
			pi.findViewById(R.id.baocun).performClick();
			waitFor(() -> "保存成功".equals(toast()));
			assertFalse(s(backend.RoutesHome.user("13900000000"), "city_id").isEmpty());

			// External storage is reported as mounted before the photo option is chosen; the wait
			// then needs the stored avatar to differ from the kept copy.
			org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
			pi.findViewById(R.id.photo).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem1).performClick();
			waitFor(() -> !s(backend.RoutesHome.user("13900000000"), "avatar").equals(s(saved, "avatar")));
			// The sex picked here is checked after the restart under the user's new phone number.
			pi.findViewById(R.id.tv_nv).performClick();

			pi.findViewById(R.id.my_phone).performClick();
			Activity phone = next(pi);
			type(phone, R.id.et_phone, "13900009999");
			phone.findViewById(R.id.tv_get_code).performClick();
			// The wait ends once the backend has recorded a code for the new number; that code is
			// then typed in.
			waitFor(() -> backend.RoutesAccount.sentCode("13900009999") != null);
			type(phone, R.id.et_code, backend.RoutesAccount.sentCode("13900009999"));
			phone.findViewById(R.id.tv_sure).performClick();
			waitFor(phone::isFinishing);
			back(pi, phone);
			assertEquals("13900009999", text(pi, R.id.phone));

			// The cast expects the restart to lead straight to HomeActivity, as the login is kept.
			HomeActivity again = (HomeActivity) next(Robolectric.buildActivity(OnStartActivity.class).setup().get());
			Activity pi2 = me(again, R.id.rl_personal);
			waitFor(() -> text(pi2, R.id.tv_nick).equals("小李"));
			assertEquals("远亲不如近邻", text(pi2, R.id.qianming));
			assertEquals("女", backend.RoutesHome.user("13900009999").get("sex").getAsString());
		} finally {
			backend.RoutesHome.restore(saved);
		}
	}

	@Test
	public void settingsClearTheCacheKeepPrivacyAndSetAGesture() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		Activity setup = me(home, R.id.rl_setup);
		// Idling first lets pending start-up work of the settings screen run before the temporary
		// file is added.
		idle(500);
		new java.io.File(setup.getCacheDir(), "big.tmp").createNewFile();
		setup.findViewById(R.id.qing).performClick();
		// Confirming the dialog must show 0M and remove the file created just before.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage).performClick();
		assertEquals("0M", text(setup, R.id.lenght));
		assertFalse(new java.io.File(setup.getCacheDir(), "big.tmp").exists());

		setup.findViewById(R.id.zhang).performClick();
		Activity privacy = next(setup);
		idle(1000);
		privacy.findViewById(R.id.img1).performClick();
		// The first privacy switch must turn privacy_friends_verify to N in the stored user.
		waitFor(() -> "N".equals(s(backend.RoutesHome.user("13800000000"), "privacy_friends_verify")));

		setup.findViewById(R.id.yin).performClick();
		Activity security = next(setup);
		security.findViewById(R.id.shoushi).performClick();
		Activity lock = next(security);
		// The gesture is entered twice, once to set it and once to confirm it; cells 0, 1, 2 and 5
		// are stored as "1236", each cell counted from 1.
		for (int round = 0; round < 2; round++) {
			ViewGroup grid = (ViewGroup) lock.findViewById(R.id.grid_lock);
			for (int i : new int[]{0, 1, 2, 5}) {
				grid.getChildAt(i).performClick();
			}
			lock.findViewById(R.id.tv_sure).performClick();
		}
		assertEquals("1236", SharedPreUtils.getString("lock_pwd", "", lock));
		assertTrue(lock.isFinishing());
	}

	@Test
	public void feedbackIsListedAsTheUserSentItAndHelpShowsItsArticles() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		Activity setup = me(home, R.id.rl_setup);
		setup.findViewById(R.id.yi).performClick();
		Activity feedback = next(setup);
		// nanoTime makes the content unique, so feedback left by an earlier run cannot satisfy the
		// search.
		String content = "电梯太慢了" + System.nanoTime();
		type(feedback, R.id.editContent, content);
		type(feedback, R.id.editContact, "13800000000");
		feedback.findViewById(R.id.tijiao).performClick();
		waitFor(() -> "您的问题已经反馈成功，感谢您的支持！".equals(toast()));
		feedback.findViewById(R.id.fankuilist).performClick();
		Activity list = next(feedback);
		android.widget.ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
		// Rows are built with getView and searched by their collected texts, since they need not
		// be laid out.
		waitFor(() -> {
			for (int i = 1; i < rows.getAdapter().getCount(); i++) { // row 0: the pull header
				if (texts(rows.getAdapter().getView(i, null, rows)).contains(content)) {
					return true;
				}
			}
			return false;
		});

		setup.findViewById(R.id.guan).performClick();
		Activity about = next(setup);
		about.findViewById(R.id.help).performClick();
		Activity help = next(about);
		waitFor(() -> visibleTexts(help).contains("如何绑定小区"));
	}

	/** Runs the main looper for about the given time. */
	static void idle(long ms) throws Exception {
		// Waits on wall-clock time rather than looper time; waitFor keeps polling until the
		// deadline has passed.
		long end = System.currentTimeMillis() + ms;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	static String s(com.google.gson.JsonObject o, String k) {
		// A missing key reads as empty instead of throwing.
		return o.has(k) ? o.get(k).getAsString() : "";
	}

	@Test
	public void balanceAddsACardAndRefusesAWithdrawalAboveIt() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		Activity yue = me(home, R.id.rl_yue);
		yue.findViewById(R.id.yinhangka).performClick();
		Activity cards = next(yue);
		cards.findViewById(R.id.tianjiaka).performClick();
		Activity add = next(cards);
		type(add, R.id.kahao, "6222020000001234");
		type(add, R.id.qurenkahao, "6222020000001234");
		type(add, R.id.kaihuhang, "科技园支行");
		type(add, R.id.name, "张三");
		type(add, R.id.phone, "13800000000");
		type(add, R.id.beizhu, "工资卡");
		((TextView) add.findViewById(R.id.tv_yinghangkanema)).setText("中国工商银行");
		add.findViewById(R.id.baocun).performClick();
		// The new card is found in the stored banks rows by its number.
		waitFor(() -> backend.RoutesHome.rows("banks").toString().contains("6222020000001234"));

		// the screen hands the withdrawable amount of its balance reply to the withdrawal
		waitFor(() -> !text(yue, R.id.tv_tixian).isEmpty());
		// The user is kept here so the balance change from the withdrawal can be undone in
		// finally.
		com.google.gson.JsonObject saved = backend.RoutesHome.user("13800000000");
		try {
			yue.findViewById(R.id.shenqingtixian).performClick();
			Activity cash = next(yue);
			cash.findViewById(R.id.ll_xuanzeyihangka).performClick();
			Activity picker = next(cash);
			android.widget.ListView cardRows = (android.widget.ListView) picker.findViewById(R.id.lv_list);
			// More than one card row must be listed before row 0 is chosen.
			waitFor(() -> cardRows.getAdapter().getCount() > 1);
			cardRows.performItemClick(null, 0, 0);
			back(cash, picker);
			// 1000 is above the withdrawable amount, so pressing the bank button must raise a
			// dialog with the refusal text.
			type(cash, R.id.et_ti, "1000");
			type(cash, R.id.et_phone, "13800000000");
			// Resetting the toasts makes the wait below match only the toast of this code request.
			ShadowToast.reset();
			cash.findViewById(R.id.yanzheng).performClick();
			waitFor(() -> "验证码已发送".equals(toast()));
			type(cash, R.id.et_yanzhengma, backend.RoutesAccount.sentCode("13800000000"));
			type(cash, R.id.et_Beizhu, "提现");
			cash.findViewById(R.id.yinhangka).performClick();
			TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
			assertTrue(message.getText().toString().contains("大能于可提现金额"));
			// 30 of the 100: 29.7 paid out and a fee of 0.3
			type(cash, R.id.et_ti, "30");
			cash.findViewById(R.id.yinhangka).performClick();
			((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(cash::isFinishing);
			// The full 30, fee included, leaves the balance, so 100 becomes 70.00, and the
			// statement lists -30.00.
			assertEquals("70.00", s(backend.RoutesHome.user("13800000000"), "balance"));
			yue.findViewById(R.id.tv_mingxi).performClick();
			Activity statement = next(yue);
			waitFor(() -> visibleTexts(statement).contains("-30.00"));
		} finally {
			backend.RoutesHome.restore(saved);
		}

		yue.findViewById(R.id.chongzhi).performClick();
		Activity recharge = next(yue);
		type(recharge, R.id.et_money, "50");
		// Recharging must end with the same unfinished-payment toast as the other pay screens in
		// these tests.
		recharge.findViewById(R.id.tv_pay).performClick();
		waitFor(() -> "支付未完成".equals(toast()));
	}

	@Test
	public void carsShowTheParkingSpaceAndPrepaymentIsUnpaid() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		Activity park = menu(home, "智能停车");
		assertTrue(park instanceof ParkActivity);
		RecyclerView spaces = (RecyclerView) park.findViewById(R.id.list);
		// View type 0 at position 0 is what the test takes as the member's parking space being
		// shown.
		waitFor(() -> spaces.getAdapter().getItemViewType(0) == 0);
		park.findViewById(R.id.myCar).performClick();
		Activity cars = next(park);
		assertTrue(cars instanceof MyCarActivity);
		RecyclerView list = (RecyclerView) cars.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		// The car row is created and bound through the adapter so its texts can be read without
		// layout.
		RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
		list.getAdapter().bindViewHolder(row, 0);
		assertTrue(texts(row.itemView).contains("粤B12345"));
		park.findViewById(R.id.tiqianjiaofei).performClick();
		Activity pay = next(park);
		assertTrue(pay instanceof TiQianJiaoFeiActivity);
		type(pay, R.id.et_money, "300");
		pay.findViewById(R.id.tv_pay).performClick();
		waitFor(() -> "支付未完成".equals(toast()));

		// The same home screen is reused; the me helper switches it to the me tab first.
		Activity district = me(home, R.id.rl_district);
		district.findViewById(R.id.cheweixinxi).performClick();
		Activity info = next(district);
		waitFor(() -> visibleTexts(info).toString().contains("B1-086"));
	}

	@Test
	public void familyInvitationIsListedAndTheCardAndMessagesOpen() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		Activity family = me(home, R.id.rl_invite);
		// A random suffix from 1000 to 9999 gives a phone that is unlikely to have been invited in
		// an earlier run.
		String phone = "1370000" + (1000 + new java.util.Random().nextInt(9000));
		type(family, R.id.et_name, "王五");
		type(family, R.id.et_phone, phone);
		family.findViewById(R.id.tv_invite).performClick();
		waitFor(() -> "邀请已发送".equals(toast()));
		family.findViewById(R.id.home_top_btn_contacts).performClick();
		// The contact list shows the name, two spaces and then the phone.
		waitFor(() -> visibleTexts(family).toString().contains("王五  " + phone));
		family.findViewById(R.id.tv_invite).performClick();
		type(family, R.id.et_name, "王五");
		type(family, R.id.et_phone, phone);
		// The same name and phone are sent again, and the second invitation must be refused.
		family.findViewById(R.id.tv_invite).performClick();
		waitFor(() -> "已邀请过该家人".equals(toast()));
		// The me helper returns the started screen, so its type can be checked directly.
		assertTrue(me(home, R.id.rl_card) instanceof com.solsano.my.main.MembershipCard);
		assertTrue(me(home, R.id.rl_message) instanceof com.solsano.my.message.Messages);
	}

	@Test
	public void trafficAndSmartHomeScreensOfTheHomeRouter() throws Exception {
		HomeActivity home = startLoggedIn("13800000000", "123456");
		Activity t = menu(home, "小区交通");
		assertTrue(t instanceof ResidentialTrafficActivity);
		// The traffic screen's texts must come to include the metro entry once its data loads.
		waitFor(() -> visibleTexts(t).toString().contains("地铁"));
		Activity z = menu(home, "智能家居");
		assertTrue(z instanceof ZhinengjiajuActivity);
		z.findViewById(R.id.rl_shebei).performClick();
		assertTrue(next(z) instanceof ZhinengshebeiSettingActivity);
	}
}
