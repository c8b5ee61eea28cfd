/*
 * Shows a store's recommended goods in a pull-to-refresh grid, loaded 15 per page, with a cart
 * button and count badge. onCreateView inflates and sets up the view only once; initView builds
 * the adapter over the shared dataS list and wires refresh, item tap and cart tap. getData sends a
 * request through Futil.xutils with message code -100, and the handler appends the parsed items
 * and shows or hides the empty-state layout. The context, badge and cart button are static so the
 * static sql() can refresh the badge without an instance; onResume calls it on every resume.
 */
package com.solsano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.solsano.adapter.StoreRecommendAdapter;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.ShopCart;
import com.solsano.bean.bean.StoreRecomandBean;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.ShoppingCartYes;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreRecomandFragment extends Fragment {
    private View view;
    private PullToRefreshGridView gridView;
    /**
     * Page index, not item offset: getData multiplies it by 15.
     */
    private int start_num = 0;
    private List<StoreRecomandBean.ReturnDataBean> dataS;
    private Gson gson;
    public MyDialog dialog;
    private StoreRecommendAdapter adapter;
    private String sellerId;
    private ShopCartDao shopCartDao;
    private List<ShopCart> shopCartList = new ArrayList<>();
    /**
     * Overwritten by every initView, so these statics refer to the most recently built instance's
     * context and views.
     */
    private static Context context;
    public static TextView car_count;
    public static RelativeLayout car_press;
    private int number;
    private LinearLayout mMisi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so initView and getData run only on first creation; later calls
        // reuse the loaded grid.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_store_recomand, container, false);
            initView();
            getData();
        }
        // A view can have only one parent, so the cached view is detached before being returned;
        // adding it to a new container while still attached throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }


    private void initView() {
        context = getActivity();
        dataS = new ArrayList<>();
        gson = new Gson();
        mMisi = (LinearLayout) view.findViewById(R.id.ll_misi);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.gridView);
        car_count = (TextView) view.findViewById(R.id.car_count);
        car_press = (RelativeLayout) view.findViewById(R.id.car_press);

        // The adapter also gets the handler; messages other than -100 fall through to the default
        // handling below.
        adapter = new StoreRecommendAdapter(handler, context, dataS, car_count);
        gridView.setAdapter(adapter);
        dialog = DialogUtils.GetDialog(getActivity());
        // Read once, so a later change to Store.sellerId is not seen until the view is rebuilt.
        sellerId = Store.sellerId;
        shopCartDao = new ShopCartDao(context);
        shopCartList = shopCartDao.queryAlls();


        // BOTH enables pull-down to reload and pull-up to load the next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置监听事件
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Going back to page 0 and clearing the list makes the reply replace the grid
                // instead of appending to it.
                start_num = 0;
                if (!dataS.isEmpty()) {
                    dataS.clear();
                    adapter.notifyDataSetChanged();
                }
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is advanced before the request; getData undoes this if there is no
                // network.
                start_num++;
                getData();
            }
        });

        //设置点击gridview条目的事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DetailSortActivity.class);
                intent.putExtra("goods_id", dataS.get(position).getGoods_id());
                startActivityForResult(intent, 501);
            }
        });
        //进入购物车
        car_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShoppingCartYes.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Handles replies tagged -100 by getData. State "1" parses and appends the page; any other
     * state toasts "no more data" after the first page or shows a load error on page 0. In that
     * case start_num stays advanced, so after page 2 returns nothing, the next pull-up asks for
     * page 3.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -100) {
                dialog.dismiss();
                gridView.onRefreshComplete();
                final JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        StoreRecomandBean storeRecomandBean = gson.fromJson(object.toString(), StoreRecomandBean.class);
                        List<StoreRecomandBean.ReturnDataBean> return_data = storeRecomandBean.getReturn_data();
                        dataS.addAll(return_data);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (start_num != 0) {
                            ToastUtil.show("没有更多数据");
                        } else {
                            Futil.showErrorMessage(context, "加载错误");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    /**
                     * 如果没有数据，显示哭的表情
                     */
                    if (dataS.size() > 0) {
                        mMisi.setVisibility(View.GONE);
                    } else {
                        mMisi.setVisibility(View.VISIBLE);
                    }
                }

            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    public void onResume() {
        // Refreshes the badge on every return to this screen, for example after visiting the cart
        // or a detail page.
        sql();
        super.onResume();
    }

    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "shop", "recom");
            maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
            maps.put("seller_id", sellerId);
            // Item offset: page 0 sends "0", page 1 sends "15", page 2 sends "30".
            maps.put("start_num", start_num * 15 + "");
            maps.put("per_pager_nums", "15");
            Futil.xutils("https://api.shop-service.example/", maps, handler, -100);
            // The dialog is dismissed by the handler when the reply arrives.
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
            // Undoes the pull-up increment so a retry asks for the same page, and never goes below
            // 0.
            if (start_num > 0) {
                start_num--;
            }
            // No reply will come, so the refresh indicator is stopped here.
            gridView.onRefreshComplete();
        }
    }

    //查询购物车数量
    public static void sql() {
        int count = ShopCartDao.getInstance(context).getCount();
        if (count == 0) {
            // The text is set to "0" even though the badge is hidden.
            car_count.setText(count + "");
            car_count.setVisibility(View.INVISIBLE);
            car_press.setVisibility(View.INVISIBLE);
        } else {
            car_count.setVisibility(View.VISIBLE);
            car_press.setVisibility(View.VISIBLE);
            car_count.setText(count + "");
        }
    }
}
