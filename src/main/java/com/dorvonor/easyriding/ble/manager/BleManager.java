package com.dorvonor.easyriding.ble.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import c.b.a.K;
import c.b.a.U;
import c.b.a.V;
import c.b.a.Y;

import com.dorvonor.easyriding.RNDApplication;
import com.dorvonor.easyriding.ride.data.BleDevice;
import com.dorvonor.easyriding.ride.data.ScannedDevice;
import com.dorvonor.easyriding.util.Countdown;

import d.a.b.c_2;
import d.a.d.e_2;
import d.a.d.f;
import d.a.k;
import d.a.n;

import java.util.Arrays;
import java.util.UUID;

/**
 * Process-wide BLE access. It holds one client and at most one scan, plus one target device that
 * is set with setDevice and then connected with connect.
 */
public class BleManager {
    public final static UUID writeUuid = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
    public final static UUID notifyUuid = UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB");

    private final String tag = "BleManager";
    private K bleClient;
    private c_2 connectSubscription = null;
    private c_2 scanSubscription = null;
    private c_2 stateSubscription = null;
    private c_2 btStateSubscription = null;

    private V connectedDevice = null;
    private U connection = null;
    private boolean connected = false;
    private K.a_2 lastBtState = null;
    private int connectRetries = 10;
    private int scanRetries = 10;
    private int sendRetries = 10;

    /**
     * Holder idiom: the instance is built on the first getInstance call. That call must come after
     * RNDApplication.onCreate, or the context is null.
     */
    private static class SingletonHolder {
        private static final BleManager instance = new BleManager(RNDApplication.getContext());
    }

    public static BleManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Only the first call subscribes. Later callers get no events at all, not even the initial
     * state.
     */
    public void observeState(StateCallback callback) {
        if (btStateSubscription != null) return;
        Log.d(tag, "btState:observeStateChanges");
        btStateSubscription = bleClient.b()
                .a(d.a.a.b.b_2.a())
                .a(
                        (e_2<K.a_2>) state -> {
                            Log.d(tag, "btState:" + state.name());
                            lastBtState = state;
                            callback.onStateChanged(stateToCode(state));
                        },
                        (e_2<Throwable>) error -> {
                            ;
                        }
                );
        // Pushes the current state once right away, so the caller need not wait for a change.
        callback.onStateChanged(stateToCode(bleClient.a()));
    }

    public V getConnectedDevice() {
        return connectedDevice;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Leaves scanSubscription set. startScan checks a(), so a new scan can still start.
     */
    public void cancelScan() {
        if (scanSubscription == null || scanSubscription.a()) return;
        scanSubscription.b();
    }

    private BleManager(Context context) {
        bleClient = K.a(context);
        Log.d(tag, "BleClient created!");
        K.a(2);
    }

    /**
     * Maps to 0 not available, 1 not enabled, 2 no location permission, 3 location off, 4 ready,
     * and -1 for anything else.
     */
    private int stateToCode(K.a_2 state) {
        int code;
        switch (state) {
            case BLUETOOTH_NOT_AVAILABLE:
                code = 0;
                break;
            case BLUETOOTH_NOT_ENABLED:
                code = 1;
                break;
            case LOCATION_PERMISSION_NOT_GRANTED:
                code = 2;
                break;
            case LOCATION_SERVICES_NOT_ENABLED:
                code = 3;
                break;
            case READY:
                code = 4;
                break;
            default:
                code = -1;
                break;
        }
        return code;
    }

    /**
     * Must be called before connect, which returns at once while no device is set.
     */
    public void setDevice(ScannedDevice<V> device) {
        this.connectedDevice = device.getDevice();
    }

    /**
     * Ignored while a scan is running. Unlike MainActivity, results are not filtered by name here.
     */
    public void startScan(@NonNull ScanCallback callback) {
        if (scanSubscription != null && !scanSubscription.a()) {
            Log.d(tag, "start scan failed! already scanning.");
            return;
        }
        Log.d(tag, "start scanning");
        scanSubscription = bleClient.a(new UUID[0])
                .b(d.a.i.b_2.b())
                .a(d.a.a.b.b_2.a())
                .c(d.a.a.b.b_2.a())
                .b((d.a.d.a_2) callback::onScanFinished)
                .a((e_2<Y>) result -> {
                    callback.onDeviceFound(new BleDevice(result));
                }, (e_2<Throwable>) error -> {
                    Log.e(tag, "error! msg:" + error.getMessage());
                })
        ;
    }

    public void connect(@NonNull BleEventListener listener) {
        if (connectedDevice == null) return;

        // An earlier connection is dropped before its state subscription is replaced.
        disconnect();
        if (stateSubscription != null && !stateSubscription.a())
            stateSubscription.b();
        stateSubscription = connectedDevice.b()
                .b(d.a.i.b_2.b())
                .a(d.a.a.b.b_2.a())
                .a((e_2<U.b_2>) state -> {
                    listener.onStateNamed(state.name());
                    Log.d(tag, connectedDevice.a() + "`s state is " + state.name() + " now");
                    switch (state) {
                        case CONNECTED:
                            // connected becomes true only on the CONNECTED state, not when
                            // notification setup succeeds.
                            connected = true;
                            break;
                        case DISCONNECTED:
                            connected = false;
                            listener.onDisconnected();
                            break;
                        default:
                            break;
                    }
                }, (e_2<Throwable>) error -> {
                    listener.onError(-1, "on observeConnectionStateChanges:" + error.getMessage());
                    Log.e(tag, "error! msg:on observeConnectionStateChanges:" + error.getMessage());
                })
        ;
        connectSubscription = connectedDevice.a(false)
                .b((f) ((f<U, n>) connection -> {
                    // Kept so sendCommandWithCallback has a connection to write to.
                    this.connection = connection;
                    return connection.a(notifyUuid);
                }))
                .a(d.a.a.b.b_2.a())
                .b((e_2<k>) data -> {
                    Log.d(tag, "setupNotification success");
                    listener.onDeviceConnected(connectedDevice.a());
                })
                .a((e_2<Throwable>) error -> {
                    listener.onError(-1, "on connect doOnError:" + error.getMessage());
                    Log.e(tag, "error! msg:on connect doOnError:" + error.getMessage());
                    connected = false;
                })
                .b(BleObservableIdentity.INSTANCE)
                .c(d.a.a.b.b_2.a())
                .b(() -> {
                    // connectedDevice is read when this runs, so a setDevice call made in the
                    // meantime changes the id reported.
                    Log.d(tag, connectedDevice.getName() + ":" + connectedDevice.a() + " was disconnected!");
                    listener.onDeviceDisconnected(connectedDevice.a());
                    // After 4500, ReconnectListener calls onDisconnected, in addition to any call
                    // from the state observer above.
                    new Countdown(4500, new ReconnectListener(this, listener)).start();
                    connected = false;
                })
                .b(d.a.i.b_2.b())
                .a(d.a.a.b.b_2.a())
                .a((e_2<byte[]>) data -> {
                    // The raw packet is passed on unparsed. DeviceSelectListener shows the 14-byte
                    // layout.
                    listener.onDataReceived(data);
                    //0. 最大电流 1. 保护电流 2~3. 最大转速 4. 状态 6~7.当前转速 8~9. 电压 10~13. 里程
                    Log.d(tag, "receive msg " + Arrays.toString(data));
                }, (e_2<Throwable>) error -> {
                    listener.onError(-1, "on connect subscribe:" + error.getMessage());
                    Log.e(tag, "error! msg:on connect subscribe:" + error.getMessage());
                })
        ;
    }

    /**
     * Does not null connectSubscription; the a() check keeps repeated calls to one dispose. The
     * connected flag is left to the handlers in connect.
     */
    public void disconnect() {
        if (connectSubscription == null || connectSubscription.a()) return;

        connectSubscription.b();
    }

    /**
     * Same write as sendCommandWithCallback, with no result reported.
     */
    public void sendCommand(UUID uuid, byte[] cmdChar) {
        sendCommandWithCallback(uuid, cmdChar, null);
    }

    /**
     * Returns without calling callback when there is no connection.
     */
    public void sendCommandWithCallback(UUID uuid, byte[] cmdChar, @Nullable CommandCallback callback) {
        if (connection == null) return;

        // 向蓝牙设备写入数据
        connection.a(uuid, cmdChar)
                .a(d.a.a.b.b_2.a())
                .a((e_2<Throwable>) error -> {
                    // A null callback is allowed, and both handlers check for it before use.
                    if (callback == null) return;
                    callback.onError(-1, "on sendCmd doOnError:" + error.getMessage());
                    Log.e(tag, "error! msg:on sendCmd doOnError:" + error.getMessage());
                })
                .b(d.a.i.b_2.b())
                .a(d.a.a.b.b_2.a())
                .a((e_2<byte[]>) bytesWritten -> {
                    Log.d(tag, "device get cmd successfully!");
                    if (callback == null) return;
                    callback.onSuccess();
                }, (e_2<Throwable>) error -> {
                    if (callback != null) {
                        callback.onError(-1, "on sendCmd subscribe:" + error.getMessage());
                    }
                    Log.e(tag, "error! msg:on sendCmd subscribe:" + error.getMessage());
                })
        ;
    }
}
