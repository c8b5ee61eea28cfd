/*
 * Read-only holder of one key application record. Its private fields have getters only, so it is
 * filled by reflection-based parsing, and zhuangtai stays a plain string.
 */
package com.solsano.lingling.bean;

/**
 * One key application in the record list: face photo, room address, time, and zhuangtai ("N" while
 * it is being reviewed).
 */
public class YaoshiJiLu {
	private String face_img, room_add, time, zhuangtai;

	public String getFace_img() {
		return face_img;
	}
	public String getRoom_add() {
		return room_add;
	}
	public String getTime() {
		return time;
	}
	public String getZhuangtai() {
		return zhuangtai;
	}
}
