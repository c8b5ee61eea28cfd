/*
 * Declares a lookup that turns a layout name into its integer layout ID; implementations may fail
 * with reflection, package-lookup or missing-layout exceptions.
 */
package com.jalrito.view.layoutloader;

import android.content.pm.PackageManager;

import com.jalrito.exception.AbNoSuchNameLayoutException;

/**
 * 布局文件管理器
 * 
 */
public interface ILayoutLoader {
	public int getLayoutID(String layoutName) throws ClassNotFoundException,
			IllegalArgumentException, IllegalAccessException,
			PackageManager.NameNotFoundException, AbNoSuchNameLayoutException;
}
