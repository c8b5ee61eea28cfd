/*
 * Shows the user's paid bills of type 3 for one room in a pull-to-refresh list, fetched fifteen at
 * a time from a remote bill-list call. onCreate builds the views and tab listeners, then onResume
 * resets to page zero and sends the first request through xutils. The reply reaches handler as
 * message -57, which parses each bill into BillDatas1, the list given to adapter1. Pulling the
 * list down clears it and starts again at page zero, and pulling it up asks for the next page. The
 * shared start_num sets the request offset and decides whether an empty reply shows a toast or the
 * empty view.
 */
package com.solsano.wuye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solsano.adapter.HydropowerCoalCaptureHistoryAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Bill_content;
import com.solsano.bean.bean.Bill_data;
import com.solsano.bean.bean.Invoice;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 水电煤缴费历史记录
 *
 */

public class HydropowerCoalCaptureHistory extends Activity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{

    private ImageView back;
    private Context context;
    private TextView textView0;
    private TextView textView1;
    private TextView textView2;
    private TextView textView10;
    private TextView textView11;
    private TextView textView12;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * Pages for pagerAdapter; init adds only list_View0, so the pager holds one page although
     * three list layouts are inflated.
     */
    private ArrayList<View> views;
    private View view1;
    private View view2;
    private View list_View0;
    private View list_View1;
    private View list_View2;
    /**
     * view0, view1 and view2 are the markers under the three tabs; setVisible shows one of them
     * and hides the other two.
     */
    private View view0;
    private PullToRefreshListView listView0;
    private PullToRefreshListView listView1;
    private PullToRefreshListView listView2;
    /**
     * Empty-state scroll view for page zero, shown instead of listView0 when the first page comes
     * back with no bills.
     */
    private PullToRefreshScrollView lvNoorder0;
    private PullToRefreshScrollView lvNoorder1;
    private PullToRefreshScrollView lvNoorder2;
    HydropowerCoalCaptureHistoryAdapter adapter1;
    HydropowerCoalCaptureHistoryAdapter adapter2;
    HydropowerCoalCaptureHistoryAdapter adapter3;
    CommunitDao Cdao;
    /**
     * Sent as bill[room_id] on every request; stays null if the CommunitDao query throws
     * SQLException.
     */
    private String room_id;
    /**
     * List given to adapter1; handler appends each fetched page to it, and only onResume and a
     * pull-down empty it.
     */
    List<Bill_data> BillDatas1=new ArrayList<Bill_data>();
    List<Bill_data> BillDatas2=new ArrayList<Bill_data>();
    List<Bill_data> BillDatas3=new ArrayList<Bill_data>();
    /**
     * Page index, not a row offset: xutils multiplies it by 15, and handler checks whether it is
     * above 0 to tell a later page from the first.
     */
    int start_num=0;
    /**
     * Only builds views and listeners; the first load comes from onResume, which runs after
     * onCreate and relies on adapter1 already existing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hydropower_coal_capture_history);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);
        textView0.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
    }

    private void init() {
        // context is set first because CommunitDao, LayoutInflater and the adapters below all take
        // it.
        context = this;
        Cdao= new CommunitDao(context);
        try {
            // Uses the room of the first stored record; on SQLException the error is only printed
            // and room_id keeps its null value.
            room_id = Cdao.getCalls().get(0).getRoom_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView0 = (TextView) findViewById(R.id.textView0);
        view0 = findViewById(R.id.view0);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        back = (ImageView) findViewById(R.id.back);

        views = new ArrayList<View>();
        // Page layouts are inflated with no parent; instantiateItem attaches a page to the pager
        // when it is shown.
        list_View0 = LayoutInflater.from(context).inflate(R.layout.activity_view4, null);
        listView0 = (PullToRefreshListView) list_View0.findViewById(R.id.listView);
        lvNoorder0 = (PullToRefreshScrollView) list_View0.findViewById(R.id.lv_noorder);
        textView10 = (TextView) list_View0.findViewById(R.id.textView1);
        // The empty view starts hidden; handler shows it only when page zero comes back with no
        // bills.
        lvNoorder0.setVisibility(View.GONE);
        textView10.setText("暂时还没有缴费记录");
        // Pulling the empty view reloads from page zero, so the user can retry after an empty
        // result; the current-item check limits this to the first tab.
        lvNoorder0.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (viewPager.getCurrentItem() == 0) {
                    start_num = 0;
                    xutils();
                }
            }});
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh on this activity.
        listView0.setMode(PullToRefreshBase.Mode.BOTH);
        listView0.setOnRefreshListener(this);
        list_View1 = LayoutInflater.from(context).inflate(R.layout.activity_view1, null);
        listView1 = (PullToRefreshListView) list_View1.findViewById(R.id.listView);
        lvNoorder1 = (PullToRefreshScrollView) list_View1.findViewById(R.id.lv_noorder);
        textView11 = (TextView) list_View1.findViewById(R.id.textView1);
        textView11.setText("暂时还没有缴费记录");
        lvNoorder1.setVisibility(View.GONE);
        listView1.setMode(PullToRefreshBase.Mode.BOTH);
        list_View2 = LayoutInflater.from(context).inflate(R.layout.activity_view2, null);
        listView2 = (PullToRefreshListView) list_View2.findViewById(R.id.listView);
        listView2.setMode(PullToRefreshBase.Mode.BOTH);
        lvNoorder2 = (PullToRefreshScrollView) list_View2.findViewById(R.id.lv_noorder);
        textView12 = (TextView) list_View2.findViewById(R.id.textView1);
        textView12.setText("暂时还没有缴费记录");
        lvNoorder2.setVisibility(View.GONE);
        // adapter1 is given BillDatas1; handler and the refresh callbacks change that list and
        // then call adapter1.notifyDataSetChanged.
        adapter1=new HydropowerCoalCaptureHistoryAdapter(BillDatas1, context);
        adapter2=new HydropowerCoalCaptureHistoryAdapter(BillDatas2, context);
        adapter3=new HydropowerCoalCaptureHistoryAdapter(BillDatas3, context);
        listView0.setAdapter(adapter1);
        listView1.setAdapter(adapter2);
        listView2.setAdapter(adapter3);
        // Only the first page is added, so getCount returns 1.
        views.add(list_View0);
        pagerAdapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes by position; this names the same view that instantiateItem returned for
                // it.
                container.removeView(views.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return views.size();
            }

        };
        viewPager.setAdapter(pagerAdapter);
        // Swiping keeps the tab markers in step with the current page.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // setVisible also calls setCurrentItem, but with the page just selected, so in
                // effect only the markers change.
                setVisible(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }
    /**
     * Shared by tab clicks and page swipes: selects the page and shows only its marker; a position
     * outside 0 to 2 changes nothing.
     */
    public void setVisible(int position) {
        if (position == 0) {
            viewPager.setCurrentItem(0);
            view0.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            viewPager.setCurrentItem(1);
            view1.setVisibility(View.VISIBLE);
            view0.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
        } else if (position == 2) {
            viewPager.setCurrentItem(2);
            view2.setVisibility(View.VISIBLE);
            view0.setVisibility(View.INVISIBLE);
            view1.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        // Back closes the screen; each tab label selects its page by index.
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.textView1:
            setVisible(1);
            break;
        case R.id.textView2:
            setVisible(2);
            break;
        case R.id.textView0:
            setVisible(0);
            break;
        default:
            break;
        }
    }
    /**
     * Sends one page request when the device is online, otherwise only shows a toast reading no
     * network. The reply comes back to handler with what -57. Example: start_num 2 sends start_num
     * "30" with per_pager_nums "15".
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            Encrypt.setMap(maps, "ml_api", "bill", "bill_list");
            maps.put("user_id",SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key",SharedPreUtils.getString("session_key", "", context));
            // Filters the request to bill type 3, paid bills only (is_paid Y), for the stored
            // room.
            maps.put("bill[bills_type]", "3");
            maps.put("bill[is_paid]", "Y");
            maps.put("bill[room_id]", room_id);
            maps.put("start_num", ""+(start_num*15));
            maps.put("per_pager_nums", "15");
            Futil.xutils("https://api.service.example/", maps, handler, -57);
        } else {
            ToastUtil.show("无网络");
        }
    }
    @Override
    protected void onResume() {
        // Runs every time the screen becomes visible, including right after onCreate: loaded bills
        // are dropped and page zero is fetched again.
        start_num = 0;
        BillDatas1.clear();
        adapter1.notifyDataSetChanged();
        xutils();
        super.onResume();
    }
    /**
     * Created with no Looper argument while the activity is being built on the main thread, so
     * replies are handled on that thread and can update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==-57){
                JSONObject json = (JSONObject) msg.obj;
                // Both page-zero refresh indicators are ended before any parsing, so a reply that
                // fails to parse still stops the spinner.
                lvNoorder0.onRefreshComplete();
                listView0.onRefreshComplete();
                try {
                    // Compares state as text, which matches only a state of 1; any other state is
                    // handled like an empty page below.
                    if ((json.getInt("state") + "").equals("1")) {

                        JSONObject return_data = json.getJSONObject("return_data");
                        return_data.getJSONObject("room_data");
                        JSONArray bill_data = return_data.getJSONArray("bill_data");
                        // A nonempty page swaps the empty view for the list and appends its bills
                        // after those already loaded, so pull-up pages add up.
                        if (bill_data.length() > 0) {
                            lvNoorder0.setVisibility(View.GONE);
                            listView0.setVisibility(View.VISIBLE);
                            for (int i = 0; i < bill_data.length(); i++) {
                                JSONObject object = bill_data.getJSONObject(i);
                                Bill_data data=new Bill_data();
                                // getString throws JSONException when a key is absent, which ends
                                // parsing of the whole reply in the catch below.
                                data.setBills_id(object.getString("bills_id"));
                                data.setBill_no(object.getString("bill_no"));
                                data.setBill_name(object.getString("bill_name"));
                                data.setBill_data(object.getString("bill_data"));
                                data.setAmount(object.getString("amount"));
                                data.setIs_paid(object.getString("is_paid"));
                                data.setPaid_time(object.getString("paid_time"));
                                data.setPay_type(object.getString("pay_type"));
                                // Each bill carries its own cost lines, built here from its
                                // bill_content array.
                                List<Bill_content> bill_contents=new ArrayList<Bill_content>();
                                JSONArray bill_content = object.getJSONArray("bill_content");
                                for(int j=0;j<bill_content.length();j++){
                                    JSONObject o = bill_content.getJSONObject(j);
                                    Bill_content b=new Bill_content();
                                    b.setCost_data(o.getString("cost_data"));
                                    b.setCost_name(o.getString("cost_name"));
                                    b.setCost_fee(o.getString("cost_fee"));
                                    b.setExpire_data(o.getString("expire_data"));
                                    bill_contents.add(b);
                                }
                                data.setBill_contents(bill_contents);
                                // Each bill must include an invoice object; its string fields are
                                // copied into an Invoice attached to the bill.
                                JSONObject invoices = object.getJSONObject("invoice");
                                Invoice b=new Invoice();
                                b.setContacts(invoices.getString("contacts"));
                                b.setIs_need_invoice(invoices.getString("is_need_invoice"));
                                b.setDelivery_time(invoices.getString("delivery_time"));
                                b.setDelivery_way(invoices.getString("delivery_way"));
                                b.setInvoice_title(invoices.getString("invoice_title"));
                                b.setInvoice_type(invoices.getString("invoice_type"));
                                b.setTelephone(invoices.getString("telephone"));
                                data.setInvoice(b);
                                BillDatas1.add(data);
                            }
                            // One notify after the loop redraws the list with the whole page.
                            adapter1.notifyDataSetChanged();
                        } else {
                            // Empty page: when start_num is above 0 it only shows a toast reading
                            // no bill data and keeps the loaded list; at page zero it shows the
                            // empty view instead. Example: a pull-up from start_num 1 to 2 that
                            // finds no more bills gives the toast.
                            if(start_num>0){
                                ToastUtil.show("没有账单数据");
                            }else{
                                lvNoorder0.setVisibility(View.VISIBLE);
                                listView0.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // A state other than 1 is treated the same way as an empty page.
                        if(start_num>0){
                            ToastUtil.show("没有账单数据");
                        }else{
                            lvNoorder0.setVisibility(View.VISIBLE);
                            listView0.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(viewPager.getCurrentItem()==0){
            if(!BillDatas1.isEmpty()){
                BillDatas1.clear();
                adapter1.notifyDataSetChanged();
            }
            start_num=0;
            xutils();
        }
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if(viewPager.getCurrentItem()==0){
            start_num++;
            xutils();
        }
    }
}
