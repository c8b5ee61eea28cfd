/*
 * Models a response that carries a list of parcel-delivery records. The outer object holds a
 * status code, a data version, an icon string and the list, and each nested ReturnDataBean holds
 * one delivery entry. Neither class contains parsing or logic. Fields are filled through setters
 * or by reflection and read back unchanged, and every field of the nested entry is text.
 */
package com.solsano.bean.bean;

import java.util.List;

public class ConsigneeBean {

    /**
     * state and data_ver are primitives, so an absent value reads as 0 rather than null. ico and
     * return_data start as null.
     */
    private int data_ver;
    private String ico;
    /**
     * return_data stays null until it is set. Callers that iterate it need a null check, because a
     * missing list and an empty list are different cases here.
     */
    private List<ReturnDataBean> return_data;
    private int state;
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
    public int getData_ver() {
        return data_ver;
    }

    public void setData_ver(int data_ver) {
        this.data_ver = data_ver;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public List<ReturnDataBean> getReturn_data() {
        return return_data;
    }

    public void setReturn_data(List<ReturnDataBean> return_data) {
        this.return_data = return_data;
    }

    /**
     * Declared static, so an entry can be created without an enclosing ConsigneeBean instance.
     */
    public static class ReturnDataBean {

        private String express_id;
        private String room_id;
        private String express_company;
        private String express_company_logo;
        private String courier_number;
        private String post_time;
        /**
         * is_sign and sign_time are independent strings. Nothing here ties one to the other, so a
         * caller must not assume a sign time exists just because the signed flag is set.
         */
        private String is_sign;
        private String sign_time;
        private String remarks;

        public String getExpress_id() {
            return express_id;
        }

        public void setExpress_id(String express_id) {
            this.express_id = express_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getExpress_company() {
            return express_company;
        }

        public void setExpress_company(String express_company) {
            this.express_company = express_company;
        }

        public String getExpress_company_logo() {
            return express_company_logo;
        }

        public void setExpress_company_logo(String express_company_logo) {
            this.express_company_logo = express_company_logo;
        }

        public String getCourier_number() {
            return courier_number;
        }

        public void setCourier_number(String courier_number) {
            this.courier_number = courier_number;
        }

        public String getPost_time() {
            return post_time;
        }

        public void setPost_time(String post_time) {
            this.post_time = post_time;
        }

        public String getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(String is_sign) {
            this.is_sign = is_sign;
        }

        public String getSign_time() {
            return sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
