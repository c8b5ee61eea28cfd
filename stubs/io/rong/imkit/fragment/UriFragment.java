// Stand-in for RongCloud IMKit's UriFragment (UI kit): a fragment configured by a rong:// Uri.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class UriFragment extends Fragment {
	private Uri mUri;
	private IActionBarHandler mBarHandler;

	public Uri getUri() {
		return mUri;
	}

	public void setUri(Uri uri) {
		mUri = uri;
	}

	public void setActionBarHandler(IActionBarHandler handler) {
		mBarHandler = handler;
	}

	protected IActionBarHandler getActionBarHandler() {
		return mBarHandler;
	}

	protected abstract void initFragment(Uri uri);

	protected Bundle obtainUriBundle(Uri uri) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("RONG_URI", uri);
		return bundle;
	}

	public void onRestoreUI() {
	}

	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (mUri != null) initFragment(mUri);
	}

	public interface IActionBarHandler {
	}
}
