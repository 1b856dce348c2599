/*
 * Wraps one RxBleClient as a process-wide singleton that scans, tracks adapter and link state,
 * holds one device connection with notifications, and writes commands. It reports through the
 * callback interfaces in this package. Callers pick a device with setDevice and then call connect.
 * connect replaces any earlier connection and its state subscription, and its chain stores the
 * RxBleConnection that sendCommandWithCallback writes through. The connected flag follows
 * connection-state events, while connection, data and error notices come from the connection chain
 * on the main thread. When a connection ends, doFinally reports it and starts a Countdown whose
 * ReconnectListener calls onDisconnected.
 */
package com.dorvonor.easyriding.ble.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorvonor.easyriding.RNDApplication;
import com.dorvonor.easyriding.ride.data.BleDevice;
import com.dorvonor.easyriding.ride.data.ScannedDevice;
import com.dorvonor.easyriding.util.Countdown;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.UUID;

public class BleManager {
    public final static UUID writeUuid = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
    /**
     * connect subscribes to notifyUuid; sendCommand takes its target UUID from the caller.
     */
    public final static UUID notifyUuid = UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB");

    private final String tag = "BleManager";
    private RxBleClient bleClient;
    /**
     * Each Disposable holds at most one live subscription: the device link, scanning, the link's
     * state stream and the adapter-state stream.
     */
    private Disposable connectSubscription = null;
    private Disposable scanSubscription = null;
    private Disposable stateSubscription = null;
    private Disposable btStateSubscription = null;

    private RxBleDevice connectedDevice = null;
    private RxBleConnection connection = null;
    /**
     * Set true only by a CONNECTED state event. DISCONNECTED, a connection error and the end of
     * the connection chain each clear it.
     */
    private boolean connected = false;
    private RxBleClient.State lastBtState = null;
    private int connectRetries = 10;
    private int scanRetries = 10;
    private int sendRetries = 10;

    /**
     * The instance is built on the first getInstance call, which needs RNDApplication.onCreate to
     * have run so getContext is not null.
     */
    private static class SingletonHolder {
        private static final BleManager instance = new BleManager(RNDApplication.getContext());
    }

    public static BleManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Reports the current adapter state at once on the calling thread, then each change on the
     * main thread, both as stateToCode codes. btStateSubscription is never cleared here, so only
     * the first call subscribes. Later calls return before even the immediate report. Stream
     * errors are ignored.
     */
    public void observeState(StateCallback callback) {
        if (btStateSubscription != null) return;
        Log.d(tag, "btState:observeStateChanges");
        btStateSubscription = bleClient.observeStateChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        state -> {
                            Log.d(tag, "btState:" + state.name());
                            lastBtState = state;
                            callback.onStateChanged(stateToCode(state));
                        },
                        error -> {
                            ;
                        }
                );
        callback.onStateChanged(stateToCode(bleClient.getState()));
    }

    public RxBleDevice getConnectedDevice() {
        return connectedDevice;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Leaves scanSubscription set. startScan checks isDisposed(), so a new scan can still start.
     */
    public void cancelScan() {
        if (scanSubscription == null || scanSubscription.isDisposed()) return;
        // Disposing runs the scan chain's doFinally, so the ScanCallback gets onScanFinished.
        scanSubscription.dispose();
    }

    /**
     * Private, so the only instance comes from SingletonHolder. It also sets the library's static
     * log level to verbose.
     */
    private BleManager(Context context) {
        bleClient = RxBleClient.create(context);
        Log.d(tag, "BleClient created!");
        RxBleClient.setLogLevel(Log.VERBOSE);
    }

    /**
     * Maps adapter states to the ints StateCallback receives, e.g. READY gives 4 and
     * BLUETOOTH_NOT_ENABLED gives 1. Any other state gives -1.
     */
    private int stateToCode(RxBleClient.State state) {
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
     * Only records the target for connect, which returns early while it is null. The argument must
     * be non-null, since getDevice is called on it.
     */
    public void setDevice(ScannedDevice<RxBleDevice> device) {
        this.connectedDevice = device.getDevice();
    }

    /**
     * Every scan result, repeats included, becomes a BleDevice passed to onDeviceFound on the main
     * thread. The empty UUID array applies no service filter. onScanFinished runs when the scan
     * ends through cancelScan, an error or completion.
     */
    public void startScan(@NonNull ScanCallback callback) {
        if (scanSubscription != null && !scanSubscription.isDisposed()) {
            Log.d(tag, "start scan failed! already scanning.");
            return;
        }
        Log.d(tag, "start scanning");
        scanSubscription = bleClient.scanBleDevices(new UUID[0])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doFinally(callback::onScanFinished)
                .subscribe(result -> {
                    callback.onDeviceFound(new BleDevice(result));
                }, error -> {
                    Log.e(tag, "error! msg:" + error.getMessage());
                })
        ;
    }

    public void connect(@NonNull BleEventListener listener) {
        if (connectedDevice == null) return;

        // An earlier connection is dropped before its state subscription is replaced.
        disconnect();
        if (stateSubscription != null && !stateSubscription.isDisposed())
            stateSubscription.dispose();
        // Connection-state events drive the connected flag and onStateNamed, and DISCONNECTED also
        // calls onDisconnected.
        stateSubscription = connectedDevice.observeConnectionStateChanges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    listener.onStateNamed(state.name());
                    Log.d(tag, connectedDevice.getMacAddress() + "`s state is " + state.name() + " now");
                    switch (state) {
                        case CONNECTED:
                            connected = true;
                            break;
                        case DISCONNECTED:
                            connected = false;
                            listener.onDisconnected();
                            break;
                        default:
                            break;
                    }
                }, error -> {
                    listener.onError(-1, "on observeConnectionStateChanges:" + error.getMessage());
                    Log.e(tag, "error! msg:on observeConnectionStateChanges:" + error.getMessage());
                })
        ;
        // The false argument is autoConnect, so the library connects directly instead of waiting
        // for the device to appear.
        connectSubscription = connectedDevice.establishConnection(false)
                .flatMap(connection -> {
                    // Stored for sendCommandWithCallback before notifications are enabled.
                    this.connection = connection;
                    return connection.setupNotification(notifyUuid);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> {
                    // Runs once per connection: setupNotification emits a single inner Observable,
                    // which BleObservableIdentity then flattens into the byte[] stream.
                    Log.d(tag, "setupNotification success");
                    listener.onDeviceConnected(connectedDevice.getMacAddress());
                })
                .doOnError(error -> {
                    listener.onError(-1, "on connect doOnError:" + error.getMessage());
                    Log.e(tag, "error! msg:on connect doOnError:" + error.getMessage());
                    connected = false;
                })
                .flatMap(BleObservableIdentity.INSTANCE)
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Runs on every end of the stream, including disconnect() and the disconnect
                    // at the start of a later connect. Each of those reports onDeviceDisconnected
                    // and starts a Countdown of 4500 whose finish calls onDisconnected.
                    Log.d(tag, connectedDevice.getName() + ":" + connectedDevice.getMacAddress() + " was disconnected!");
                    listener.onDeviceDisconnected(connectedDevice.getMacAddress());
                    new Countdown(4500, new ReconnectListener(this, listener)).start();
                    connected = false;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<byte[]>) data -> {
                    // Payloads go to the listener raw, on the main thread; field decoding is left
                    // to the listener.
                    listener.onDataReceived(data);
                    //0. 最大电流 1. 保护电流 2~3. 最大转速 4. 状态 6~7.当前转速 8~9. 电压 10~13. 里程
                    Log.d(tag, "receive msg " + Arrays.toString(data));
                }, (Consumer<Throwable>) error -> {
                    listener.onError(-1, "on connect subscribe:" + error.getMessage());
                    Log.e(tag, "error! msg:on connect subscribe:" + error.getMessage());
                })
        ;
    }

    /**
     * Does not null connectSubscription; the isDisposed() check keeps repeated calls to one
     * dispose. The connected flag is left to the handlers in connect.
     */
    public void disconnect() {
        if (connectSubscription == null || connectSubscription.isDisposed()) return;

        // Disposing runs connect's doFinally, so the listener hears onDeviceDisconnected and the
        // reconnect Countdown starts.
        connectSubscription.dispose();
    }

    public void sendCommand(UUID uuid, byte[] cmdChar) {
        // Passes no callback, so results are only logged.
        sendCommandWithCallback(uuid, cmdChar, null);
    }

    public void sendCommandWithCallback(UUID uuid, byte[] cmdChar, @Nullable CommandCallback callback) {
        // Returns without calling the callback when no connection has been stored. A failed write
        // calls callback.onError twice, once from doOnError and once from the error consumer, with
        // different message prefixes. Success calls onSuccess once.
        if (connection == null) return;

        // 向蓝牙设备写入数据
        connection.writeCharacteristic(uuid, cmdChar)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> {
                    if (callback == null) return;
                    callback.onError(-1, "on sendCmd doOnError:" + error.getMessage());
                    Log.e(tag, "error! msg:on sendCmd doOnError:" + error.getMessage());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bytesWritten -> {
                    Log.d(tag, "device get cmd successfully!");
                    if (callback == null) return;
                    callback.onSuccess();
                }, error -> {
                    if (callback != null) {
                        callback.onError(-1, "on sendCmd subscribe:" + error.getMessage());
                    }
                    Log.e(tag, "error! msg:on sendCmd subscribe:" + error.getMessage());
                })
        ;
    }
}
