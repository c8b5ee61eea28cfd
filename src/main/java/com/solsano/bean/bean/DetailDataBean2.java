package com.solsano.bean.bean;

/**
 * Same profile reply as DetailDataBean; DetailDataActivity parses with this one when my_community
 * comes as an array (the user has no community) instead of an object.
 */
public class DetailDataBean2 extends DetailDataBean {
}
