/*
 * Same as GetJsonListener, except success delivers the raw response string.
 */
package com.solsano.xutlstools.httptools;

import com.lidroid.xutils.exception.HttpException;

public interface GetStringListener {
	void onSuccessed(String json);
	void onFailed(HttpException arg0,String arg1);
}
