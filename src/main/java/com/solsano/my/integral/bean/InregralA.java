/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.solsano.my.integral.bean;

public class InregralA {

}
