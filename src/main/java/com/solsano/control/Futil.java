/*
 * Sends form POSTs through xUtils, optionally multipart with files. Every reply is parsed to a
 * JSONObject, or replaced by a fixed network-error object, and posted to the caller's handler as
 * what, obj and arg1. Upload calls with a result code also broadcast success or failure to
 * SuccessReceiver. Ordinary requests store their handle in httpPost, while the image and video
 * upload calls store theirs in GetJSONObjectPostFile.mPost, so a later form request does not
 * replace it. The rest are helpers: saving the login's community and address lists into local
 * tables, reading the current community ids, network and service checks, clipboard copy and
 * rounding.
 */
package com.solsano.control;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solsano.bean.Address_Dao;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Address;
import com.solsano.bean.bean.Community;
import com.solsano.receiver.SuccessReceiver;
import com.solsano.service.DownAPKService;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.xutlstools.httptools.AppcationHome;
import com.solsano.xutlstools.httptools.GetJSONObjectPostFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求与常用工具。每个请求都是表单POST，回复以Message{what, obj=JSONObject, arg1}交给handler(主线程)。
 */
public class Futil {

	/** 最近一次表单请求的句柄（第一次请求前是一个无事可取消的句柄） */
	public static Callback.Cancelable httpPost = new Callback.Cancelable() {
		@Override
		public void cancel() {
		}

		@Override
		public boolean isCancelled() {
			// Reports itself as already cancelled, since no request exists yet that could be
			// stopped.
			return true;
		}
	};
	/** 上传结果广播(SuccessReceiver)的action和权限 */
	public static final String SUCCESS_ACTION = "com.solsano.receiver.SuccessReceiver";
	public static final String PERMISSION = "com.solsano.tyzx.permission.SolsaNoReceiver";
	/**
	 * error() parses this into the reply that stands in for a failed or non-JSON response; its
	 * state is not "1", so broadcasts for it say "failed".
	 */
	private static final String NET_ERROR = "{\"state\":0,\"data_ver\":0,\"ico\":\"success\",\"return_data\":\"网络错误！\"}";

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) AppcationHome.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void xutils(String url, HashMap<String, String> map, Handler handler, int what) {
		xutils(url, map, handler, what, 0);
	}

	/** position 原样放在 msg.arg1 */
	public static void xutils(String url, HashMap<String, String> map, Handler handler, int what, int position) {
		// A result of -1 means no broadcast is sent; only the handler is told.
		httpPost = post(params(url, map), handler, what, position, -1);
	}

	public static void xutilsFile1(String url, String fileKey, List<File> files, HashMap<String, String> map, Handler handler, int what) {
		RequestParams p = params(url, map);
		addFiles(p, fileKey, files);
		httpPost = post(p, handler, what, 0, -1);
	}

	/** 图片动态上传，结果以广播(result=0)通知 */
	public static void xutilsFile(String url, String fileKey, List<File> files, HashMap<String, String> map, Handler handler) {
		RequestParams p = params(url, map);
		addFiles(p, fileKey, files);
		// A null handler means this upload reports only by broadcast with result 0, and the
		// handler argument is never used.
		GetJSONObjectPostFile.mPost = post(p, null, 0, 0, 0);
	}

	public static void xutilsOneFile(String url, String fileKey, File file, HashMap<String, String> map, Handler handler, int what) {
		RequestParams p = params(url, map);
		p.addBodyParameter(fileKey, file);
		httpPost = post(p, handler, what, 0, -1);
	}

	public static void xutilFiles(String url, String filePath, HashMap<String, String> map, Handler handler, int what) {
		xutilsOneFile(url, "file", new File(filePath), map, handler, what);
	}

	/** 视频动态上传，页面关闭后仍继续，结果以广播(result=1)通知 */
	public static void xutilsVideo(String url, HashMap<String, String> map, File video, File image, Handler handler, int what) {
		RequestParams p = params(url, map);
		p.addBodyParameter("video", video);
		p.addBodyParameter("video_img", image);
		// Reports twice: once to the handler, and once by broadcast with result 1.
		GetJSONObjectPostFile.mPost = post(p, handler, what, 0, 1);
	}

	/** 语音、图片、视频联合上传 */
	public static void xutilsFiles(String url, List<File> voices, List<File> images, List<File> videos, String videoPath,
			HashMap<String, String> map, Handler handler, int what) {
		RequestParams p = params(url, map);
		addFiles(p, "voices", voices);
		addFiles(p, "images", images);
		addFiles(p, "videos", videos);
		// The preview image is attached only when the path names an existing file, so a null or
		// stale path just leaves it out.
		if (videoPath != null && new File(videoPath).isFile()) {
			p.addBodyParameter("video_img", new File(videoPath));
		}
		httpPost = post(p, handler, what, 0, -1);
	}

	private static RequestParams params(String url, HashMap<String, String> map) {
		RequestParams p = new RequestParams(url);
		// The map must not be null; each entry becomes a text body field.
		for (Map.Entry<String, String> e : map.entrySet()) {
			p.addBodyParameter(e.getKey(), e.getValue());
		}
		return p;
	}

	private static void addFiles(RequestParams p, String key, List<File> files) {
		// The request is marked multipart even when the list is null, so a file request with no
		// files still goes out as multipart.
		p.setMultipart(true);
		if (files != null) {
			for (File f : files) {
				p.addBodyParameter(key, f);
			}
		}
	}

	/**
	 * result>=0 时另发SuccessReceiver广播: state success/failed, result 0图片 1视频
	 */
	private static Callback.Cancelable post(RequestParams p, final Handler handler, final int what, final int arg1, final int result) {
		return x.http().post(p, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				JSONObject o;
				try {
					o = new JSONObject(s);
				} catch (JSONException e) {
					// A 200 response that is not valid JSON is handled like a network failure.
					o = error();
				}
				done(o);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				done(error());
			}

			// A cancelled request delivers nothing, neither a handler message nor a broadcast.
			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}

			private void done(JSONObject o) {
				if (handler != null) {
					Message msg = handler.obtainMessage(what, o);
					// The caller's position is handed back unchanged, so list pages can tell which
					// row the reply belongs to.
					msg.arg1 = arg1;
					handler.sendMessage(msg);
				}
				if (result >= 0) {
					Context ctx = AppcationHome.getContext();
					Intent i = new Intent(SUCCESS_ACTION);
					// The broadcast names SuccessReceiver explicitly and is sent only to holders
					// of PERMISSION.
					i.setClass(ctx, SuccessReceiver.class);
					// optString turns a numeric state 1 into "1" as well, so both the number and
					// the string count as success.
					i.putExtra("state", "1".equals(o.optString("state")) ? "success" : "failed");
					i.putExtra("result", result);
					ctx.sendBroadcast(i, PERMISSION);
				}
			}
		});
	}

	private static JSONObject error() {
		try {
			// A new object is built on each call, so one receiver changing its reply cannot affect
			// another.
			return new JSONObject(NET_ERROR);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public static void showErrorMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 社区id和城市id: 取当前社区(CommunitDao第一行)的community_id和city_id。cover为false时不覆盖已有的值
	 */
	public static void addCityIdAndCommCommunityID(HashMap<String, String> map, Context context, boolean cover) {
		try {
			List<Community> list = CommunitDao.getInstance(context.getApplicationContext()).getCalls();
			if (list.size() > 0) {
				Community c = list.get(0);
				// With cover false, values already in the map win: a map that has community_id "7"
				// keeps it and only gains city_id from the table's first row. An empty table
				// leaves the map unchanged.
				if (cover || !map.containsKey("community_id")) {
					map.put("community_id", c.getCommunity_id());
				}
				if (cover || !map.containsKey("city_id")) {
					map.put("city_id", c.getCity_id());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void getSave_Token(Handler handler, Context context) {
		// The reply comes back on the given handler with what -10000, and a missing member_id is
		// sent as an empty string.
		Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
	}

	public static void getSave(Handler handler) {
		getSave_Token(handler, AppcationHome.getContext());
	}

	/** 登录返回的my_community存入社区表，键名即Community的字段名 */
	public static void Sava_my_communityList(JSONArray array) {
		CommunitDao dao = CommunitDao.getInstance(AppcationHome.getContext());
		// The table is cleared before parsing, so a failure part-way leaves only the rows added
		// before the bad element.
		dao.clear();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Community c = new Community();
				for (Field f : Community.class.getDeclaredFields()) {
					// Each String field of Community is filled from the JSON key of the same name;
					// keys with no such field are ignored, and fields with no key stay unset.
					if (f.getType() == String.class && o.has(f.getName())) {
						f.setAccessible(true);
						f.set(c, o.optString(f.getName()));
					}
				}
				dao.add(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 登录返回的收货地址存入地址表 */
	public static void Sava_myAddress(JSONArray array) {
		Address_Dao dao = Address_Dao.getInstance(AppcationHome.getContext());
		// The old addresses are dropped first; keys missing from an element are stored as empty
		// strings by optString.
		dao.clear();
		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Address a = new Address();
				a.setAddress_id(o.optString("address_id"));
				a.setConsignee(o.optString("consignee"));
				a.setProvince(o.optString("province"));
				a.setCity(o.optString("city"));
				a.setArea(o.optString("area"));
				a.setDetailed(o.optString("detailed"));
				a.setContact(o.optString("contact"));
				a.setIs_default(o.optString("is_default"));
				dao.add(a);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 下载更新的服务是否在运行 */
	public static boolean isServiceRunning() {
		ActivityManager am = (ActivityManager) AppcationHome.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		// The running service is matched by fully qualified class name against DownAPKService.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (DownAPKService.class.getName().equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	public static void copy(String text, Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
		ToastUtil.show("复制成功");
	}

	/** 保留两位小数 */
	public static double baoLiuTowDouble(double d) {
		// BigDecimal.valueOf goes through the double's shortest decimal string, so 1.005 rounds
		// half-up to 1.01; new BigDecimal(1.005) would see 1.00499… and give 1.0.
		return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
