// Stand-in for RongCloud IMKit's IHistoryDataResultCallback (result of loading the conversation list).
package io.rong.imkit.fragment;

public interface IHistoryDataResultCallback<T> {
	void onResult(T data);

	void onError();
}
