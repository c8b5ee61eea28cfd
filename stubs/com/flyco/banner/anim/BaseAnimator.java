// Stand-in for FlycoBanner (com.flyco.banner): base of the indicator animations.
package com.flyco.banner.anim;

import android.view.View;

public abstract class BaseAnimator {
    public abstract void playOn(View view);
}
