/*
 * Robolectric tests of MainActivity against simulated BLE scooters. They cover the scan button
 * filling the device list, a tap on a row connecting, pushed status packets being appended to the
 * log view, and the power and buzzer buttons each writing a one-byte command. Every test starts
 * from TestSupport.setUp, so the shared BleManager and the simulated devices are fresh.
 */
package com.dorvonor.easyriding;

import android.widget.TextView;

import com.jaychang.srv.SimpleRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;

import static com.dorvonor.easyriding.TestSupport.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Must run before the activity is built so that the activity sees the reset BleManager and
        // a clean device list.
        TestSupport.setUp();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        // Idling after the click lets the work the click posted to the main looper finish before
        // the caller asserts.
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private SimpleRecyclerView list() {
        return activity.findViewById(R.id.deviceList2);
    }

    private static RxBleDevice scooter(String name, String address) {
        // No header bytes, so whether the scan lists the device depends on its name alone.
        return RxBleClient.simulate(name, address, -60, TestSupport.scanRecord(false));
    }

    @Test
    public void scanConnectLogAndCommand() {
        RxBleDevice scooter = scooter("RND-01", "AA:BB:CC:DD:EE:01");
        click(R.id.scanBtn);
        assertEquals(1, list().getChildCount());
        list().getChildAt(0).performClick();
        TestSupport.idle();
        // Two packets in a row. The expected log reads 0x01,0x2C as 300 and 0x03,0xE8 as 1000. The
        // second packet changes only the first and last bytes, which show up as 31 and 1001. Each
        // packet adds its own line ending in a newline.
        scooter.push(bytes(30, 20, 0x01, 0x2C, 2, 0, 0, 0x64, 0, 0x24, 0, 0, 0x03, 0xE8));
        scooter.push(bytes(31, 20, 0x01, 0x2C, 2, 0, 0, 0x64, 0, 0x24, 0, 0, 0x03, 0xE9));
        TestSupport.idle();
        String log = ((TextView) activity.findViewById(R.id.logView)).getText().toString();
        assertEquals("最大电流：30 保护电流：20 最大转速：300 状态：2 当前转速：100 电压：36 里程：1000 \n"
                + "最大电流：31 保护电流：20 最大转速：300 状态：2 当前转速：100 电压：36 里程：1001 \n", log);
        click(R.id.powerOnBtn);
        click(R.id.buzzerBtn);
        // The writes come in click order: power on gives 0x41 and the buzzer gives 0x42.
        assertEquals(2, scooter.written().size());
        assertArrayEquals(bytes(0x41), scooter.written().get(0));
        assertArrayEquals(bytes(0x42), scooter.written().get(1));
    }

    @Test
    public void scanListsEachRndScooterOnceAndStopsAfterFiveSeconds() {
        // This device exists before the scan starts. The same address is simulated again after the
        // scan starts, but only one row appears.
        scooter("RND-01", "AA:BB:CC:DD:EE:01");
        scooter("Headphones", "AA:BB:CC:DD:EE:02");
        click(R.id.scanBtn);
        scooter("RND-01", "AA:BB:CC:DD:EE:01");
        assertEquals(1, list().getChildCount());
        // After five simulated seconds the scan has stopped, so RND-03, which appears later, is
        // never listed.
        TestSupport.idleFor(5000);
        scooter("RND-03", "AA:BB:CC:DD:EE:03");
        assertEquals(1, list().getChildCount());
    }

    @Test
    public void stopButtonEndsTheScan() {
        click(R.id.scanBtn);
        click(R.id.stopScanBtn);
        // Simulated after the stop, so an empty list shows that no scan is still running.
        scooter("RND-01", "AA:BB:CC:DD:EE:01");
        assertEquals(0, list().getChildCount());
    }

    private static List<RxBleConnection.RxBleConnectionState> states(RxBleDevice scooter) {
        List<RxBleConnection.RxBleConnectionState> states = new ArrayList<>();
        // Records every state from the moment of subscription. Errors are swallowed so that a
        // dropped link cannot fail the test, and callers read the last entry as the current state.
        scooter.observeConnectionStateChanges().subscribe(states::add, error -> { });
        return states;
    }

    @Test
    public void commandsNeedALinkAndConnectButtonDropsIt() {
        RxBleDevice first = scooter("RND-01", "AA:BB:CC:DD:EE:01");
        RxBleDevice second = scooter("RND-02", "AA:BB:CC:DD:EE:02");
        List<RxBleConnection.RxBleConnectionState> firstStates = states(first);
        List<RxBleConnection.RxBleConnectionState> secondStates = states(second);
        // Pressed before any link exists. The write counts checked later show that it sent
        // nothing.
        click(R.id.powerOnBtn);
        click(R.id.scanBtn);
        list().getChildAt(0).performClick();
        TestSupport.idle();
        // Choosing the second scooter while linked to the first has to end the first link.
        list().getChildAt(1).performClick();
        TestSupport.idle();
        assertEquals("the earlier link was dropped", RxBleConnection.RxBleConnectionState.DISCONNECTED, firstStates.get(firstStates.size() - 1));
        click(R.id.powerOnBtn);
        assertTrue(first.written().isEmpty());
        // The single write is the power command sent after the switch. The first power press, made
        // with no link, is not counted.
        assertEquals(1, second.written().size());
        // With a link up, the connect button disconnects it. The later buzzer press then adds no
        // write.
        click(R.id.connectBtn);
        assertEquals(RxBleConnection.RxBleConnectionState.DISCONNECTED, secondStates.get(secondStates.size() - 1));
        click(R.id.buzzerBtn);
        assertEquals(1, second.written().size());
    }

    @Test
    public void closingTheScreenDropsTheLink() {
        RxBleDevice scooter = scooter("RND-01", "AA:BB:CC:DD:EE:01");
        List<RxBleConnection.RxBleConnectionState> states = states(scooter);
        click(R.id.scanBtn);
        list().getChildAt(0).performClick();
        TestSupport.idle();
        // Running the activity through to destroy must release the link held by the singleton
        // BleManager.
        controller.pause().stop().destroy();
        TestSupport.idle();
        assertEquals(RxBleConnection.RxBleConnectionState.DISCONNECTED, states.get(states.size() - 1));
    }
}
