/*
 * Holds permission names as string constants: four scoped to this app's package and one platform
 * permission, for code that checks or declares them by name.
 */
package com.solsano.tyzx;

public final class Manifest {

	public static final class permission {

		public static final String JPUSH_MESSAGE = "com.solsano.tyzx.permission.JPUSH_MESSAGE";

		public static final String MIPUSH_RECEIVE = "com.solsano.tyzx.permission.MIPUSH_RECEIVE";

		public static final String RECEIVE_MSG = "com.solsano.tyzx.permission.RECEIVE_MSG";

		public static final String SolsaNoReceiver = "com.solsano.tyzx.permission.SolsaNoReceiver";

		public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";

	}

}
