/*
 * Robolectric tests of ControlActivity, reached through a real ConnectActivity tap so that the
 * session id and the connected device are set as in use. Pushed packets must update the ride
 * read-outs, the model name and the mode animation. Buttons must write their commands only when
 * standing and not mid-animation, and back or a dropped link must end the screen.
 */
package com.dorvonor.easyriding.car.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvonor.easyriding.R;
import com.dorvonor.easyriding.TestSupport;
import com.dorvonor.easyriding.car.connection.ConnectActivity;
import com.dorvonor.easyriding.ride.data.RideDataHandler;
import com.dorvonor.easyriding.ride.data.ScooterModel;
import com.jaychang.srv.SimpleRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;

import static com.dorvonor.easyriding.TestSupport.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {
    /** Session "00", first packet: byte 0 = 45 picks the generic preset (45 % 5 = 0) and mode 1. */
    private static final byte[] STANDING = bytes(45, 0, 0, 0, 0, 0, 0, 0, 0x01, 0x54, 0, 0, 0x03, 0xE8);
    /** Raw speed 300 (11.37 km/h at range 201), power 0x0154, cadence 1500. */
    private static final byte[] MOVING = bytes(45, 0, 0, 0, 0, 0, 0x01, 0x2C, 0x01, 0x54, 0, 0, 0x05, 0xDC);

    private RxBleDevice scooter;
    private ActivityController<ControlActivity> controller;
    private ControlActivity activity;
    /** Ids of the animations that have started playing since openConnected. */
    private final List<Integer> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    /** Opens the control screen as the connect screen does, for a scooter with or without the header. */
    private void open(boolean header) {
        scooter = RxBleClient.simulate("RND-01", "AA:BB:CC:DD:EE:01", -60, TestSupport.scanRecord(header));
        // The real connect screen sets the session id and BleManager's device. The intent it
        // starts is reused so ControlActivity gets the same extras.
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        TestSupport.idle();
        ((SimpleRecyclerView) connect.findViewById(R.id.list_devices)).getChildAt(0).performClick();
        Intent intent = shadowOf(connect).getNextStartedActivity();
        // Not idled here, so the connecting dialog is still showing when open returns.
        controller = Robolectric.buildActivity(ControlActivity.class, intent).create().start().resume();
        activity = controller.get();
    }

    private void openConnected(boolean header) {
        open(header);
        // Connecting finishes before the listeners are added, so animations played while
        // connecting are not recorded.
        TestSupport.idle();
        for (int id : new int[]{R.id.first_mode_animating, R.id.second_mode_animating, R.id.third_mode_animating,
                R.id.connect_toolbar}) {
            ((LottieAnimationView) activity.findViewById(id)).addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    played.add(id);
                }
            });
        }
    }

    private void push(byte[] packet) {
        scooter.push(packet);
        TestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs main-looper tasks one at a time until done, so a state in between can be seen. */
    private static void runUntil(BooleanSupplier done) {
        // Stops after 50 tasks, so a condition that is never met ends the loop and the assertion
        // that follows fails.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private byte[] lastWritten() {
        return scooter.written().get(scooter.written().size() - 1);
    }

    private ControlFragment fragment() {
        return (ControlFragment) activity.getFragmentManager().findFragmentById(R.id.control_fragment);
    }

    @Test
    public void connectsWithTheConnectingDialog() {
        open(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.control_connecting), shadowOf(dialog).getMessage().toString());
        TestSupport.idle();
        // Idling lets the connection finish. That closes the dialog and shows the connected toast.
        assertFalse(dialog.isShowing());
        assertEquals(activity.getString(R.string.control_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionZeroShowsRideData() {
        openConnected(false);
        // STANDING picks the preset and start mode. MOVING supplies the speed 300 shown as 11.37
        // in the top bar. The other read-outs are checked exactly as the fragment fills them.
        push(STANDING);
        push(MOVING);
        assertEquals(activity.getString(R.string.scooter_generic), text(R.id.selected_model));
        assertEquals("start mode 1 plays the middle animation", List.of(R.id.second_mode_animating), played);
        assertEquals("3 rpm", text(R.id.speed_text));
        assertEquals("00:00:01", text(R.id.time_text));
        assertEquals("3600 km/h", text(R.id.distance_text));
        assertEquals("1 km/h", text(R.id.altitude_text));
        assertEquals("11.37", text(R.id.topbar_text));
        assertEquals("60", text(R.id.hint_text));
        // The scale panel stays hidden because neither packet carries the state that shows it.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.scale_access_panel).getVisibility());
    }

    @Test
    public void rideTimeShowsAsHoursMinutesSeconds() {
        openConnected(false);
        ControlFragment fragment = fragment();
        int[] seconds = {7, 754, 3725};
        String[] shown = {"00:00:07", "00:12:34", "01:02:05"};
        for (int i = 0; i < seconds.length; i++) {
            // A fresh handler for each case keeps the counts apart. Each MOVING packet adds one
            // second: 754 is 12 min 34 s and 3725 is 1 h 2 min 5 s.
            RideDataHandler ride = new RideDataHandler(ScooterModel.createByIndex(0), 0);
            for (int packet = 0; packet < seconds[i]; packet++) ride.parsePacket(MOVING);
            // Called directly on the fragment, without BLE, to check only the time formatting.
            fragment.updateStatus(ride);
            assertEquals(shown[i], text(R.id.time_text));
        }
    }

    @Test
    public void errorStateInFirstPacketPlaysScaleIn() {
        openConnected(false);
        // Cloned so the shared constant stays as it is. Byte 4 set to 200 is the state this test
        // treats as an error.
        byte[] packet = STANDING.clone();
        packet[4] = (byte) 200;
        push(packet);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scale_access_panel).getVisibility());
    }

    @Test
    public void sessionOneHandshakesThenShowsLongPackets() {
        openConnected(true);
        byte[] typeRequest = bytes(0xF0, 0x4D, 0x04);
        byte[] modeRequest = bytes(0xF0, 0x4D, 0x11);
        // In session one an all-zero 16-byte packet makes the screen ask for the type first. After
        // the type reply, the same packet makes it ask for the mode.
        push(new byte[16]);
        assertArrayEquals(typeRequest, lastWritten());
        push(bytes(0xF1, 0x04, 0, 0xFA, 0x07));
        push(new byte[16]);
        assertArrayEquals(modeRequest, lastWritten());
        push(bytes(0xF1, 0x11, 0, 0x03));
        assertEquals("mode reply 3 gives mode 2", List.of(R.id.third_mode_animating), played);
        int writes = scooter.written().size();
        byte[] ride = new byte[16];
        ride[6] = 0x00;
        ride[7] = (byte) 245;
        push(ride);
        // Once both replies are in, a ride packet causes no more writes. Bytes 6 and 7 hold 245,
        // shown as 12.01, and the type reply gives the model "F16".
        assertEquals(writes, scooter.written().size());
        assertEquals("F16", text(R.id.selected_model));
        assertEquals("12.01", text(R.id.topbar_text));
    }

    @Test
    public void modeButtonWritesTheModeCommand() {
        openConnected(false);
        push(STANDING);
        // Only the animation started by the mode button should be counted.
        played.clear();
        activity.findViewById(R.id.control_mode_sport).performClick();
        TestSupport.idle();
        // Generic preset: high bound 50, power level 26, cutoff 25 km/h = 660 (0x0294) at range 201.
        assertArrayEquals(bytes(0x44, 50, 26, 0x02, 0x94), lastWritten());
        assertEquals(List.of(R.id.third_mode_animating), played);
        // Reaches into the presenter to show that the confirmed write applied the mode to its car.
        assertEquals(25f, ((ControlPresenterImpl) fragment().presenter).car.getSelectedSpeed(), 0f);
    }

    @Test
    public void modeAndLockAreRefusedWhileMoving() {
        openConnected(false);
        // A moving packet makes both the mode and the lock controls refuse, each with its own
        // toast. The write count stays the same.
        push(MOVING);
        int writes = scooter.written().size();
        activity.findViewById(R.id.control_mode_economy).performClick();
        assertEquals(activity.getString(R.string.edit_error_notice), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.lock_group).performClick();
        assertEquals(activity.getString(R.string.busy_notice), ShadowToast.getTextOfLatestToast());
        TestSupport.idle();
        assertEquals(writes, scooter.written().size());
    }

    @Test
    public void lockWritesAndPlaysScaleIn() {
        openConnected(false);
        push(STANDING);
        activity.findViewById(R.id.lock_group).performClick();
        TestSupport.idle();
        // In the standing state the lock writes 0x41 and brings in the scale panel.
        assertArrayEquals(bytes(0x41), lastWritten());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scale_access_panel).getVisibility());
    }

    @Test
    public void connectToolbarWritesThenAnimates() {
        openConnected(false);
        View toolbar = activity.findViewById(R.id.connect_toolbar);
        toolbar.performClick();
        // The write is checked before any idle, so the command goes out during the click itself,
        // ahead of the animation.
        assertArrayEquals(bytes(0x42), lastWritten());
        runUntil(((LottieAnimationView) toolbar)::isAnimating);
        assertEquals(List.of(R.id.connect_toolbar), played);
        // This tap comes while the animation runs, so it sends nothing and the count stays at 1.
        toolbar.performClick();
        assertEquals("no write while it animates", 1, scooter.written().size());
        TestSupport.idle();
        // Once the animation has run to its end, the toolbar is hidden.
        assertEquals(View.INVISIBLE, toolbar.getVisibility());
    }

    @Test
    public void backAsksThenDisconnectsAndFinishes() {
        open(false);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        TestSupport.idle();
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.control_exit_title), shadowOf(exit).getMessage().toString());
        // In this dialog the negative button is the one that confirms leaving.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The connecting dialog is reused to show the disconnecting message. The screen does not
        // finish until the disconnect work has run.
        runUntil(loading::isShowing);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.control_disconnecting), shadowOf(loading).getMessage().toString());
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void droppedLinkFinishesTheScreen() {
        openConnected(false);
        // Losing the link from the scooter's side must close the control screen without any tap.
        scooter.dropLink();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arrowExpandsAndCollapsesIgnoringTapsMidway() {
        openConnected(false);
        View arrow = activity.findViewById(R.id.gelecar_icon);
        View expanded = activity.findViewById(R.id.expanded_control);
        View collapsed = activity.findViewById(R.id.collapsed_control);
        arrow.performClick();
        // The second tap comes while the expand is still running and is ignored, so the view ends
        // up expanded. A third tap after idling collapses it again.
        arrow.performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, expanded.getVisibility());
        assertEquals(View.INVISIBLE, collapsed.getVisibility());
        arrow.performClick();
        TestSupport.idle();
        assertEquals(View.INVISIBLE, expanded.getVisibility());
        assertEquals(View.VISIBLE, collapsed.getVisibility());
    }
}
