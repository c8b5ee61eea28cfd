/*
 * Holds a parsed goods-detail reply in which return_data wraps two lists of goods rows. Each row
 * gives an id, name, thumbnail, standard and two prices, all as strings. Field names match the
 * JSON keys because no annotations rename them.
 */
package com.solsano.banner;

import java.util.List;

/**
 * Reply of a mall goods' detail, filled by Gson: the goods under "see_see" (看了又看) and
 * "guess_like" (猜你喜欢) that the goods detail screen lists.
 */
public class ShangCheng {
    private ReturnDataBean return_data;

    public static class ReturnDataBean {
        private List<SeeSeeBean> see_see;
        private List<GuessLikeBean> guess_like;

        public static class SeeSeeBean {
            /**
             * Prices stay as the strings received; nothing here converts or checks them, and a
             * missing key leaves the field null.
             */
            private String goods_id, goods_name, goods_thumb, standard, vip_price, market_price;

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

            public String getMarket_price() {
                return market_price;
            }
        }

        /**
         * A guessed goods row has the same fields as a see-see row.
         */
        public static class GuessLikeBean extends SeeSeeBean {
        }
    }
}
