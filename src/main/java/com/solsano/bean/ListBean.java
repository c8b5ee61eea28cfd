/*
 * Declares an empty bean type with no fields or methods.
 */
package com.solsano.bean;

public class ListBean  {

}
