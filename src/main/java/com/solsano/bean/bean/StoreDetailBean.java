/*
 * Mirrors a store detail reply: one return_data object holding four arrays. ImagesBean is nested
 * in ReturnDataBean, while the goods and comment types sit directly in StoreDetailBean. Gson binds
 * by field type either way, so only the key names must match the JSON. An array missing from the
 * reply leaves its list null rather than empty.
 */
package com.solsano.bean.bean;

import java.util.List;

/**
 * Gson reply of a store's detail page: its pictures, top and hot goods and comments.
 */
public class StoreDetailBean {
	private ReturnDataBean return_data;

	public ReturnDataBean getReturn_data() {
		return return_data;
	}

	public static class ReturnDataBean {
		private List<ImagesBean> images;
		private List<TopGoodsBean> top_goods;
		private List<HotGoodsBean> hot_goods;
		/**
		 * The field name is the JSON key comment_comment; renaming the field would stop Gson from
		 * filling it.
		 */
		private List<CommentCommentBean> comment_comment;

		public List<ImagesBean> getImages() {
			return images;
		}
		public List<TopGoodsBean> getTop_goods() {
			return top_goods;
		}
		public List<HotGoodsBean> getHot_goods() {
			return hot_goods;
		}
		public List<CommentCommentBean> getComment_comment() {
			return comment_comment;
		}

		public static class ImagesBean {
			private String img_url;

			public String getImg_url() {
				return img_url;
			}
		}
	}

	/**
	 * Carries only the goods id and thumbnail, without name or price.
	 */
	public static class TopGoodsBean {
		private String goods_id, goods_thumb;

		public String getGoods_id() {
			return goods_id;
		}
		public String getGoods_thumb() {
			return goods_thumb;
		}
	}

	/**
	 * Carries enough to show a goods card: name, picture, size and price, all as text.
	 */
	public static class HotGoodsBean {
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

	/**
	 * A customer's comment on the store; star is the rating.
	 */
	public static class CommentCommentBean {
		/**
		 * All text. star needs parsing before any numeric use, so "4" becomes 4 through
		 * Integer.parseInt, and a null star throws there.
		 */
		private String nick_name, avatar, comment, star, post_time;

		public String getNick_name() {
			return nick_name;
		}
		public String getAvatar() {
			return avatar;
		}
		public String getComment() {
			return comment;
		}
		public String getStar() {
			return star;
		}
		public String getPost_time() {
			return post_time;
		}
	}
}
