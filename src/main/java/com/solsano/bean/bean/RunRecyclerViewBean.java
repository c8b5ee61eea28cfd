/*
 * A plain mutable pair of an int resource id and a label, built in code through its setters.
 */
package com.solsano.bean.bean;

/**
 * 跑腿首页的一个服务入口：图标（drawable id）和名称。
 */
public class RunRecyclerViewBean {
    /**
     * A drawable id, not a database key; defaults to 0 until setId is called.
     */
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
