/*
 * Shows a seller's service categories in an expandable list beside a pull-to-refresh list of
 * service items, and opens a detail screen for a tapped item. getData loads the categories
 * together with the first items (reply code -74). Group and child clicks set parent_id and
 * sort_id, reset paging and call getChildData, whose reply (-99) appends one page of 15 items.
 * Both replies arrive through the handler on the main thread. The handler, the click listeners and
 * the refresh callbacks all share productList, start_num, parent_id and sort_id. The fragment
 * needs a "sellerId" argument before onCreate runs.
 */
package com.solsano.wuye.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.ExpandbleAdapter;
import com.solsano.adapter.JiaZhengItemAdapter;
import com.solsano.bean.JiaZhengBean;
import com.solsano.bean.ShopCartDao;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.WeiXiuServiceActivity;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXiuFenFragment extends Fragment {

    private View view;
    /**
     * Replaced as a whole by each successful category reply; the group and child listeners index
     * into it with the list's positions.
     */
    private List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean> beanList = new ArrayList<>();
    private Gson gson;
    /**
     * adapter1 is built on this exact list object, so every update clears or appends in place and
     * then calls notifyDataSetChanged, instead of assigning a new list.
     */
    private List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> productList = new ArrayList<>();
    private ExpandableListView expandableListView;
    private ExpandbleAdapter mExpandableAdapter;
    /**
     * Page number, not a row offset: getChildData sends start_num * 15, so page 2 requests rows
     * from offset 30.
     */
    private int start_num;
    private String parent_id;
    /**
     * "0" means a category group is selected with no subcategory chosen; a child click replaces it
     * with that child's sort id.
     */
    private String sort_id;
    private PullToRefreshListView lvItem;
    private JiaZhengItemAdapter adapter1;
    private int index;
    public MyDialog dialog;
    private ShopCartDao mShopCartDao;
    private String mSellerId;
    private RelativeLayout mMisi;
    private static Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with a bundle
        // holding "sellerId".
        mSellerId = getArguments().getString("sellerId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once; later onCreateView calls reuse it, so getData and
        // addListener are not repeated when the fragment is re-shown.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_jiazheng_sort, container, false);
            gson = new Gson();
            context = getActivity();
            mShopCartDao = new ShopCartDao(context);
            dialog = DialogUtils.GetDialog(getActivity());
            expandableListView = (ExpandableListView) view.findViewById(R.id.expandbleListView);
            lvItem = (PullToRefreshListView) view.findViewById(R.id.lv_item);
            lvItem.setVerticalScrollBarEnabled(false);
            adapter1 = new JiaZhengItemAdapter(productList, context);
            lvItem.setAdapter(adapter1);
            mMisi = (RelativeLayout) view.findViewById(R.id.misi);
            getData();
            addListener();
        }
        // The cached view may still be attached to the previous container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
    }

    private void addListener() {
        // 组控件的事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        final int groupPosition, long id) {
                // Expands the clicked group if it is collapsed and collapses every other one, so
                // at most one group stays open. Clicking a group that is already open leaves it
                // open and sends no request.
                for (int i = 0; i < beanList.size(); i++) {
                    if (i == groupPosition) {
                        JiaZhengBean.ReturnDataBean.HsserviceSortListBean hsserviceSortListBean = beanList.get(i);
                        if (!expandableListView.isGroupExpanded(i)) {
                            hsserviceSortListBean.getNext_sort();
                            expandableListView.expandGroup(i);
                            // A newly opened group starts at its first page with no subcategory,
                            // and the list is emptied before the fetch because the reply only
                            // appends.
                            parent_id = beanList.get(groupPosition).getSort_id();
                            sort_id = "0";
                            start_num = 0;
                            productList.clear();
                            adapter1.notifyDataSetChanged();
                            getChildData();
                        }
                    } else {
                        expandableListView.collapseGroup(i);
                    }
                }
                mExpandableAdapter.notifyDataSetChanged();
                // Returning true consumes the click, so ExpandableListView's default
                // expand/collapse toggle does not undo the loop above.
                return true;
            }
        });

        // 子控件的事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                JiaZhengBean.ReturnDataBean.HsserviceSortListBean hsserviceSortListBean = beanList.get(groupPosition);
                List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean.NextSortBean> next_sort =
                        hsserviceSortListBean.getNext_sort();
                // parent_id stays as set by the last group click, so the request pairs that parent
                // with this child's sort id.
                sort_id = next_sort.get(childPosition).getSort_id();
                mExpandableAdapter.notifyDataSetChanged();
                start_num = 0;
                productList.clear();
                adapter1.notifyDataSetChanged();
                getChildData();
                return true;
            }
        });

        // BOTH enables pull-down (reload from page 0) and pull-up (next page) on the item list.
        lvItem.setMode(PullToRefreshBase.Mode.BOTH);
        lvItem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num = 0;
                if (!productList.isEmpty()) {
                    productList.clear();
                    adapter1.notifyDataSetChanged();
                }

                getChildData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; the -99 reply appends its rows after the ones already
                // shown.
                start_num++;
                getChildData();
            }
        });

        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of productList indices, so position 1 opens
                // productList item 0.
                index = position - 1;
                Intent intent = new Intent(context, WeiXiuServiceActivity.class);
                intent.putExtra("service_id", productList.get(index).getService_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 获取分类
     */
    public void getData() {
        // The user id and session key fall back to empty strings when not stored. When offline
        // only a toast is shown and no dialog appears, so nothing is left to dismiss.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            //放入加密参数
            Encrypt.setMap(maps, "ml_api", "servicing", "get_rservice_list");
            //放入本地用户账户信息
            maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            maps.put("mch_id", mSellerId);
            //放入本地用户校验秘钥
            maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            //网络请求
            Futil.xutils("https://api.service.example/", maps, handler, -74);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    /**
     * 获取加盟商二级分类商品
     */
    public void getChildData() {
        // The filter comes from the current parent_id and sort_id, and paging from start_num, so
        // callers set those fields before calling this.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            //放入加密参数
            Encrypt.setMap(maps, "ml_api", "servicing", "get_rservice_goods_byid");
            //放入本地用户账户信息
            maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            //放入本地用户校验秘钥
            maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            //放入加盟商ID
            maps.put("mch_id", mSellerId);
            maps.put("parent_id", parent_id);
            maps.put("sort_id", sort_id);
            // Offset is page times page size, e.g. start_num 3 gives "45" with 15 rows per page.
            maps.put("start_num", "" + (start_num * 15));
            maps.put("per_pager_nums", "15");
            maps.toString();
            //网络请求
            Futil.xutils("https://api.service.example/", maps, handler, -99);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The -74 reply fills the category list and the first set of items; -99 appends a page
            // of items. Each branch dismisses the loading dialog.
            if (msg.what == -74) {
                //解析加盟商品分类信息
                dialog.dismiss();
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    String result = json.toString();
                    if (state.equals("1")) {
                        // The whole reply is turned back into a string so Gson can map it onto
                        // JiaZhengBean.
                        JiaZhengBean product = gson.fromJson(result, JiaZhengBean.class);
                        beanList = product.getReturn_data().getHsservice_sort_list();
                        // With no categories the empty-state view is shown and both lists keep
                        // their current contents.
                        if (beanList.size() <=0) {
                            mMisi.setVisibility(View.VISIBLE);
                        } else {
                            mMisi.setVisibility(View.GONE);
                            mExpandableAdapter = new ExpandbleAdapter(context, beanList);
                            expandableListView.setAdapter(mExpandableAdapter);
                            if (beanList.size() > 0) {
                                // The first group is expanded in code, which does not run the
                                // group-click listener, so its ids are set here.
                                expandableListView.expandGroup(0);
                                parent_id = beanList.get(0).getSort_id();
                                sort_id = "0";
                            }
                            List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> hsservice_goods_list =
                                    product.getReturn_data().getHsservice_goods_list();
                            // The initial goods list replaces any rows that are already shown;
                            // clear and addAll keep the same list object that adapter1 holds.
                            productList.clear();
                            productList.addAll(hsservice_goods_list);
                            adapter1.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -99) {
                //解析加盟商子分类商品信息
                dialog.dismiss();
                // Runs for every -99 reply, including failures, so the pull-to-refresh indicator
                // always stops.
                lvItem.onRefreshComplete();
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    json.toString();
                    if (state.equals("1")) {
                        String returnData = json.optString("return_data");
                        // return_data is parsed by the bean's own array helper rather than by
                        // Gson, and the rows are appended to the current page set.
                        List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> hsserviceGoodsListBeen = JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean.arrayHsserviceGoodsListBeanFromData(returnData);
                        productList.addAll(hsserviceGoodsListBeen);
                        adapter1.notifyDataSetChanged();
                    } else {
                        // A non-success state on a later page is read as the end of the data; on
                        // page 0 it means the category has no goods.
                        if (start_num != 0) {
                            ToastUtil.show("没有更多数据了");
                        } else {
                            Futil.showErrorMessage(context, "暂未添加商品！");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
