// Stand-in for Tencent QQ's IUiListener (outcome of a QQ request).
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
