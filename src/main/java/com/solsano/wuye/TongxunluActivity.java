/*
 * Shows a property's contact directory: an expandable list of groups and their sub-groups, plus a
 * list of the people in the selected sub-group. onCreate builds views and lists, wires listeners,
 * reads community_id and property_id from the first stored community, then sends the request,
 * whose reply arrives at handler as -137. return_data and mContactsListBeen are the lists the two
 * adapters display, so they are cleared and refilled in place. Selection is kept as flags on the
 * beans, and each click rewrites those flags before refilling the people list. Tapping a person
 * opens a dialog that places a call.
 */
package com.solsano.wuye;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.solsano.adapter.TongXunLuExpandableAdapter;
import com.solsano.adapter.TongxunluAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.TongxunluBean;
import com.solsano.control.Futil;
import com.solsano.tyzx.BaseActivity;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录
 */
public class TongxunluActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Groups shown by the expandable list; each holds sub-groups, and each sub-group holds the
     * people.
     */
    private List<TongxunluBean.ReturnDataBean> return_data;//物业联系人
    private CommunitDao Cdao;
    /**
     * This and property_id are read in initData and sent with the request; they stay null if the
     * database read fails.
     */
    private String community_id;
    private String property_id;
    private Context context;
    private ExpandableListView listView1;
    private ListView lvNoorder;
    private LinearLayout llRoot;
    private int wai = 0;
    /**
     * Index of the last clicked sub-group, set in onChildClick.
     */
    private int nei = 0;
    private TongXunLuExpandableAdapter mAdapter;
    private TongxunluAdapter mAdapter1;
    private ListView mZhanShi;
    private ImageView back;
    /**
     * People of the selected sub-group, shown by mAdapter1 in lvNoorder.
     */
    private List<TongxunluBean.ReturnDataBean.ContactsListBeanX.ContactsListBean> mContactsListBeen;
    /**
     * Kept in a field so the dialog's own buttons can dismiss it.
     */
    private AlertDialog mAlertDialog;

    private Gson gson;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog shown by xUtils is dismissed for every message, whatever the reply holds.
            dialog.dismiss();
            switch (msg.what) {
                case -137:
                    JSONObject object = (JSONObject) msg.obj;
                    try {
                        // getString throws JSONException when state is absent, which lands in the
                        // catch below.
                        if (object.getString("state").equals("1")) {
                            // The fetched groups replace the old ones inside the same list object
                            // the adapter holds.
                            return_data.clear();
                            TongxunluBean tongxunluBean = gson.fromJson(object.toString(), TongxunluBean.class);
                            List<TongxunluBean.ReturnDataBean> return_data1 = tongxunluBean.getReturn_data();
                            return_data.addAll(return_data1);
                            // Marks the first group and, inside every group, its first sub-group
                            // as selected, so opening any group shows that sub-group's people
                            // until another is clicked.
                            for (int i = 0; i < return_data.size(); i++) {
                                if (i == 0) {
                                    return_data.get(i).setSelect(true);
                                } else {
                                    return_data.get(i).setSelect(false);
                                }
                                List<TongxunluBean.ReturnDataBean.ContactsListBeanX> contacts_list = return_data.get(i).getContacts_list();
                                for (int j = 0; j < contacts_list.size(); j++) {
                                    if (j == 0) {
                                        contacts_list.get(j).setSlecet(true);
                                    } else {
                                        contacts_list.get(j).setSlecet(false);
                                    }
                                }
                            }
                        }
                        // These steps run for any parsed reply, not only for state "1".
                        mAdapter.notifyDataSetChanged();
                        listView1.expandGroup(0);

                        // Example: with groups [A, B] and A's sub-groups [A1, A2], the people list
                        // is filled from A1; with no groups or no sub-groups the previous people
                        // stay.
                        if (return_data.size() > 0) {
                            List<TongxunluBean.ReturnDataBean.ContactsListBeanX> contacts_list = return_data.get(0).getContacts_list();
                            if (contacts_list.size() > 0) {
                                List<TongxunluBean.ReturnDataBean.ContactsListBeanX.ContactsListBean> contacts_list1 = contacts_list.get(0).getContacts_list();
                                mContactsListBeen.clear();
                                mContactsListBeen.addAll(contacts_list1);
                            }
                        }
                        // Chooses between the people list and the empty layout based on the
                        // refilled list.
                        panduanxianshi(mContactsListBeen);
                        mAdapter1.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tongxunlu_activity);
        gson = new Gson();
        init();
        setListener();
        initData();
        xUtils();
    }

    /**
     * Shows lvNoorder when there are people, otherwise the llRoot layout.
     */
    private void panduanxianshi(List<TongxunluBean.ReturnDataBean.ContactsListBeanX.ContactsListBean> listBeen) {
        if (listBeen.size() > 0) {
            llRoot.setVisibility(View.GONE);
            lvNoorder.setVisibility(View.VISIBLE);
        } else {
            llRoot.setVisibility(View.VISIBLE);
            lvNoorder.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        listView1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Clicking a group selects it, expands only it and collapses the rest; returning
                // true stops the default expand/collapse toggle.
                for (int i = 0; i < return_data.size(); i++) {
                    TongxunluBean.ReturnDataBean returnDataBean = return_data.get(i);
                    if (groupPosition == i) {
                        returnDataBean.setSelect(true);
                        listView1.expandGroup(i);
                    } else {
                        returnDataBean.setSelect(false);
                        listView1.collapseGroup(i);
                    }
                }
                mAdapter.notifyDataSetChanged();
                return true;
            }
        });
        listView1.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // When a group opens, the people list is refilled from whichever sub-group is
                // flagged as selected; the size check skips a group index beyond the loaded data.
                if (return_data.size() > groupPosition) {
                    List<TongxunluBean.ReturnDataBean.ContactsListBeanX> contacts_list = return_data.get(groupPosition).getContacts_list();
                    for (int i = 0; i < contacts_list.size(); i++) {
                        TongxunluBean.ReturnDataBean.ContactsListBeanX contactsListBeanX = contacts_list.get(i);
                        Boolean slecet = contactsListBeanX.getSlecet();
                        if (slecet) {
                            List<TongxunluBean.ReturnDataBean.ContactsListBeanX.ContactsListBean> contacts_list1 = contactsListBeanX.getContacts_list();
                            mContactsListBeen.clear();
                            mContactsListBeen.addAll(contacts_list1);
                            panduanxianshi(mContactsListBeen);
                            mAdapter1.notifyDataSetChanged();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        listView1.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The clicked sub-group becomes the only selected one in its group, and its people
                // fill the people list.
                List<TongxunluBean.ReturnDataBean.ContactsListBeanX> contacts_list = return_data.get(groupPosition).getContacts_list();
                for (int i = 0; i < contacts_list.size(); i++) {
                    if (i == childPosition) {
                        TongxunluBean.ReturnDataBean.ContactsListBeanX contactsListBeanX = contacts_list.get(i);
                        contactsListBeanX.setSlecet(true);
                        nei = i;
                    } else {
                        TongxunluBean.ReturnDataBean.ContactsListBeanX contactsListBeanX = contacts_list.get(i);
                        contactsListBeanX.setSlecet(false);
                    }
                }
                List<TongxunluBean.ReturnDataBean.ContactsListBeanX.ContactsListBean> contacts_list1 = return_data.get(groupPosition).getContacts_list().get(childPosition).getContacts_list();
                mContactsListBeen.clear();
                mContactsListBeen.addAll(contacts_list1);
                panduanxianshi(mContactsListBeen);
                mAdapter1.notifyDataSetChanged();
                mAdapter.notifyDataSetChanged();

                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            // Both ids come from the first stored community; if the query throws, the error is
            // printed and both stay null.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            property_id = Cdao.getCalls().get(0).getProperty_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The adapters wrap return_data and mContactsListBeen, so init must have created those
        // lists before this runs.
        mAdapter = new TongXunLuExpandableAdapter(context, return_data, listView1);
        listView1.setAdapter(mAdapter);

        mAdapter1 = new TongxunluAdapter(mContactsListBeen, context);
        lvNoorder.setAdapter(mAdapter1);
        lvNoorder.setOnItemClickListener(this);

    }

    private void init() {
        context = this;
        return_data = new ArrayList<TongxunluBean.ReturnDataBean>();
        mContactsListBeen = new ArrayList<>();
        lvNoorder = (ListView) findViewById(R.id.lv_noorder);
        listView1 = (ExpandableListView) findViewById(R.id.listView1);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        back = (ImageView) findViewById(R.id.back);
        // Looks up the same view as lvNoorder.
        mZhanShi= (ListView) findViewById(R.id.lv_noorder);

    }

    /**
     * 获取物业通讯录
     */
    public void xUtils() {
        HashMap<String, String> map = new HashMap<>();
        // Sends the property contacts request with the ids set in initData, so it must run after
        // initData; the reply is posted as -137.
        Encrypt.setMap(map, "ml_api", "property", "contacts");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("community_id", community_id);
        map.put("property_id", property_id);
        Futil.xutils("https://api.community.example/", map, handler, -137);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes mContactsListBeen directly, since lvNoorder displays that
        // list.
        TongxunluBean.ReturnDataBean.ContactsListBeanX.ContactsListBean contactsListBean = mContactsListBeen.get(position);
        if (contactsListBean == null){
            return;
        }
        final String phone =contactsListBean.getPhone();
        final String contacts = contactsListBean.getContacts();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("拨打"+contacts);
        builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialog.dismiss();
                Intent intent = new Intent();
                // ACTION_CALL with a tel: URI dials the number directly instead of opening the
                // dialer.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+phone));
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }
}
