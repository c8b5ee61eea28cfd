/*
 * Declares an empty class with no fields or methods.
 */
package com.solsano.bean;

public class TouTiaoBean{
}
