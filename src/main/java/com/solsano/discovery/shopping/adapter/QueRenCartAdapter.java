/*
 * Builds the rows of an order-confirmation list, one row per QueRenDingDanBean, and keeps each
 * row's delivery choice, coupon and note on those beans. For each row, getView loads that seller's
 * cart items from ShopCartDao and keeps the selected ones. It shows them through a nested
 * QueRenCartAdapter1, parses the seller JSON from the first item, sums quantity times vip price,
 * and works out postage and total from the chosen delivery mode and coupon. Row actions write back
 * into the bean list and call notifyDataSetChanged so getView recomputes the row. Results then go
 * out through ChageData, XuanZeKuaiDi, the handler, or startActivityForResult with request code
 * 510.
 */
package com.solsano.discovery.shopping.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solsano.bean.ShangJiaXiang;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.Coupons;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.bean.QueRenDingDanBean;
import com.solsano.discovery.shopping.intface.ChageData;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.view.MyDialog;
import com.solsano.view.UnScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QueRenCartAdapter extends BaseAdapter {
    private Activity context;
    private Handler handler;
    private MyDialog mMyDialog;
    private ChageData mChageData;
    /**
     * Callback that getView's delivery dialog invokes after it stores a new delivery mode on a
     * bean.
     */
    private XuanZeKuaiDi mXuanZeKuaiDi;

    private List<Integer> seller_ids;

    private ImageOptions mOptions;
    private ShopCartDao mShopCartDao;
    private List<QueRenDingDanBean> mQueRenDingDanBeen;

    /**
     * Implemented by the caller and invoked after every successful delivery-mode pick, once the
     * row has been marked for redraw.
     */
    public interface XuanZeKuaiDi{

        void chage();
    }
    /**
     * The bean list is kept by reference rather than copied, so edits made here (note, delivery
     * mode) are visible to the caller through the same list and through getlist.
     */
    public QueRenCartAdapter(Activity context, Handler handler, List<QueRenDingDanBean> queRenDingDanBeen,
                             ChageData chageData, MyDialog myDialog, XuanZeKuaiDi xuanZeKuaiDi) {
        this.context = context;
        this.handler = handler;
        this.mMyDialog = myDialog;
        seller_ids = new ArrayList<>();
        // A single options object is shared by every row's seller-icon load. dl1x_101 is shown
        // both while loading and on failure.
        this.mOptions = new ImageOptions.Builder()
                //设置加载过程中的图片
                .setLoadingDrawableId(R.drawable.dl1x_101)
                //设置加载失败后的图片
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(false)
                .build();
        mShopCartDao = new ShopCartDao(context);
        this.mQueRenDingDanBeen = queRenDingDanBeen;
        mChageData = chageData;
        mXuanZeKuaiDi = xuanZeKuaiDi;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mQueRenDingDanBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return mQueRenDingDanBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Recycles rows through ViewHolder. Everything after the holder lookup runs on every bind, so
     * listeners, the nested adapter and all prices are rebuilt each time the row is drawn.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tijiao_item, null);
            viewHolder = new ViewHolder(convertView);
            // The watcher is attached only once per inflated view, so it reads holder.pos rather
            // than position. Because pos is reset on every bind, a recycled view writes its note
            // to whichever bean it currently shows.
            final ViewHolder holder = viewHolder;
            viewHolder.mBeiZhu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only non-empty text is stored. Clearing the field leaves the previous liuyan
                    // on the bean and does not call mChageData.
                    if (s != null && !"".equals(s.toString())) {
                        QueRenDingDanBean bean = mQueRenDingDanBeen.get(holder.pos);
                        bean.setLiuyan(s.toString());
                        mQueRenDingDanBeen.set(holder.pos, bean);
                        mChageData.liuyan(s.toString());
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        QueRenDingDanBean queRenDingDanBean = mQueRenDingDanBeen.get(position);
        viewHolder.pos = position;
        final Integer sellerId = queRenDingDanBean.getInteger();
        final String coupon_amount = queRenDingDanBean.getCoupon_amount();
        // The coupon amount holds either the literal 不使用优惠券, shown as is, or a number shown as a
        // deduction, e.g. "5" is shown as -¥5.
        if (coupon_amount.equals("不使用优惠券")) {
            viewHolder.mYouHuiQuan.setText(coupon_amount);
        } else {
            viewHolder.mYouHuiQuan.setText("-\u00A5"+coupon_amount);
        }
        List<ShopCart> shopCarts = mShopCartDao.queryBySellerId(String.valueOf(sellerId));

        // Iterates backwards so removing an unselected item does not shift the indices still to be
        // visited.
        for (int i = shopCarts.size()-1; i >= 0; i--) {
            if (!shopCarts.get(i).isSelect()) {
                shopCarts.remove(i);
            }
        }

        // A fresh inner adapter is built on every bind from the filtered list. The click listener
        // below indexes the same list, so a tapped position maps to the right ShopCart.
        QueRenCartAdapter1 cartAdapter = new QueRenCartAdapter1(context, handler, shopCarts);
        viewHolder.mListView.setAdapter(cartAdapter);


        viewHolder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ShopCart shopCart = shopCarts.get(position);
                if (shopCart != null) {
                    String goods_id = shopCart.getGoods_id();
                    Intent intent = new Intent(context, DetailSortActivity.class);
                    intent.putExtra("goods_id", goods_id);
                    context.startActivity(intent);
                    // Leaves the confirmation screen after opening the goods detail page. The
                    // seller-header click below does the same after opening Store.
                    context.finish();
                }
            }
        });
        // A seller with no selected items gets no header data, listeners, price or coupon
        // visibility set here, so a recycled view keeps what it last showed.
        if (shopCarts.size() > 0) {
            String seller_info = shopCarts.get(0).getSeller_info();
            // Seller details come from the seller_info JSON on the first selected item only. All
            // items are loaded by this seller id.
            final ShangJiaXiang shangJiaXiang = new Gson().fromJson(seller_info, ShangJiaXiang.class);
            viewHolder.mShangJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Store.class);
                    intent.putExtra("sellerId", String.valueOf(sellerId));
                    context.startActivity(intent);
                    context.finish();
                }
            });
            String seller_name = shangJiaXiang.getSeller_name();
            if (!TextUtils.isEmpty(seller_name)) {
                viewHolder.mName.setText(seller_name);
            }
            String min_ico = shangJiaXiang.getMin_ico();
            if (!TextUtils.isEmpty(min_ico)) {
                x.image().bind(viewHolder.mIcon, min_ico, mOptions);
            }
            // least_free_post is shown here as the free-post threshold and is reused below as the
            // express threshold.
            String delivery_free_price = shangJiaXiang.getLeast_free_post();
            if (!TextUtils.isEmpty(delivery_free_price)) {
                viewHolder.mYouHui.setText("满" + delivery_free_price + "包邮");
            } else {
                viewHolder.mYouHui.setText("");
            }
            // Worked example: items (2 × "12.5") and (1 × "10") give priceSum 35 and num 3.
            // vip_price must parse as a double, or parseDouble throws.
            double priceSum = 0;
            int num = 0;
            for (int j = 0; j < shopCarts.size(); j++) {
                ShopCart in = shopCarts.get(j);
                String vip_price = in.getVip_price();
                double v1 = in.getNumber();
                double v2 = Double.parseDouble(vip_price);
                double mul = ArithUtil.mul(v1, v2);
                priceSum = ArithUtil.add(priceSum, mul);
                int num1 = in.getNumber();
                num += num1;
            }
            // Captured as a final copy so the dialog and coupon listeners see this bind's
            // subtotal.
            final double finalPrice = priceSum;

            viewHolder.mPeiSongFangShi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A bottom-aligned, full-width dialog that offers only the delivery modes
                    // whose seller flag is exactly "Y". Hidden modes get no click listener.
                    final Dialog dialog = new Dialog(context, R.style.pn_dialog);
                    dialog.setContentView(R.layout.peisong);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams wl = window.getAttributes();
                    wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(wl);
                    // 设置显示位置
                    window.setGravity(Gravity.BOTTOM);

                    TextView closs = (TextView) dialog.findViewById(R.id.clos);
                    closs.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    final String is_delivery = shangJiaXiang.getIs_delivery();//普通快递
                    String is_door = shangJiaXiang.getIs_door();//商家自送
                    String is_in_person = shangJiaXiang.getIs_in_person();//到店自取

                    final TextView putonfkuaidi = ((TextView) dialog.findViewById(R.id.putongkuaidi));
                    LinearLayout ll_kuaidi = (LinearLayout) dialog.findViewById(R.id.rl_kuaidi);

                    if (!TextUtils.isEmpty(is_delivery) && is_delivery.equals("Y")) {//普通快递
                        ll_kuaidi.setVisibility(View.VISIBLE);
                        putonfkuaidi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QueRenDingDanBean queRenDingDanBean1 = mQueRenDingDanBeen.get(position);
                                // The option's own label text is stored as the mode, and the price
                                // branch below compares against these labels. An express pick goes
                                // through the express branch, and a shop-delivery pick through the
                                // shop-delivery branch.
                                queRenDingDanBean1.setPeisong(putonfkuaidi.getText().toString().trim());
                                notifyDataSetChanged();
                                mXuanZeKuaiDi.chage();
                                dialog.dismiss();

                            }
                        });

                    } else {
                        ll_kuaidi.setVisibility(View.GONE);
                    }


                    final TextView sahngjiazisong = (TextView) dialog.findViewById(R.id.shangjiazisong);
                    LinearLayout zisong = (LinearLayout) dialog.findViewById(R.id.rl_zisong);
                    if (!TextUtils.isEmpty(is_door) && is_door.equals("Y")) {//商家自送
                        zisong.setVisibility(View.VISIBLE);
                        sahngjiazisong.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shop delivery needs a minimum subtotal taken from
                                // delivery_free_price. With a threshold of 50 and finalPrice 35,
                                // the error is shown and the dialog stays open. With 60, the mode
                                // is stored and the dialog closes.
                                String delivery_free_price1 = shangJiaXiang.getDelivery_free_price();
                                double d = Double.parseDouble(delivery_free_price1);
                                if (finalPrice < d) {
                                    Futil.showErrorMessage(context, "满" + d + "元起送");
                                }else {
                                    QueRenDingDanBean queRenDingDanBean1 = mQueRenDingDanBeen.get(position);
                                    queRenDingDanBean1.setPeisong(sahngjiazisong.getText().toString().trim());
                                    notifyDataSetChanged();
                                    mXuanZeKuaiDi.chage();
                                    dialog.dismiss();
                                }
                            }
                        });
                    } else {
                        zisong.setVisibility(View.GONE);
                    }

                    final TextView daodianziqu = (TextView) dialog.findViewById(R.id.daodianziqu);
                    LinearLayout ziqu = (LinearLayout) dialog.findViewById(R.id.rl_ziqu);
                    if (!TextUtils.isEmpty(is_in_person) && is_in_person.equals("Y")) {
                        ziqu.setVisibility(View.VISIBLE);
                        daodianziqu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                QueRenDingDanBean queRenDingDanBean1 = mQueRenDingDanBeen.get(position);
                                queRenDingDanBean1.setPeisong(daodianziqu.getText().toString().trim());
                                notifyDataSetChanged();
                                mXuanZeKuaiDi.chage();
                                dialog.dismiss();
                            }
                        });

                    } else {
                        ziqu.setVisibility(View.GONE);
                    }
                    dialog.show();
                }
            });

            // Tapping the coupon row either starts choosing a coupon or, when one is already
            // applied, starts the handler-based token request.
            viewHolder.mRl_youhui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String couponAmount = mQueRenDingDanBeen.get(position).getCoupon_amount();
                    // No coupon yet: opens Coupons with the subtotal, seller id and row position,
                    // and the result comes back to the host Activity with request code 510.
                    if (couponAmount.equals("不使用优惠券")) {
                        Intent intent = new Intent(context, Coupons.class);
                        intent.putExtra("price", finalPrice);
                        intent.putExtra("seller_id", sellerId);
                        intent.putExtra("pos", position);
                        context.startActivityForResult(intent, 510);
                    } else {
                        // A coupon is already set: requests a token for the stored member id,
                        // passing the handler, the code -10000 and this row's position, then shows
                        // the waiting dialog. The reply arrives through the handler.
                        String memberId = SharedPreUtils.getString("member_id", "", context);
                        Encrypt.GetSaveToken(memberId, handler, -10000, position);
                        mMyDialog.show();
                    }
                }
            });

            // Three pricing cases follow: any mode other than express or shop delivery (e.g.
            // in-store pickup) charges no delivery; shop delivery adds delivery_price; express
            // adds postage unless the threshold is met.
            if (!mQueRenDingDanBeen.get(position).getPeisong().equals("普通快递")) {
                // Not shop delivery: total is the subtotal minus the coupon. For example, 35 with
                // coupon "5" is shown as ¥30.0, since the double is concatenated as is.
                if (!mQueRenDingDanBeen.get(position).getPeisong().equals("商家自送")) {
                    viewHolder.mNum.setText("共" + num + "件商品");
                    viewHolder.mPeiSong.setText(mQueRenDingDanBeen.get(position).getPeisong());
                    if (coupon_amount.equals("不使用优惠券")) {
                        String price1 = "\u00A5" + priceSum;
                        viewHolder.mPrice.setText(price1);
                    } else {
                        double yhq = Double.parseDouble(coupon_amount);
                        double sub = ArithUtil.sub(priceSum, yhq);
                        String price1 = "\u00A5" + sub;
                        viewHolder.mPrice.setText(price1);
                    }
                } else {
                    viewHolder.mNum.setText("共" + num + "件商品");
                    // Shop delivery: delivery_price is added before the coupon. With 35 + 8 and
                    // coupon 5, ¥38.0 is shown. An empty delivery_price leaves the label and price
                    // unchanged.
                    String delivery_price = shangJiaXiang.getDelivery_price();
                    if (!TextUtils.isEmpty(delivery_price)) {
                        double v = Double.parseDouble(delivery_price);
                        if (mQueRenDingDanBeen.get(position).getPeisong().equals("商家自送")) {
                            viewHolder.mPeiSong.setText("商家自送"+delivery_price);
                        } else {
                            viewHolder.mPeiSong.setText(mQueRenDingDanBeen.get(position).getPeisong());
                        }

                        double add1 = ArithUtil.add(priceSum, v);
                        if (coupon_amount.equals("不使用优惠券")) {
                            String price1 = "\u00A5" + add1;
                            viewHolder.mPrice.setText(price1);
                        } else {
                            double yhq = Double.parseDouble(coupon_amount);
                            double sub = ArithUtil.sub(add1, yhq);
                            String price1 = "\u00A5" + sub;
                            viewHolder.mPrice.setText(price1);
                        }
                    }
                }

            } else {

                // An empty least_free_post means no free-post threshold, so postage always
                // applies to express.
                double d = TextUtils.isEmpty(delivery_free_price) ? Double.POSITIVE_INFINITY
                        : Double.parseDouble(delivery_free_price);
                // Express: with threshold d from least_free_post and a non-empty postage, a
                // subtotal of at least d ships free. For example, 35 ≥ 30 shows 快递 免费 and ¥35.0,
                // while d = 40 adds postage "6" for ¥41.0.
                viewHolder.mNum.setText("共" + num + "件商品");
                String delivery_price = shangJiaXiang.getPostage();
                if (!TextUtils.isEmpty(delivery_price)) {
                    double freight = Double.parseDouble(delivery_price);
                    if (priceSum >= d) {
                        if (mQueRenDingDanBeen.get(position).getPeisong().equals("普通快递")) {
                            viewHolder.mPeiSong.setText("快递  免费");
                        } else {
                            viewHolder.mPeiSong.setText(mQueRenDingDanBeen.get(position).getPeisong());
                        }

                        if (coupon_amount.equals("不使用优惠券")) {
                            String price1 = "\u00A5" + priceSum;
                            viewHolder.mPrice.setText(price1);
                        } else {
                            double yhq = Double.parseDouble(coupon_amount);
                            double sub = ArithUtil.sub(priceSum, yhq);
                            String price1 = "\u00A5" + sub;
                            viewHolder.mPrice.setText(price1);
                        }
                    } else {
                        // Below the threshold, the label shows the raw postage string and the
                        // total adds the parsed postage before subtracting any coupon.
                        if (mQueRenDingDanBeen.get(position).getPeisong().equals("普通快递")) {
                            String str="快递"+delivery_price;
                            viewHolder.mPeiSong.setText(str);
                        } else {
                            viewHolder.mPeiSong.setText(mQueRenDingDanBeen.get(position).getPeisong());
                        }
                        double add1 = ArithUtil.add(priceSum, freight);
                        if (coupon_amount.equals("不使用优惠券")) {
                            String price1 = "\u00A5" + add1;
                            viewHolder.mPrice.setText(price1);
                        } else {
                            double yhq = Double.parseDouble(coupon_amount);
                            double sub = ArithUtil.sub(add1, yhq);
                            String price1 = "\u00A5" + sub;
                            viewHolder.mPrice.setText(price1);
                        }
                    }
                }
            }

            // The coupon row is visible only when the seller's discount_by_coupon is exactly "Y".
            String discount_by_coupon = shangJiaXiang.getDiscount_by_coupon();
            if (discount_by_coupon.equals("Y")) {
                viewHolder.mRl_youhui.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mRl_youhui.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds one inflated row's views so recycled rows skip the lookups.
     */
    class ViewHolder {
        private final UnScrollListView mListView;
        private final ImageView mIcon;
        private final TextView mName;
        private final TextView mYouHui;
        private final TextView mPeiSong;
        private final TextView mYouHuiQuan;
        private final EditText mBeiZhu;
        private final TextView mNum;
        private final TextView mPrice;
        private final RelativeLayout mRl_youhui;
        private final RelativeLayout mShangJia;
        private final RelativeLayout mPeiSongFangShi;
        /**
         * The bean index this view currently shows. getView sets it on every bind, and the note
         * watcher reads it.
         */
        private int pos;

        public ViewHolder(View view) {
            mListView = (UnScrollListView) view.findViewById(R.id.list2);
            mIcon = (ImageView) view.findViewById(io.rong.imkit.R.id.icon);
            mName = (TextView) view.findViewById(R.id.tv_name);
            mYouHui = (TextView) view.findViewById(R.id.tv_youhui);
            mPeiSong = (TextView) view.findViewById(R.id.tv_peisong);
            mYouHuiQuan = (TextView) view.findViewById(R.id.tv_youhuiquan);
            mBeiZhu = (EditText) view.findViewById(R.id.et_beizhu);
            mNum = (TextView) view.findViewById(R.id.all_num);
            mPrice = (TextView) view.findViewById(R.id.price);
            mRl_youhui = (RelativeLayout) view.findViewById(R.id.rl_youhuiquan);
            mShangJia = (RelativeLayout) view.findViewById(R.id.rl_shangjia);
            mPeiSongFangShi = (RelativeLayout) view.findViewById(R.id.peisongfangshi);
        }
    }

    /**
     * Returns the live bean list, including the notes and delivery modes written by this adapter.
     */
    public List<QueRenDingDanBean> getlist() {
        return mQueRenDingDanBeen;
    }
}
