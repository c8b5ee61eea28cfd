package com.jalrito.widget.fragmenttab;

/**
 * 一个标签项，由 TabListener 回调传出
 */
public class TabItem {
}
