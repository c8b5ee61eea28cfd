// Stand-in for RongCloud CallKit's BaseCallActivity (call screen base; the call device and service are not present): a plain Activity.
package io.rong.callkit;

import android.app.Activity;

public class BaseCallActivity extends Activity {
}
