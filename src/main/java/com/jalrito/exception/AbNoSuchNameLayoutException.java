/*
 * Checked exception whose message is the name of the layout that could not be found.
 */
package com.jalrito.exception;

/**
 * 按名称找不到布局文件时抛出
 */
public class AbNoSuchNameLayoutException extends Exception {

	public AbNoSuchNameLayoutException(String layoutName) {
		super(layoutName);
	}
}
