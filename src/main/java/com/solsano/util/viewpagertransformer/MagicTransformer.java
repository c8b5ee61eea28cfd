/*
 * Turns a TransitionEffect value into a new ViewPager.PageTransformer that a caller can install on
 * a ViewPager. A single switch picks the transformer class, and each call builds a fresh instance,
 * so two pagers never share one transformer object through this method.
 */
package com.solsano.util.viewpagertransformer;

import android.support.v4.view.ViewPager;

/**
 *
 * ViewPager的通用动画
 *
 */

public class MagicTransformer {
    /**
     * Every TransitionEffect constant has its own case here. A null effect never reaches any case,
     * because a switch on a null enum reference throws NullPointerException.
     */
    public static ViewPager.PageTransformer getPageTransformer(TransitionEffect effect){
        ViewPager.PageTransformer transformer;
        switch (effect){
            case Default:
                transformer = new DefaultPageTransformer();
                break;
            case Alpha:
                transformer = new AlphaPageTransformer();
                break;
            case Rotate:
                transformer = new RotatePageTransformer();
                break;
            case Cube:
                transformer = new CubePageTransformer();
                break;
            case Flip:
                transformer = new FlipPageTransformer();
                break;
            case Accordion:
                transformer = new AccordionPageTransformer();
                break;
            case ZoomFade:
                transformer = new ZoomFadePageTransformer();
                break;
            case Fade:
                transformer = new FadePageTransformer();
                break;
            case ZoomCenter:
                transformer = new ZoomCenterPageTransformer();
                break;
            case ZoomStack:
                transformer = new ZoomStackPageTransformer();
                break;
            case Stack:
                transformer = new StackPageTransformer();
                break;
            case Depth:
                transformer = new DepthPageTransformer();
                break;
            case Zoom:
                transformer = new ZoomPageTransformer();
                break;
            case InRightDown:
                transformer = new InRightDownTransformer();
                break;
            case InRightUp:
                transformer = new InRightUpTransformer();
                break;
            case SlowBackground:
                transformer = new SlowBackgroundTransformer();
                break;
            // This branch runs only if TransitionEffect gains a constant with no matching case
            // above; such a value gets the default transformer rather than failing.
            default:
                transformer = new DefaultPageTransformer();
        }
        return transformer;
    }
}
