// Stand-in for the Bluetooth LE client (the phone's radio and the scooters, a device): state is read from
// Android's Bluetooth adapter, location permission and location services, and re-read when they broadcast a
// change or a screen resumes; the scooters in range are simulated ones that tests and the start example put there.
package c.b.a;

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

import d.a.k;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class K {
    public enum a_2 {
        BLUETOOTH_NOT_AVAILABLE,
        BLUETOOTH_NOT_ENABLED,
        LOCATION_PERMISSION_NOT_GRANTED,
        LOCATION_SERVICES_NOT_ENABLED,
        READY
    }

    private static final List<Y> inRange = new CopyOnWriteArrayList<>();
    private static final PublishSubject<Y> advertised = PublishSubject.create();

    private final Context context;

    private K(Context context) {
        this.context = context.getApplicationContext();
    }

    public static K a(Context context) {
        return new K(context);
    }

    /** Sets the log level; the stand-in logs nothing. */
    public static void a(int level) {
    }

    /** Puts a simulated scooter in range, or has one there advertise again; scans see its advertisement. */
    public static V simulate(String name, String address, int rssi, byte[] scanRecord) {
        V device = new V(name, address);
        for (Y known : inRange) {
            if (known.a().a().equals(address)) {
                device = known.a();
                inRange.remove(known);
            }
        }
        Y result = new Y(device, rssi, scanRecord);
        inRange.add(result);
        advertised.onNext(result);
        return device;
    }

    /** Takes every simulated scooter out of range. */
    public static void clearSimulated() {
        inRange.clear();
    }

    /** The state now. */
    public a_2 a() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) return a_2.BLUETOOTH_NOT_AVAILABLE;
        if (!adapter.isEnabled()) return a_2.BLUETOOTH_NOT_ENABLED;
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return a_2.LOCATION_PERMISSION_NOT_GRANTED;
        }
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (location == null || !location.isLocationEnabled()) return a_2.LOCATION_SERVICES_NOT_ENABLED;
        return a_2.READY;
    }

    /** Emits the state each time Bluetooth or location changes it. */
    public k<a_2> b() {
        return new k<>(Observable.<a_2>create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    emitter.onNext(a());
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
                    emitter.onNext(a());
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
        }).startWith(a()).distinctUntilChanged().skip(1));
    }

    /** Scans: every scooter in range, then each one put in range later, until disposed. */
    public k<Y> a(UUID... serviceUuids) {
        return new k<>(Observable.defer(() -> a() == a_2.READY
                ? Observable.fromIterable(inRange).concatWith(advertised)
                : Observable.<Y>error(new IllegalStateException("Bluetooth scan not possible: " + a()))));
    }
}
