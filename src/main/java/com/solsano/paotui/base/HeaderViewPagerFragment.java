/*
 * Abstract Fragment base that declares HeaderScrollHelper.ScrollableContainer and leaves any of
 * that interface's methods to concrete subclasses.
 */
package com.solsano.paotui.base;

import android.support.v4.app.Fragment;

import com.lzy.widget.HeaderScrollHelper;

public abstract class HeaderViewPagerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {
}
