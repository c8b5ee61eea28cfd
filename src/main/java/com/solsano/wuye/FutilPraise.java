/*
 * Declares an empty public class with no fields or methods.
 */
package com.solsano.wuye;

public class FutilPraise {}
