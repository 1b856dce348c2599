/*
 * Shared test setup. It resets the RxJava IO scheduler, the simulated devices, the Bluetooth and
 * location switches and the permissions, then resets BleManager's private fields by reflection. It
 * also builds packets and scan records and runs the Robolectric main looper.
 */
package com.dorvonor.easyriding;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.dorvonor.easyriding.ble.manager.BleManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import com.polidea.rxandroidble2.RxBleClient;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sets the phone up for a test: the BLE stand-in with no scooters, the environment ready, and
 * BleManager (a process-wide singleton that outlives Robolectric's per-test application) as new.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void setUp() throws Exception {
        // Work scheduled on Schedulers.io() now runs right away on the calling thread, so BLE
        // results arrive in a fixed order inside the test.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Removes devices simulated by earlier tests, so each test sees only its own.
        RxBleClient.clearSimulated();
        setBluetooth(true);
        setLocation(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        BleManager manager = BleManager.getInstance();
        for (String name : new String[]{"connectSubscription", "scanSubscription", "stateSubscription"}) {
            // Each stream is disposed before its field is cleared, so a scan or connection left
            // over from an earlier test stops delivering into the singleton.
            Disposable subscription = (Disposable) field(name).get(manager);
            if (subscription != null) subscription.dispose();
            field(name).set(manager, null);
        }
        // Its receiver belonged to the last test's application, which Robolectric has already let go.
        field("btStateSubscription").set(manager, null);
        // A new client tied to this test's application replaces the one built for an earlier
        // application.
        field("bleClient").set(manager, RxBleClient.create(RuntimeEnvironment.getApplication()));
        field("connectedDevice").set(manager, null);
        field("connection").set(manager, null);
        field("connected").set(manager, false);
        // Runs any main-looper work queued by the disposals before the test begins.
        idle();
    }

    public static void setBluetooth(boolean enabled) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(enabled);
    }

    public static void setLocation(boolean enabled) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(enabled);
    }

    /**
     * A 62-byte advertisement; with the header it holds 52 4E 44 at bytes 17 to 19.
     */
    public static byte[] scanRecord(boolean header) {
        // All zeros unless header is set. Tests that pass false depend on the device name alone to
        // be listed.
        byte[] record = new byte[62];
        if (header) {
            record[17] = 0x52;
            record[18] = 0x4E;
            record[19] = 0x44;
        }
        return record;
    }

    public static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        // The cast keeps only the low 8 bits, so 0xE8 becomes a negative byte. Callers can write
        // protocol values in unsigned form.
        for (int i = 0; i < values.length; i++) bytes[i] = (byte) values[i];
        return bytes;
    }

    public static void idle() {
        // Runs every task that is due now without moving the clock, so delayed posts such as a
        // scan timeout stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Advances the simulated clock and runs the tasks that fall due, for example the
        // five-second scan stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Field field(String name) throws NoSuchFieldException {
        // Looks only at fields declared on BleManager itself. A renamed field throws
        // NoSuchFieldException and fails setup.
        Field field = BleManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
