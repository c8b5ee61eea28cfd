/*
 * Shows one seller's product catalogue: a two-level category list, a pull-to-refresh product list,
 * and a bottom cart bar with a slide-up cart panel. getData requests the category tree, and the
 * handler's -74 branch builds the ExpandableListBean groups and shows the first group's products.
 * Category clicks and pulls set parent_id, sort_id and start_num and call getChildData, whose -99
 * reply appends a page to productList. Cart quantities come from ShopCartDao: getProductList
 * stamps each product with its stored quantity, and sql or sql1 recompute the cart count and total
 * from the rows for sellerId. sql is static and works on static views and state, so onCreateView
 * must run before it is called.
 */
package com.solsano.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsano.adapter.CartRecyclerViewAdapter;
import com.solsano.adapter.ExpandableAdapter1;
import com.solsano.adapter.ProductItemAdapter;
import com.solsano.bean.ShopCartDao;
import com.solsano.bean.bean.ExpandableListBean;
import com.solsano.bean.bean.Product;
import com.solsano.bean.bean.ProductBean;
import com.solsano.bean.bean.ShopCart;
import com.solsano.control.Futil;
import com.solsano.discovery.shopping.Settlement;
import com.solsano.discovery.shopping.Store;
import com.solsano.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.solsano.tyzx.R;
import com.solsano.util.ArithUtil;
import com.solsano.util.Encrypt;
import com.solsano.util.SharedPreUtils;
import com.solsano.util.ToastUtil;
import com.solsano.view.DialogUtils;
import com.solsano.view.MyDialog;
import com.solsano.xutlstools.httptools.AppcationHome;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部商品
 */
public class ProductSortFragment1 extends Fragment implements ProductItemAdapter.zhixingdoudong,ProductItemAdapter.ClickItem{

   /**
    * Formats totals with at least one integer digit and exactly two decimals, so 0 prints as 0.00
    * and 17.5 as 17.50. It is static because the static sql method uses it.
    */
   private static DecimalFormat df;
   private Gson gson;
   private PullToRefreshListView lvItem;

   public MyDialog dialog;
   private ExpandableListView expandableListView;
   private View view;
   /**
    * Zero-based page index for the product list. getChildData sends start_num * 15 as the offset,
    * and the index is reset to 0 whenever the category changes or the list is pulled down.
    */
   private int start_num;
   /**
    * Category keys sent with each product page request. They are set from the first group after
    * the menu loads, and from each later group or child click.
    */
   private String parent_id;
   private String sort_id;
   //跳转购物车动画  开始
   private RelativeLayout mChe;
   /**
    * Short vertical shake of the cart icon, played by play() when the product adapter asks for it.
    */
   private TranslateAnimation animation;
   private int childPosition;
   //跳转购物车动画  结束

   //适配器
   private static Context context;
   private ExpandableAdapter1 ExpandableAdapter;
   private ProductItemAdapter adapter1;

   //底部购物车  开始
   private static RecyclerView mCarList;
   /**
    * Public and static so code outside this fragment can reach the cart badge and button. sql
    * writes the badge from here.
    */
   public static TextView car_count;
   private TextView mClear;
   private TextView mSiShopping;
   private static TextView mJiaGe;
   public static RelativeLayout car_press;
   /**
    * Shows mShopCarts, which sql rebuilds as this seller's rows with a quantity above zero.
    */
   private static CartRecyclerViewAdapter mCartRecyclerViewAdapter;
   private RelativeLayout mBeijingTuCeng;
   private RelativeLayout mPop;
   /**
    * Seller whose products and cart rows this fragment handles. It is copied from Store.sellerId
    * when the view is first built, and it is static so sql can read it.
    */
   private static String sellerId;
   private LinearLayout mSiBo;
   private LinearLayout mDssCars;
   private RelativeLayout mMisi;
   private LinearLayout mJiesuan;
   private RelativeLayout mMyDingDan;
   private Animation mShow;
   private Animation mAnimation;
   private Animation mPopShow;
   private Animation mPopMisi;
   private ShopCartDao mShopCartDao;
   //底部购物车 结束

   private List<Product.ReturnDataBean> beanList = new ArrayList<>();
   /**
    * Group and child rows for the category list, built from the -74 reply. The select flags on
    * each entry decide which group and child are highlighted.
    */
   private List<ExpandableListBean> ExpandData = new ArrayList<>();
   /**
    * Product rows shown by adapter1. The adapter is built on this list, so the list is cleared and
    * appended in place rather than replaced.
    */
   private List<Product.ReturnDataBean.ProductBean> productList = new ArrayList<>();
   /**
    * Cart rows with a quantity above zero for sellerId. sql rebuilds this list and the cart panel
    * shows it.
    */
   private static List<ShopCart> mShopCarts = new ArrayList<>();
   /**
    * Index of the group whose products were last loaded by a group click, so re-expanding that
    * same group does not reload.
    */
   private int mOld;
   /**
    * Position in productList of the product opened in the detail screen. onActivityResult writes
    * the returned quantity back to this row.
    */
   private int index;

   /**
    * Receives the network replies. what matches the code passed to Futil.xutils: -74 for the
    * category menu from getData, and -99 for a product page from getChildData. A Handler built
    * without a Looper binds to the creating thread's Looper, so these updates run on that thread.
    */
   Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         if (msg.what == -74) {
            dialog.dismiss();
            JSONObject json = (JSONObject) msg.obj;
            try {
               String state = json.getString("state");
               String toString = json.toString();
               // Only state 1 is handled. Any other state for the menu leaves the lists as they
               // were.
               if (state.equals("1")) {
                  Product product = gson.fromJson(toString, Product.class);
                  beanList = product.getReturn_data();
                  // An empty tree shows the empty view and builds no categories.
                  if (beanList.size()<=0){
                     mMisi.setVisibility(View.VISIBLE);
                  }else {
                     mMisi.setVisibility(View.GONE);
                     for (int i = 0; i < beanList.size(); i++) {
                        ExpandableListBean item = new ExpandableListBean();
                        item.setParent_id(beanList.get(i).getParent_id());
                        item.setSort_id(""+beanList.get(i).getSort_id());
                        item.setSort_name(beanList.get(i).getSort_name());
                        List<ExpandableListBean.NextBean> listNext = new ArrayList<>();
                        //增加一个全部
                        ExpandableListBean.NextBean nextBean1 = new ExpandableListBean.NextBean();
                        // Each group gets a leading child labelled all, which carries the group's
                        // own sort_id and parent_id and starts selected. The real subcategories
                        // follow it unselected, so child 0 always stands for the whole group.
                        nextBean1.setSort_name("全部");
                        nextBean1.setSort_id(""+beanList.get(i).getSort_id());
                        nextBean1.setParent_id(beanList.get(i).getParent_id());
                        nextBean1.setSelect(true);
                        listNext.add(nextBean1);
                        for (int j = 0; j < beanList.get(i).getNext().size(); j++) {
                           ExpandableListBean.NextBean nextBean = new ExpandableListBean.NextBean();
                           nextBean.setSort_name(beanList.get(i).getNext().get(j).getSort_name());
                           nextBean.setSort_id(beanList.get(i).getNext().get(j).getSort_id());
                           nextBean.setParent_id(beanList.get(i).getNext().get(j).getParent_id());
                           nextBean.setSelect(false);
                           listNext.add(nextBean);
                        }
                        item.setNext(listNext);
                        // Only the first group starts highlighted, matching the group expanded
                        // below and the products loaded for it.
                        if (i==0){
                           item.setSelect(true);
                        }else {
                           item.setSelect(false);
                        }
                        ExpandData.add(item);
                     }
                     // The adapter receives this handler along with the group data.
                     ExpandableAdapter = new ExpandableAdapter1(getActivity(), handler, ExpandData);
                     expandableListView.setAdapter(ExpandableAdapter);
                     //展开第一个商品分类
                     if (beanList.size() > 0) {
                        expandableListView.expandGroup(0);
                        // Records group 0 as loaded, so the group click listener does not fetch it
                        // again when the user taps it.
                        mOld=0;
                     }
                     // The first group's products come embedded in the menu reply, so no page
                     // request is made here. getProductList fills in their cart quantities before
                     // they are shown.
                     parent_id = beanList.get(0).getParent_id();
                     sort_id = "" + beanList.get(0).getSort_id();
                     List<Product.ReturnDataBean.ProductBean> product2 = beanList.get(0).getProduct();
                     List<Product.ReturnDataBean.ProductBean> productList1 = getProductList(product2);
                     productList.addAll(productList1);
                     adapter1.notifyDataSetChanged();
                  }

               }
            } catch (JSONException e) {
               e.printStackTrace();
            }

         } else if (msg.what == -99) {
            // The loading dialog and the pull-to-refresh spinner are closed before parsing, so
            // they close even when the state is not 1 or parsing throws.
            dialog.dismiss();
            lvItem.onRefreshComplete();
            JSONObject json = (JSONObject) msg.obj;
            try {
               String state = json.getString("state");
               String toString = json.toString();
               if (state.equals("1")) {
                  ProductBean productBean1;
                  productBean1 = new ProductBean();
                  // The page is parsed as ProductBean, and each entry is copied field by field
                  // into the Product row type that productList and adapter1 use.
                  productBean1 = gson.fromJson(toString, ProductBean.class);
                  List<ProductBean.ReturnDataBean> return_data = productBean1.getReturn_data();
                  for (int i = 0; i < return_data.size(); i++) {
                     Product.ReturnDataBean.ProductBean bean = new Product.ReturnDataBean.ProductBean();
                     bean.setSort_id(return_data.get(i).getSort_id());
                     bean.setExpiration_date(return_data.get(i).getExpiration_date());
                     bean.setGoods_id(return_data.get(i).getGoods_id());
                     bean.setGoods_name(return_data.get(i).getGoods_name());
                     bean.setGoods_stock(return_data.get(i).getGoods_stock());
                     bean.setGoods_thumb(return_data.get(i).getGoods_thumb());
                     bean.setVip_price(return_data.get(i).getVip_price());
                     bean.setIs_gifts(return_data.get(i).getIs_gifts());
                     bean.setMarket_price(return_data.get(i).getMarket_price());
                     bean.setNeed_points(return_data.get(i).getNeed_points());
                     bean.setPurchase_price(return_data.get(i).getPurchase_price());
                     bean.setSeller_id(return_data.get(i).getSeller_id());

                     Product.ReturnDataBean.ProductBean.ShareBean shareBean = new Product.ReturnDataBean.ProductBean.ShareBean();
                     shareBean.setShare_img(return_data.get(i).getShare().getShare_img());
                     shareBean.setShare_intro(return_data.get(i).getShare().getShare_intro());
                     shareBean.setShare_title(return_data.get(i).getShare().getShare_title());
                     shareBean.setShare_url(return_data.get(i).getShare().getShare_url());
                     bean.setShare(shareBean);
                     bean.setSort_parent_id(return_data.get(i).getSort_parent_id());
                     bean.setStandard(return_data.get(i).getStandard());

                     // Seller details go through the SellerInfoBean constructor in its argument
                     // order. A field added to either bean has to be added here in the matching
                     // position.
                     ProductBean.ReturnDataBean.SellerInfoBean seller_info = return_data.get(i).getSeller_info();
                     Product.ReturnDataBean.ProductBean.SellerInfoBean sellerInfoBean = new Product.ReturnDataBean.ProductBean.SellerInfoBean(
                             seller_info.getSeller_name(),
                             seller_info.getMin_ico(),
                             seller_info.getTelephone(),
                             seller_info.getContacts(),
                             seller_info.getAddress(),
                             seller_info.getBusiness_hours(),
                             seller_info.getDelivery_time(),
                             seller_info.getDelivery_price(),
                             seller_info.getDelivery_free_price(),
                             seller_info.getDelivery_range(),
                             seller_info.getDelivery_speed(),
                             seller_info.getDiscount_notice(),
                             seller_info.getIs_door(),
                             seller_info.getPay_online(),
                             seller_info.getPay_cash(),
                             seller_info.getIs_invoice(),
                             seller_info.getLeast_free_post(),
                             seller_info.getPostage(),
                             seller_info.getDiscount_by_coupon(),
                             seller_info.getDiscount_in_store(),
                             seller_info.getChat_account(),
                             seller_info.getChat_pwd(),
                             seller_info.getIs_delivery(),
                             seller_info.getIs_in_person()
                     );
                     bean.setSeller_info(sellerInfoBean);
                     bean.setCourier_fee(return_data.get(i).getCourier_fee());
                     bean.setSold_nums(return_data.get(i).getSold_nums());
                     bean.setGoods_intro(return_data.get(i).getGoods_intro());
                     bean.setIs_fav(return_data.get(i).getIs_fav());
                     bean.setAudit_state(return_data.get(i).getAudit_state());
                     bean.setGoods_type(return_data.get(i).getGoods_type());
                     // Rows are appended, so a pull up adds the page after the rows already shown.
                     // Callers clear productList first when they want a fresh first page.
                     productList.add(bean);
                  }
                  //获取临时采购数量
                  productList =  getProductList(productList);
                  adapter1.notifyDataSetChanged();
               } else {
                  // A non-1 state on a later page shows a no-more-data toast. On the first page it
                  // instead reports that the seller has no products yet.
                  if (start_num!=0){
                     ToastUtil.show("没有更多数据了");
                  }else {
                     Futil.showErrorMessage(context, "暂未添加商品！");
                  }
               }
            } catch (JSONException e) {
               e.printStackTrace();
            }


         }
      }
   };

   /**
    * Builds the view only once and keeps it in view. Later calls reuse it along with its lists,
    * adapters and listeners, and getData runs only on that first build.
    */
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      if (view == null) {
         view = inflater.inflate(R.layout.fragment_product_sort, container, false);
         sellerId = Store.sellerId;
         mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.view_miss1);
         // A repeat count of 1 with REVERSE plays the animation forward and then backward.
         mAnimation.setRepeatCount(1);
         mAnimation.setRepeatMode(Animation.REVERSE);

         mShow = AnimationUtils.loadAnimation(getContext(), R.anim.view_show1);
         mShow.setRepeatCount(1);
         mShow.setRepeatMode(Animation.REVERSE);

         mPopShow = AnimationUtils.loadAnimation(getContext(), R.anim.popshow_anim1);
         mPopShow.setRepeatCount(1);

         mPopMisi = AnimationUtils.loadAnimation(getContext(), R.anim.pophidden_anim1);
         mPopMisi.setRepeatCount(1);
         gson = new Gson();
         // Stored in the static context so the static sql method can reach the database helper.
         context =  getActivity();
         df = new DecimalFormat("########0.00");

         // Moves from 5 pixels up to 5 pixels down in 100 ms with an overshoot, then back again,
         // which gives the cart icon a small bounce.
         animation = new TranslateAnimation(0, 0, -5, 5);
         animation.setInterpolator(new OvershootInterpolator());
         animation.setDuration(100);
         animation.setRepeatCount(1);
         animation.setRepeatMode(Animation.REVERSE);
         //初始化数据表
         mShopCartDao = new ShopCartDao(context);
         //底部购物车
         mCarList = (RecyclerView) view.findViewById(R.id.list);
         // The cart adapter gets the same mShopCarts list that sql clears and refills, so sql only
         // needs to notify it.
         mCartRecyclerViewAdapter = new CartRecyclerViewAdapter(getContext(), mShopCarts,mShopCartDao);
         //注册操作数据表回调
         mCartRecyclerViewAdapter.setSqlChageListen(new CartRecyclerViewAdapter.ChageSql() {
            @Override
            public void onSqlChage(boolean tr) {
               // When the cart adapter changes a row, the total and badge are recounted. A true
               // argument also closes the cart panel.
               sql1(tr);
            }
         });
         mCarList.setLayoutManager(new LinearLayoutManager(getContext()));
         mCarList.setAdapter(mCartRecyclerViewAdapter);
         mCarList.setItemAnimator(new DefaultItemAnimator());
         mClear = (TextView) view.findViewById(R.id.clear);
         mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Clear removes every cart row for this seller only. It then redraws the product
               // list, recomputes the cart bar and closes the panel.
               List<ShopCart> shopCarts = mShopCartDao.queryBySellerId(sellerId);
               mShopCartDao.delete(shopCarts);
               adapter1.notifyDataSetChanged();
               sql();
               dismisPop();
            }
         });

         car_count = (TextView) view.findViewById(R.id.car_count);
         mJiaGe = (TextView) view.findViewById(R.id.jiage);
         car_press = (RelativeLayout) view.findViewById(R.id.car_press);


         //蒙板对象
         mBeijingTuCeng = (RelativeLayout) view.findViewById(R.id.tuceng);
         //包含购物车的父布局，用于设置显示像个动画
         mPop = (RelativeLayout) view.findViewById(R.id.shangpilistview);


         // Tapping the dim mask closes the cart panel.
         mBeijingTuCeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismisPop();
            }
         });

         // dialog must exist before getData runs, because getData shows it.
         dialog = DialogUtils.GetDialog(getActivity());
         expandableListView = (ExpandableListView)view.findViewById(R.id.expandbleListView);
         lvItem = (PullToRefreshListView) view.findViewById(R.id.lv_item);
         lvItem.setVerticalScrollBarEnabled(false);
         mChe = (RelativeLayout) view.findViewById(R.id.che);

         adapter1 = new ProductItemAdapter( productList, context,mShopCartDao);
         // The fragment handles item clicks and the shake callback through the two adapter
         // interfaces.
         adapter1.setClickItem(this);
         adapter1.setZhixingdoudong(this);
         lvItem.setAdapter(adapter1);

         //底部购物车外层
         mSiBo = (LinearLayout) view.findViewById(R.id.si_bo);
         //购物车数据内层
         mDssCars = (LinearLayout) view.findViewById(R.id.dss_cars);
         mSiShopping = (TextView) view.findViewById(R.id.si_shopping);

         //底部结算按钮
         mJiesuan = (LinearLayout) view.findViewById(R.id.jiesuan);
         //空视图
         mMisi =  (RelativeLayout) view.findViewById(R.id.misi);
         mMyDingDan = (RelativeLayout) view.findViewById(R.id.my_dingdan);

            // Checkout needs a positive number on the badge, which sql keeps as the seller's total
            // quantity. The badge text must parse as an integer.
            mMyDingDan.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // 判断商品
                  String count = car_count.getText().toString();
                  if (TextUtils.isEmpty(count) || Integer.parseInt(count)<=0){
                     Futil.showErrorMessage(context, "请选择商品后结算！");
                     return;
                  }
                  // Every cart row, across all sellers, is first unselected, and then only this
                  // seller's rows are selected. On leaving for settlement, the selected rows are
                  // therefore exactly this seller's.
                  List<ShopCart> shopCarts = mShopCartDao.queryAlls();
                  for (int i = 0; i < shopCarts.size(); i++) {
                     ShopCart shopCart = shopCarts.get(i);
                     shopCart.setSelect(false);
                     mShopCartDao.update(shopCart);
                  }
                  List<ShopCart> shopCarts1 = mShopCartDao.queryBySellerId(sellerId);
                  for (int i = 0; i < shopCarts1.size(); i++) {
                     ShopCart shopCart = shopCarts1.get(i);
                     shopCart.setSelect(true);
                     mShopCartDao.update(shopCart);
                  }
                  startActivity(new Intent(context,Settlement.class));
                  mBeijingTuCeng.setVisibility(View.GONE);
                  mPop.setVisibility(View.GONE);
               }
            });

         getData();
         addListener();

      }

      //在destroyview的时候会移除所有父布局的重用子布局，所以要先判断parent
      ViewGroup parent = (ViewGroup) view.getParent();
      // A reused view may still sit in the previous container. A view can have only one parent, so
      // it is detached before being returned.
      if (parent != null) {
         parent.removeView(view);
      }

      return view;
   }

   /**
    * 蒙罩层销毁
    */
   private void dismisPop() {

      // Both views are hidden at once, and the exit animations then run on them.
      mPop.setVisibility(View.GONE);
      mPop.startAnimation(mPopMisi);

      mBeijingTuCeng.setVisibility(View.GONE);
      mBeijingTuCeng.startAnimation(mAnimation);
   }

   /**
    * On each return to the fragment, the cart bar is recomputed from the database and the product
    * rows are redrawn, so both match the stored quantities.
    */
   public void onResume() {
      super.onResume();
      sql();
      if (adapter1!=null)
      adapter1.notifyDataSetChanged();
   }


   private void addListener() {
      //一级分类点击展开
      expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
         // Handles expand and collapse itself and returns true, so the list does not toggle the
         // group a second time. Every other group is collapsed and unselected, so at most one
         // group stays open.
         @Override
         public boolean onGroupClick(ExpandableListView parent, View view, int pos, long l) {
            for (int i = 0; i < ExpandData.size(); i++) {
               if (i == pos) {
                  ExpandableListBean expandableListBean = ExpandData.get(i);
                  expandableListBean.setSelect(true);
                  if (expandableListView.isGroupExpanded(i)) {
                     expandableListView.collapseGroup(i);
                  } else {
                     List<ExpandableListBean.NextBean> next = expandableListBean.getNext();
                     expandableListView.expandGroup(i);
                     // Products are refetched only when the opened group differs from the one last
                     // loaded; the group's all child is then selected and paging restarts at 0.
                     // Example: with mOld at 0, tapping group 2 opens it, closes the rest and
                     // requests page 0 of group 2. Closing and reopening group 2 reloads nothing,
                     // since mOld is now 2.
                     if (mOld != pos) {
                        mOld = pos;
                        for (int j = 0; j < next.size(); j++) {
                           if (j == 0) {
                              next.get(j).setSelect(true);
                           } else {
                              next.get(j).setSelect(false);
                           }
                        }
                        start_num = 0;
                        productList.clear();
                        adapter1.notifyDataSetChanged();
                        sort_id = ExpandData.get(pos).getSort_id();
                        parent_id = ExpandData.get(pos).getParent_id();
                        getChildData();
                     }
                  }
               } else {
                  ExpandData.get(i).setSelect(false);
                  expandableListView.collapseGroup(i);
               }

            }
            ExpandableAdapter.notifyDataSetChanged();
            return true;
         }
      });
      //二级分类点击展开
      expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
         // Selects only the tapped child, takes its keys and reloads from page 0. Child 0 is the
         // all entry, which carries the group's own keys.
         public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                     int childPosition, long id) {
            List<ExpandableListBean.NextBean> next = ExpandData.get(groupPosition).getNext();
            parent_id = next.get(childPosition).getParent_id();
            sort_id = next.get(childPosition).getSort_id();
            for (int i = 0; i < next.size(); i++) {
               ExpandableListBean.NextBean nextBean = next.get(i);
               if (i == childPosition) {
                  nextBean.setSelect(true);
               } else {
                  nextBean.setSelect(false);
               }
            }
            ExpandableAdapter.notifyDataSetChanged();
            start_num = 0;
            productList.clear();
            adapter1.notifyDataSetChanged();
            getChildData();

            return true;
         }
      });

      //上拉下载刷新
      lvItem.setMode(PullToRefreshBase.Mode.BOTH);
      // Pull down clears the list and restarts at page 0. Pull up asks for the next page, which
      // the -99 reply appends.
      lvItem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
         @Override
         public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            start_num = 0;
            if (!productList.isEmpty()) {
               productList.clear();
               adapter1.notifyDataSetChanged();
            }
            getChildData();
         }

         @Override
         public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // start_num advances before the request, and getChildData undoes the step if there is
            // no network.
            start_num++;
            getChildData();

         }
      });
      //反向传值
      lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is one higher than the productList index, so one is subtracted. The result
            // is stored for onActivityResult.
            index = position - 1;
            Intent intent = new Intent(context, DetailSortActivity.class);
            intent.putExtra("goods_id", productList.get(index).getGoods_id());
            // Request code 502 is the code onActivityResult checks before updating the quantity.
            startActivityForResult(intent, 502);
         }
      });

      car_press.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // 判断商品
            String count = car_count.getText().toString();
            // With an empty cart the button does nothing. Otherwise it toggles the panel, using
            // the mask's visibility as the open state.
            if (TextUtils.isEmpty(count) || Integer.parseInt(count)<=0){
               return;
            }
            if (mBeijingTuCeng.getVisibility() == View.VISIBLE) {
               dismisPop();
            } else {
               showPop();
            }
         }
      });

   }

   private void showPop() {

      mBeijingTuCeng.setVisibility(View.VISIBLE);
      mBeijingTuCeng.startAnimation(mShow);

      mPop.setVisibility(View.VISIBLE);
      mPop.startAnimation(mPopShow);

   }

   /**
    * 设置添加屏幕的背景透明度
    * @param bgAlpha
    */
   public void backgroundAlpha(float bgAlpha)
   {
      // Sets the whole window's alpha, from 0.0 for fully transparent to 1.0 for opaque.
      WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
      lp.alpha = bgAlpha; //0.0-1.0
      getActivity().getWindow().setAttributes(lp);
   }

   /**
    * 菜单数据
    */
   public void getData() {
      // When offline, only a toast is shown; no request is sent and no dialog appears.
      boolean network = Futil.isNetworkConnected();
      if (!network) {
         ToastUtil.show(getResources().getString(R.string.no_network));
         return;
      }
      HashMap<String, String> maps = new HashMap<String, String>();
      Encrypt.setMap(maps, "ml_api", "shop", "product");
      // User id and session key come from shared preferences, with empty strings when absent.
      maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
      maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
      maps.put("seller_id", sellerId);
      Futil.xutils("https://api.shop.example/", maps, handler, -74);
      dialog.show();
   }

   /**
    * 商品子项
    */
   public void getChildData() {
      boolean network = Futil.isNetworkConnected();
      if (!network) {
         ToastUtil.show(getResources().getString(R.string.no_network));
         // Rolls back the page that pull up already advanced and ends the spinner, so the next
         // pull up asks for the same page again.
         if (start_num > 0) {
            start_num--;
         }
         lvItem.onRefreshComplete();
         return;
      }
      HashMap<String, String> maps = new HashMap<String, String>();
      Encrypt.setMap(maps, "ml_api", "shop", "sort_product");
      maps.put("user_id", SharedPreUtils.getString("member_id", "", AppcationHome.getInstance()));
      maps.put("session_key", SharedPreUtils.getString("session_key", "", AppcationHome.getInstance()));
      maps.put("seller_id", sellerId);
      maps.put("parent_id", parent_id);
      maps.put("sort_id", sort_id);
      // The offset is the page index times 15, matching per_pager_nums. Page 2 sends start_num 30.
      maps.put("start_num", "" + start_num * 15);
      maps.put("per_pager_nums", "15");
      maps.toString();
      Futil.xutils("https://api.shop.example/", maps, handler, -99);
      dialog.show();
   }

   /**
    * For code 502 with result data, only the opened row gets the PurchaseQuantity extra. Without
    * data, every row is reloaded from the cart table, taking the first row for each goods_id, or 0
    * when there is none.
    */
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode == 502) {
         if (data!=null){
            String PurchaseQuantity = data.getStringExtra("PurchaseQuantity");
            productList.get(index).setNumber(PurchaseQuantity);
         }else {
            //刷新所有的数量
            for (int i = 0; i < productList.size(); i++) {
               String goods_id = productList.get(i).getGoods_id();
               List<ShopCart> shopCarts = ShopCartDao.getInstance(context).queryByGoodsId(goods_id);
               if (shopCarts.size()>0){
                  ShopCart shopCart = shopCarts.get(0);
                  int number = shopCart.getNumber();
                  productList.get(i).setNumber(""+number);
               }else {
                  productList.get(i).setNumber("0");
               }
            }
         }

         adapter1.notifyDataSetChanged();
      }
      super.onActivityResult(requestCode, resultCode, data);
   }

   public void onPause() {
      super.onPause();
   }

   /**
    * 操作数据表，刷新UI
    */
   public static  void sql() {
      // Recomputes the cart bar for sellerId from the database. mShopCarts gets only rows above
      // zero, while the count and total include all rows. Example: rows of 2 at vip_price 3.5 and
      // 1 at 10 give a badge of 3 and ¥17.00. With no rows the badge is hidden and the total reads
      // ¥0.00.
      ShopCartDao shopCartDao = ShopCartDao.getInstance(context);
      int count = 0;
      double price = 0d;
      List<ShopCart> shopCarts = shopCartDao.queryBySellerId(sellerId);
      mShopCarts.clear();
      for (int i = 0; i < shopCarts.size(); i++) {
         ShopCart shopCart = shopCarts.get(i);
         int number = shopCart.getNumber();
         if (number>0){
            mShopCarts.add(shopCart);
         }
      }
      // mCarList is set only once the view has been built, and until then the cart adapter is not
      // notified.
      if (mCarList!=null)
         mCartRecyclerViewAdapter.notifyDataSetChanged();

      for (int i = 0; i < shopCarts.size(); i++) {
         ShopCart shopCart = shopCarts.get(i);
         int number = shopCart.getNumber();
         count += number;
         // vip_price is stored as text and must parse as a number. ArithUtil does the multiply and
         // the running add.
         double mul1 = ArithUtil.mul(shopCarts.get(i).getNumber(), Double.parseDouble(shopCarts.get(i).getVip_price()));
         price = ArithUtil.add(price, mul1);
      }
      String format = df.format(price);
      mJiaGe.setText("¥"+format);
      // A zero count still writes 0 to the badge but hides it. INVISIBLE keeps its layout space.
      if (count == 0){
         car_count.setText("" + count);
         car_count.setVisibility(View.INVISIBLE);
      }else {
         car_count.setVisibility(View.VISIBLE);
         car_count.setText("" + count);
      }


   }

   /**
    * 操作数据表，刷新UI
    */
   public void sql1(boolean isShow) {
      // Computes the same count and total as sql but does not rebuild mShopCarts. It also redraws
      // the product rows and, when isShow is true, closes the cart panel.
      ShopCartDao shopCartDao = ShopCartDao.getInstance(context);
      int count = 0;
      double price = 0d;
      List<ShopCart> shopCarts = shopCartDao.queryBySellerId(sellerId);
      if (mCarList!=null)
      mCartRecyclerViewAdapter.notifyDataSetChanged();

      for (int i = 0; i < shopCarts.size(); i++) {
         ShopCart shopCart = shopCarts.get(i);
         int number = shopCart.getNumber();
         count += number;
         double mul1 = ArithUtil.mul(shopCarts.get(i).getNumber(), Double.parseDouble(shopCarts.get(i).getVip_price()));
         price = ArithUtil.add(price, mul1);
      }
      String format = df.format(price);
      mJiaGe.setText("¥"+format);
      if (count == 0){
         car_count.setText("" + count);
         car_count.setVisibility(View.INVISIBLE);
      }else {
         car_count.setVisibility(View.VISIBLE);
         car_count.setText("" + count);
      }

      if (adapter1!=null){
         adapter1.notifyDataSetChanged();
      }
      if(isShow){
         dismisPop();
      }
   }

   /**
    * 获取临时采购数量
    */
   private List<Product.ReturnDataBean.ProductBean> getProductList (List<Product.ReturnDataBean.ProductBean> list){
      // Writes each product's quantity as text, in place, from its first cart row, or 0 when it
      // has none, and returns the same list.
      for (int i = 0; i < list.size(); i++) {
         String goods_id = list.get(i).getGoods_id();
         List<ShopCart> shopCarts = ShopCartDao.getInstance(context).queryByGoodsId(goods_id);
         if (shopCarts.size()>0){
            ShopCart shopCart = shopCarts.get(0);
            int number = shopCart.getNumber();
            list.get(i).setNumber(""+number);
         }else {
            list.get(i).setNumber("0");
         }
      }
      return list;
   }

   @Override
   public void play() {
      // Called by the product adapter; runs the shake animation on the cart icon.
      mChe.startAnimation(animation);
   }

   @Override
   public void clickItem(int pos) {
      // Here pos is used as the productList index with no offset, unlike the list view click. It
      // is stored so onActivityResult can update that row.
      index = pos;
      Intent intent = new Intent(context, DetailSortActivity.class);
      intent.putExtra("goods_id", productList.get(index).getGoods_id());
      startActivityForResult(intent, 502);
   }
}
