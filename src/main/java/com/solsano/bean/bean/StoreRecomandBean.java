/*
 * Gson fills return_data from the reply's array. Each entry has the same five fields as
 * StoreDetailBean.HotGoodsBean but is a separate type.
 */
package com.solsano.bean.bean;

import java.util.List;

/**
 * Gson reply of (shop, recom): the goods a store recommends.
 */
public class StoreRecomandBean {
	private List<ReturnDataBean> return_data;

	public List<ReturnDataBean> getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		/**
		 * vip_price stays text, so any sum or comparison must parse it first.
		 */
		private String goods_id, goods_name, goods_thumb, standard, vip_price;

		public String getGoods_id() {
			return goods_id;
		}
		public String getGoods_name() {
			return goods_name;
		}
		public String getGoods_thumb() {
			return goods_thumb;
		}
		public String getStandard() {
			return standard;
		}
		public String getVip_price() {
			return vip_price;
		}
	}
}
