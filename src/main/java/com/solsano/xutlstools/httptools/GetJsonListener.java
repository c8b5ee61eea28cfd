/*
 * Callbacks for GetJSONObjectPostUtil: a parsed object on success, or the exception and message on
 * failure.
 */
package com.solsano.xutlstools.httptools;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONObject;

public interface GetJsonListener {
	void onSuccessed(JSONObject json);
	void onFailed(HttpException arg0,String arg1);
}
