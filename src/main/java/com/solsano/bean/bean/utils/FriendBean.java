package com.solsano.bean.bean.utils;

/**
 * A friend found in the cached friend list.
 */
public class FriendBean {
}
