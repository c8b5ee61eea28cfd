/*
 * Adapter for a points screen whose list starts with one header row, followed by either a sign-in
 * row and placeholder rows, or a row per exchange category. The `type` field picks the mode:
 * `getItemViewType`, `getItemCount` and `onBindViewHolder` all read it, so changing it changes
 * positions, counts and view types together. The header's tabs set `type` and post a message with
 * what -9998 to the caller's Handler. This code never calls a notify method itself, so the list
 * only re-lays out when the Handler's owner triggers it. Clicks on the sign-in and share buttons
 * are also passed on as Handler messages (-9996, -9997), while navigation rows start activities
 * directly.
 */
package com.solsano.my.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsano.discovery.shopping.IntegralMall;
import com.solsano.my.integral.bean.InregralA;
import com.solsano.my.integral.bean.JiFenBean;
import com.solsano.tyzx.R;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.view.CircleImageView;
import com.solsano.view.DialogUtils;
import com.solsano.view.LoadPicture;
import com.solsano.view.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IntegralRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private  Context mContext;
    private List<InregralA> mList;
    private List<JiFenBean.ReturnDataBean.ExchangeBean> mList1;
    private Handler mHandler;//消息接受
    private JiFenBean.ReturnDataBean mReturnDataBean;
    private MyDialog mDialog;
    /**
     * Current mode, taken from the selected tab's position: 0 shows the task rows from `mList`,
     * and any other value shows the exchange rows from `mList1`.
     */
    private int type = 0;
    /**
     * Set to false after the header's two tabs are first added, so that rebinding the header does
     * not add them again.
     */
    private boolean addtab = true;
    /**
     * The two lists and the bean are stored as references, not copied, and later binds read
     * whatever they hold at that time. The Handler receives every message the rows post. `bean`
     * may be null: header and sign-in text are then left unset.
     */
    public IntegralRecyclerViewAdapter(Context context, List<InregralA> list, List<JiFenBean.ReturnDataBean.ExchangeBean> list1 , Handler handler, JiFenBean.ReturnDataBean bean){
       this.mHandler = handler;
        mContext = context;
        mReturnDataBean = bean;
        mList = list;
        mList1 = list1;
        mDialog = DialogUtils.GetDialog(context);
    }

    public void setReturnDataBean(JiFenBean.ReturnDataBean returnDataBean) {
        mReturnDataBean = returnDataBean;
    }


    /**
     * Position 0 is always the header (0). In task mode, position 1 is the sign-in row (1) and
     * later positions are placeholder rows (2). In exchange mode, every position after 0 is an
     * exchange row (3).
     */
    @Override
    public int getItemViewType(int position) {
       int state = 0;
        if(position == 0){
            state = 0;
        }else if(type == 0) {
            if (position == 1) {
                state = 1;
            } else {
                state = 2;
            }
        }else {
            state = 3;
        }
        return state;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than 0–3, which `getItemViewType` never returns.
        RecyclerView.ViewHolder Holder = null;
        View view;
        if(viewType == 0){
            view =  LayoutInflater.from(mContext)
                    .inflate(R.layout.integralhead, parent, false);

            Holder = new ViewHolderfour(view);
        }else if(viewType == 1){
            view =  LayoutInflater.from(mContext)
                    .inflate(R.layout.integralhead_item, parent, false);

            Holder = new ViewHolderOne(view);
        }else if(viewType == 2){
            view =  LayoutInflater.from(mContext)
                    .inflate(R.layout.integralview_item, parent, false);

            Holder = new ViewHolderTwo(view);
        }else if(viewType == 3){
            view =  LayoutInflater.from(mContext)
                    .inflate(R.layout.integraltwo_view_item, parent, false);
            Holder = new ViewHolderThree(view);
        }

        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This local `type` is the view type and hides the mode field of the same name, so the tab
        // listener below must write `IntegralRecyclerViewAdapter.this.type` to reach the field.
        int type = getItemViewType(position);
        switch(type){
            case 0:
                ViewHolderfour holderfour = (ViewHolderfour)holder;
                holderfour.mHuoYueDu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, IntegralRanking.class));
                    }
                });
                holderfour.mJifenShangCheng.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, IntegralMall.class));
                    }
                });
                holderfour.mJiFenJiLu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, IntegralRecord.class));
                    }
                });
                holderfour.mJifenGuiZe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, IntegralRule.class));
                    }
                });
                holderfour.mJifenDengJi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, IntegralGrade.class));
                    }
                });
                // The avatar URL is read from shared preferences under "avatar". It falls back to
                // an empty string when missing, and the image loader then gets that empty URL.
                String url = SharedPreUtils.getString("avatar", "", mContext);
                ImageLoader.getInstance().displayImage(url, holderfour.mIcon);
                // Ranking, total and the hint text come from the server bean. If it is null they
                // keep whatever the recycled views last showed.
                if(mReturnDataBean != null){
                    holderfour.mRanking.setText(mReturnDataBean.getIntegral_ranking());
                    holderfour.mIntegral.setText(mReturnDataBean.getTotal_integral());
                    holderfour.mTiShi.setText("今天已获得"+mReturnDataBean.getTody_integral()+"积分,"+"完成任务可获得"+mReturnDataBean.getFinish_task_integral()+"积分");
                }
                TabLayout view = holderfour.mTab;
                // The tabs are added only on the first header bind. Tab 0 then matches mode 0 and
                // tab 1 matches exchange mode.
                if(addtab) {
                    addtab = false;
                    view.addTab(view.newTab().setText("积分任务"));
                    view.addTab(view.newTab().setText("积分兑换"));
                }
                // A new listener replaces the old one on each bind, so only one listener is ever
                // active on this TabLayout.
                view.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Switching tabs changes `type` before the message is sent, so by the time
                        // the Handler reacts, `getItemCount` already reports the new mode's size.
                        IntegralRecyclerViewAdapter.this.type = tab.getPosition();
                        Message message = mHandler.obtainMessage();
                        message.what = -9998;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                break;
            case 1:
                 ViewHolderOne holder1 = (ViewHolderOne)holder;
                // The extra label is shown only when there is at least one task entry in `mList`.
                if(mList.size() > 0) holder1.mYin.setVisibility(View.VISIBLE);
                else holder1.mYin.setVisibility(View.GONE);
                if(mReturnDataBean != null){
                    holder1.mQianAontent.setText("积分加"+mReturnDataBean.getShare_task().getShare_integral()+",每日上限"+mReturnDataBean.getShare_task().getShare_integral_more());
                    holder1.mContent.setText("明日签到可获积分"+mReturnDataBean.getTomorrow_integral());
                    holder1.mMOre.setText("连续签到"+mReturnDataBean.getConsecutive_days()+"天,"+"积分"+mReturnDataBean.getTody_integral());
                }

                holder1.mShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = mHandler.obtainMessage(-9997);
                        mHandler.sendMessage(message);
                    }
                });
                // The button is disabled only when today's sign-in flag is exactly "Y"; null,
                // empty or any other value shows the active button. The disabled branch sets no
                // listener, and a listener from an earlier bind stays attached but cannot fire
                // while the button is disabled.
                if(mReturnDataBean != null && !TextUtils.isEmpty(mReturnDataBean.getTody_is_sign()) && mReturnDataBean.getTody_is_sign().equals("Y")) {
                    holder1.mQian.setText("已签到");
                    holder1.mQian.setEnabled(false);
                    holder1.mQian.setBackground(mContext.getResources().getDrawable(R.drawable.lh_bg_meiline));
                }else {
                    holder1.mQian.setText("签到");
                    holder1.mQian.setEnabled(true);
                    holder1.mQian.setBackground(mContext.getResources().getDrawable(R.drawable.lh_bg_solsano));
                    // A sign-in tap does not call the server here; it only posts what -9996 so the
                    // Handler's owner can do it.
                    holder1.mQian.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message message = mHandler.obtainMessage(-9996);
                            mHandler.sendMessage(message);
                        }
                    });
                }
                break;
            case 2:
                ViewHolderTwo holder2 = (ViewHolderTwo)holder;
                // Placeholder rows bind no data; their content comes entirely from the inflated
                // layout.
                break;
            case 3:
                 ViewHolderThree holder3 = (ViewHolderThree)holder;
                 // The header takes position 0, so exchange rows are shifted by one. For example,
                 // with 3 beans the count is 4, and position 3 reads index 2.
                 int pos = position-1;
                 JiFenBean.ReturnDataBean.ExchangeBean bean = mList1.get(pos);
                if(bean != null){
                    LoadPicture.GlideCache(mContext, bean.getSort_logo(), holder3.mIcon);
                    holder3.mNeiRong.setText(bean.getIntro());
                    holder3.mTitle.setText(bean.getSort_name());
                }
                // Every exchange row opens the same mall screen regardless of which category was
                // tapped.
                holder3.mRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, IntegralMall.class));
                    }
                });
                break;

        }
    }

    @Override
    public int getItemCount() {
        // Counts the extra rows each mode adds. For example, task mode with 3 entries gives 3 + 2
        // = 5 (header, sign-in, three placeholders), and exchange mode with 3 beans gives 3 + 1 =
        // 4.
        return type == 0 ? mList.size() + 2 : mList1.size()+1;
    }
    private void getSave(){
        mDialog.show();
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
    }

    /**
     * Placeholder row holder with no views of its own.
     */
    public static class ViewHolderTwo extends RecyclerView.ViewHolder{

        public ViewHolderTwo(View itemView) {
            super(itemView);
        }
    }
    /**
     * Holder for the sign-in row; it caches the text views and buttons that `onBindViewHolder`
     * fills for view type 1.
     */
    public static class ViewHolderOne extends RecyclerView.ViewHolder{
        private TextView mContent;
        private Button mShare;
        private TextView mMOre;
        private Button mQian;
        private TextView mQianAontent,mYin;
        public ViewHolderOne(View itemView) {
            super(itemView);
            mContent = (TextView)itemView.findViewById(R.id.content);
            mMOre = (TextView) itemView.findViewById(R.id.more_content);
            mShare = (Button)itemView.findViewById(R.id.share);
            mQian = (Button)itemView.findViewById(R.id.qian);
            mQianAontent = (TextView) itemView.findViewById(R.id.more_content1);
            mYin = (TextView) itemView.findViewById(R.id.yin);
        }
    }
    /**
     * Header holder: avatar, ranking and total, the tab bar that switches modes, and five rows
     * that each open a screen.
     */
    public static class ViewHolderfour extends RecyclerView.ViewHolder{
        private TextView mTiShi;
        private TextView mRanking;
        private TextView mIntegral;
        private CircleImageView mIcon;
        private TabLayout mTab;
        private RelativeLayout mJifenShangCheng,mJiFenJiLu,mJifenGuiZe,mJifenDengJi,mHuoYueDu;
        public ViewHolderfour(View itemView) {
            super(itemView);
           mTab = (TabLayout)itemView.findViewById(R.id.tt_tablayout_test);
           mIcon = (CircleImageView)itemView.findViewById(R.id.icon);
            mTiShi = (TextView)itemView.findViewById(R.id.tishi);
            mRanking = (TextView)itemView.findViewById(R.id.tv1);
            mIntegral = (TextView)itemView.findViewById(R.id.tv2);
            mJifenShangCheng = (RelativeLayout) itemView.findViewById(R.id.jifenshangcheng);
            mJiFenJiLu = (RelativeLayout) itemView.findViewById(R.id.jifenjilu);
            mJifenGuiZe = (RelativeLayout) itemView.findViewById(R.id.jifenguize);
            mJifenDengJi = (RelativeLayout) itemView.findViewById(R.id.jifendengji);
            mHuoYueDu = (RelativeLayout) itemView.findViewById(R.id.huoyuedu);
        }
    }
    /**
     * Holder for one exchange category row, with its logo, title, description and the clickable
     * root view.
     */
    public static class ViewHolderThree extends RecyclerView.ViewHolder{
        private TextView mNeiRong;
        private TextView mTitle;
        private ImageView mIcon;
        private View mRoot;
        public ViewHolderThree(View itemView) {
            super(itemView);
            mNeiRong = (TextView) itemView.findViewById(R.id.neirong);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mRoot = itemView.findViewById(R.id.root);
        }
    }
}
