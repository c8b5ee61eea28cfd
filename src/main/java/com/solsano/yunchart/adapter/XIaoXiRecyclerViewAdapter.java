/*
 * Displays a list of messages in a RecyclerView, each row showing sender, content, time and an
 * unread marker, and opens a detail screen when a row is tapped. A tap does not navigate directly:
 * it records the row in mPos, asks Futil.getSave_Token for a token through this adapter's handler,
 * and shows a progress dialog. The handler's -10000 case takes that token and calls readDate,
 * which posts a read request whose reply comes back to the -196 case. That case marks the row
 * read, refreshes the list and starts an activity chosen by the message type.
 */
package com.solsano.yunchart.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.control.Futil;
import com.solsano.discovery.shopping.IntegralMall;
import com.solsano.discovery.shopping.OrganicFood;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.lly.LlyVipDetailActivity;
import com.solsano.my.collection.CommodityOrderDetails;
import com.solsano.my.setup.PlayVideoActivityTwo;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.wuye.BillDetailActivity;
import com.solsano.wuye.NoticeDetailActivity;
import com.solsano.wuye.RepairInfoActivity1;
import com.solsano.xutlstools.httptools.AppcationHome;
import com.solsano.yunchart.modle.XiaoXiBean;
import com.solsano.yunchart.ovactivity.FriRequestActivity;
import com.solsano.yunchart.ovactivity.GuanZhu2Activity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps the caller's list by reference, so rows are read from whatever the owner holds at bind
 * time and at reply time.
 */
public class XIaoXiRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context mContext;
    private final List<XiaoXiBean.ReturnDataBean> mList;
    /**
     * Optional, and null until setLongClick is called; while it is null a long press is not
     * consumed.
     */
    private clickListent mClickListent;
    /**
     * Built once and shared by all rows; it stays open from the tap until the token or read
     * request fails or the read reply arrives.
     */
    private final MyDialog mMyDialog;
    /**
     * Row index of the last tap, written by the click listener and read back when the token
     * arrives, because getSave_Token is given only the handler and not the row. A second tap
     * before the token arrives overwrites it, so the later row is the one marked read.
     */
    private int mPos;

    public XIaoXiRecyclerViewAdapter(Context context, List<XiaoXiBean.ReturnDataBean> list) {

        this.mContext = context;
        this.mList = list;

        mMyDialog = DialogUtils.GetDialog(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder type, so viewType is not consulted.
        View view = LayoutInflater.from(mContext).inflate(R.layout.xiaoxi_itme, parent, false);
        RecyclerView.ViewHolder Holder = new ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder creates only ViewHolderTwo instances.
        ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        XiaoXiBean.ReturnDataBean returnDataBean = mList.get(position);


        // Only the exact value "Y" counts as read; both branches set the visibility so a recycled
        // holder never keeps the marker state of an earlier row.
        if (returnDataBean.getIs_read().equals("Y")) {
            viewHolder.mWeiDu.setVisibility(View.GONE);
        } else {
            viewHolder.mWeiDu.setVisibility(View.VISIBLE);
        }

        String title = returnDataBean.getPusher_name();
        // An empty field clears the view, so a recycled holder does not keep the text of the row
        // it showed before.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.mTitle.setText(title);
        } else {
            viewHolder.mTitle.setText("");
        }

        String content = returnDataBean.getContent();
        if (!TextUtils.isEmpty(content)) {
            viewHolder.mContent.setText(content);
        } else {
            viewHolder.mContent.setText("");
        }

        String post_time = returnDataBean.getPost_time();
        if (!TextUtils.isEmpty(post_time)) {
            viewHolder.mTime.setText(post_time);
        } else {
            viewHolder.mTime.setText("");
        }


        viewHolder.mRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (mClickListent != null) {
                    mClickListent.longClick(position);
                }

                // Consuming the long press when a listener handles it keeps releasing the finger
                // from also running the click handler below.
                return mClickListent != null;
            }
        });


        // The click only starts the token, read and navigate chain; the handler carries it on and
        // decides whether anything opens.
        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the request so the -10000 case can find this row again.
                mPos = position;
                Futil.getSave_Token(handler, mContext);
                mMyDialog.show();
            }
        });


    }


    /**
     * Caches the five views of one row. Time, title and content are looked up with ids from
     * io.rong.imkit.R, while root and weidu use the app's own R, so the row layout has to define
     * all of those ids.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final TextView mTime;
        private final TextView mTitle;
        private final TextView mContent;
        private final RelativeLayout mRoot;
        private final TextView mWeiDu;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(io.rong.imkit.R.id.time);
            mTitle = (TextView) itemView.findViewById(io.rong.imkit.R.id.title);
            mContent = (TextView) itemView.findViewById(io.rong.imkit.R.id.content);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.root);
            mWeiDu = (TextView) itemView.findViewById(R.id.weidu);

        }

    }


    /**
     * Replaces any earlier listener; passing null turns long-press handling off again.
     */
    public void setLongClick(clickListent longClick) {
        this.mClickListent = longClick;
    }

    public interface clickListent {
        void longClick(int pos);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Sends the read_my_msg request for one message, using the save_token from the -10000 reply,
     * the stored member_id and session_key, and the message's push_type and plog_id. When offline
     * it closes the dialog and shows a toast, and because no request is sent the handler gets no
     * further message.
     */
    private void readDate( final int position, XiaoXiBean.ReturnDataBean returnDataBean,String save_token) {

        boolean is = Futil.isNetworkConnected();
        if (is) {
            HashMap<String, String> maps = new HashMap<>();


            Encrypt.setMap(maps, "ml_api", "user", "read_my_msg");

            // Missing preferences fall back to empty strings, so the request is still sent with
            // blank credentials.
            String memberId = SharedPreUtils.getString("member_id", "", AppcationHome.getInstance());
            String key = SharedPreUtils.getString("session_key", "", AppcationHome.getInstance());
            maps.put("user_id", memberId);
            maps.put("session_key", key);
            maps.put("push_type", returnDataBean.getPush_type());
            maps.put("save_token", save_token);
            maps.put("plog_id", returnDataBean.getPlog_id());

            // -196 selects the handler case that processes the reply; that case looks the row up
            // by msg.arg1 rather than by mPos.
            Futil.xutils("https://api.app-server.example/", maps, handler, -196, position);

        } else {
           mMyDialog.dismiss();
            ToastUtil.show("未连接网络");
        }
    }


    // -10000: save token received, -196: result of marking the message as read
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs the adapter,
        // so both replies are handled there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                //-----------------------------------------------消息--------------------------------------------
                case -10000:

                    JSONObject obj1 = (JSONObject) msg.obj;
                    String s = obj1.optString("state");

                    // Only state "1" continues the chain; any other state shows return_data as a
                    // toast and ends it by closing the dialog.
                    if (s.equals("1")) {


                        JSONObject return_data = obj1.optJSONObject("return_data");
                        String save_token = return_data.optString("save_token");

                        // The row comes from mPos because the token request carried no row index.
                        XiaoXiBean.ReturnDataBean returnDataBean = mList.get(mPos);
                        readDate(mPos, returnDataBean, save_token);

                    } else {
                        ToastUtil.show(obj1.optString("return_data"));

                        mMyDialog.dismiss();
                    }


                    break;


                case -196:
                    // Dismissed first, so the dialog closes whatever state the reply carries.
                    mMyDialog.dismiss();
                    JSONObject obj = (JSONObject) msg.obj;
                    String state = obj.optString("state");


                    // State "0" shows the server's return_data text; any other state that is not
                    // "1" shows nothing.
                    if (state.equals("1")) {

                        int arg1 = msg.arg1;
                        XiaoXiBean.ReturnDataBean returnDataBean = mList.get(arg1);
                        // Setting the flag on the bean and then calling notifyDataSetChanged
                        // rebinds the rows, which hides this row's unread marker.
                        returnDataBean.setIs_read("Y");
                        notifyDataSetChanged();

                        // The type string picks the destination screen and id is usually passed as
                        // its extra; a type that matches no branch marks the message read without
                        // opening anything.
                        String type = returnDataBean.getType();
                        final String id = returnDataBean.getId();

                        if (type.equals("304")) {

                            Intent i = new Intent(mContext, RepairInfoActivity1.class);
                            i.putExtra("repair_id", id);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(i);
                        } else if (type.equals("E")) {

                            Intent intent = new Intent(mContext, CommodityOrderDetails.class);

                            intent.putExtra("gorder_id", id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);

                        } else if (type.equals("2")) {
                            // location and member_id are sent as empty strings.
                            Intent intent = new Intent(mContext, LlyVipDetailActivity.class).putExtra("id", id).putExtra("location", "").putExtra("member_id", "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("4")) {
                            // This branch and the one for type 3 pass no extra at all.
                            Intent intent = new Intent(mContext, FriRequestActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("3")) {
                            Intent intent = new Intent(mContext, GuanZhu2Activity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("129")) {
                            Intent intent = new Intent(mContext, NoticeDetailActivity.class);
                            intent.putExtra("article_id", id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("200")) {
                            Intent intent = new Intent(mContext, IntegralMall.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("201")) {
                            // Types 201, 203, 204, 205 and 206 all open OrganicFood and differ
                            // only in the sign extra: free, buy, organic, import and area.
                            Intent intent = new Intent(mContext, OrganicFood.class);
                            intent.putExtra("sign", "free");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("001")) {
                            // Unlike the other branches, this one passes the message's content and
                            // h5_url instead of id.
                            Intent intent = new Intent(mContext, PlayVideoActivityTwo.class);
                            intent.putExtra("from", returnDataBean.getContent());
                            intent.putExtra("url", returnDataBean.getH5_url());
                            mContext.startActivity(intent);
                        } else if (type.equals("203")) {
                            Intent intent = new Intent(mContext, OrganicFood.class);
                            intent.putExtra("sign", "buy");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("204")) {
                            Intent intent = new Intent(mContext, OrganicFood.class);
                            intent.putExtra("sign", "organic");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("205")) {
                            Intent intent = new Intent(mContext, OrganicFood.class);
                            intent.putExtra("sign", "import");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("206")) {
                            Intent intent = new Intent(mContext, OrganicFood.class);
                            intent.putExtra("sign", "area");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } else if (type.equals("301")) {

                            // An empty or null id skips navigation for this type, as it also does
                            // for type 5.
                            if (!TextUtils.isEmpty(id)) {
                                Intent intent = new Intent(mContext, Store.class);
                                intent.putExtra("sellerId", id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }else if (type.equals("303")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // Here id is treated as a URI for any app that can view it;
                            // concatenating with "" turns a null id into the text "null" instead
                            // of passing null to Uri.parse.
                            Uri content_url = Uri.parse("" + id);
                            intent.setData(content_url);
                            // FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the task started for the
                            // viewer out of the recent apps list.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            mContext.startActivity(intent);
                        }else if (type.equals("5")) {
                            if (!TextUtils.isEmpty(id)) {

                                Intent intent = new Intent(mContext, BillDetailActivity.class);
                                intent.putExtra("bill_id", id);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        }else if (type.equals("302")) {
                            // Opens DetailSortActivity with id passed as goods_id.
                            Intent intent = new Intent(mContext, DetailSortActivity.class);
                            intent.putExtra("goods_id", id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }

                    } else if (state.equals("0")) {
                        ToastUtil.show(obj.optString("return_data"));
                    }


                    break;


            }
        }
    };


}
