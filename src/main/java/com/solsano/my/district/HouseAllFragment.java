/*
 * Shows a paged list of house entries for the user's community, loaded from a remote house-list
 * API. Each load runs in two steps through the shared handler: Encrypt.GetSaveToken answers with
 * message -10000, then xUtils sends the list request with that token and gets its answer as
 * message -135. Pull-down, the empty-state view and "delete" or "success" cache broadcasts all
 * clear data and reload from page 0, while pull-up asks for the next page. On later resumes, an
 * entry cached in SharedPreferences is put at the top of the list.
 */
package com.solsano.my.district;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.HouseInformationAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.HouseAllFragmentBean;
import com.solsano.control.Futil;
import com.solsano.receiver.CacheMessage;
import com.solsano.tyzx.R;
import com.solsano.util.DialogOneTitle;
import com.solsano.util.Encrypt;
import com.solsano.util.LogG;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.HomeLeaseFabuActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseAllFragment extends Fragment implements View.OnClickListener {

    private View view;
    /**
     * Stays false until the first onResume ends, so the cached entry is only merged on later
     * resumes, not on the first one that follows the initial server load.
     */
    private boolean flag;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private Gson gson;
    private CommunitDao Cdao;
    private String community_id;
    private HouseInformationAdapter adapter;
    private Activity context;
    /**
     * Page index rather than row offset; xUtils multiplies it by 15, so page 2 asks for rows
     * starting at 30.
     */
    private int start_num = 0;
    /**
     * The adapter is built on this same list, so each change here must be followed by
     * adapter.notifyDataSetChanged() before the list view draws it again.
     */
    private List<HouseAllFragmentBean.ReturnDataBean> data = new ArrayList<>();
    public MyDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so setup and the first token request run once per
        // fragment instance; later calls only detach the kept view and return it.
        if (view == null) {
            view = inflater.inflate(R.layout.house_listview, null);
            context = getActivity();
            gson = new Gson();
            initView();
            initBase();
            initLinear();
            dialog = DialogUtils.GetDialog(getActivity());
            // Starts the token-then-list chain; the reply arrives in handler as message -10000.
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();
        }
        // 缓存的view需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String iSHouseCache = SharedPreUtils.getString("iSHouseCache", "", getActivity());
        if (flag) {
            // Only the flag value "N" makes the cached entry count; any other value leaves the
            // list unchanged.
            if (iSHouseCache.equals("N")) {
                String houseCache = SharedPreUtils.getString("houseCache", "", getActivity());

                if (!houseCache.equals("") && houseCache != null) {
                    // The cache holds one entry as JSON, parsed into the same bean type the server
                    // list uses.
                    HouseAllFragmentBean.ReturnDataBean returnDataBean = gson.fromJson(houseCache, HouseAllFragmentBean.ReturnDataBean.class);
                    String price = returnDataBean.getPrice();
                    // An entry without a price is dropped, and the method returns before notifying
                    // the adapter.
                    if (price == null || price.equals("")) {
                        return;
                    }
                    // Index 0 puts the new entry at the top, above the server pages.
                    data.add(0, returnDataBean);
                }
                adapter.notifyDataSetChanged();
            }
        }
        flag = true;

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is one higher than the data index, so position 1 opens
                // data.get(0); the entry is cast to Parcelable to go into the intent.
                startActivity(new Intent(context, RealEstateDetails.class).putExtra("data", (Parcelable) data.get(position - 1)));

            }
        });

        // BOTH turns on pull-down to reload and pull-up to load more.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                // Going back to page 0 means the -135 reply fills the list that was just cleared
                // rather than adding to it.
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up before the request, so xUtils sends the offset of the
                // next 15 rows.
                start_num++;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });

        // The empty-state scroll view is shown only when page 0 returned nothing, and pulling it
        // reloads from the start like pull-down.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });

        CacheMessage.setOnCacheMessage(new CacheMessage.OnCacheMessage() {

            @Override
            public void Receive(Context context, Intent intent) {
                boolean houseDelete = intent.getBooleanExtra("houseDelete", false);

                String cache = intent.getStringExtra("cache");
                LogG.V("cache==" + cache);
                // A deleted house makes the fragment reload from page 0, so the removed entry
                // leaves the list.
                if (houseDelete) {
                    if (data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    start_num = 0;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);

                } else if (cache != null && cache.equals("success")) {
                    if (data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    start_num = 0;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                } else if (cache != null && cache.equals("error")) {
                    // On an "error" broadcast the user is asked whether to publish again, and
                    // confirming opens the publishing screen.
                    DialogOneTitle dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新发布");
                    dialogOneTitle.showDialog();
                    dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {

                        @Override
                        public void confirm() {
                            startActivity(new Intent(getActivity(), HomeLeaseFabuActivity.class));
                            dialogOneTitle.dismiss();


                        }
                    });
                }

            }
        });


    }

    private void initBase() {
        // The adapter gets the handler as well as the list, so it can post its own messages to
        // this fragment.
        adapter = new HouseInformationAdapter(getActivity(), data, handler);
        listView.setAdapter(adapter);

        Cdao = CommunitDao.getInstance(context);
        try {
            // The community id comes from the first stored community row; if the query throws
            // SQLException it stays null and is sent as such in later requests.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);


    }

    @Override
    public void onClick(View view) {

    }

    /**
     * One handler carries both steps, told apart by message.what: -10000 for the token reply and
     * -135 for the list reply.
     */
    Handler handler = new Handler() {

        public void handleMessage(final Message msg) {
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;

                try {
                    // State "1" means a token was issued; in any other state the request chain
                    // stops, so the dialog and refresh indicators are closed here.
                    if (object.getString("state").equals("1")) {
                        String save_token = object.getJSONObject("return_data").getString("save_token");

                        xUtils(save_token);
                    } else {
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else if (msg.what == -135) {
                JSONObject object = (JSONObject) msg.obj;
                // Loading indicators are stopped before the reply is parsed, so they stop in every
                // branch, including a JSONException.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();

                try {
                    if (object.getString("state").equals("1")) {
                        // A successful reply always shows the list and hides the empty-state view.
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        HouseAllFragmentBean houseAllFragmentBean = gson.fromJson(object.toString(), HouseAllFragmentBean.class);
                        List<HouseAllFragmentBean.ReturnDataBean> return_data = houseAllFragmentBean.getReturn_data();
                        // Entries are added to the end, so each pull-up page follows the rows
                        // already shown.
                        for (HouseAllFragmentBean.ReturnDataBean DataBean : return_data) {
                            data.add(DataBean);
                        }
                        adapter.notifyDataSetChanged();

                    } else {
                        // State "4" starts the chain again by asking for a new token, with
                        // start_num left as it is.
                        if (object.getString("state").equals("4")) {
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                        } else {
                            // When start_num is above 0, a failed page only shows the no-more-data
                            // toast and keeps the rows already loaded; on page 0 the empty-state
                            // view takes the list's place.
                            if (start_num > 0) {
                                ToastUtil.show("没有更多数据了！");
                            } else {
                                listView.setVisibility(View.GONE);
                                lvNoorder.setVisibility(View.VISIBLE);
                                ToastUtil.show("没有更多数据了！");
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogG.V(object.toString());
            }
            super.handleMessage(msg);
        }
    };

    public void xUtils(String save_token) {

        // With no network no request is sent, so the dialog and refresh indicators stay up until a
        // later reply.
        if (Futil.isNetworkConnected()) {

            HashMap<String, String> maps = new HashMap<>();
            // Encrypt.setMap fills in the base parameters that name the house/house_list call.
            Encrypt.setMap(maps, "ml_api", "house", "house_list");

            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("save_token", save_token);
            // Type "A" asks for houses of every kind.
            maps.put("subd[type]", "A");
            maps.put("subd[community_id]", community_id);
            // Page index times page size, e.g. start_num 3 gives "45" with per_pager_nums 15.
            maps.put("start_num", start_num * 15 + "");
            maps.put("per_pager_nums", "15");

            Futil.addCityIdAndCommCommunityID(maps, context, false);
            maps.toString();
            // The reply is posted to handler as message -135.
            Futil.xutils("https://api.house-service.example/", maps, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }

    }

}
