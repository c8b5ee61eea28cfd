/*
 * Lists the page transition styles that MagicTransformer.getPageTransformer maps to concrete
 * transformers.
 */
package com.solsano.util.viewpagertransformer;

/**
 *
 * ViewPager的动画特效枚举
 *
 */

public enum TransitionEffect {
    Default,
    Alpha,
    Rotate,
    Cube,
    Flip,
    Accordion,
    ZoomFade,
    Fade,
    ZoomCenter,
    ZoomStack,
    Stack,
    Depth,
    Zoom,
    InRightDown,
    InRightUp,
    SlowBackground
}
