/*
 * Holds one category node: its name, its parent id and its children kept as a raw org.json array,
 * so callers decode the children themselves.
 */
package com.solsano.bean;

import org.json.JSONArray;

public class Sort {
    private JSONArray next;
    private String parent_id;
    private String sort_name;

    public JSONArray getNext() {
        return next;
    }

    public void setNext(JSONArray next) {
        this.next = next;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
