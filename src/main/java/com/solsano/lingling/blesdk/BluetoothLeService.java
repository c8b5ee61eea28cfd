/*
 * Bound service that holds at most one BluetoothGatt at a time. A client binds, calls initialize,
 * then calls connect with a MAC address, and hears back only through broadcasts whose names start
 * with P. On connecting, the callback starts service discovery itself, so clients wait for the
 * services-discovered broadcast before they call getSupportedGattServices, enable notification and
 * write. Door replies arrive as characteristic notifications and are broadcast as text. disconnect
 * only drops the link, while close releases the GATT object and clears the field.
 */
package com.solsano.lingling.blesdk;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * Keeps the GATT connection to one door and reports it as broadcasts: connected, disconnected, services
 * discovered, data available (the door's answer in EXTRA_DATA).
 */
public class BluetoothLeService extends Service {
	/**
	 * Prefix of every action and extra name. Receivers must build exactly the same strings for
	 * their filters to match.
	 */
	private static final String P = "com.example.bluetooth.le.";
	private final IBinder mBinder = new LocalBinder();
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				sendBroadcast(new Intent(P + "ACTION_GATT_CONNECTED"));
				// Discovery is started here, so every connection is followed by a
				// services-discovered broadcast without the client asking.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				sendBroadcast(new Intent(P + "ACTION_GATT_DISCONNECTED"));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A failed discovery sends nothing, so a client that waits for this broadcast gets no
			// answer at all.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				sendBroadcast(new Intent(P + "ACTION_GATT_SERVICES_DISCOVERED"));
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] data = characteristic.getValue();
			// Null or empty values are dropped. The bytes become a String in the platform default
			// charset.
			if (data != null && data.length > 0) {
				sendBroadcast(new Intent(P + "ACTION_DATA_AVAILABLE").putExtra(P + "EXTRA_DATA", new String(data)));
			}
		}
	};

	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// A null manager leaves the adapter null, which makes initialize return false and every
		// later connect return false.
		mBluetoothAdapter = manager == null ? null : manager.getAdapter();
		return mBluetoothAdapter != null;
	}

	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		// An address that is not a valid MAC makes getRemoteDevice throw. Each call stores the new
		// GATT in mBluetoothGatt, so later calls act only on the most recent connection.
		// autoConnect false asks for a direct connection.
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
		return mBluetoothGatt != null;
	}

	public BluetoothGattService getSupportedGattServices(UUID uuid) {
		// Returns null before connect or after close, and also when the door has no service with
		// this UUID.
		return mBluetoothGatt == null ? null : mBluetoothGatt.getService(uuid);
	}

	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothGatt != null && characteristic != null) {
			mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		}
	}

	public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
		// Returns false when there is no connection or when the stack refuses the write. The value
		// must already be set on the characteristic before this call.
		return mBluetoothGatt != null && mBluetoothGatt.writeCharacteristic(characteristic);
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	/**
	 * Clearing the field turns later calls into no-ops until connect runs again.
	 */
	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}
}
