/*
 * Lists a user's saved favourites in a RecyclerView and handles the two taps each row offers. A
 * tap on the row checks the row's category text and opens the matching detail screen through the
 * host fragment. A tap on the cancel control records the row index in the shared pos field,
 * requests a save token, and shows the caller's dialog. When the token reply reaches the private
 * handler, a delete request for that row is sent, and its reply goes to the handler the caller
 * supplied.
 */
package com.solsano.my.collection.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.bean.ShouCangShangJia;
import com.solsano.control.Futil;
import com.solsano.discovery.activity.DetailsActivity;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.my.district.FleaMarketDetails;
import com.solsano.my.district.RealEstateDetails;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ShangJiaRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list, stored as the same object rather than copied. Binding, getItemCount and
     * the delete request all index into it.
     */
    private List<ShouCangShangJia> mList;
    private Context mContext;
    /**
     * Supplied by the caller. It receives the delete reply under what code -177, and this adapter
     * never reads that message itself.
     */
    private Handler mHandler;
    private MyDialog mDialog;
    private ImageOptions mOptions;
    private Fragment mFragment;
    private String mIs_at;
    /**
     * The caller's progress dialog. This class only shows it, when cancel is tapped.
     */
    private MyDialog mMyDialog;
    private boolean can = true;
    /**
     * Row index of the most recent cancel tap, read when the token arrives. A second tap before
     * the reply replaces it, so only the later row is sent.
     */
    private int pos;

    public ShangJiaRecyclerViewAdapter(Context context, List<ShouCangShangJia> lists, Handler handler, MyDialog myDialog, Fragment fragment) {
        mContext = context;
        mList = lists;
        mHandler = handler;
        mMyDialog = myDialog;
        mFragment = fragment;
        mDialog = DialogUtils.GetDialog(context);
        // One drawable serves as both loading and failure placeholder. RGB_565 stores 2 bytes per
        // pixel instead of ARGB_8888's 4, and the memory cache is used when rows are rebound.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(false)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the returned view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_collection_fragment1_item, parent, false);
        RecyclerView.ViewHolder Holder = new ShangJiaRecyclerViewAdapter.ViewHolderTwo(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderTwo viewHolder = (ViewHolderTwo) holder;
        viewHolder.mTitle.setText(mList.get(position).getTitle());
        // The text view named for content shows the post time, while the content string is read
        // below only to choose the click target.
        viewHolder.mNeiRong.setText(mList.get(position).getPost_time());
        x.image().bind(viewHolder.mTu, mList.get(position).getLogo(), mOptions);
        // The category text is read once at bind time, but favd_id is read from mList at click
        // time, using the position captured here.
        final String neirong = mList.get(position).getNeirong();
        viewHolder.mRoot.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The first matching substring wins, so text
                                                    // containing two markers takes the earlier branch.
                                                    // Text matching none makes the tap do nothing. Every
                                                    // branch sends the row position as pos and request
                                                    // code 100 through the fragment, so the result
                                                    // arrives at the fragment's onActivityResult.
                                                    if (neirong.contains("房产信息")) {
                                                        Intent intent = new Intent(mContext, RealEstateDetails.class);
                                                        intent.putExtra("house_id", mList.get(position).getFavd_id());
                                                        intent.putExtra("pos", position);
                                                        mFragment.startActivityForResult(intent, 100);
                                                    } else if (neirong.contains("商家收藏")) {
                                                        Intent intent = new Intent(mContext, Store.class);
                                                        intent.putExtra("sellerId", mList.get(position).getFavd_id());
                                                        intent.putExtra("pos", position);
                                                        mFragment.startActivityForResult(intent, 100);
                                                    } else if (neirong.contains("活动")) {
                                                        Intent intent = new Intent(mContext, DetailsActivity.class);
                                                        intent.putExtra("activity_id", mList.get(position).getFavd_id());
                                                        intent.putExtra("pos", position);
                                                        mFragment.startActivityForResult(intent, 100);
                                                    } else if (neirong.contains("跳蚤市场")) {
                                                        Intent intent = new Intent(mContext, FleaMarketDetails.class);
                                                        intent.putExtra("fmarket_id", mList.get(position).getFavd_id());
                                                        intent.putExtra("pos", position);
                                                        mFragment.startActivityForResult(intent, 100);
                                                    } else if (neirong.contains("商品")) {
                                                        Intent intent = new Intent(mContext, DetailSortActivity.class);
                                                        intent.putExtra("goods_id", mList.get(position).getFavd_id());
                                                        intent.putExtra("pos", position);
                                                        mFragment.startActivityForResult(intent, 100);
                                                    }


                                                }
                                            }
        );

        viewHolder.mQuXiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The handler receives only the token reply, so the row index must be saved here
                // first.
                pos = position;
                // The token reply comes back to the private handler below as what code -10000.
                Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
                mMyDialog.show();
            }
        });

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        private final ImageView mTu;
        private final TextView mTitle;
        private final TextView mNeiRong;
        private final RelativeLayout mRoot;
        private final TextView mTime;
        private final TextView mQuXiao;

        public ViewHolderTwo(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(io.rong.imkit.R.id.title);
            mTime = (TextView) itemView.findViewById(io.rong.imkit.R.id.time);
            mNeiRong = (TextView) itemView.findViewById(R.id.neirong);
            mRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            mTu = (ImageView) itemView.findViewById(R.id.tu);
            mQuXiao = (TextView) itemView.findViewById(R.id.quxiaoshoucang);

        }
    }

    /**
     * Handles only the -10000 token reply for a cancel tap. Any other what code falls through the
     * switch with no effect.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;
            switch (what) {
                case -10000:
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String state = obj.getString("state");
                        // State 1 carries the token and sends the delete. State 4 requests a new
                        // token and waits for another -10000 reply.
                        if (state.equals("1")) {
                            String save_token = obj.getJSONObject("return_data").getString("save_token");
                            xutils(pos, save_token);
                        } else if (state.equals("4")) {
                            Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private void xutils(int pos, String s) {
        // When there is no connection, nothing is sent.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "fav_del");
            map.put("save_token", s);
            map.put("user_id", SharedPreUtils.getString("member_id", mContext));
            map.put("session_key", SharedPreUtils.getString("session_key", mContext));
            // The delete uses fav_id, while the row tap passes favd_id to the detail screen.
            map.put("fav_id", mList.get(pos).getFav_id());
            // Hands the map, the caller's handler, what code -177 and the row index to
            // Futil.xutils.
            Futil.xutils("https://api.example/", map, mHandler, -177, pos);
        }
    }


}
