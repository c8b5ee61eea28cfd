package com.solsano.wuye;

import android.widget.PopupWindow;

/**
 * 选择图片来源(拍照/相册)的弹窗
 */
public class SelectPicPopupWindow extends PopupWindow {
}
