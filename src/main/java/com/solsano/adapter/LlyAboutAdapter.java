/*
 * Backs a ListView of neighbourhood posts. Each row has a name, content, an image grid, three
 * action tabs (zan, comment, share) and a "more" control. getView inflates a row once, keeps its
 * views in a ViewHolder stored as the view's tag, and on every call rebinds the grid and the click
 * listeners. A tap on a tab recolors the three tabs through chooseTab, and a tap on "more" posts a
 * message to the caller's Handler, which handles the expansion.
 */
package com.solsano.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.control.SetViewHeight;
import com.solsano.lly.BinForAboutMe;
import com.solsano.tyzx.R;

import java.util.ArrayList;

public class LlyAboutAdapter extends BaseAdapter {
    /**
     * Row data: its size is the row count, and getItem returns its entries by position.
     */
    private ArrayList<BinForAboutMe> list = new ArrayList<BinForAboutMe>();
    /**
     * Image entries shared by every row; each bind builds a new grid adapter over this same list.
     */
    private ArrayList<Integer> list_gv = new ArrayList<Integer>();
    /**
     * Receives the message sent by the "more" click and runs it on the thread of the Handler's
     * Looper.
     */
    private Handler handler;

    public LlyAboutAdapter(ArrayList<BinForAboutMe> list, ArrayList<Integer> list_gv, Handler handler) {
        this.list = list;
        this.list_gv = list_gv;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id belongs to a slot in the list rather than to a
        // particular post.
        return position;
    }

    @Override
    public View getView(final int position, View convertview, final ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered. The holder is attached as
        // the tag, so later calls with a recycled view skip all the lookups.
        if (convertview == null) {
            ViewHolder holder = new ViewHolder();
            convertview = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.lly_neighborhood_item, null);
            holder.name = (TextView) convertview.findViewById(R.id.tv_nei_name);
            holder.rl_nei_zan = (RelativeLayout) convertview.findViewById(R.id.rl_nei_zan);
            holder.rl_nei_comment = (RelativeLayout) convertview.findViewById(R.id.rl_nei_comment);
            holder.rl_nei_share = (RelativeLayout) convertview.findViewById(R.id.rl_nei_share);
            holder.iv_nei_zan = (ImageView) convertview.findViewById(R.id.iv_nei_zan);
            holder.iv_nei_comment = (ImageView) convertview.findViewById(R.id.iv_nei_comment);
            holder.iv_nei_share = (ImageView) convertview.findViewById(R.id.iv_nei_share);
            holder.tv_nei_zan = (TextView) convertview.findViewById(R.id.tv_nei_zan);
            holder.tv_nei_comment = (TextView) convertview.findViewById(R.id.tv_nei_comment);
            holder.tv_nei_share = (TextView) convertview.findViewById(R.id.tv_nei_share);
            holder.tv_nei_content = (TextView) convertview.findViewById(R.id.tv_nei_content);
            holder.more = (LinearLayout) convertview.findViewById(R.id.ll_nei_more);
            holder.gv = (GridView) convertview.findViewById(R.id.gv_nei_item_img);
            convertview.setTag(holder);
        }
        // Reading the holder from the tag works for both new and recycled rows. It is final so the
        // tab listeners below can capture it.
        final ViewHolder holder = (ViewHolder) convertview.getTag();
        BinForAboutMe me = list.get(position);
        // A new LlyNeiItemAdapter is built on every bind, each over the same list_gv, so every
        // row's grid is filled from identical data.
        LlyNeiItemAdapter adapter = new LlyNeiItemAdapter(list_gv);
        holder.gv.setAdapter(adapter);
        SetViewHeight.setGridViewHeightBasedOnChildren(holder.gv, 3);
        //设置三个TAB的点击事件
        holder.rl_nei_zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tab indices are 0 for zan, 1 for comment and 2 for share, matching the branches
                // in chooseTab.
                chooseTab(0, holder, parent);
            }
        });
        holder.rl_nei_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseTab(1, holder, parent);
            }

        });
        holder.rl_nei_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseTab(2, holder, parent);
            }
        });
        //展开全文的点击
        holder.more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The message code is sent with the row position in arg1, so the handler can
                // tell which post was expanded.
                handler.obtainMessage(95, position, 0).sendToTarget();
            }
        });
        return convertview;
    }

    //根据图片默认的点击方式填充
    private void chooseTab(int i, ViewHolder holder, final ViewGroup parent) {
        //初始时候，把所有的文字和图片先初始化
        holder.tv_nei_zan
                .setTextColor(parent.getContext().getResources().getColor(R.color.text_title));
        // All three tabs are reset before one is highlighted, so an index outside 0 to 2 leaves
        // every tab looking unselected.
        holder.tv_nei_comment
                .setTextColor(parent.getContext().getResources().getColor(R.color.text_title));
        holder.tv_nei_share
                .setTextColor(parent.getContext().getResources().getColor(R.color.text_title));
        // The chosen tab is not recorded anywhere in the list data. It exists only in this
        // holder's views, which the ListView can hand to another position when it recycles rows.
        holder.iv_nei_zan.setImageResource(R.drawable.lly852);
        holder.iv_nei_comment.setImageResource(R.drawable.lly_46);
        holder.iv_nei_share.setImageResource(R.drawable.lly_47);
        //再针对初始选中的TAB和文字和图片
        if (i == 0) {
            holder.tv_nei_zan.setTextColor(parent.getResources().getColor(R.color.melin));
            holder.iv_nei_zan.setImageResource(R.drawable.lly_45);
        } else if (i == 1) {
            // Example: a tap on comment calls chooseTab(1, ...), which resets all three tabs and
            // then sets only the comment text to melin and its icon to lly850.
            holder.tv_nei_comment.setTextColor(parent.getResources().getColor(R.color.melin));
            holder.iv_nei_comment.setImageResource(R.drawable.lly850);
        } else if (i == 2) {
            holder.tv_nei_share.setTextColor(parent.getResources().getColor(R.color.melin));
            holder.iv_nei_share.setImageResource(R.drawable.lly851);
        }
    }

    /**
     * A plain holder for ListView rows, not a RecyclerView holder. Its fields are filled once in
     * getView when the row is first inflated.
     */
    class ViewHolder {
        TextView name, tv_nei_content, tv_nei_zan, tv_nei_comment, tv_nei_share;
        ImageView iv_nei_zan, iv_nei_comment, iv_nei_share;
        LinearLayout more;
        GridView gv;
        RelativeLayout rl_nei_zan, rl_nei_comment, rl_nei_share;
    }
}
