/*
 * Drives one door-opening attempt over Bluetooth LE, from choosing a device to reporting the
 * door's reply. openDoor either connects straight to a known MAC or starts a timed scan whose
 * matches are ranked by CheckRightKey. Connect binds BluetoothLeService and registers
 * mGattUpdateReceiver, and the receiver's broadcasts then move the attempt forward. Once services
 * are discovered, a key is chosen and sendMessageToDoor writes it in 20-byte packets; the notified
 * reply or a Handler timeout ends the attempt with an OpenCallBack state code, and DisConnect
 * tears everything down. All steps share the key list, the connection flags and mHandler, whose
 * negative message codes act as timeouts.
 */
package com.solsano.lingling.blesdk;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.solsano.lingling.Utils.HexUtils;
import com.solsano.lingling.bean.DeviceBean;
import com.solsano.lingling.bean.YaoShi;
import com.solsano.lingling.interfaceutil.OpenCallBack;
import com.solsano.util.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BleOper {
    /**
     * Devices found during the current scan that matched at least one key; cleared at each scan
     * start and sorted by CheckRightKey.
     */
    private List<DeviceBean> mDeViceList;
    private BluetoothAdapter mBluetoothAdapter;
    private static final String TAG = "BleOper";
    private boolean mScanning;
    /**
     * Scan length in milliseconds; when it ends, the pending -100 message stops the scan unless a
     * match ends it sooner.
     */
    private static final long SCAN_PERIOD = 5000;
    private List<Integer> mPositionList;
    private List<ScanFilter> mScanFilters;
    private Context mContext;
    /**
     * Copy of the caller's keys for the current attempt, reused across calls; both scan filtering
     * and key selection read it.
     */
    private List<String> mKeyList;
    private BluetoothLeService mBluetoothLeService;
    private String mDeviceAddress;
    private boolean mConnected = false;
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    private BluetoothGattService mnotyGattService;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattService readMnotyGattService;
    private BluetoothGattCharacteristic readCharacteristic;
    byte[] WriteBytes = new byte[20];
    private String mDeviceName;
    /**
     * Fixed reference time set once in the constructor; every payload encodes this same value
     * through HexUtils.getTimeHex.
     */
    private long mTimestamp;
    /**
     * True from Connect until the first DisConnect, so teardown (unbind, unregister) runs once per
     * Connect and later DisConnect calls do nothing.
     */
    private boolean mSendFlag = false;
    /**
     * Set when a scan or direct connect starts and cleared when an attempt ends without a
     * connection or DisConnect runs; exposed through isOpenIng.
     */
    private boolean mOpenIng;
    /**
     * Key chosen for the last send, or the default text set in the constructor and at each scan
     * start when none has been chosen yet.
     */
    private String mSdkKey;
    private OpenCallBack mOpenCallBack;

    public String getSdkKey() {
        return mSdkKey;
    }

    public void setmOpenCallBack(OpenCallBack mOpenCallBack) {
        this.mOpenCallBack = mOpenCallBack;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private ScanCallback mScanCallback;

    /**
     * Needs a context that can return the Bluetooth system service; the adapter read here is used
     * by every scan and enable call.
     */
    public BleOper(Context context) {

        mContext = context;
        //初始化
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
        Date d1 = null;
        try {
            d1 = format.parse("2017/01/01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The parsed reference date becomes mTimestamp in epoch milliseconds, so the time field
        // sent to the door never changes between attempts.
        long timeStamp = d1.getTime();
        mTimestamp = timeStamp;
        // 初始化蓝牙适配器
        BluetoothManager bluetoothManager = (BluetoothManager) mContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mOpenIng = false;
        mSdkKey = "未知设备";

    }

    /**
     * Looks for a master key, meaning a key of at least 12 characters whose character at index 5
     * is "1", and sends it if found. It pauses 50 ms first, takes only the first such key in list
     * order, records it as mSdkKey, reports state 6 and then builds the payload. It returns true
     * only when such a key was found, which tells the caller to skip matching keys by device name.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private boolean checkMasterKey() {
        boolean IsHaveKey = false;
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < mKeyList.size(); i++) {

            String tempnumber1 = mKeyList.get(i);
            if (tempnumber1.length() >= 12 && tempnumber1.substring(5, 6).equals("1")) {
                mSdkKey = tempnumber1;
                IsHaveKey = true;
                Log.e("有万能key", "index " + i);
                // Only the first 12 characters are sent; for a key like "ABCDE1XXXXXXYY" the sent
                // part is "ABCDE1XXXXXX" and the trailing "YY" is dropped.
                String realKey = tempnumber1.substring(0, 12);
                String time = HexUtils.getTimeHex(mTimestamp);
                int checkcode = HexUtils.getHex(realKey + time);
                mOpenCallBack.onOpenState(6, "开门中...");
                // The payload is the 12-character key, then the time hex, then the check code
                // concatenated as decimal text; a check code of 37 adds the two characters "37".
                sendMessageToDoor(realKey + time + checkcode);
                break;
            }
        }
        return IsHaveKey;
    }

    /**
     * Writes a payload to the write characteristic found at service discovery, then waits for the
     * door's reply. It reports state 3 without writing when no GATT connection is up; an empty key
     * disconnects without any callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void sendMessageToDoor(String key) {
        if (mConnected) {
            final int charaProp1 = characteristic.getProperties();
            if ((charaProp1 | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                byte[] tempSendByte = new byte[20];
                tempSendByte[0] = 0x00;
                if (key.equals("")) {
                    Log.e(TAG, "sendMessageToDoor: key错误???" + key);
                    DisConnect();
                } else {
                    // The text's bytes are written in 20-byte packets: 40 bytes give two full
                    // writes, while 45 bytes give two full writes and then one 5-byte write for
                    // the remainder.
                    byte[] temp = key.getBytes();
                    byte[] tempend = new byte[20];
                    Log.e(TAG, "init:数据长度 " + temp.length);
                    Log.e(TAG, "init:数据长度%20 " + temp.length % 20);
                    Log.e(TAG, "init:数据长度/20 " + temp.length / 20);

                    // 按每包20字节分包写入
                    if (temp.length % 20 == 0) {
                        for (int ig = 0; ig < temp.length / 20; ig++) {
                            System.arraycopy(temp, ig * 20, tempend, 0, 20);
                            try {
                                // Each packet write is preceded by a 50 ms pause in the
                                // exact-multiple case, and followed by an 80 ms pause in the other
                                // case, so writes do not go out back to back; these pauses block
                                // the thread running the receiver.
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "init: temp最后一条 " + tempend.length);
                            characteristic.setValue(tempend);
                            boolean writeB = mBluetoothLeService
                                    .writeCharacteristic(characteristic);
                            if (writeB) {
                                Log.d(TAG, "sendMessageToDoor: 发送成功" + ig);

                            } else {
                                Log.d(TAG, "sendMessageToDoor: 发送失败" + ig);

                            }
                        }
                    } else {
                        for (int ig = 0; ig < temp.length / 20; ig++) {
                            System.arraycopy(temp, ig * 20, tempend, 0, 20);
                            characteristic.setValue(tempend);
                            boolean writeB = mBluetoothLeService
                                    .writeCharacteristic(characteristic);
                            try {
                                Thread.sleep(80);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (writeB) {
                                Log.d(TAG, "sendMessageToDoor: 发送成功");

                            } else {
                                Log.d(TAG, "sendMessageToDoor: 发送失败");

                            }
                        }
                        // The last packet is sized to the remainder, so the trailing write carries
                        // no padding bytes.
                        byte[] tempend2 = new byte[temp.length % 20];
                        System.arraycopy(temp, temp.length - temp.length % 20,
                                tempend2, 0, temp.length % 20);
                        Log.e(TAG, "init: temp最后一条 " + tempend2.length);
                        characteristic.setValue(tempend2);
                        boolean writeB = mBluetoothLeService
                                .writeCharacteristic(characteristic);
                        if (writeB) {
                            Log.d(TAG, "sendMessageToDoorbao: 发送成功");

                        } else {
                            Log.d(TAG, "sendMessageToDoorbao: 发送失败");

                        }
                    }
                    // Arms the 2-second reply timeout; a non-null data broadcast removes it,
                    // otherwise it reports state 11 and disconnects.
                    mHandler.sendEmptyMessageDelayed(-200,2000);
                }
            } else {
                Log.d(TAG, "sendMessageToDoor: 写uuid错误");
                mOpenCallBack.onOpenState(7,"设备写入uuid错误,稍后重试!");
                DisConnect();
            }

        } else {
            // State 3 is reported without tearing down, so mOpenIng and the bound service stay as
            // they were.
            mOpenCallBack.onOpenState(3, "设备连接失败,稍后重试!");

        }

    }

    /**
     * Returns true only when an adapter exists and Bluetooth is switched on.
     */
    public boolean ChceckBLE() {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns the adapter's answer to the enable request, or false on devices without an adapter.
     */
    public boolean turnOnBluetooth() {
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.enable();
        } else {
            return false;
        }

    }

    /**
     * Starts an attempt with the given keys. More than one key always scans. With at most one key,
     * it connects straight to the first YaoShi entry's MAC when that MAC is non-empty, and
     * otherwise scans. The YaoShi list may be null, but the key list must not be.
     */
    public void openDoor(List<String> key, List<YaoShi> mYaoShiDataList) {
        Log.d(TAG, "openDoor: listsice=" + key.size() + "yaoShisice" + (mYaoShiDataList == null ? 0 : mYaoShiDataList.size()));
        if (mKeyList != null) {
            mKeyList.clear();

        } else {
            mKeyList = new ArrayList<>();
        }
        // Keys are copied into mKeyList so later changes to the caller's list do not affect the
        // running attempt.
        for (int i = 0; i < key.size(); i++) {
            String temp = key.get(i);
            mKeyList.add(temp);

        }
        Log.e(TAG, "openDoor: key " + mKeyList.size());

        if (key.size() > 1) {
            scanLeDevice(true);
        } else {
            if (mYaoShiDataList!=null&&mYaoShiDataList.size() > 0) {
                YaoShi yaoShi = mYaoShiDataList.get(0);
                Log.d(TAG, "openDoor: 直连" + yaoShi.getDoor_eq_name());
                String bluetooth_mac = yaoShi.getBluetooth_mac();
                Log.d(TAG, "openDoor: 直连mac" + bluetooth_mac);
                if (TextUtils.isEmpty(bluetooth_mac)) {
                    scanLeDevice(true);
                } else {
                    // The fixed name passed here marks direct mode; on service discovery that name
                    // skips device-name matching and uses the first key.
                    Connect("mac直连", bluetooth_mac);

                    mOpenIng = true;
                }
            } else {
                scanLeDevice(true);
            }
        }

    }

    public boolean isOpenIng() {
        return mOpenIng;
    }

    /**
     * Starting a scan resets the per-attempt state and arms the -100 timeout; stopping only clears
     * mScanning and stops the adapter scan.
     */
    private void scanLeDevice(boolean enable) {
        if (enable) {
            mOpenIng = true;
            mSdkKey = "未知设备";
            if (mDeViceList != null) {
                mDeViceList.clear();
            } else {
                mDeViceList = new ArrayList<DeviceBean>();
            }
            mScanning = true;


            // Uses the older startLeScan API with mLeScanCallback; results arrive in onLeScan.
            mBluetoothAdapter.startLeScan(mLeScanCallback);

            // The same -100 code is sent early by onLeScan on a match, so whichever arrives first
            // stops the scan.
            mHandler.sendEmptyMessageDelayed(-100, SCAN_PERIOD);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Picks the device to connect to once scanning stops. It sorts the candidates with
     * DeviceBean's own ordering and connects to the first one, which the log treats as the
     * strongest signal. An empty list reports state 1 and ends the attempt.
     */
    private void CheckRightKey() {
        if (mDeViceList.size() > 0) {

            Collections.sort(mDeViceList);// 排序

            DeviceBean deviceBean = mDeViceList.get(0);

            Log.e(TAG, "CheckRightKey信号最好的一个是" + deviceBean.getName() + "address" + deviceBean.getAddress());

                if (deviceBean != null) {
                    Connect(deviceBean.getName(), deviceBean.getAddress());
                }else{
                    mOpenIng = false;
                    mOpenCallBack.onOpenState(1, "未搜到设备");
                }
        } else {
            mOpenIng = false;
            mOpenCallBack.onOpenState(1, "未搜到设备");
        }
    }

    /**
     * Records the target and starts the connection chain; the GATT connection itself begins only
     * when the service binding completes. The receiver must be registered before binding so no
     * broadcast from the new connection is missed.
     */
    public void Connect(String name, String Address) {
        mSendFlag = true;
        mDeviceName = name;
        mDeviceAddress = Address;

        mContext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
        mContext.bindService(gattServiceIntent, mServiceConnection, mContext.BIND_AUTO_CREATE);
    }

    /**
     * Once bound, takes the local service instance and asks it to connect to mDeviceAddress;
     * losing the service only clears the reference.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
            }
            // Automatically connects to the device upon successful start-up
            // initialization.

            mBluetoothLeService.connect(mDeviceAddress);
            Log.e(TAG, "onServiceConnected: 连接ok");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    /**
     * Scan callback that collects candidate doors. Results after mScanning is false, nameless
     * devices and names without the fixed marker are ignored.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {// 搜索回调
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi,
                             byte[] scanRecord) {

            Log.d(TAG, "初始化监听");

            if (!mScanning) {
                return;
            }
            if (device.getName() == null || device.getName().equals("")) {
                return;
            }
            String name = device.getName();

            Log.d(TAG, "搜索成功");
            Log.d(TAG, "名字=" + name);
            Log.d(TAG, "信号=" + rssi);

            if (name.contains("SOLSANO")) {

                DeviceBean device2 = new DeviceBean();
                device2.setSingle(rssi);
                device2.setName(device.getName());
                device2.setAddress(device.getAddress());
                // The name with its marker prefix removed is matched as a substring against each
                // key longer than 5 characters; a master key (index 5 is "1") accepts any marked
                // device.
                for (int i = 0; i < mKeyList.size(); i++) {
                    String temp = device.getName().replace("SOLSANO-", "");
                    String a = mKeyList.get(i);
                    if (a.length() > 5) {
                        if (mKeyList.get(i).contains(temp) || a.substring(5, 6).equals("1")) {
                            // A device is added once per matching key, so one device can appear
                            // several times in the list.
                            mDeViceList.add(device2);
                            mHandler.sendEmptyMessage(-100);
                        }
                    }

                }


            }

        }
    };

    /**
     * Runs the timeouts and scan end on the thread that created it. -100 ends the scan, -200 means
     * no reply after a send, and -300 means the connection was not finished within 5 seconds.
     * Every code first clears or ends the attempt, so callers see exactly one final state for it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -100:
                    // Clearing every queued message here cancels the pending scan timeout when a
                    // match triggered this early.
                    mHandler.removeCallbacksAndMessages(null);
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    if (mScanning) {
                        CheckRightKey();
                    }
                    break;
                case -200:
                    mOpenCallBack.onOpenState(11,"未接收到数据!");
                    Log.e("BleOper", "onReceive: 设备未响应");
                    DisConnect();
                    break;
                case -300:
                    mOpenCallBack.onOpenState(5, "设备未响应!");
                    DisConnect();
                    break;
            }

        }
    };

    private UUID[] serviceUuids = {UUID
            .fromString("0000ffe0-0000-1000-8000-00805f9b34fb")};

    /**
     * Ends the attempt: clears all pending timeouts, then unbinds, disconnects, closes and stops
     * the service, and unregisters the receiver. Only the first call after Connect does this work,
     * because mSendFlag gates it. Unregistering is wrapped because the receiver may already be
     * gone.
     */
    public void DisConnect() {
        mHandler.removeCallbacksAndMessages(null);
        if (mSendFlag) {
            mSendFlag = false;

            Log.e(TAG, "DisConnect:断开设备 ");
            mContext.unbindService(mServiceConnection);
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
                mBluetoothLeService.close();
                mBluetoothLeService.stopSelf();
            }
            mBluetoothLeService = null;
            try {
                mContext.unregisterReceiver(mGattUpdateReceiver);
            } catch (Exception e) {
                Log.e(TAG, "DisConnect: "+e.toString() );
            }
            mOpenIng = false;
        }
    }

    /**
     * Receives the service's GATT broadcasts and drives the rest of the attempt: it arms the
     * connect timeout, picks and sends a key once services appear, and maps the door's reply to a
     * final state.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                // Arms the 5-second -300 timeout; only DisConnect or a disconnect broadcast clears
                // it.
                mHandler.sendEmptyMessageDelayed(-300,5000);
                mConnected = true;
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                // A disconnect at any point reports state 5 and ends the attempt.
                mConnected = false;
                mHandler.removeMessages(-300);
                Log.e(TAG, "onReceive: 设备断开连接");
                mOpenCallBack.onOpenState(5, "设备未响应!");
                DisConnect();

            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {
                // Enables notifications on the characteristic the door replies through, so its
                // answer arrives as ACTION_DATA_AVAILABLE.
                readMnotyGattService = mBluetoothLeService.getSupportedGattServices(UUID
                        .fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                if (readMnotyGattService != null) {

                    readCharacteristic = readMnotyGattService.getCharacteristic(UUID
                            .fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
                    mBluetoothLeService.setCharacteristicNotification(
                            readCharacteristic, true);


                } else {
                    Log.e(TAG, "readMnotyGattService==null 未发现读取服务");
                }

                // The same service and characteristic UUIDs are looked up again here for writing;
                // a missing service reports state 7 and disconnects.
                mnotyGattService = mBluetoothLeService.getSupportedGattServices(UUID
                        .fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
                if (mnotyGattService != null) {
                    characteristic = mnotyGattService.getCharacteristic(UUID
                            .fromString("0000ffe1-0000-1000-8000-00805f9b34fb"));
                    boolean IsHaveKey = false;
                    // Master keys take priority; only when none exists is a key matched to this
                    // device.
                    boolean IsMsterKey = checkMasterKey();
                    if (!IsMsterKey) {
                        for (int i = 0; i < mKeyList.size(); i++) {
                            String tempnumber = mKeyList.get(i);

                            // In direct mode the first key is used whatever its content, and the
                            // method returns after the first iteration; a key shorter than 12
                            // characters reports state 7 without sending.
                            if (mDeviceName.equals("mac直连")) {
                                mSdkKey = tempnumber;
                                Log.e("有key", "index " + i);
                                if (tempnumber.length() >= 12) {
                                    String realKey = tempnumber.substring(0, 12);
                                    String time = HexUtils.getTimeHex(mTimestamp);
                                    int checkcode = HexUtils.getHex(realKey + time);

                                    mOpenCallBack.onOpenState(6, "开门中...");
                                    sendMessageToDoor(realKey + time + checkcode);
                                } else {
                                    ToastUtil.show("密钥长度有误");
                                    mOpenCallBack.onOpenState(7, "密钥长度有误!");

                                }
                                return;
                            } else {
                                // In scan mode the first key containing the device name without
                                // its prefix is sent, and the method returns as soon as one
                                // matches.
                                String temp = mDeviceName.replace("SOLSANO-", "");
                                if (tempnumber.contains(temp)) {
                                    mSdkKey = tempnumber;
                                    Log.e("有key", "index " + i);
                                    if (tempnumber.length() >= 12) {
                                        String realKey = tempnumber.substring(0, 12);
                                        String time = HexUtils.getTimeHex(mTimestamp);
                                        int checkcode = HexUtils.getHex(realKey + time);
                                        mOpenCallBack.onOpenState(6, "开门中...");

                                        sendMessageToDoor(realKey + time + checkcode);
                                    } else {
                                        ToastUtil.show("密钥长度有误");
                                        mOpenCallBack.onOpenState(7, "密钥长度有误!");
                                    }
                                    return;
                                }
                            }

                        }
                    } else {
                        IsHaveKey = true;
                    }
                    // Reached only when no master key exists and no key matched, because a match
                    // returns earlier; state 2 is reported and the connection is closed.
                    if (!IsHaveKey) {
                        Log.e(TAG, "onReceive: 该设备未授权!");
                        mOpenCallBack.onOpenState(2, "该设备未授权");
                        mBluetoothLeService.disconnect();
                        DisConnect();

                    } else {
                        Log.e(TAG, "onReceive:由此设备key已发送");
                    }
                } else {
                    mOpenCallBack.onOpenState(7,"设备写入uuid错误,稍后重试!");
                    DisConnect();
                    Log.e(TAG, "mnotyGattService==null  未发现写服务");
                }


            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
                    .equals(action)) {
                String str = intent
                        .getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
                // Any non-null reply counts as a response and removes the 2-second timeout before
                // its content is judged.
                if (str != null) {
                    mHandler.removeMessages(-200);
                }
                if (str != null) {
                    // Checks run in the order "Y", "N", "E", so a reply containing both "Y" and
                    // "N" counts as success; every outcome disconnects.
                    if (str.contains("Y")) {
                        Log.e(TAG, "onReceive: 开门成功");
                        mOpenCallBack.onOpenState(8, "开门成功!");
                        DisConnect();
                    } else {
                        if (str.contains("N")) {
                            mOpenCallBack.onOpenState(9, "开门失败!");
                            Log.e(TAG, "onReceive: 开门失败");
                            DisConnect();
                        } else {
                            if (str.contains("E")) {
                                mOpenCallBack.onOpenState(10, "数据错误!");
                                Log.e(TAG, "onReceive: 数据错误");
                                DisConnect();
                            }else{
                                mOpenCallBack.onOpenState(12,"未知错误!");
                                Log.e(TAG, "onReceive: 未知错误");
                                DisConnect();
                            }
                        }
                    }
                }

            }

        }
    };

    /**
     * Lists the four broadcast actions the receiver handles; the strings must match those the
     * service sends.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

}
