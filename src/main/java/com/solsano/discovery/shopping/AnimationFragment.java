package com.solsano.discovery.shopping;

public interface AnimationFragment {

    /** animation duration time, unit: ms */
    int ANIMATION_DURATION = 200;

	/** default animation item number */
    int ANIMATION_ITEM_NUMBER = 10;

    /**
     * Values for the direction argument of scrollTo and scrollLocate; 0 stands for no valid
     * direction.
     */
    int DIRECT_TYPE_INVALID = 0;
    int DIRECT_TYPE_LEFT = 1;
    int DIRECT_TYPE_RIGHT = 2;

    /**
     * Values for the type argument of scrollLocate.
     */
    int SCROLL_START = 1;
    int SCROLL_END = 2;

    /**
     * scroll to target position
     * @param zoom scroll zoom
     * @param index the position to start
     * @param direction scroll direction
     */
    void scrollTo(float zoom, int index, int direction);

    /**
     * locate scroll position
     * @param direction scroll direction
     * @param type SCROLL_START or SCROLL_END
     */
    void scrollLocate(int direction, int type);

    /**
     * start list item animation by index
     * @param position item position
     */
    void startListItemAnimation(int position);
}
