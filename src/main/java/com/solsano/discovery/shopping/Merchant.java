/*
 * Shows a paged, filterable list of merchants and opens a merchant's store page when one is
 * tapped. onCreate reads the stored community and city, builds the sort popup, and calls getData,
 * which posts the community, category, city, district, order and page fields. The handler parses
 * the reply into ShopType, adds its merchants to shopList and, while the flags canCity and
 * mBoolean are still set, builds the area and category popups from the same reply. Choosing an
 * entry in a header popup changes sort_id/sort_parent_id, city_id/dist_id or ordby, resets
 * startNum to 0 and fetches again; pull-down reloads page 0 and pull-up asks for the next page.
 * Merchants whose access mode is PWD must pass a password popup before their store opens.
 */
package com.solsano.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.PopItemAdapter;
import com.solsano.adapter.PopItemNoAdapter;
import com.solsano.adapter.ShopItemAdapter;
import com.solsano.adapter.ShopType;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.Province_Dao;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.ShopListPopupWindow;
import com.solsano.control.Futil;
import com.solsano.pulltorefreshtest.RefreshableView;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the back button and the three filter headers, and the
 * item-click listener for the merchant list; the search button, popup lists and password popup use
 * anonymous listeners.
 */
public class Merchant extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RefreshableView refreshableView;
    /**
     * Category ids sent as mch[sort_parent_id] and mch[sort_id]. Both start at "0", the same ids
     * the handler gives its synthetic first category, and either column of the category popup
     * replaces them.
     */
    private String sort_parent_id;
    private String sort_id;
    /**
     * Starts from the first stored community in setPros and is then set by the first column of the
     * area popup; dist_id starts at "0" and only the second column changes it.
     */
    private String city_id;
    private String dist_id;
    private Activity context;
    private ImageView back;
    private TextView tv_zhinengpaixu;
    private TextView tv_quancheng;
    private TextView tv_quanbufenlei;
    private ImageView img_zhinengpaixu;
    private ImageView img_quanbufenlei;
    private ImageView img_quancheng;
    private LinearLayout zhinengpaixu;
    private LinearLayout quancheng;
    private LinearLayout quanbufenlei;
    private PopupWindow mPopupWindow;
    private PullToRefreshListView mLvItem;
    /**
     * Backing list of ShopItemAdapter. Each successful reply appends to it, and it is cleared
     * first only when startNum is 0.
     */
    private List<ShopType.ReturnDataBean.MerchantBean> shopList;
    private ShopItemAdapter adapter;
    /**
     * Empty-state view, made visible only when page 0 returns no merchants or a state other than
     * "1".
     */
    private LinearLayout mMisi;
    /**
     * Zero-based page index. getData sends startNum * 15 as start_num, so page 2 asks for rows
     * from offset 30, 15 per page.
     */
    private int startNum;
    private String mCity_name;
    private ListView listView;
    /**
     * community_id of the last row from communitDao.getCalls(), read once in onCreate; it stays
     * null if that read throws SQLException.
     */
    private String communityId;
    private Gson gson;
    /**
     * True from onCreate until any pull or filter header tap. While it holds, every reply with
     * state "1" rebuilds the region lists and the area popup.
     */
    private boolean canCity;
    /**
     * Sent as mch[ordby]; it always holds the id of one of the four sort popup entries, starting
     * at "rnd".
     */
    private String ordby;
    /**
     * Same lifetime as canCity, but it gates the category popup rebuild and the reset of the
     * category header label.
     */
    private boolean mBoolean;
    /**
     * Category popup built by showWindow. It stays null until a reply reaches the handler with
     * mBoolean set, so onClick ignores taps on its header until then.
     */
    private PopupWindow mPopupWindow1;
    /**
     * Area popup built by showAreaWindow through initData. Like the category popup, it stays null
     * until a reply arrives while canCity is set.
     */
    private PopupWindow mPopupWindow11;
    private int height;
    private PopupWindow popupWindow;
    private PopupWindow popwindow;
    private ImageView mSearch;
    /**
     * Sort popup. It is built in onCreate by showDropView and so exists before any reply arrives.
     */
    private PopupWindow mPopupWindow12;
    private View popView2;
    private View popView;
    private View popView1;
    /**
     * Copy of the reply's region tree. A tap in the area popup's first column uses it to look up
     * that region's districts by name.
     */
    private List<ShopType.ReturnDataBean.RegionBean> mRegion;
    private CommunitDao communitDao;
    private Province_Dao pdao;
    private PopItemNoAdapter mAdapter;
    /**
     * Second column of the area popup. It holds district entries whose ids become dist_id.
     */
    private List<ShopListPopupWindow> cityList2;
    /**
     * First column of the area popup. It holds one entry per region, and its ids become city_id.
     */
    private List<ShopListPopupWindow> cityList;
    private PopItemNoAdapter mAdapter1;
    PopItemAdapter PopItemAdapter;
    /**
     * Second column of the category popup, holding the children of the chosen category.
     */
    private List<ShopListPopupWindow> stringList2;
    /**
     * First column of the category popup, built from sortList in the same order, so one position
     * indexes both lists.
     */
    private List<ShopListPopupWindow> stringList;
    PopItemAdapter CityItemAdapter;
    private PopItemNoAdapter sadapter;
    /**
     * The four fixed sort options shown by sadapter; each id is an ordby value.
     */
    private List<ShopListPopupWindow> sort;
    /**
     * Categories from the last reply, with a synthetic all-categories entry inserted at index 0.
     */
    private List<ShopType.ReturnDataBean.SortBean> sortList;
    /**
     * Coordinates come from the gps_lng and gps_lat intent extras. They are sent with every
     * request and forwarded to the search screen.
     */
    private String mLng;
    private String mLat;
    private MyDialog mMyDialog;
    boolean isChanged = false;
    boolean visibility_Flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_merchant);
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        context = this;
        mMyDialog = DialogUtils.GetDialog(context);
        height = display.getHeight();
        pdao = new Province_Dao(this);
        communitDao = new CommunitDao(getApplicationContext());
        cityList = new ArrayList<>();
        cityList2 = new ArrayList<>();
        stringList = new ArrayList<>();
        stringList2 = new ArrayList<>();
        sort = new ArrayList<>();
        gson = new Gson();
        shopList = new ArrayList<>();
        mBoolean = true;
        canCity = true;
        mRegion = new ArrayList<>();
        sortList = new ArrayList<>();
        // init must run first. It finds the views that initListerner, setPros and showDropView
        // write to, and it wraps shopList in the list adapter, so shopList has to be created
        // before it.
        init();
        initListerner();
        setPros();
        showDropView();
        // These defaults are set before getData sends them. "0" matches the synthetic
        // all-categories entry, and "rnd" matches the sort entry that showDropView marks as
        // selected.
        sort_parent_id = "0";
        sort_id = "0";
        ordby = "rnd";
        startNum = 0;
        // The last stored call supplies communityId. If the query throws SQLException, the stack
        // trace is printed and getData sends null for mch[community_id].
        try {
            communityId = communitDao.getCalls().get(communitDao.getCalls().size() - 1).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        getData();
        // The dialog is shown only when online, as in getData, which without a network shows a
        // toast instead of sending; the handler dismisses the dialog when the reply arrives.
        if (Futil.isNetworkConnected()) {
            mMyDialog.show();
        }

    }

    /**
     * Takes city_id and the area header label from the first stored community, and leaves both
     * unchanged when there is none or the query throws. It then sets dist_id to "0", so the first
     * request covers the whole city.
     */
    public void setPros() {
        try {
            final List<Community> communities = communitDao.queryAll();
            if (communities.size() > 0) {
                city_id = communities.get(0).getCity_id();
                mCity_name = communities.get(0).getCity_name();
                tv_quancheng.setText(mCity_name);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        dist_id = "0";
    }


    /**
     * Turns the reply's region tree into the two columns of the area popup, then builds that
     * popup. Each region adds one first-column entry, flagged as having children when region_next
     * is non-empty and selected when its name equals mCity_name; when mCity_name is null, none is
     * selected. The districts of every region go into the one cityList2, so two regions with 3 and
     * 2 districts start the second column with 5 entries until a region is tapped. The handler
     * clears both lists before calling.
     */
    private void initData(List<ShopType.ReturnDataBean.RegionBean> region) {
        for (int i = 0; i < region.size(); i++) {
            ShopListPopupWindow window = new ShopListPopupWindow();
            ShopType.ReturnDataBean.RegionBean regionBean = region.get(i);
            int size = regionBean.getRegion_next().size();
            if (size > 0) {
                window.setHaveTwo(true);
            } else {
                window.setHaveTwo(false);
            }
            if (regionBean.getRegion_name().equals(mCity_name)) {//对应当前定位
                window.setSelect(true);
                window.setName(regionBean.getRegion_name());
                window.setId(regionBean.getRegion_id());
            } else {
                window.setSelect(false);
                window.setName(regionBean.getRegion_name());
                window.setId(regionBean.getRegion_id());
            }
            cityList.add(window);
            //第二层

            List<ShopType.ReturnDataBean.RegionBean.RegionNextBean> region_next = regionBean.getRegion_next();
            for (int j = 0; j < region_next.size(); j++) {
                ShopListPopupWindow windowNext = new ShopListPopupWindow();
                ShopType.ReturnDataBean.RegionBean.RegionNextBean regionNextBean = region_next.get(j);
                windowNext.setSelect(false);
                windowNext.setName(regionNextBean.getRegion_name());
                windowNext.setId(regionNextBean.getRegion_id());
                cityList2.add(windowNext);
            }
        }
        showAreaWindow();
    }

    private void initListerner() {
        back.setOnClickListener(this);
        zhinengpaixu.setOnClickListener(this);
        quancheng.setOnClickListener(this);
        quanbufenlei.setOnClickListener(this);
    }

    /**
     * Reads the GPS extras, binds the views and sets up the pull-to-refresh list and its adapter.
     * onCreate calls it before anything that touches these views.
     */
    private void init() {
        Intent intent = getIntent();
        mLat = intent.getStringExtra("gps_lat");
        mLng = intent.getStringExtra("gps_lng");
        back = (ImageView) findViewById(R.id.back);
        mSearch = (ImageView) findViewById(R.id.search);

        // The search screen gets the same two GPS extras this activity received.
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity2.class);
                intent.putExtra("gps_lat", mLat);
                intent.putExtra("gps_lng", mLng);
                startActivity(intent);
            }
        });
        tv_zhinengpaixu = (TextView) findViewById(R.id.tv_zhinengpaixu);
        tv_quancheng = (TextView) findViewById(R.id.tv_quancheng);
        tv_quanbufenlei = (TextView) findViewById(R.id.tv_quanbufenlei);
        img_zhinengpaixu = (ImageView) findViewById(R.id.img_zhinengpaixu);
        img_quanbufenlei = (ImageView) findViewById(R.id.img_quanbufenlei);
        img_quancheng = (ImageView) findViewById(R.id.img_quancheng);
        zhinengpaixu = (LinearLayout) findViewById(R.id.zhinengpaixu);
        quancheng = (LinearLayout) findViewById(R.id.quancheng);
        quanbufenlei = (LinearLayout) findViewById(R.id.quanbufenlei);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
        mLvItem = (PullToRefreshListView) findViewById(R.id.lv_item);
        popView = LayoutInflater.from(this).inflate(R.layout.discovery_shopping_merchant_intelligent_sorting, null);
        popView1 = LayoutInflater.from(this).inflate(R.layout.discovery_shopping_merchant_the_whole, null);
        popView2 = LayoutInflater.from(this).inflate(R.layout.discovery_shopping_merchant_all_classification, null);
        mLvItem.setOnItemClickListener(this);
        // Mode BOTH enables both gestures: the listener below maps pull-down to a reload of page 0
        // and pull-up to the next page.
        mLvItem.setMode(PullToRefreshBase.Mode.BOTH);

        mLvItem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing both flags keeps this reply from rebuilding the popups. Resetting
                // startNum to 0 makes the handler clear shopList before adding the fresh rows.
                canCity = false;
                mBoolean = false;
                startNum = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                canCity = false;
                mBoolean = false;
                // Moves to the next page. If that page comes back empty, the handler steps
                // startNum back, so a pull from page 1 that finds nothing leaves startNum at 1,
                // and the next pull asks for page 2 again.
                startNum += 1;
                getData();
            }
        });

        // The adapter holds the same shopList instance that the handler clears and appends to, so
        // notifyDataSetChanged is enough to refresh the list.
        adapter = new ShopItemAdapter(context, shopList);
        mLvItem.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // Each filter header opens its popup only once it exists. It clears both rebuild flags so
        // later replies keep the popup's selections, and it highlights the tapped header with the
        // fc1x_06 icon and solsano color while resetting the other two to gw1x_42 and font.
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            //筛选
            case R.id.quanbufenlei:
                if (mPopupWindow1 != null) {

                    canCity = false;
                    mBoolean = false;
                    mPopupWindow1.showAsDropDown(quanbufenlei, 0, 0);
                    img_quanbufenlei.setImageDrawable(getResources().getDrawable(R.drawable.fc1x_06));
                    tv_quanbufenlei.setTextColor(getResources().getColor(R.color.solsano));
                    img_quancheng.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
                    tv_quancheng.setTextColor(getResources().getColor(R.color.font));
                    img_zhinengpaixu.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
                    tv_zhinengpaixu.setTextColor(getResources().getColor(R.color.font));

                }
                break;
            case R.id.quancheng:
                if (mPopupWindow11 != null) {
                    canCity = false;
                    mBoolean = false;
                    mPopupWindow11.showAsDropDown(quancheng, 0, 0);
                    img_quancheng.setImageDrawable(getResources().getDrawable(R.drawable.fc1x_06));
                    tv_quancheng.setTextColor(getResources().getColor(R.color.solsano));
                    img_quanbufenlei.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
                    tv_quanbufenlei.setTextColor(getResources().getColor(R.color.font));
                    img_zhinengpaixu.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
                    tv_zhinengpaixu.setTextColor(getResources().getColor(R.color.font));
                }
                break;
            case R.id.zhinengpaixu:
                if (mPopupWindow12 != null) {
                    canCity = false;
                    mBoolean = false;
                    mPopupWindow12.showAsDropDown(quancheng, 0, 0);
                    img_zhinengpaixu.setImageDrawable(getResources().getDrawable(R.drawable.fc1x_06));
                    tv_zhinengpaixu.setTextColor(getResources().getColor(R.color.solsano));
                    img_quanbufenlei.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
                    tv_quanbufenlei.setTextColor(getResources().getColor(R.color.font));
                    img_quancheng.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
                    tv_quancheng.setTextColor(getResources().getColor(R.color.font));
                }
                break;
        }
    }


    /**
     * Builds the sort popup once during onCreate from four fixed entries whose ids are the ordby
     * values the server receives. The first entry, id "rnd", is marked selected and its text is
     * put in the header, matching the ordby default that onCreate sets afterwards.
     */
    public void showDropView() {
        View popView = LayoutInflater.from(this).inflate(R.layout.discovery_shopping_merchant_intelligent_sorting, null);
        ListView listView = (ListView) popView.findViewById(R.id.listView);
        mPopupWindow12 = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow12.setFocusable(true);
        mPopupWindow12.setBackgroundDrawable(new BitmapDrawable());
        sort.clear();
        ShopListPopupWindow item = new ShopListPopupWindow();
        item.setSelect(true);
        item.setName("默认排序");
        item.setId("rnd");
        sort.add(item);

        ShopListPopupWindow item1 = new ShopListPopupWindow();
        item1.setSelect(false);
        item1.setName("智能排序");
        item1.setId("speed");
        sort.add(item1);

        ShopListPopupWindow item2 = new ShopListPopupWindow();
        item2.setSelect(false);
        item2.setName("星级排序");
        item2.setId("star");
        sort.add(item2);

        ShopListPopupWindow item3 = new ShopListPopupWindow();
        item3.setSelect(false);
        item3.setName("离我最近");
        item3.setId("distance");
        sort.add(item3);
        tv_zhinengpaixu.setText("默认排序");
        sadapter = new PopItemNoAdapter(sort, this);
        listView.setAdapter(sadapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A tap stores the entry's id as ordby, moves the selection mark to it, resets to
                // page 0 and fetches again before closing the popup.
                ordby = sort.get(position).getId();

                for (int i = 0; i < sort.size(); i++) {
                    ShopListPopupWindow listPopupWindow = sort.get(i);
                    if (i == position) {
                        listPopupWindow.setSelect(true);
                    } else {
                        listPopupWindow.setSelect(false);
                    }
                    sort.set(i, listPopupWindow);
                }
                sadapter.notifyDataSetChanged();
                startNum = 0;
                getData();
                if (Futil.isNetworkConnected()) {
                    mMyDialog.show();
                }
                mPopupWindow12.dismiss();
            }
        });

    }


    /**
     * Builds the merchant request from the current filter fields and sends it. Without a network,
     * it only ends the pull-to-refresh animation and shows the no_network toast.
     */
    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap();
            // maps goes to Encrypt.setMap with three further strings before the request fields are
            // added. user_id and session_key come from shared preferences and default to "".
            Encrypt.setMap(maps, "ml_api", "shop", "merchant");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", this));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", this));
            maps.put("mch[community_id]", communityId);
            maps.put("mch[sort_parent_id]", sort_parent_id);
            maps.put("mch[sort_id]", sort_id);
            maps.put("mch[city_id]", city_id);
            maps.put("mch[dist_id]", dist_id);
            maps.put("mch[ordby]", ordby);
            // start_num is a row offset, not a page number: startNum 0 gives "0" and startNum 3
            // gives "45", with each page being the 15 rows named in per_pager_nums.
            maps.put("start_num", "" + startNum * 15);
            maps.put("per_pager_nums", "15");
            maps.put("mch[gps_lat]", mLat);
            maps.put("mch[gps_lng]", mLng);
            // the session key is kept out of the log
            HashMap<String, String> logged = new HashMap<>(maps);
            logged.remove("session_key");
            String s = logged.toString();
            Log.d("qing", s);
            // The handler below acts only on messages whose what is -74, the same value passed
            // here.
            Futil.xutils("https://api.shop-portal.example/", maps, handler, -74);
        } else {
            mLvItem.onRefreshComplete();
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }


    /**
     * Builds the two-column category popup from sortList; the handler calls it only while mBoolean
     * is set. The first column lists every category with index 0, the synthetic all entry,
     * selected. The second column takes the children of that first category, and the entry whose
     * name equals the header label is marked.
     */
    private void showWindow() {
        View popView2 = LayoutInflater.from(this).inflate(R.layout.discovery_shopping_merchant_all_classification, null);
        ListView mLvPopList = (ListView) popView2.findViewById(R.id.lv_popList);
        ListView mLvPopList2 = (ListView) popView2.findViewById(R.id.lv_popList2);
        stringList.clear();
        for (int i = 0; i < sortList.size(); i++) {
            ShopListPopupWindow window = new ShopListPopupWindow();
            List<ShopType.ReturnDataBean.SortBean.NextBean> next = sortList.get(i).getNext();
            if (next.size() > 0) {
                window.setHaveTwo(true);
            } else {
                window.setHaveTwo(false);
            }
            if (i == 0) {
                window.setSelect(true);
                window.setName(sortList.get(i).getType_name());
                String se_id = sortList.get(i).getSe_id();
                window.setId(se_id);
                String parent_id = sortList.get(i).getParent_id();
                window.setPoriteId(parent_id);
            } else {
                window.setSelect(false);
                window.setName(sortList.get(i).getType_name());
                window.setId(sortList.get(i).getSe_id());
                window.setPoriteId(sortList.get(i).getParent_id());
            }
            stringList.add(window);
        }

        PopItemAdapter = new PopItemAdapter(stringList, this);
        mLvPopList.setAdapter(PopItemAdapter);
        if (sortList.size() > 0) {
            // On the handler's path, index 0 is the synthetic entry with an empty next list, so
            // this loop adds nothing and the second column starts empty.
            List<ShopType.ReturnDataBean.SortBean.NextBean> next = sortList.get(0).getNext();
            for (int i = 0; i < next.size(); i++) {

                ShopListPopupWindow window = new ShopListPopupWindow();
                ShopType.ReturnDataBean.SortBean.NextBean nextBean = next.get(i);
                if (nextBean.getType_name().equals(tv_quanbufenlei.getText().toString())) {
                    window.setSelect(true);
                    window.setName(nextBean.getType_name());
                    String se_id = nextBean.getSe_id();
                    String parent_id = nextBean.getParent_id();
                    window.setPoriteId(parent_id);
                    window.setId(se_id);
                } else {
                    window.setSelect(false);
                    window.setName(nextBean.getType_name());
                    window.setId(nextBean.getSe_id());
                    window.setPoriteId(nextBean.getParent_id());
                }
                stringList2.add(window);
            }
        }
        mAdapter = new PopItemNoAdapter(stringList2, this);
        mLvPopList2.setAdapter(mAdapter);
        mPopupWindow1 = new PopupWindow(popView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow1.setFocusable(true);
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        // First-column tap: the category's ids become sort_id and sort_parent_id, and its name
        // goes into the header. If it has children, the second column is refilled with the first
        // child selected and the popup stays open without a fetch. Otherwise the popup closes and
        // page 0 is fetched, so choosing the all entry sends "0" for both ids.
        mLvPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                stringList2.clear();
                sort_id = stringList.get(position).getId();
                sort_parent_id = stringList.get(position).getPoriteId();
                for (int i = 0; i < stringList.size(); i++) {
                    ShopListPopupWindow listPopupWindow = stringList.get(i);
                    if (i == position) {
                        listPopupWindow.setSelect(true);
                    } else {
                        listPopupWindow.setSelect(false);
                    }
                    stringList.set(i, listPopupWindow);
                }
                PopItemAdapter.notifyDataSetChanged();
                tv_quanbufenlei.setText(stringList.get(position).getName());
                // sortList and stringList share one order, so position picks the matching
                // category's children.
                List<ShopType.ReturnDataBean.SortBean.NextBean> next = sortList.get(position).getNext();

                if (next.size() > 0) {
                    for (int i = 0; i < next.size(); i++) {
                        ShopListPopupWindow window = new ShopListPopupWindow();
                        if (i == 0) {
                            window.setSelect(true);
                            window.setName(next.get(i).getType_name());
                            window.setId(next.get(i).getSe_id());
                            window.setPoriteId(next.get(i).getParent_id());

                        } else {
                            window.setSelect(false);
                            window.setName(next.get(i).getType_name());
                            window.setId(next.get(i).getSe_id());
                            window.setPoriteId(next.get(i).getParent_id());
                        }
                        stringList2.add(window);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPopupWindow1.dismiss();
                    startNum = 0;
                    getData();
                    if (Futil.isNetworkConnected()) {
                        mMyDialog.show();
                    }
                }

            }
        });
        mLvPopList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // Second-column tap: the child's ids replace those set by the first column, the
                // selection mark moves, page 0 is fetched and the popup closes.
                tv_quanbufenlei.setText(stringList2.get(pos).getName());
                //防止之前选的一级还有二级菜单。筛选基于一级菜单的
                sort_id = stringList2.get(pos).getId();
                sort_parent_id = stringList2.get(pos).getPoriteId();

                for (int i = 0; i < stringList2.size(); i++) {
                    ShopListPopupWindow listPopupWindow = stringList2.get(i);
                    if (i == pos) {
                        listPopupWindow.setSelect(true);
                    } else {
                        listPopupWindow.setSelect(false);
                    }
                    stringList2.set(i, listPopupWindow);
                }
                mAdapter.notifyDataSetChanged();
                startNum = 0;
                getData();
                if (Futil.isNetworkConnected()) {
                    mMyDialog.show();
                }
                mPopupWindow1.dismiss();

            }
        });
    }


    /**
     * Builds the area popup over cityList and cityList2 as initData left them. A first-column tap
     * only selects a region: it sets city_id and refills the second column, with nothing fetched.
     * A second-column tap sets dist_id, shows the district name in the header and fetches page 0.
     */
    private void showAreaWindow() {
        View popView3 = LayoutInflater.from(this).inflate(R.layout.discovery_shopping_merchant_all_classification, null);
        mPopupWindow11 = new PopupWindow(popView3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow11.setFocusable(true);
        mPopupWindow11.setBackgroundDrawable(new ColorDrawable());
        ListView mLvPopList = (ListView) popView3.findViewById(R.id.lv_popList);
        ListView mLvPopList2 = (ListView) popView3.findViewById(R.id.lv_popList2);
        CityItemAdapter = new PopItemAdapter(cityList, this);
        mLvPopList.setAdapter(CityItemAdapter);
        mAdapter1 = new PopItemNoAdapter(cityList2, this);
        mLvPopList2.setAdapter(mAdapter1);

        mLvPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The region is found in mRegion by name. If no region has the tapped name,
                // cityList2 keeps its previous entries; if several do, each match clears the list,
                // so the last match wins.
                city_id = cityList.get(position).getId();
                for (int j = 0; j < mRegion.size(); j++) {
                    if (mRegion.get(j).getRegion_name().equals(cityList.get(position).getName())) {
                        if (cityList2.size() > 0) {
                            cityList2.clear();
                        }
                        List<ShopType.ReturnDataBean.RegionBean.RegionNextBean> region_next = mRegion.get(j).getRegion_next();
                        for (int k = 0; k < region_next.size(); k++) {
                            ShopListPopupWindow window = new ShopListPopupWindow();
                            // The header may hold the city name or a district chosen earlier; a
                            // district is marked only when its name equals that text exactly,
                            // after trimming.
                            if (tv_quancheng.getText().toString().trim().equals(region_next.get(k).getRegion_name())) {
                                window.setSelect(true);
                                window.setName(region_next.get(k).getRegion_name());
                                window.setId(region_next.get(k).getRegion_id());
                            } else {
                                window.setSelect(false);
                                window.setName(region_next.get(k).getRegion_name());
                                window.setId(region_next.get(k).getRegion_id());
                            }
                            cityList2.add(window);
                        }
                    }
                }
                for (int i = 0; i < cityList.size(); i++) {
                    ShopListPopupWindow listPopupWindow = cityList.get(i);
                    if (i == position) {
                        listPopupWindow.setSelect(true);
                    } else {
                        listPopupWindow.setSelect(false);
                    }
                    cityList.set(i, listPopupWindow);
                }
                mAdapter1.notifyDataSetChanged();
                CityItemAdapter.notifyDataSetChanged();
            }
        });
        mLvPopList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ShopListPopupWindow listPopupWindow = cityList2.get(i);
                if (listPopupWindow != null) {
                    // The tapped district's id and name replace dist_id and the area header text;
                    // city_id keeps the region chosen in the first column.
                    dist_id = listPopupWindow.getId();
                    tv_quancheng.setText(listPopupWindow.getName());
                }
                for (int j = 0; j < cityList2.size(); j++) {
                    ShopListPopupWindow windo = cityList2.get(j);
                    if (j == i) {
                        windo.setSelect(true);
                    } else {
                        windo.setSelect(false);
                    }
                    cityList2.set(j, windo);
                }
                mAdapter1.notifyDataSetChanged();
                startNum = 0;
                getData();
                if (Futil.isNetworkConnected()) {
                    mMyDialog.show();
                }
                mPopupWindow11.dismiss();

            }
        });
    }

    Handler handler = new Handler() {
        // Handles the reply to getData. It ends the refresh animation and dismisses the dialog
        // before parsing, so both stop even when a JSONException is caught and printed.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == -74) {
                JSONObject json = (JSONObject) msg.obj;
                mLvItem.onRefreshComplete();
                mMyDialog.dismiss();
                try {
                    String state = json.getString("state");
                    String result = json.toString();
                    Log.i("result", result);
                    // On page 0 the list is cleared whatever the state, and later pages append to
                    // it.
                    if (startNum == 0) {
                        shopList.clear();
                    }
                    ShopType shopType;

                    // Only state "1" is parsed. Gson maps the whole reply into ShopType, from
                    // which the sort, merchant and region lists are read.
                    if (state.equals("1")) {
                        sortList.clear();
                        mMisi.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        shopType = new ShopType();
                        shopType = gson.fromJson(result, ShopType.class);
                        // The synthetic entry has id "0", parent id "0" and no children. It goes
                        // first, so the category popup always offers it and choosing it restores
                        // the default ids.
                        ShopType.ReturnDataBean.SortBean object = new ShopType.ReturnDataBean.SortBean();
                        object.setParent_id("0");
                        object.setSe_id("0");
                        object.setType_name("全部");
                        object.setNext(new ArrayList<ShopType.ReturnDataBean.SortBean.NextBean>());
                        sortList.add(object);
                        final List<ShopType.ReturnDataBean.SortBean> sort = shopType.getReturn_data().getSort();
                        sortList.addAll(sort);

                        final List<ShopType.ReturnDataBean.MerchantBean> merchant = shopType.getReturn_data().getMerchant();
                        // Empty page: beyond page 0 the index steps back, so the next pull-up
                        // requests the same offset again; for example, an empty page 2 leaves
                        // startNum at 1. On page 0, the empty-state view is shown instead.
                        if (merchant.size() > 0) {
                            mMisi.setVisibility(View.GONE);
                        } else {
                            if (startNum > 0) {
                                startNum -= 1;
                            } else {
                                mMisi.setVisibility(View.VISIBLE);
                                startNum = 0;
                            }
                        }
                        shopList.addAll(merchant);
                        adapter.notifyDataSetChanged();

                        //以下方法 传递区域依据，此方法只执行一次，以后就不执行。
                        final List<ShopType.ReturnDataBean.RegionBean> region = shopType.getReturn_data().getRegion();
                        // While canCity holds, the region lists are rebuilt from this reply and
                        // initData recreates the area popup. Once a pull or header tap clears the
                        // flag, later replies leave the lists as they are, along with the user's
                        // choices.
                        if (canCity) {
                            mRegion.clear();
                            cityList.clear();
                            cityList2.clear();
                            mRegion.addAll(region);
                            initData(mRegion);

                        }
                        // mBoolean likewise gates resetting the category header to the synthetic
                        // entry's text and rebuilding the category popup.
                        if (mBoolean) {
                            tv_quanbufenlei.setText(sortList.get(0).getType_name());
                            showWindow();
                        }

                    } else {
                        // Any state other than "1" is handled like an empty page: one page back,
                        // or the empty-state view on page 0.
                        if (startNum > 0) {
                            startNum -= 1;
                        } else {
                            mMisi.setVisibility(View.VISIBLE);
                            startNum = 0;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Sets the alpha of this activity's window; showRedHot dims it to 0.5 while the password popup
     * shows, and its dismiss listener restores 1.0.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Shows a centered password popup for a merchant whose access mode is PWD; s is the expected
     * password and sellerId names the store to open. The window is dimmed while the popup shows,
     * and the dismiss listener restores it however the popup closes, whether by cancel, a correct
     * password or an outside tap.
     */
    private void showRedHot(final String s, final String sellerId) {
        final View view = LayoutInflater.from(this).inflate(R.layout.mima_item, null);
        mPopupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.redhot);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        final EditText viewById = (EditText) view.findViewById(R.id.et_pwd);

        Button viewById1 = (Button) view.findViewById(R.id.next);
        viewById1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s1 = viewById.getText().toString();
                // Empty input shows a prompt toast. Input equal to s closes the popup and opens
                // Store with sellerId; any other input shows an error toast and leaves the popup
                // open.
                if (TextUtils.isEmpty(s1)) {
                    ToastUtil.show("请输入密码!");
                } else {
                    boolean equals = s.equals(s1);
                    if (equals) {
                        mPopupWindow.dismiss();
                        Intent intent = new Intent(context, Store.class);
                        intent.putExtra("sellerId", sellerId);
                        context.startActivity(intent);
                    } else {
                        ToastUtil.show("密码错误!");
                    }
                }
            }
        });

        mPopupWindow.showAtLocation(getWindow().getDecorView().<View>findViewById(android.R.id.content),
                Gravity.CENTER, 0, 0);
        // The listener is attached after showAtLocation but still fires, because dismissal only
        // happens later.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShopType.ReturnDataBean.MerchantBean item1 = (ShopType.ReturnDataBean.MerchantBean) parent.getItemAtPosition(position);
        String access_mode = item1.getAccess_mode();
        if (access_mode.equals("NOR")) {
            String sellerId = item1.getSeller_id();
            Intent intent = new Intent(this, Store.class);
            intent.putExtra("sellerId", sellerId);
            startActivity(intent);
        } else if (access_mode.equals("PWD")) {
            showRedHot(item1.getAccess_password(), item1.getSeller_id());
        }
    }
}
