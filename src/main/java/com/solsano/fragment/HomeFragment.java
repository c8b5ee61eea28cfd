/*
 * Home tab for the user's current community. The title comes from the first stored community, and
 * the community/home request fills a menu grid, an image banner and one notice line. The last
 * successful reply is kept in preferences under "appzhu49" and replayed when the view is created,
 * so cached content appears before the network answer; every successful reply overwrites it.
 * initData runs again each time the fragment is shown. Grid taps pass the menu item, the
 * community, the property phone and the weather text to TiaoZhuanUtils.Go.
 */
package com.solsano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.bean.ADBean;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.CommunityHome;
import com.solsano.bean.bean.Community;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.StatusBarCompat;
import com.solsano.util.TiaoZhuanUtils;
import com.solsano.util.ToastUtil;
import com.solsano.wuye.NoticeDetailActivity;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页：小区菜单、广告轮播、公告；菜单经 TiaoZhuanUtils.Go 跳转
 */
public class HomeFragment extends Fragment {
    /**
     * Set in onCreateView, and later used by the handler, the adapter and the preference calls.
     */
    private Context context;
    private TextView mTitle, mNotice;
    private Banner mBanner;
    private GridView mGrid;
    /**
     * Shared by the grid adapter and the click listener; show replaces its contents in place, so
     * the adapter keeps the same list.
     */
    private List<CommunityHome> mMenus = new ArrayList<>();
    /**
     * The first stored community, or an empty Community when there is none or the query fails.
     */
    private Community mCommunity;
    /**
     * property_telephone and weather_txt come from the last reply shown and are passed on by grid
     * taps. mNoticeId is the first notice's article_id, and stays unset until a reply contains a
     * notice.
     */
    private String property_telephone, weather_txt, mNoticeId;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -49) {
                JSONObject json = (JSONObject) msg.obj;
                // Only a state 1 reply is cached and shown; a failure keeps whatever is already on
                // screen and shows return_data as a toast.
                if (json.optString("state").equals("1")) {
                    SharedPreUtils.putString("appzhu49", json.toString(), context);
                    show(json);
                } else {
                    ToastUtil.show(json.optString("return_data"));
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Padding the title by the status bar height keeps it below the status bar.
        view.findViewById(R.id.home_title).setPadding(0, StatusBarCompat.getStatusBarHeight(context), 0, 0);
        mTitle = (TextView) view.findViewById(R.id.title_tv);
        mNotice = (TextView) view.findViewById(R.id.tv_notice_content);
        mBanner = (Banner) view.findViewById(R.id.home_banner);
        mGrid = (GridView) view.findViewById(R.id.home_menu);
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Banner paths are image URLs, loaded through Glide.
                Glide.with(context).load(path).into(imageView);
            }
        });
        mGrid.setAdapter(mAdapter);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // is_real "Y" becomes true; any other value, null included, gives false.
                TiaoZhuanUtils.Go("Y".equals(mCommunity.getIs_real()), context, mMenus.get(position), mCommunity,
                        property_telephone, weather_txt);
            }
        });
        mNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a notice id, a tap does nothing.
                if (!TextUtils.isEmpty(mNoticeId)) {
                    startActivity(new Intent(context, NoticeDetailActivity.class).putExtra("article_id", mNoticeId));
                }
            }
        });
        // The cached reply is drawn first. If it cannot be parsed it is skipped, and the live
        // request below follows in either case.
        String cache = SharedPreUtils.getString("appzhu49", "", context);
        if (!TextUtils.isEmpty(cache)) {
            try {
                show(new JSONObject(cache));
            } catch (JSONException e) {
            }
        }
        initData();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, for example on a tab switch, the community
        // and the home data are reloaded; the first display is handled by onCreateView.
        if (!hidden) {
            initData();
        }
    }

    private void initData() {
        try {
            // Only the first stored community is used.
            List<Community> calls = CommunitDao.getInstance(context).queryAll();
            mCommunity = calls.size() > 0 ? calls.get(0) : new Community();
        } catch (SQLException e) {
            mCommunity = new Community();
        }
        mTitle.setText(mCommunity.getCommunity_name());
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "community", "home");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        // A community without an id sends an empty community_id.
        map.put("community_id", mCommunity.getCommunity_id() == null ? "" : mCommunity.getCommunity_id());
        Futil.xutils("https://api.community-service.example/", map, mHandler, -49);
    }

    private void show(JSONObject json) {
        JSONObject data = json.optJSONObject("return_data");
        // A reply without return_data leaves the screen unchanged.
        if (data == null) {
            return;
        }
        property_telephone = data.optString("property_telephone");
        weather_txt = data.optString("weather_txt");
        JSONArray open = data.optJSONArray("open_ad");
        // The open_ad array is stored under openAD as JSON text, or "" when absent, on every reply
        // shown, including the cached one.
        SharedPreUtils.putString("openAD", open == null ? "" : open.toString(), context);
        List<CommunityHome> menus = new Gson().fromJson(data.optString("menu", "[]"), new TypeToken<List<CommunityHome>>() {
        }.getType());
        mMenus.clear();
        mMenus.addAll(menus);
        mAdapter.notifyDataSetChanged();
        List<String> imgs = new ArrayList<>();
        // Only the image URL of each ad reaches the banner, which restarts with the new list each
        // time.
        for (ADBean ad : ADBean.arrayADBeanFromData(data.optString("adv_list", "[]"))) {
            imgs.add(ad.getImg_url());
        }
        mBanner.setImages(imgs).start();
        JSONArray notice = data.optJSONArray("notice");
        // Only the first notice is shown; an empty or absent list keeps the previous text and id.
        if (notice != null && notice.length() > 0) {
            mNoticeId = notice.optJSONObject(0).optString("article_id");
            mNotice.setText(notice.optJSONObject(0).optString("article_title"));
        }
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mMenus.size();
        }

        @Override
        public Object getItem(int position) {
            return mMenus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_home_menu, parent, false);
            }
            // Icon and label come from TiaoZhuanUtils.setTuWen for the item, and rows are reused
            // through convertView.
            TiaoZhuanUtils.setTuWen(context, (ImageView) convertView.findViewById(R.id.img_menu),
                    (TextView) convertView.findViewById(R.id.tv_menu), mMenus.get(position));
            return convertView;
        }
    };
}
