/*
 * Adapter over a list of `InregralB` entries; every row is inflated from the exchange-item layout
 * into an empty holder, and binding leaves rows unchanged. It also holds a Handler that consumes
 * replies with what -10000 from `Encrypt.GetSaveToken`. When a reply's state is not "1", the
 * Handler calls `getSave`, which shows the dialog and requests again with the same code, so the
 * cycle repeats until state "1" arrives.
 */
package com.solsano.my.integral;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsano.my.integral.bean.InregralB;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRecyclerViewAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private  Context mContext;
    private List<InregralB> mList;
    private MyDialog mDialog;
    public IntegralRecyclerViewAdapter1(Context context, List<InregralB> list){
        mContext = context;
        mList = list;
        mDialog = DialogUtils.GetDialog(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The first row reports type 0 and the rest type 1, but `onCreateViewHolder` ignores the
        // type and builds every holder the same way.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder Holder = null;
        View view;
            view =  LayoutInflater.from(mContext)
                    .inflate(R.layout.integraltwo_view_item, parent, false);
            Holder = new ViewHolderOne(view);
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // One row per list entry with no extra header, so an empty list shows nothing.
        return mList.size();
    }
    private void getSave(){
        mDialog.show();
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
    }

    public static class ViewHolderOne extends RecyclerView.ViewHolder{

        public ViewHolderOne(View itemView) {
            super(itemView);
        }
    }
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the adapter, which must have one.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject json;
            switch (msg.what){
                case -10000:
                    json = (JSONObject) msg.obj;
                    try {
                        // Only state "1" counts as success; any other state triggers another
                        // request through `getSave`. Missing keys throw `JSONException`, which is
                        // printed, and no retry follows.
                        if(json.getString("state").equals("1")){
                            JSONObject data = json.getJSONObject("return_data");
                            String token = data.getString("save_token");

                        }else {
                            getSave();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
