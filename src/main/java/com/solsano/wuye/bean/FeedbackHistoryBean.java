/*
 * Holds one feedback history record as seven string fields, which Gson fills from JSON keys of the
 * same names. objectFromData parses a single JSON object, and arrayFeedbackHistoryBeanFromData
 * parses a JSON array of them; missing keys leave the matching field null.
 */
package com.solsano.wuye.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FeedbackHistoryBean {
    private String fhistory_id;
    private String feedback_id;
    private String operator;
    private String receiving_department;
    /**
     * Kept as text rather than an int, so comparisons need string equality, for example
     * "1".equals(getState()).
     */
    private String state;
    private String remark;
    private String post_time;

    public static FeedbackHistoryBean objectFromData(String str) {
        return new Gson().fromJson(str, FeedbackHistoryBean.class);
    }

    /**
     * The TypeToken keeps FeedbackHistoryBean as the list element type past erasure. Malformed
     * JSON throws JsonSyntaxException, and null or empty input returns null.
     */
    public static List<FeedbackHistoryBean> arrayFeedbackHistoryBeanFromData(String str) {

        Type listType = new TypeToken<ArrayList<FeedbackHistoryBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getFhistory_id() {
        return fhistory_id;
    }

    public void setFhistory_id(String fhistory_id) {
        this.fhistory_id = fhistory_id;
    }

    public String getFeedback_id() {
        return feedback_id;
    }

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getReceiving_department() {
        return receiving_department;
    }

    public void setReceiving_department(String receiving_department) {
        this.receiving_department = receiving_department;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPost_time() {
        return post_time;
    }

    public void setPost_time(String post_time) {
        this.post_time = post_time;
    }
}
