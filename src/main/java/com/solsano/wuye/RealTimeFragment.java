/*
 * Polls for open errand orders while the fragment is visible and shows at most one new order at a
 * time. onResume starts a Runnable that sends legwork/legwork_list and re-posts itself every
 * PERIOD ms, and onPause removes it. The handler skips ids already in mShown and ignores replies
 * while a popup is open (mShowing), so each order id is offered once per fragment instance.
 */
package com.solsano.wuye;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsano.bean.CommunitDao;
import com.solsano.bean.TimeRunBoyBean;
import com.solsano.control.Futil;
import com.solsano.paotui.activity.PopWindowsActivity;
import com.solsano.tyzx.BaseFragment;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 实时：听单中每隔一段时间查一次待接订单，把还没推送过的一单弹出抢单页。
 */
public class RealTimeFragment extends BaseFragment {
    /**
     * Poll interval in milliseconds: 10000 means one request every 10 seconds while resumed.
     */
    private static final int PERIOD = 10000;
    private TextView tvState;
    /**
     * Ids already offered. The set is never cleared, so an order declined once is not offered
     * again while this instance lives.
     */
    private Set<String> mShown = new HashSet<>();
    /**
     * True from opening a popup until its accept or cancel callback runs; onResume also resets it.
     */
    private boolean mShowing;
    private Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            xUtils();
            // Re-posting from inside run keeps the loop going until removeCallbacks cancels it.
            mHandler.postDelayed(this, PERIOD);
        }
    };
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject object = (JSONObject) msg.obj;
            JSONArray list = object.optJSONArray("return_data");
            // Replies are dropped while a popup is open, when the state is not "1", when the list
            // is missing, or once the fragment is detached.
            if (msg.what != -209 || mShowing || !object.optString("state").equals("1") || list == null || getActivity() == null) {
                return;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                final String id = item.optString("legwork_id");
                if (!mShown.contains(id)) {
                    mShown.add(id);
                    mShowing = true;
                    tvState.setText("有新订单");
                    // Each list item is wrapped as {"return_data": item} so TimeRunBoyBean parses
                    // the single item under its return_data key.
                    TimeRunBoyBean bean = TimeRunBoyBean.objectFromData("{\"return_data\":" + item + "}");
                    PopWindowsActivity.toPopWindowsActivity(getActivity(), bean, new PopWindowsActivity.Onclicklisenter() {
                        @Override
                        public void jiedan() {
                            mShowing = false;
                            tvState.setText("已抢单，继续听单中");
                        }

                        @Override
                        public void quxiao() {
                            mShowing = false;
                            tvState.setText("听单中");
                        }
                    });
                    // Only the first unseen order in a reply is shown; the rest wait for later
                    // polls.
                    return;
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.real_time_fragment, null);
        tvState = (TextView) view.findViewById(R.id.tv_state);
        tvState.setText("听单中");
        return view;
    }

    private void xUtils() {
        HashMap<String, String> maps = new HashMap<>();
        Encrypt.setMap(maps, "ml_api", "legwork", "legwork_list");
        maps.put("user_id", SharedPreUtils.getString("member_id", "", getActivity()));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", getActivity()));
        maps.put("otype", "A");
        maps.put("start_num", "0");
        // Always asks for the first page of 15. The city comes from the first saved community and
        // is left out if that lookup throws.
        maps.put("per_pager_nums", "15");
        try {
            maps.put("city_id", CommunitDao.getInstance(getActivity()).getCalls().get(0).getCity_id());
        } catch (Exception e) {
        }
        Futil.xutils("https://api.service.example/", maps, mHandler, -209);
    }

    @Override
    public void onResume() {
        super.onResume();
        mShowing = false;
        // Removing the callback first keeps a second resume from starting a second loop.
        stopTime();
        mHandler.post(mPoll);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTime();
    }

    public void stopTime() {
        mHandler.removeCallbacks(mPoll);
    }
}
