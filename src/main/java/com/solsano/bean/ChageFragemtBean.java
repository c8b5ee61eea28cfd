/*
 * Declares an empty class with no fields or behaviour.
 */
package com.solsano.bean;

public class ChageFragemtBean {
}
