/*
 * Declares an empty class in this package, with no fields or methods.
 */
package com.solsano.lly;

public class BinForAboutMe {

}
