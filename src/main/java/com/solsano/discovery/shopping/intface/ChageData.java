/*
 * Declares a two-method callback, one with no arguments and one that passes a text string.
 */
package com.solsano.discovery.shopping.intface;

public interface ChageData {

	void chage();

	void liuyan(String text);

}
