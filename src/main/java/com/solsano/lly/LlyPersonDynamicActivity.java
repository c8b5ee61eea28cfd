/*
 * Shows one member's profile header and a paged list of their posts, and tints the title bar as
 * the list scrolls. onCreate reads the viewed member's id from the intent and hands the handler to
 * getSave_Token; the handler's -10000 branch passes the returned save_token to xUtils, which
 * requests 30 posts at offset start_num*30, and the -129 branch fills the header and appends
 * parsed posts to data. Pull-down resets start_num and clears data, pull-up increments it, and
 * both restart the same token-then-list chain. The scroll listener records row heights and tops in
 * recordSp so getScrollY can estimate the scroll distance.
 */
package com.solsano.lly;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.LlyPersonDynamicAdapter;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.ImageLoader;
import com.solsano.util.SharedPreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LlyPersonDynamicActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private PullToRefreshListView lvPersonalDynamic;
    private ListView listView;
    private ImageView image;
    private RelativeLayout mTvDongTai;
    private TextView tvName;
    private TextView mQianMing;
    private TextView tvVillageName;
    private ImageView sexImage;
    private LlyPersonDynamicAdapter adapter;
    private Activity context;
    /**
     * Shared with the adapter built for the first page, so later pages are appended to this same
     * list and shown by notifyDataSetChanged.
     */
    private List<LlyPersonDynamicBean> data = new ArrayList<>();
    private Gson gson;
    private int mCurrentfirstVisibleItem = 0;
    private RelativeLayout mTitle;
    /**
     * Maps a list position to the ItemRecod seen when that row was first visible; rows never seen
     * in that spot have no entry and count as zero height in getScrollY.
     */
    private SparseArray recordSp = new SparseArray(0);
    private float mFloat;
    /**
     * Scroll distance clamped to 10..1000, from which the title bar alpha is derived.
     */
    private float mh;
    /**
     * Zero-based page index; the request offset is start_num*30, so start_num 2 asks from row 60.
     */
    private int start_num = 0;
    /**
     * Id of the member whose posts are shown, sent as uid; the logged-in user's own id comes from
     * preferences instead.
     */
    private String member_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lly_person_dynamic_activity);
        context = this;
        gson = new Gson();
        Intent intent = getIntent();
        //取出意图里面的数据
        member_id = intent.getStringExtra("member_id");
        initView();
        addListener();
        getSave_Token(handler);
        // Dismissed in the -129 branch once the list reply arrives.
        dialog.show();

    }

    private void addListener() {
        back.setOnClickListener(this);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        lvPersonalDynamic = (PullToRefreshListView) findViewById(R.id.lv_personal_dynamic);
        listView = lvPersonalDynamic.getRefreshableView();
        // The header becomes list position 0, so post rows start at position 1 and the header's
        // height is part of the scroll tracking.
        View view = LayoutInflater.from(context).inflate(R.layout.headeritem2, null);
        image = (ImageView) view.findViewById(R.id.image);
        mTvDongTai = (RelativeLayout) view.findViewById(R.id.tv_dongtai);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DetailDataActivity.class)
                        .putExtra("member_id",member_id));

            }
        });
        tvName = (TextView) view.findViewById(R.id.tv_name);
        mTitle = (RelativeLayout) findViewById(R.id.rl_title);
        // Faint black tint (alpha 20) until the first scroll callback recolours the bar.
        mTitle.setBackgroundColor(Color.argb(20, 0, 0, 0));
        mQianMing = (TextView) view.findViewById(R.id.qianming);
        tvVillageName = (TextView) view.findViewById(R.id.tv_villageName);
        sexImage = (ImageView) view.findViewById(R.id.sex_image);
        listView.addHeaderView(view);
        // BOTH enables pull-down refresh and pull-up load-more on the same list.
        lvPersonalDynamic.setMode(PullToRefreshBase.Mode.BOTH);
        lvPersonalDynamic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request lets the page-0 reply rebuild from empty; notifying
                // removes the old rows at once.
                if (!data.isEmpty()) {
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                start_num = 0;
                getSave_Token(handler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request because xUtils reads start_num when it builds the
                // offset.
                start_num++;
                getSave_Token(handler);

            }
        });
        //根据滚动距离改变标题栏背景
        lvPersonalDynamic.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    // Reuses the stored record for this position; append then replaces the entry
                    // under that key rather than adding a second one.
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    recordSp.append(firstVisibleItem, itemRecord);
                    int h = getScrollY();
                    if (h < 10) {
                        mh = 10;
                    } else if (h > 1000) {
                        mh = 1000;
                    } else {
                        mh = h;
                    }
                    // 0.255 maps the clamped range 10..1000 onto alpha 2.55..255; h=400 gives 102,
                    // a black bar at alpha 102, while h=800 gives 204, past 180, so the bar
                    // switches to the 110,185,43 colour (from mh of about 706 upward).
                    float i = (float) (0.255 * mh);
                    if (i < 180) {
                        mTitle.setBackgroundColor(Color.argb((int) i, 0, 0, 0));
                    } else {
                        mTitle.setBackgroundColor(Color.argb((int) i, 110, 185, 43));
                    }
                    Log.d("lalala1234", h + "----------" + i);
                }
            }
        });
    }

    /**
     * Adds the recorded heights of all rows above the first visible one and subtracts that row's
     * top, which is zero or negative when partly scrolled off; with rows 0 and 1 recorded at 300
     * and 100 and row 2 at top -40, the result is 400 + 40 = 440.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (null == itemRecod) {
                itemRecod = new ItemRecod();
            }
            height += itemRecod.height;
        }
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if (null == itemRecod) {
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.top;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }

    }


    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Only state "1" continues to the list request; any other state leaves the dialog
            // showing and nothing is requested.
            if (msg.what == -10000) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String result = json.getString("state");
                    if (result.equals("1")) {
                        JSONObject json2 = json.getJSONObject("return_data");
                        String save_token = json2.getString("save_token");
                        xUtils(save_token);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -129) {
                JSONObject json = (JSONObject) msg.obj;
                // Refresh and dialog end before parsing, so they finish even if a JSONException is
                // thrown below.
                lvPersonalDynamic.onRefreshComplete();
                dialog.dismiss();
                try {
                    String result = json.getString("state");
                    if (result.equals("1")) {
                        JSONObject json2 = json.getJSONObject("return_data");
                        JSONObject json3 = json2.getJSONObject("user_info");
                        String qianming = json3.getString("signature");
                        mQianMing.setText(qianming);

                        tvName.setText(json3.getString("nick_name"));
                        String sex = json3.getString("sex");
                        // The two known values pick one of two drawables; any other value hides
                        // the icon.
                        if (sex.equals("男")) {
                            sexImage.setImageResource(R.drawable.xq1x_04);
                        } else if (sex.equals("女")) {
                            sexImage.setImageResource(R.drawable.xq1x_05);
                        } else {
                            sexImage.setVisibility(View.GONE);
                        }
                        String image_head = json3.getString("avatar");
                        image.setTag(image_head);
                        ImageLoader.getImageLoader().showImageView(image, image_head, context);
                        JSONArray jsonArray = json2.getJSONArray("my_news_list");

                        // The empty-list placeholder is shown only for an empty first page; an
                        // empty later page leaves it as it was.
                        if (start_num == 0 && jsonArray.length() == 0) {
                            mTvDongTai.setVisibility(View.VISIBLE);
                        } else if (jsonArray.length() > 0) {
                            mTvDongTai.setVisibility(View.GONE);
                        }


                        // Each element is an object with a single key, a day label, whose value is
                        // the array of that day's posts; both parts are cut from the object's text
                        // rather than read by key.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job = jsonArray.getJSONObject(i);
                            Log.d("TAG",job.toString());
                            int getData = job.toString().indexOf("[");
                            // From the first '[' up to but not including the final '}', so text
                            // {"k":[{...}]} yields [{...}] for the inner JSONArray.
                            String s1 = job.toString().substring(getData, job.toString().length() - 1);
                            LlyPersonDynamicBean dynamic = new LlyPersonDynamicBean();
                            JSONArray jsonArray1 = new JSONArray(s1);
                            List<BinForPd> binForPdList = new ArrayList<BinForPd>();
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONObject jsonObject = jsonArray1.getJSONObject(j);
                                BinForPd binForPd = gson.fromJson(jsonObject.toString(), BinForPd.class);
                                binForPdList.add(binForPd);
                            }
                            //取出 时间  ，
                            int getTime = job.toString().indexOf(":");
                            // Index 2 skips the opening brace and quote and getTime-1 drops the
                            // closing quote; for {"今天":[...]} the colon is at 5, so the result is
                            // the characters at 2 and 3, 今天. This relies on the label being the
                            // only key and containing no ':'.
                            String time = job.toString().substring(2, getTime - 1);
                            Log.d("TAG", time);
                            // The two relative labels are stored whole as the day with an empty
                            // month; any other label is split at its first '-' into month before
                            // and day after.
                            if (time.equals("今天")) {
                                dynamic.setDay(time);
                                dynamic.setMonth("");
                            } else if (time.equals("昨天")) {
                                dynamic.setDay(time);
                                dynamic.setMonth("");
                            } else {
                                int getMonth = time.indexOf("-");
                                String month = time.substring(0, getMonth);
                                String day = time.substring(getMonth + 1, time.length());
                                dynamic.setDay(day);
                                dynamic.setMonth(month);
                            }
                            dynamic.setBinForPd(binForPdList);
                            data.add(dynamic);
                        }
                        //实例化adapter
                        if (start_num == 0) {
                            adapter = new LlyPersonDynamicAdapter(data, context, handler);
                            lvPersonalDynamic.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.handleMessage(msg);
        }

        ;
    };


    /**
     * Builds the list request for the page in start_num; per_pager_nums 30 matches the multiplier
     * used for start_num.
     */
    public void xUtils(String save_token) {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "news", "my_news_list");
        maps.put("save_token", save_token);
        // user_id and session_key identify the logged-in viewer, while uid below is the member
        // being viewed.
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        //要查询的用户ID
        maps.put("uid",member_id);
        //起始条数
        maps.put("start_num",""+(start_num*30));
        maps.put("per_pager_nums", "30");
        // Code -129 matches the handler branch that parses this reply.
        Futil.xutils("https://api.service.example/", maps, handler, -129);
    }

    /**
     * Height and top of the row last seen first-visible at a position; the zero defaults stand in
     * for positions with no record.
     */
    class ItemRecod {
        int height = 0;
        int top = 0;
    }

}
