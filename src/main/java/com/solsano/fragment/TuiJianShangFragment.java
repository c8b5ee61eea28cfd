/*
 * Shows the recommended goods passed in the fragment's arguments as a three-column grid. Each cell
 * shows an image, name, standard and VIP price, plus the same discount text on every cell. Tapping
 * a cell opens DetailSortActivity for that item's goods_id.
 */
package com.solsano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsano.bean.YouHuiQuanBean;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.tyzx.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TuiJianShangFragment extends Fragment {

    private View mView;
    private String mYouhui;
    private ArrayList<YouHuiQuanBean.ReturnDataBean.GuessLikeBean> mLists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tui_jian_shang, container, false);
        // The arguments must carry a parcelable list under "list"; getItemCount calls size() on
        // it, so a missing list throws once the grid lays out.
        Bundle bundle = getArguments();
        mLists = bundle.getParcelableArrayList("list");
        mYouhui = bundle.getString("youhui");
        RecyclerView recycler = (RecyclerView) mView.findViewById(R.id.recycler);
        ShangpinAdapter shangpinAdapter = new ShangpinAdapter(getContext(), mYouhui,mLists);
        recycler.setAdapter(shangpinAdapter);
        // Three columns, vertical scrolling, not reversed.
        GridLayoutManager layout = new GridLayoutManager(getContext(),3,GridLayoutManager.VERTICAL,false);
        recycler.setLayoutManager(layout);
        return mView;
    }

    private class ShangpinAdapter extends RecyclerView.Adapter<ShangpinAdapter.ViewHodler>{
        private Context mContext;
        /**
         * The "youhui" argument, shown unchanged in every cell's price view.
         */
        private String mString;
        private List<YouHuiQuanBean.ReturnDataBean.GuessLikeBean> mList;

        public ShangpinAdapter(Context context, String s, List<YouHuiQuanBean.ReturnDataBean.GuessLikeBean> list) {
            mString = s;
            mContext = context;
            mList = list;
        }

        @Override
        public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tuishang_item, parent, false);
            ViewHodler viewHodler = new ViewHodler(view);
            return viewHodler;
        }

        @Override
        public void onBindViewHolder(ViewHodler holder, final int position) {
            YouHuiQuanBean.ReturnDataBean.GuessLikeBean guessLikeBean = mList.get(position);
            ImageLoader.getInstance().displayImage(guessLikeBean.getGoods_thumb(), holder.mIcon);
            holder.mName.setText(guessLikeBean.getGoods_name());
            holder.mTitle.setText(guessLikeBean.getStandard());
            // The VIP price gets a yuan sign prefix; for example, 9.9 shows as "¥9.9".
            holder.mJinE.setText("¥"+guessLikeBean.getVip_price());
            holder.mPrice.setText(mString);
            holder.mRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,DetailSortActivity.class);
                    // Reads the item again at the position captured at bind time and passes its
                    // goods_id.
                    intent.putExtra("goods_id",mList.get(position).getGoods_id());
                    // Calls the enclosing fragment's startActivity, since the adapter is an inner
                    // class.
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class ViewHodler extends RecyclerView.ViewHolder {

            private final ImageView mIcon;
            private final TextView mName;
            private final TextView mTitle;
            private final TextView mJinE;
            private final TextView mPrice;
            private final LinearLayout mRoot;

            public ViewHodler(View itemView) {
                super(itemView);
                // The icon and title ids are resolved from a library's R class, and the rest from
                // the app's R; any id missing from tuishang_item leaves that view null.
                mIcon = (ImageView) itemView.findViewById(io.rong.imkit.R.id.icon);
                mName = (TextView) itemView.findViewById(R.id.name);
                mTitle = (TextView) itemView.findViewById(io.rong.imkit.R.id.title);
                mJinE = (TextView) itemView.findViewById(R.id.jine);
                mPrice = (TextView) itemView.findViewById(R.id.price);
                mRoot = (LinearLayout) itemView.findViewById(R.id.root);
            }
        }
    }
}
