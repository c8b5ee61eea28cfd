/*
 * Routes taps on home-menu entries to screens and supplies each entry's icon and label, keyed by
 * the string ID in CommunityHome.getApp_home_id() ("100" to "131"). Go picks the target for an ID
 * and checks whether the entry needs real-name verification. When it does and canjin is false, Go
 * shows a prompt built by initselectvillage instead of opening the screen. That prompt's confirm
 * handler reads the static SCommunitDao, which Go assigns at its start, so the prompt only works
 * after a Go call. setTuWen maps the same IDs to drawables.
 */
package com.solsano.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.bean.ChageFragemtBean;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.CommunityHome;
import com.solsano.bean.bean.Community;
import com.solsano.car.ParkActivity;
import com.solsano.discovery.activity.ActivityList;
import com.solsano.discovery.activity.SideDiscountActivity;
import com.solsano.lingling.activity.LLKActivity;
import com.solsano.lly.VillageDetailsActivity;
import com.solsano.loginactivity.IdChangeActivity;
import com.solsano.my.district.FleaMarketActivity;
import com.solsano.my.district.RealEstateInformation;
import com.solsano.my.main.Recharge;
import com.solsano.my.zhengwu.ZhiHuiZhengWuActivity;
import com.solsano.tyzx.R;
import com.solsano.wuye.BanshizhinanActivity;
import com.solsano.wuye.HydropowerCoalCapture;
import com.solsano.wuye.JiankangguanjiaActivity;
import com.solsano.wuye.JiazhengfuwuActivity;
import com.solsano.wuye.NoticeListActivity;
import com.solsano.wuye.ParseActivity2;
import com.solsano.wuye.PropertyActivity;
import com.solsano.wuye.PropertyBillActivity;
import com.solsano.wuye.RepairsActivity;
import com.solsano.wuye.ResidentialTrafficActivity;
import com.solsano.wuye.ShoufeiBiaozhunActivity;
import com.solsano.wuye.TongxunluActivity;
import com.solsano.wuye.VisitorPasses;
import com.solsano.wuye.WuyeBillListActivity;
import com.solsano.wuye.WuyefuwuActivity;
import com.solsano.wuye.ZhinengjiajuActivity;

import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

//跳转  公共服务控制类
public class TiaoZhuanUtils {

	/**
	 * Lazily created instance returned by getInstance; the static methods below neither read nor
	 * need it.
	 */
	private static TiaoZhuanUtils mTiaoZhuanUtils;

	/**
	 * Reassigned at the start of every Go call and read later, at click time, by the dialog's
	 * confirm listener, so the listener always sees the DAO from the most recent Go call.
	 */
	private static CommunitDao SCommunitDao;

	/**
	 * synchronized so two threads that both see null on the first call cannot each create and
	 * return a different instance.
	 */
	public static synchronized TiaoZhuanUtils getInstance() {
		if (mTiaoZhuanUtils == null) {
			mTiaoZhuanUtils = new TiaoZhuanUtils();
		}
		return mTiaoZhuanUtils;
	}
//	1：账单查询   ；  0：物业账单 ，停车费 ，取暖费
	public static void tiaoWuYe(Context context,int tag,String from){
		// Both values travel as extras: "121" passes tag 1 with "账单查询", while "122", "123" and
		// "127" all pass tag 0 and differ only in the from string ("物业账单", "停车费", "取暖费").
		context.startActivity(new Intent(context, WuyeBillListActivity.class).putExtra("tag",tag)
				.putExtra("from",from));
	}

	/***
	 * 按首页菜单ID跳转；需要实名认证而未认证时弹出提示框
	 */
	public static void Go(boolean canjin, Context context, CommunityHome communityHome,
						  Community community, String property_telephone, String weather_txt) {
		// Must be set before any prompt can be shown, because initselectvillage's confirm handler
		// reads this field rather than taking the DAO as a parameter.
		SCommunitDao = CommunitDao.getInstance(context);
		// Switching on a String calls hashCode on it, so a null app_home_id throws
		// NullPointerException here; callers must pass an entry with a non-null ID.
		String s = communityHome.getApp_home_id();
		// Only the exact value "Y" turns the check on. Null, "", "y" or "N" all fall to the else
		// branches, which open the screen no matter what canjin is.
		String need_real_name = communityHome.getNeed_real_name();
		switch (s) {
			case "100":
				// Every case from "100" to "130" follows this shape. If the check is on and canjin
				// is true, or the check is off, the same screen opens. Only check-on with canjin
				// false shows the verification prompt.
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						// community is dereferenced here and in cases "102", "107", "114", "119"
						// and "128", so it must be non-null for those IDs. For the other IDs it is
						// never touched.
						context.startActivity(new Intent(context, WuyefuwuActivity.class)
								.putExtra("tag", canjin)
								.putExtra("property_full_name", community.getProperty_full_name())
								.putExtra("property_telephone", property_telephone)
								.putExtra("weather_txt", weather_txt));
					} else {
						// A fresh Dialog is built on each blocked tap. The shared circularDialog
						// style is applied here, and initselectvillage fills in its content.
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, WuyefuwuActivity.class)
							.putExtra("tag", canjin)
							.putExtra("property_full_name", community.getProperty_full_name())
							.putExtra("property_telephone", property_telephone)
							.putExtra("weather_txt", weather_txt));
				}
				break;
			case "101"://房产信息
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, RealEstateInformation.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, RealEstateInformation.class));
				}
				break;
			case "102":
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, JiankangguanjiaActivity.class)
								.putExtra("community_id", community.getCommunity_id())
								.putExtra("property_id", community.getProperty_id()));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, JiankangguanjiaActivity.class)
							.putExtra("community_id", community.getCommunity_id())
							.putExtra("property_id", community.getProperty_id()));
				}
				break;
			case "103"://智能家居
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						// Besides the fixed id of 2, canjin is forwarded as "tag", as in case
						// "100", so the target screen receives the flag even when the check is
						// off.
						context.startActivity(new Intent(context, ZhinengjiajuActivity.class)
								.putExtra("id", 2).putExtra("tag", canjin));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, ZhinengjiajuActivity.class)
							.putExtra("id", 2).putExtra("tag", canjin));
				}
				break;
			case "104"://跳蚤市场
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, FleaMarketActivity.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, FleaMarketActivity.class));
				}
				break;
			case "105"://便民优惠
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, SideDiscountActivity.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, SideDiscountActivity.class));
				}
				break;
			case "106"://家政服务
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, JiazhengfuwuActivity.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, JiazhengfuwuActivity.class));
				}
				break;
			case "107"://社区活动
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, ActivityList.class)
								.putExtra("community_id", community.getCommunity_id()));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, ActivityList.class)
							.putExtra("community_id", community.getCommunity_id()));
				}
				break;
			case "108"://智能门禁
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, LLKActivity.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, LLKActivity.class));
				}
				break;
			case "109"://报修维修预约
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, RepairsActivity.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, RepairsActivity.class));
				}
				break;
			case "110"://表扬
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						// "110" and "111" open the same ParseActivity2 and differ only in the
						// "tousu" extra: "2" here and "0" in the next case.
						context.startActivity(new Intent(context, ParseActivity2.class)
								.putExtra("tousu", "2"));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, ParseActivity2.class)
							.putExtra("tousu", "2"));
				}
				break;
			case "111"://投诉建议
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, ParseActivity2.class)
								.putExtra("tousu", "0"));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, ParseActivity2.class)
							.putExtra("tousu", "0"));
				}
				break;
			case "112"://物业服务
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, PropertyActivity.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, PropertyActivity.class));
				}
				break;
			case "113"://办事指南
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, BanshizhinanActivity.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, BanshizhinanActivity.class));
				}
				break;
			case "114"://小区介绍
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, VillageDetailsActivity.class)
								.putExtra("community_id", community.getCommunity_id()));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, VillageDetailsActivity.class)
							.putExtra("community_id", community.getCommunity_id()));
				}
				break;
			case "115"://小区通讯录
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, TongxunluActivity.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, TongxunluActivity.class));
				}
				break;
			case "116"://小区交通
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, ResidentialTrafficActivity.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, ResidentialTrafficActivity.class));
				}
				break;
			case "117"://访客通行
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, VisitorPasses.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, VisitorPasses.class));
				}
				break;
			case "118"://智能停车
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, ParkActivity.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, ParkActivity.class));
				}
				break;
			case "119"://物业账单
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, PropertyBillActivity.class)
								.putExtra("community_id", community.getCommunity_id()));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, PropertyBillActivity.class)
							.putExtra("community_id", community.getCommunity_id()));
				}
				break;
			case "120"://预缴费
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, Recharge.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, Recharge.class));
				}
				break;
			case "121"://账单查询
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						// Goes through tiaoWuYe with tag 1, the only caller using that value; the
						// fee entries below reuse the same screen with tag 0.
						tiaoWuYe(context,1,"账单查询");
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					tiaoWuYe(context,1,"账单查询");
				}
				break;
			case "122"://物业费
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						tiaoWuYe(context,0, "物业账单");
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					tiaoWuYe(context,0, "物业账单");
				}
				break;
			case "123"://停车费
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						tiaoWuYe(context,0, "停车费");
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					tiaoWuYe(context,0, "停车费");
				}
				break;
			case "124"://水费
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						// "124", "125" and "126" share HydropowerCoalCapture, told apart only by
						// the int "tag" extra 0, 1 and 2.
						context.startActivity(new Intent(context, HydropowerCoalCapture.class)
								.putExtra("tag", 0));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, HydropowerCoalCapture.class)
							.putExtra("tag", 0));
				}
				break;
			case "125"://电费
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, HydropowerCoalCapture.class)
								.putExtra("tag", 1));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, HydropowerCoalCapture.class)
							.putExtra("tag", 1));
				}
				break;
			case "126"://煤气费
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, HydropowerCoalCapture.class)
								.putExtra("tag", 2));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, HydropowerCoalCapture.class)
							.putExtra("tag", 2));
				}
				break;
			case "127"://取暖费
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						tiaoWuYe(context,0,"取暖费");
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					tiaoWuYe(context,0,"取暖费");
				}
				break;
			case "128"://收费标准
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, ShoufeiBiaozhunActivity.class)
								.putExtra("community_id", community.getCommunity_id()));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, ShoufeiBiaozhunActivity.class)
							.putExtra("community_id", community.getCommunity_id()));
				}
				break;
			case "129"://通知公告
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, NoticeListActivity.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, NoticeListActivity.class));
				}
				break;
			case "130"://智慧政务
				if (!TextUtils.isEmpty(need_real_name) && need_real_name.equals("Y")) {
					if (canjin) {
						context.startActivity(new Intent(context, ZhiHuiZhengWuActivity.class));
					} else {
						Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
						initselectvillage(context, Adialogexit);
					}
				} else {
					context.startActivity(new Intent(context, ZhiHuiZhengWuActivity.class));
				}
				break;
			case "131":
				// "131" skips the real-name check entirely and opens no Activity. It posts a
				// sticky ChageFragemtBean, and because the event is sticky, EventBus also hands it
				// to subscribers that register after the post.
				EventBus.getDefault().postSticky(new ChageFragemtBean());
				break;
			// Any ID outside "100" to "131" does nothing, with no screen and no prompt.
			default:
				break;
		}
	}

	/**
	 * Builds the verification prompt's content, wires its two buttons, sizes the window and shows
	 * it. context must be an Activity, because it is cast to Activity further down and any other
	 * Context throws ClassCastException there.
	 */
	private static void initselectvillage(Context context, Dialog Adialogexit) {
		// Tapping outside or pressing back dismisses the prompt without running either button
		// listener.
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		// Inflating with a null parent drops the layout root's XML layout params; the window size
		// is instead set through params below.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
		// The value is an ARGB int, and its 0x99 alpha byte makes the grey background partly
		// transparent.
		view.setBackgroundColor(0x99999999);
		Adialogexit.setContentView(view);
		Window dialogWindow = Adialogexit.getWindow();
		// params is fetched now but changed and written back only at the end; edits to it have no
		// effect on the window until setAttributes runs.
		LayoutParams params = dialogWindow.getAttributes();
		TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
		TextView tv_queding = (TextView) view.findViewById(R.id.tv_njoinvillage);
		// Both button labels are set in code, so the text in the layout file is replaced for this
		// prompt.
		tv_exit.setText("朕知道了");
		tv_queding.setText("去认证");
		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button only dismisses; nothing is stored and no screen opens.
				Adialogexit.dismiss();
			}
		});
		tv_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Proceeds only when the stored is_true_name is "N", and "N" is also the default
				// when the key is missing. Any other stored value skips straight to dismiss.
				if (SharedPreUtils.getString("is_true_name", "N", context).equals("N")) {
					List<Community> calls = null;
					try {
						// Reads through the DAO that Go last stored. On SQLException calls stays
						// null, so the block below is skipped and the prompt just closes.
						calls = SCommunitDao.getCalls();
					} catch (SQLException e) {
					}
					// An empty list is treated like a failed read: no preferences are written and
					// no screen opens.
					if (calls != null && calls.size() > 0) {
						// Only the first stored community is used. For example, with two rows, row
						// 0's city, community and verify fields are written and row 1 is ignored.
						Community community = calls.get(0);
						SharedPreUtils.putString("isBack", "y", context);
						SharedPreUtils.putString("citys", community.getCity_name(), context);
						SharedPreUtils.putString("homes", community.getCommunity_name(), context);
						// Several values are written under two keys each: city ID as city_ids and
						// city_id, community ID as home_ids and Village_id, city name as citys and
						// cityNmamw, and community name as homes and VillageName. Either key of a
						// pair reads the same value afterwards.
						SharedPreUtils.putString("city_ids", community.getCity_id(), context);//城市ID
						SharedPreUtils.putString("city_id", community.getCity_id(), context);//城市ID
						SharedPreUtils.putString("home_ids", community.getCommunity_id(), context);
						SharedPreUtils.putString("Village_id", community.getCommunity_id(), context);//小区id
						SharedPreUtils.putString("mycommunity_ids", community.getMycommunity_id(), context);
						SharedPreUtils.putString("verify_type", community.getVerify_type(), context);
						SharedPreUtils.putString("cityNmamw", community.getCity_name(), context);
						SharedPreUtils.putString("VillageName", community.getCommunity_name(), context);
						community.getRoom_id();
						// All preference writes above finish before this launch, so they are
						// already stored when IdChangeActivity starts.
						context.startActivity(new Intent(context, IdChangeActivity.class));
					}

				}
				// Runs on every path through this listener, including when the status was not "N"
				// or no community was found, so the prompt always closes after a confirm tap.
				Adialogexit.dismiss();
			}
		});
		TextView tv_villagename = (TextView) view.findViewById(R.id.tv_villagename);
		// Message shown above the two buttons, stating that the feature requires real-name
		// verification.
		tv_villagename.setText("只有通过实名认证才能使用此功能");
		// This cast is where a non-Activity context would fail.
		WindowManager manager = ((Activity) context).getWindowManager();
		manager.getDefaultDisplay();
		// WRAP_CONTENT sizes the dialog window to the inflated view instead of the style's default
		// width.
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		// Writes back the width and height changed just above; show follows, so the prompt appears
		// already at its final size.
		Adialogexit.getWindow().setAttributes(params);
		Adialogexit.show();
	}

	/**
	 * Sets the label from getApp_home_menu and picks the icon with the same IDs Go uses, so a menu
	 * cell and its tap target stay matched. context is passed but not read.
	 */
	public static void setTuWen(Context context, ImageView tuWen, TextView textView, CommunityHome communityHome) {
		textView.setText(communityHome.getApp_home_menu());
		// As in Go, a null ID throws NullPointerException at the switch; the label is already set
		// by then.
		String s = communityHome.getApp_home_id();
		switch (s) {
			case "100":
				// IDs "100" to "107" use the icon_n_ drawable set, and the later IDs use
				// individually named drawables.
				tuWen.setImageResource(R.drawable.icon_n_032x1);
				break;
			case "101":
				tuWen.setImageResource(R.drawable.icon_n_042x2);
				break;
			case "102":
				tuWen.setImageResource(R.drawable.icon_n_052x3);
				break;
			case "103":
				tuWen.setImageResource(R.drawable.icon_n_062x4);
				break;
			case "104":
				tuWen.setImageResource(R.drawable.icon_n_072x5);
				break;
			case "105":
				tuWen.setImageResource(R.drawable.icon_n_082x6);
				break;
			case "106":
				tuWen.setImageResource(R.drawable.icon_n_092x7);
				break;
			case "107":
				tuWen.setImageResource(R.drawable.icon_n_102x8);
				break;
			case "108"://智能门禁
				tuWen.setImageResource(R.drawable.kaimen);
				break;
			case "109"://报修维修预约
				tuWen.setImageResource(R.drawable.baoxiu);
				break;
			case "110"://表扬
				tuWen.setImageResource(R.drawable.biaoyang);
				break;
			case "111"://投诉建议
				tuWen.setImageResource(R.drawable.tousu);
				break;
			case "112"://物业服务
				tuWen.setImageResource(R.drawable.wuyefuwu);
				break;
			case "113"://办事指南
				tuWen.setImageResource(R.drawable.banshizhinan);
				break;
			case "114"://小区介绍
				tuWen.setImageResource(R.drawable.xiaoqujieshao);
				break;
			case "115"://小区通讯录
				tuWen.setImageResource(R.drawable.tongxunlu);
				break;
			case "116"://小区交通
				tuWen.setImageResource(R.drawable.xiaoqujiaotong);
				break;
			case "117"://访客通行
				tuWen.setImageResource(R.drawable.fangketongxing);
				break;
			case "118"://智能停车
				tuWen.setImageResource(R.drawable.zhinengtingche);
				break;
			case "119"://物业账单
				tuWen.setImageResource(R.drawable.wuyezhangdan);
				break;
			case "120"://预缴费
				tuWen.setImageResource(R.drawable.yujiaofei);
				break;
			case "121"://账单查询
				tuWen.setImageResource(R.drawable.zhangdancx);
				break;
			case "122"://物业费
				tuWen.setImageResource(R.drawable.wuyefei);
				break;
			case "123"://停车费
				tuWen.setImageResource(R.drawable.tingchefei);
				break;
			case "124"://水费
				tuWen.setImageResource(R.drawable.shuifei);
				break;
			case "125"://电费
				tuWen.setImageResource(R.drawable.dianfei);
				break;
			case "126"://煤气费
				tuWen.setImageResource(R.drawable.meiqifei);
				break;
			case "127"://取暖费
				tuWen.setImageResource(R.drawable.qunuanfei);
				break;
			case "128"://收费标准
				tuWen.setImageResource(R.drawable.shoufeibiaozhun);
				break;
			case "129"://通知公告
				tuWen.setImageResource(R.drawable.tongzhi);
				break;
			case "130"://智慧政务
				tuWen.setImageResource(R.drawable.zhihuizhengwu);
				break;
			case "131":
				// "131" gets an icon like the others even though Go posts an event for it instead
				// of opening a screen.
				tuWen.setImageResource(R.drawable.sqsc);
				break;
			// An unknown ID leaves the ImageView's current image unchanged while the label has
			// already been updated, so the two can disagree.
			default:
				break;
			}
	}

}
