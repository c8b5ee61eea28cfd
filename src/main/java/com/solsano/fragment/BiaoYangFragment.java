/*
 * Shows a paged, pull-to-refresh list of feedback records of type "4" for the room of the first
 * stored community, 15 per request, and lets a long press delete a record after confirmation.
 * Becoming visible or pulling down resets the page index and calls initData, while pulling up
 * advances it; the request is tagged -74, and the handler parses that reply into Feedback_list
 * objects appended to the list that backs the adapter. A delete is sent by xutils3 with tag -78
 * and the row position; a state 4 reply fetches a new save token (tag -10000), stores it and
 * retries the delete for the position kept in pos.
 */
package com.solsano.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.bean.CommunitDao;
import com.solsano.bean.bean.Community;
import com.solsano.bean.bean.Feedback_list;
import com.solsano.control.Futil;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.wuye.ParseDetailActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BiaoYangFragment extends Fragment {
    private Context context;
    private Community mCommunity;
    /**
     * Page index, not a row offset: initData multiplies it by 15, so page 2 requests from row 30.
     */
    private int mStart_num;
    private PullToRefreshListView mListView;
    private PraseAdapter adapter;
    private CommunitDao Cdao = new CommunitDao(getContext());
    /**
     * Position of the most recently confirmed delete, read again by the -10000 branch when the
     * delete is retried after a token renewal.
     */
    private int pos;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_zi_xun, container, false);
        context = getContext();
        initView();
        // setUserVisibleHint may have run before the view existed and skipped the load because
        // mView was null, so a fragment that is already visible triggers the load here.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        Log.d("fragment", "biaoyangFragment1creat");
        return mView;
    }

    @Override
    public void setUserVisibleHint(boolean hidden) {
        super.setUserVisibleHint(hidden);
        Log.d("fragment", "biaoonHiddenChanged" + hidden);
        // Guards against calls before onCreateView, when mView and adapter are still null.
        if (hidden && mView != null) {
            try {
                // On SQLException mCommunity keeps its previous value and loading goes on with it.
                mCommunity = Cdao.getCalls().get(0);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // Page index and list are reset before reloading, so a repeated visibility change does
            // not append a second copy of page 0.
            mStart_num = 0;
            Feedback_lists.clear();
            adapter.notifyDataSetChanged();
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("fragment", "biaoonResume");
    }

    private void initData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            maps.put("room_id", mCommunity.getRoom_id());
            maps.put("feed_type", "4");
            // The offset is the page index times the page size, e.g. mStart_num 3 sends "45" with
            // per_pager_nums "15".
            maps.put("start_num", "" + (mStart_num * 15));
            maps.put("per_pager_nums", "15");
            Encrypt.setMap(maps, "ml_api", "feedback", "feedback_list");
            maps.toString();
            // The -74 tag is what routes the reply to the list-parsing branch of handler.
            Futil.xutils("https://api.community-app.example/", maps, handler, -74);
        } else {
            ToastUtil.show("无网络");
        }
    }


    /**
     * Same list instance the adapter reads, so every add, remove or clear here must be followed by
     * adapter.notifyDataSetChanged().
     */
    private List<Feedback_list> Feedback_lists = new ArrayList<>();
    /**
     * Empty-state view, shown only when page 0 returns nothing or a non-1 state.
     */
    private LinearLayout mMisi;

    private void initView() {
        mListView = (PullToRefreshListView) mView.findViewById(R.id.listView);
        mMisi = (LinearLayout) mView.findViewById(R.id.ll_misi);
        adapter = new PraseAdapter(Feedback_lists, context);
        mListView.setAdapter(adapter);
        // BOTH enables pull-down, which restarts at page 0, and pull-up, which loads the next
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Feedback_lists.size() > 0) {
                    Feedback_lists.clear();
                    adapter.notifyDataSetChanged();
                }
                mStart_num = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; if that page comes back empty, the
                // handler steps it back so the next pull-up asks for the same page again.
                mStart_num++;
                initData();
            }
        });
    }

    /**
     * Dispatches replies by msg.what: -74 list page, -78 delete result, -10000 new save token.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -74: feedback list loaded
            if (msg.what == -74) {
                JSONObject json = (JSONObject) msg.obj;
                // Called before parsing so the pull indicator stops even when the JSON below
                // throws.
                mListView.onRefreshComplete();
                try {
                    // The int state is compared as a string; only "1" counts as success.
                    String state = json.getInt("state") + "";
                    if (state.equals("1")) {
                        JSONObject data = json.getJSONObject("return_data");
                        // room_data is read once per reply and its fields are copied into every
                        // record of the page.
                        JSONObject room = data.getJSONObject("room_data");
                        JSONArray item = data.getJSONArray("feedback_list");
                        // A non-empty page is appended to what is already loaded; an empty one
                        // either shows the empty view on page 0 or undoes the page increment from
                        // pull-up.
                        if (item.length() > 0) {
                            mMisi.setVisibility(View.GONE);
                            for (int i = 0; i < item.length(); i++) {
                                Feedback_list feedback = new Feedback_list();
                                JSONObject it = item.getJSONObject(i);
                                //社区
                                feedback.setBuilding_area(room.getString("building_area"));//建筑面积
                                feedback.setOwner_name(room.getString("owner_name"));//业主姓名
                                feedback.setRoom_address(room.getString("room_address"));//房间地址
                                feedback.setCommunity_name(room.getString("community_name"));//社区名称
                                feedback.setCommunity_id(room.getString("community_id"));//社区ID
                                feedback.setProperty_telephone(room.getString("property_telephone"));//联系电话
                                feedback.setProperty_full_name(room.getString("property_full_name"));//企业名称
                                feedback.setProperty_id(room.getString("property_id"));//企业ID
                                //反馈
                                feedback.setFeedback_id(it.getString("feedback_id"));
                                feedback.setType(it.getString("type"));
                                feedback.setMember_id(it.getString("member_id"));
                                feedback.setRoom_id(it.getString("room_id"));
                                feedback.setContent(it.getString("content"));
                                feedback.setContact(it.getString("contact"));
                                feedback.setPost_time(it.getString("post_time"));
                                feedback.setPost_ip(it.getString("post_ip"));
                                feedback.setIs_anonymous(it.getString("is_anonymous"));
                                feedback.setReply_content(it.getString("reply_content"));
                                feedback.setReply_time(it.getString("reply_time"));
                                feedback.setIs_reply(it.getString("is_reply"));
                                //回复图集
                                List<Feedback_list.Reply_images> reply_images = new ArrayList<>();
                                // getJSONArray throws if the key is missing; the catch below then
                                // ends the loop, records already added stay in the list, but
                                // notifyDataSetChanged at the end is skipped.
                                JSONArray js_reply_images = it.getJSONArray("reply_images");
                                int j = 0;
                                for (; j < js_reply_images.length(); j++) {
                                    JSONObject jsonObject = js_reply_images.getJSONObject(j);
                                    String file_ico = jsonObject.getString("file_ico");
                                    String file = jsonObject.getString("file");
                                    Feedback_list.Reply_images replyImages = new Feedback_list.Reply_images();
                                    replyImages.setFile(file);
                                    replyImages.setFile_ico(file_ico);
                                    reply_images.add(replyImages);
                                }
                                feedback.setReply_images(reply_images);

                                // From images_json only each entry's "file" is kept, while
                                // reply_images keeps both file and file_ico.
                                List<String> strs = new ArrayList<>();
                                JSONArray images = it.getJSONArray("images_json");
                                for (j = 0; j < images.length(); j++) {
                                    JSONObject image = images.getJSONObject(j);
                                    strs.add(image.getString("file"));
                                }
                                feedback.setImages(strs);
                                Feedback_lists.add(feedback);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Page 0 with no rows shows the empty view; a later page only toasts
                            // and steps mStart_num back, e.g. an empty page 3 leaves it at 2.
                            if (mStart_num == 0) {
                                mMisi.setVisibility(View.VISIBLE);
                            } else {
                                if (mStart_num > 0) {
                                    mStart_num--;
                                } else {
                                    mStart_num = 0;
                                }
                                ToastUtil.show("没有数据");
                            }
                        }
                    } else {
                        // Any state other than "1" is handled the same way as an empty page.
                        if (mStart_num == 0) {
                            mMisi.setVisibility(View.VISIBLE);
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
            // -78: delete result, state 4 means the save token must be renewed
            }else if (msg.what==-78){
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getInt("state") + "";
                    if (state.equals("1")){
                        // arg1 carries the position that xutils3 passed along, so the row is
                        // removed by index.
                        int position = msg.arg1;
                        Feedback_lists.remove(position);
                        adapter.notifyDataSetChanged();
                    }else if (state.equals("4")) {
                        // State 4 requests a new save token; its reply arrives as message -10000.
                        getSave_Token(handler);
                    }else{
                        ToastUtil.show(json.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            // -10000: new save token received, retry the delete
            }else if (msg.what==-10000){
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getInt("state") + "";
                    if (state.equals("1")) {
                        JSONObject object = json.getJSONObject("return_data");
                        // The token is stored first because xutils3 reads save_token from shared
                        // preferences when it builds the retry request.
                        SharedPreUtils.putString("save_token", object.getString("save_token"), context);
                        xutils3(Feedback_lists.get(pos).getFeedback_id(),pos);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Sends a feedback_del request with the stored user id, session key and save token; the
     * position travels with the request so the -78 reply can remove that row.
     */
    public void xutils3(String feedback_id,int position){
    if (Futil.isNetworkConnected()) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
        maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
        maps.put("save_token", SharedPreUtils.getString("save_token", "", context));
        maps.put("feedback_id", feedback_id);
        Encrypt.setMap(maps, "ml_api", "feedback", "feedback_del");
        Futil.xutils("https://api.community-app.example/", maps, handler, -78,position);
        } else {
        ToastUtil.show("无网络");
        }
    }
    /**
     * The handler argument is the one that receives the -10000 reply, here always the fragment's
     * handler.
     */
    public void getSave_Token(Handler handler){
        String member_id = SharedPreUtils.getString("member_id","",context);
        Encrypt.GetSaveToken(member_id,handler,-10000);
    }
    public class PraseAdapter extends BaseAdapter {
        /**
         * Holds the reference passed in, which is the fragment's Feedback_lists, not a copy; the
         * context argument is ignored and getView uses the fragment's context field.
         */
        List<Feedback_list> Feedback_lists;

        public PraseAdapter(List<Feedback_list> Feedback_lists, Context context) {
            this.Feedback_lists = Feedback_lists;
        }

        @Override
        public int getCount() {
            return Feedback_lists.size();
        }

        @Override
        public Object getItem(int position) {
            return Feedback_lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // View-holder reuse: views are inflated once and their child lookups cached in the
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.parse_item2, null);
                holder.tvstus = (TextView) convertView.findViewById(R.id.staus);
                // The time and text ids come from the io.rong R classes, not from the app's own R.
                holder.tvtime = (TextView) convertView.findViewById(io.rong.imkit.R.id.time);
                holder.tvword = (TextView) convertView.findViewById(io.rong.imlib.R.id.text);
                holder.lil = (LinearLayout) convertView.findViewById(R.id.lil);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Only "N" shows as not replied; any other value, including an empty string, shows as
            // replied.
            if (Feedback_lists.get(position).getIs_reply().equals("N")) {
                holder.tvstus.setText("未回复");
            }else{
                holder.tvstus.setText("已回复");
            }
            holder.tvtime.setText(Feedback_lists.get(position).getPost_time());
            holder.tvword.setText(Feedback_lists.get(position).getContent());
            // Listeners are set on every bind so a recycled row captures its current position, not
            // the one it was first inflated for.
            holder.lil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("list11=");
                    Intent intent = new Intent(context, ParseDetailActivity.class);
                    intent.putExtra("id", 1);
                    // The whole record is put in the intent, so Feedback_list must be Serializable
                    // or Parcelable for putExtra to accept it.
                    intent.putExtra("list", Feedback_lists.get(position));
                    startActivity(intent);
                }
            });
            holder.lil.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("确实要删除该条记录吗");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            xutils3(Feedback_lists.get(position).getFeedback_id(),position);
                            // pos is recorded so that, if the reply asks for a new token, the
                            // -10000 branch can retry the same row.
                            pos=position;
                        }
                    });
                    builder.setNegativeButton("取消",null);
                    builder.create().show();

                    // Returning true consumes the long press, so the click listener does not also
                    // open the detail screen.
                    return true;
                }
            });
            return convertView;
        }

        class Holder {
            TextView tvstus;
            TextView tvhao;
            TextView tvtime;
            TextView tvword;
            LinearLayout lil;
        }
    }
}
