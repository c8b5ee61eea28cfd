/*
 * Adds nothing to its parent; all behavior is inherited from WBShareCallBackActivity.
 */
package com.solsano.tyzx;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
