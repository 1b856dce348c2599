/*
 * Robolectric tests of ConnectActivity. The screen checks for Bluetooth, location and the location
 * permission, asks for whichever is missing through a status text, a toast and a settings button,
 * and otherwise scans and lists matching scooters. They also cover the radar, stop and back
 * controls during and after the first animation, and the session id and connected device set when
 * a scooter is picked.
 */
package com.dorvonor.easyriding.car.connection;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.dorvonor.easyriding.R;
import com.dorvonor.easyriding.RNDApplication;
import com.dorvonor.easyriding.TestSupport;
import com.dorvonor.easyriding.ble.manager.BleManager;
import com.dorvonor.easyriding.car.controller.ControlActivity;
import com.jaychang.srv.SimpleRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {
    private ConnectActivity activity;

    @Before
    public void setUp() throws Exception {
        // Every test starts with Bluetooth, location and the permissions on and no simulated
        // devices. Each test turns off what it needs.
        TestSupport.setUp();
    }

    /** Opens the screen and lets its first animation run to the end. */
    private void open() {
        // Brings the screen up to resumed without idling, then idles so that the first animation
        // has finished.
        openAnimating();
        TestSupport.idle();
    }

    private void openAnimating() {
        // Skips idling, so posted work and the opening animation are still pending. Tests about
        // taps during the animation use this directly.
        activity = Robolectric.buildActivity(ConnectActivity.class).create().start().resume().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private SimpleRecyclerView list() {
        return activity.findViewById(R.id.list_devices);
    }

    private void assertStatus(int message, int toast, String settingsAction) {
        assertEquals(activity.getString(message), text(R.id.text_message));
        assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_action).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // started after the previous one.
        assertEquals(settingsAction, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        // Switched off before opening, so the check made as the screen starts already sees it off.
        TestSupport.setBluetooth(false);
        open();
        assertStatus(R.string.connect_status_turn_on_bluetooth, R.string.connect_message_turn_on_bluetooth,
                Settings.ACTION_BLUETOOTH_SETTINGS);
    }

    @Test
    public void locationOffAsksToTurnItOn() {
        TestSupport.setLocation(false);
        open();
        assertStatus(R.string.connect_status_turn_on_location, R.string.connect_message_turn_on_location,
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }

    @Test
    public void missingPermissionIsRequestedThenScans() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // The device is simulated while the permission is denied, so the empty list shows that no
        // scan ran before the grant.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        RxBleClient.simulate("RND-01", "AA:BB:CC:DD:EE:01", -60, TestSupport.scanRecord(false));
        ActivityController<ConnectActivity> controller = Robolectric.buildActivity(ConnectActivity.class).setup();
        activity = controller.get();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.connect_status_request_location_permission), text(R.id.text_message));
        assertEquals(activity.getString(R.string.connect_message_request_location_permission),
                ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The permission request is sent as an activity-for-result with request code 102.
        assertEquals(102, request.requestCode);
        assertEquals(0, list().getChildCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(location);
        // Pausing and resuming makes the screen check again, and with the grant in place it now
        // scans and finds the device.
        controller.pause().resume();
        TestSupport.idle();
        assertEquals(1, list().getChildCount());
    }

    @Test
    public void turningBluetoothOnStartsTheScan() {
        TestSupport.setBluetooth(false);
        RxBleClient.simulate("RND-01", "AA:BB:CC:DD:EE:01", -60, TestSupport.scanRecord(false));
        open();
        // Bluetooth is turned on before the broadcast is sent, so the adapter already reports it
        // on when the receiver runs. The intent itself carries no state extra.
        TestSupport.setBluetooth(true);
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        TestSupport.idle();
        assertEquals(activity.getString(R.string.connect_status_searching), text(R.id.text_status));
        assertEquals(1, list().getChildCount());
    }

    @Test
    public void scanListsScooterInRange() {
        RxBleClient.simulate("RND-01", "AA:BB:CC:DD:EE:01", -60, TestSupport.scanRecord(false));
        open();
        assertEquals(activity.getString(R.string.connect_status_searching), text(R.id.text_status));
        assertEquals(1, list().getChildCount());
        TextView name = list().getChildAt(0).findViewById(R.id.nameText);
        TextView detail = list().getChildAt(0).findViewById(R.id.detailText);
        // The row shows the device_name string rather than the advertised name. The detail line
        // joins the address and the RSSI.
        assertEquals(activity.getString(R.string.device_name), name.getText().toString());
        assertEquals("Address: AA:BB:CC:DD:EE:01 RSSI: -60", detail.getText().toString());
    }

    @Test
    public void scanListsEachScooterOnceByNameOrHeader() {
        // RND-01 passes by name, Scooter passes by header bytes, Headphones fails both, and the
        // device with no name fails as well.
        RxBleClient.simulate("RND-01", "AA:BB:CC:DD:EE:01", -60, TestSupport.scanRecord(false));
        RxBleClient.simulate("Scooter", "AA:BB:CC:DD:EE:02", -70, TestSupport.scanRecord(true));
        RxBleClient.simulate("Headphones", "AA:BB:CC:DD:EE:03", -50, TestSupport.scanRecord(false));
        RxBleClient.simulate(null, "AA:BB:CC:DD:EE:04", -50, TestSupport.scanRecord(false));
        open();
        // RND-01 seen again with a new RSSI still keeps one row. RND-05 with an empty scan record
        // passes by name, which gives 3 rows.
        RxBleClient.simulate("RND-01", "AA:BB:CC:DD:EE:01", -55, TestSupport.scanRecord(false));
        RxBleClient.simulate("RND-05", "AA:BB:CC:DD:EE:05", -50, new byte[0]);
        TestSupport.idle();
        assertEquals("a scooter with no header bytes is listed by its name", 3, list().getChildCount());
    }

    @Test
    public void radarStopsTheScanAndStopButtonStartsANewOne() {
        RxBleClient.simulate("RND-01", "AA:BB:CC:DD:EE:01", -60, TestSupport.scanRecord(false));
        openAnimating();
        // This first tap comes before any idle, while the opening animation is still running.
        activity.findViewById(R.id.gif_radar).performClick();
        TestSupport.idle();
        assertEquals("taps are ignored while the animation runs",
                activity.getString(R.string.connect_status_searching), text(R.id.text_status));
        activity.findViewById(R.id.gif_radar).performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.connect_status_device_found), text(R.id.text_status));
        // The scan has stopped, so this device stays off the list until the stop button below
        // starts a new scan.
        RxBleClient.simulate("RND-02", "AA:BB:CC:DD:EE:02", -60, TestSupport.scanRecord(false));
        TestSupport.idle();
        assertEquals(1, list().getChildCount());

        activity.findViewById(R.id.btn_stop).performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.connect_status_searching), text(R.id.text_status));
        assertEquals(2, list().getChildCount());
    }

    @Test
    public void backStopsTheScanOnlyDuringTheAnimation() {
        openAnimating();
        // Back during the opening animation stops the scan instead of closing the screen. The
        // device simulated afterwards is not listed.
        activity.onBackPressed();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.connect_status_device_found), text(R.id.text_status));
        RxBleClient.simulate("RND-01", "AA:BB:CC:DD:EE:01", -60, TestSupport.scanRecord(false));
        TestSupport.idle();
        assertEquals(0, list().getChildCount());

        activity.findViewById(R.id.btn_stop).performClick();
        TestSupport.idle();
        // The stop button has restarted the search and its animation has been idled through. Back
        // now neither finishes the screen nor stops the search.
        activity.onBackPressed();
        TestSupport.idle();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.connect_status_searching), text(R.id.text_status));
    }

    @Test
    public void selectingAScooterOpensTheControlScreen() {
        RxBleDevice scooter = RxBleClient.simulate("Scooter", "AA:BB:CC:DD:EE:02", -70, TestSupport.scanRecord(true));
        open();
        list().getChildAt(0).performClick();
        TestSupport.idle();
        assertEquals(ControlActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("01", ((RNDApplication) RNDApplication.getContext()).getSessionId());
        assertSame(scooter, BleManager.getInstance().getConnectedDevice());
        assertEquals(activity.getString(R.string.connect_status_device_found), text(R.id.text_status));
    }

    @Test
    public void scooterWithoutHeaderGetsSessionZero() {
        RxBleClient.simulate("RND-01", "AA:BB:CC:DD:EE:01", -60, TestSupport.scanRecord(false));
        open();
        ((RNDApplication) RNDApplication.getContext()).setSessionId("01");
        list().getChildAt(0).performClick();
        assertEquals("00", ((RNDApplication) RNDApplication.getContext()).getSessionId());
    }
}
