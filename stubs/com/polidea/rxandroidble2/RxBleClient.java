// Stand-in for RxAndroidBle's client RxBleClient (the phone's radio and the scooters, a device): state is read from
// Android's Bluetooth adapter, location permission and location services, and re-read when they broadcast a
// change or a screen resumes; the scooters in range are simulated ones that tests and the start example put there.
package com.polidea.rxandroidble2;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBleClient {
    public enum State {
        BLUETOOTH_NOT_AVAILABLE,
        BLUETOOTH_NOT_ENABLED,
        LOCATION_PERMISSION_NOT_GRANTED,
        LOCATION_SERVICES_NOT_ENABLED,
        READY
    }

    private static final List<RxBleScanResult> inRange = new CopyOnWriteArrayList<>();
    private static final PublishSubject<RxBleScanResult> advertised = PublishSubject.create();

    private final Context context;

    private RxBleClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RxBleClient create(Context context) {
        return new RxBleClient(context);
    }

    /** Sets the log level; the stand-in logs nothing. */
    public static void setLogLevel(int level) {
    }

    /** Puts a simulated scooter in range, or has one there advertise again; scans see its advertisement. */
    public static RxBleDevice simulate(String name, String address, int rssi, byte[] scanRecord) {
        RxBleDevice device = new RxBleDevice(name, address);
        for (RxBleScanResult known : inRange) {
            if (known.getBleDevice().getMacAddress().equals(address)) {
                device = known.getBleDevice();
                inRange.remove(known);
            }
        }
        RxBleScanResult result = new RxBleScanResult(device, rssi, scanRecord);
        inRange.add(result);
        advertised.onNext(result);
        return device;
    }

    /** Takes every simulated scooter out of range. */
    public static void clearSimulated() {
        inRange.clear();
    }

    /** The state now. */
    public State getState() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) return State.BLUETOOTH_NOT_AVAILABLE;
        if (!adapter.isEnabled()) return State.BLUETOOTH_NOT_ENABLED;
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return State.LOCATION_PERMISSION_NOT_GRANTED;
        }
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (location == null || !location.isLocationEnabled()) return State.LOCATION_SERVICES_NOT_ENABLED;
        return State.READY;
    }

    /** Emits the state each time Bluetooth or location changes it. */
    public Observable<State> observeStateChanges() {
        return Observable.<State>create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    emitter.onNext(getState());
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(LocationManager.MODE_CHANGED_ACTION);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            context.registerReceiver(receiver, filter);
            // A permission granted from its dialog sends no broadcast; the screen resumes after it.
            Application.ActivityLifecycleCallbacks resumes = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    emitter.onNext(getState());
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
            ((Application) context).registerActivityLifecycleCallbacks(resumes);
            emitter.setCancellable(() -> {
                context.unregisterReceiver(receiver);
                ((Application) context).unregisterActivityLifecycleCallbacks(resumes);
            });
        }).startWith(getState()).distinctUntilChanged().skip(1);
    }

    /** Scans: every scooter in range, then each one put in range later, until disposed. */
    public Observable<RxBleScanResult> scanBleDevices(UUID... serviceUuids) {
        // The service UUIDs are ignored; RxAndroidBle's scan reports only devices advertising
        // them.
        return Observable.defer(() -> getState() == State.READY
                ? Observable.fromIterable(inRange).concatWith(advertised)
                : Observable.<RxBleScanResult>error(new IllegalStateException("Bluetooth scan not possible: " + getState())));
    }
}
