/*
 * Gson model of the price list, three levels deep. return_data holds the city name and list_data.
 * Each ListDataBean holds a name and its item steps; MoreItemAdapter shows one row per
 * ListDataBean and hands its items to RecyAdapter.
 */
package com.solsano.paotui.bean;

import com.google.gson.Gson;
import java.util.List;

/**
 * Gson reply of the errand price list of a city: each part of the price (name "里程费",
 * "排队费用", "夜间服务费用" ...) with its steps. A step's tids names it (the first holds
 * "起步"); start and end bound it (kilometres, minutes or hours) and price/per give its fee.
 */
public class JiaGeBean {
	private ReturnDataBean return_data;

	public static JiaGeBean objectFromData(String str) {
		return new Gson().fromJson(str, JiaGeBean.class);
	}

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private String city_name;
		private List<ListDataBean> list_data;

		public String getCity_name() {
			return city_name;
		}
		public List<ListDataBean> getList_data() {
			return list_data;
		}

		public static class ListDataBean {
			private String name;
			private List<ItemBean> item;

			public String getName() {
				return name;
			}
			public List<ItemBean> getItem() {
				return item;
			}

			public static class ItemBean {
				/**
				 * start and end are ints, so a fractional bound in the JSON makes fromJson throw.
				 * price and per stay strings, exactly as sent.
				 */
				private String tids, price, per;
				private int start, end;

				public String getTids() {
					return tids;
				}
				public int getStart() {
					return start;
				}
				public int getEnd() {
					return end;
				}
				public String getPrice() {
					return price;
				}
				public String getPer() {
					return per;
				}
			}
		}
	}
}
