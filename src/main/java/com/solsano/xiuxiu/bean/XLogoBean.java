/*
 * Empty class declaration with no fields and no methods defined.
 */
package com.solsano.xiuxiu.bean;

public class XLogoBean {
}
