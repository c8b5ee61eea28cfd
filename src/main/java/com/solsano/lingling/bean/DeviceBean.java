/*
 * Holds one scanned device's name, address and signal value. compareTo orders by single in
 * descending order, so a sort puts the largest value first.
 */
package com.solsano.lingling.bean;

/**
 * A door found by the BLE scan; sorting puts the strongest signal first.
 */
public class DeviceBean implements Comparable<DeviceBean> {
	private int single;
	private String name, address;

	public void setSingle(int single) {
		this.single = single;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public int compareTo(DeviceBean o) {
		// Example: this.single -40 against o.single -70 gives -70 - (-40) = -30, which is
		// negative, so the -40 device sorts first.
		return o.single - single;
	}
}
