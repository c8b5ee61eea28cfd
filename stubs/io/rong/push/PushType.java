// Stand-in for RongCloud Push's PushType (which push channel delivered a notification).
package io.rong.push;

public enum PushType {
	RONG("RONG"), HUAWEI("HW"), XIAOMI("MI"), MEIZU("MEIZU"), OPPO("OPPO"), VIVO("VIVO"), GOOGLE_FCM("FCM");

	private final String name;

	PushType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static PushType getType(String name) {
		for (PushType t : values()) {
			if (t.name.equals(name)) return t;
		}
		return RONG;
	}
}
