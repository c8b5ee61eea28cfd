/*
 * Carries one door key as plain string fields. Because it is Serializable, a whole key can be put
 * into an Intent or Bundle and read back with the same field values. The flags is_Bluetooth,
 * is_QRC, is_WIFI, is_NFC, is_oneline and is_used are strings that nothing here checks, so their
 * meaning rests with whoever sets them. Several fields, such as key_id, door_eq_id, deviceId,
 * sdkKey, sdkKey_time, smd_opwd and the chat fields, have setters only, so through this class they
 * can be written but not read back.
 */
package com.solsano.lingling.bean;

import java.io.Serializable;

/**
 * A door key of the user: the door device and how it can be opened (is_Bluetooth, is_QRC, is_WIFI,
 * is_NFC), whether it is online and in use, and the keys the door SDK needs. Returned to the
 * caller of the key list as the Serializable "data".
 */
public class YaoShi implements Serializable {
	/**
	 * Every field starts as null. A field whose setter was never called stays null, and getters
	 * such as getIs_Bluetooth return that null unchanged, so readers must allow for it.
	 */
	private String key_id, door_eq_id, door_eq_name, door_type, device_sncode, deviceId, sdkKey, sdkKey_time, smd_opwd, bluetooth_mac, is_Bluetooth, is_QRC, is_WIFI, is_NFC, is_oneline, is_used, last_open_time, chat_account, chat_pwd;

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}
	public void setDoor_eq_id(String door_eq_id) {
		this.door_eq_id = door_eq_id;
	}
	public String getDoor_eq_name() {
		return door_eq_name;
	}
	public void setDoor_eq_name(String door_eq_name) {
		this.door_eq_name = door_eq_name;
	}
	public void setDoor_type(String door_type) {
		this.door_type = door_type;
	}
	public void setDevice_sncode(String device_sncode) {
		this.device_sncode = device_sncode;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setSdkKey(String sdkKey) {
		this.sdkKey = sdkKey;
	}
	public void setSdkKey_time(String sdkKey_time) {
		this.sdkKey_time = sdkKey_time;
	}
	public void setSmd_opwd(String smd_opwd) {
		this.smd_opwd = smd_opwd;
	}
	public String getBluetooth_mac() {
		return bluetooth_mac;
	}
	public void setBluetooth_mac(String bluetooth_mac) {
		this.bluetooth_mac = bluetooth_mac;
	}
	public String getIs_Bluetooth() {
		return is_Bluetooth;
	}
	public void setIs_Bluetooth(String is_Bluetooth) {
		this.is_Bluetooth = is_Bluetooth;
	}
	public String getIs_QRC() {
		return is_QRC;
	}
	public void setIs_QRC(String is_QRC) {
		this.is_QRC = is_QRC;
	}
	public String getIs_WIFI() {
		return is_WIFI;
	}
	public void setIs_WIFI(String is_WIFI) {
		this.is_WIFI = is_WIFI;
	}
	public void setIs_NFC(String is_NFC) {
		this.is_NFC = is_NFC;
	}
	public String getIs_oneline() {
		return is_oneline;
	}
	public void setIs_oneline(String is_oneline) {
		this.is_oneline = is_oneline;
	}
	public String getIs_used() {
		return is_used;
	}
	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}
	/**
	 * last_open_time is kept as the text it was given; no date parsing or checking happens here.
	 */
	public String getLast_open_time() {
		return last_open_time;
	}
	public void setLast_open_time(String last_open_time) {
		this.last_open_time = last_open_time;
	}
	public void setChat_account(String chat_account) {
		this.chat_account = chat_account;
	}
	public void setChat_pwd(String chat_pwd) {
		this.chat_pwd = chat_pwd;
	}
}
