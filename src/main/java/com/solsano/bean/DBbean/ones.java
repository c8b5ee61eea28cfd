/*
 * No setters or constructor arguments exist, so id and name are filled only from outside by
 * reflection.
 */
package com.solsano.bean.DBbean;

/**
 * One choice of a list kept as JSON in the settings (family roles, complaint reasons): its id
 * and its name.
 */
public class ones {
	private String id, name;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
