/*
 * Shows one status tab of the current room's complaint list as a paged list with pull-to-refresh
 * and automatic load-more. The from argument picks which status string is requested. Loading
 * starts when the fragment becomes visible: setUserVisibleHint takes the first stored community,
 * resets to page 0 and calls initData, which passes handler with -75, and the handler replaces or
 * extends mFeedbacks. Tapping a row opens ComplaintActivity with request 100, and a returned pos
 * removes that row locally.
 */
package com.solsano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solsano.adapter.TouSuAdapter;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.Feedback;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.ComplaintActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉
 */
public class TouSuFragment extends Fragment implements LFRecyclerView.LFRecyclerViewListener {
    private TouSuAdapter mAdapter;
    private LFRecyclerView mListView;
    private View mView;
    private CommunitDao Cdao = new CommunitDao(getContext());
    private Community mCommunity;
    private int pos, mFrom;
    private Context context;
    /**
     * Zero-based page index; the request offset is mStart_num * 15.
     */
    private int mStart_num;
    private List<Feedback.ReturnDataBean> mFeedbacks;
    private MyDialog mMyDialog;
    private LinearLayout mMisi;

    /**
     * Refreshes the adapter and shows mMisi only when the list is empty.
     */
    private void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
        if (mFeedbacks.size() > 0) {
            mMisi.setVisibility(View.GONE);
        } else {
            mMisi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.onDes();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("tousu", "onCreate: 执行l");
        Bundle bundle = getArguments();
        // from picks the status filter in initData; the fragment must be created with arguments.
        mFrom = bundle.getInt("from");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with RESULT_OK and a pos of 0 or more removes a row, and pos must still
        // index mFeedbacks.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            int pos = data.getIntExtra("pos", -1);
            if (pos >= 0) {
                mFeedbacks.remove(pos);
                notifyDataSetChanged();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tou_su, container, false);
        // context is set here; setUserVisibleHint ignores a visible hint until it is non-null.
        context = getContext();
        Log.d("tousu", "onCreateView: 执行l");
        mMyDialog = DialogUtils.GetDialog(context);
        mMyDialog.setCanceledOnTouchOutside(false);
        initView();
        // Replays a visible hint now that context and views exist, since an earlier hint was
        // skipped while context was null.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("tousu", "setUserVisibleHint: 执行l" + isVisibleToUser);
        if (isVisibleToUser && context != null) {
            try {
                // The first stored community supplies the room id for the request.
                mCommunity = Cdao.getCalls().get(0);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            mStart_num = 0;
            initData();
            // The dialog is shown only when online, because initData sends nothing otherwise.
            if (mMyDialog != null && Futil.isNetworkConnected()) {
                mMyDialog.show();
            }

        } else {
            // Becoming hidden pauses the adapter once a view exists.
            if (mView != null) {
                onPause();
            }
        }
    }


    private void initData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("room_id", mCommunity.getRoom_id());
            // mFrom 0 to 3 maps to four status strings; any other value sends no state.
            switch (mFrom) {
                case 0:
                    maps.put("state", "未处理");
                    break;
                case 1:
                    maps.put("state", "处理中");
                    break;
                case 2:
                    maps.put("state", "已完成");
                    break;
                case 3:
                    maps.put("state", "已取消");
                    break;
            }
            // Page 2 sends offset 30 with 15 rows per page.
            maps.put("start_num", mStart_num * 15 + "");
            maps.put("per_pager_nums", "15");
            Encrypt.setMap(maps, "ml_api", "feedback", "get_feedback_list");
            maps.toString();
            Futil.xutils("https://api.service.example/", maps, handler, -75);
        } else
            ToastUtil.show("无网络");
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -75) {
                // Reply to initData's list request.
                if (mMyDialog.isShowing()) {
                    mMyDialog.dismiss();
                }
                JSONObject json = (JSONObject) msg.obj;
                // Refresh and load-more indicators stop before parsing, so they end even when
                // parsing fails.
                mListView.stopRefresh(true);
                mListView.stopLoadMore();
                try {
                    String state = json.getInt("state") + "";
                    if (state.equals("1")) {
                        // Page 0 replaces the list; later pages append.
                        if (mStart_num == 0) {
                            mFeedbacks.clear();
                        }
                        Feedback feedback = Feedback.objectFromData(json.toString());
                        List<Feedback.ReturnDataBean> return_data = feedback.getReturn_data();
                        mFeedbacks.addAll(return_data);
                        notifyDataSetChanged();
                    } else {
                        // On a failed state, page 0 empties the list; a later page steps
                        // mStart_num back so the next load-more asks for the same page, then shows
                        // a no-data toast.
                        if (mStart_num == 0) {
                            mFeedbacks.clear();
                            notifyDataSetChanged();
                        } else {
                            if (mStart_num > 0) {
                                mStart_num--;
                            } else {
                                mStart_num = 0;
                            }
                            ToastUtil.show("没有数据");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initView() {
        mListView = (LFRecyclerView) mView.findViewById(R.id.list);
        mMisi = (LinearLayout) mView.findViewById(R.id.ll_misi);
        // Enables refresh and automatic load-more, both reported to this fragment's onRefresh and
        // onLoadMore.
        mListView.setLoadMore(true);
        mListView.setRefresh(true);
        mListView.setNoDateShow();
        mListView.setAutoLoadMore(true);
        mListView.setLFRecyclerViewListener(this);
        mFeedbacks = new ArrayList<>();
        mAdapter = new TouSuAdapter(context, mFeedbacks);
        mAdapter.setOnclick(new TouSuAdapter.Onclick() {
            @Override
            public void click(int pos) {
                Intent intent = new Intent(getContext(), ComplaintActivity.class);
                intent.putExtra("title", "详情");
                intent.putExtra("pos", pos);
                intent.putExtra("feedback_id", mFeedbacks.get(pos).getFeedback_id());
                // Request code 100 is the one onActivityResult checks, and pos comes back to say
                // which row to drop.
                startActivityForResult(intent, 100);
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag pauses the adapter.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mAdapter.onPause();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    @Override
    public void onRefresh() {
        // Refresh always reloads from the first page.
        mStart_num = 0;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page; the handler steps back if that page returns no data.
        mStart_num++;
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mAdapter is null until initView runs.
        if (mAdapter != null)
            mAdapter.onPause();
    }
}
