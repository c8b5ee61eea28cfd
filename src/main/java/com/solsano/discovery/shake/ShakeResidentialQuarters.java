/*
 * A shake screen variant that reuses ShakeNeighbors and changes only the title and the result
 * screen class.
 */
package com.solsano.discovery.shake;

/**
 * 摇一摇(摇小区)
 */
public class ShakeResidentialQuarters extends ShakeNeighbors {

	@Override
	protected String title() {
		return "摇小区";
	}

	@Override
	protected Class<?> result() {
		return ShakeResidentialQuartersOpen.class;
	}
}
