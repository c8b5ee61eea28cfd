/*
 * name has only a getter, so an instance is filled by a parser or keeps null.
 */
package com.solsano.bean.bean;

/**
 * 雷达上的一个点 / 列表里的一项：名称
 */
public class RecyclerViewBean {
    private String name;

    public String getName() {
        return name;
    }
}
