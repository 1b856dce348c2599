/*
 * Robolectric tests for RideDataHandler and ScooterModel: raw assist readings to percent, command
 * bytes per level, packet parsing and the model presets. Results depend on the session id held by
 * the application, so each test sets it through session() before building handlers.
 */
package com.dorvonor.easyriding.ride.data;

import com.dorvonor.easyriding.RNDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorvonor.easyriding.TestSupport.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RideDataHandlerTest {
    private static void session(String id) {
        ((RNDApplication) RNDApplication.getContext()).setSessionId(id);
    }

    /** A generic-preset handler (model code 0x0A28, range 201) or one with model code 0x0C80. */
    private static RideDataHandler handler(int index) {
        return new RideDataHandler(ScooterModel.createByIndex(index), 0);
    }

    private static float percent(int index, int raw) {
        // A new handler per call, so no earlier reading is smoothed in.
        return handler(index).toAssistPercent(raw);
    }

    /** Speed bytes 6-7, power bytes 8-9, cadence bytes 10-13, mode byte 4. */
    private static byte[] packet(int mode, int speed, int power, int cadence) {
        // The shifts put each field's high-order part first, so speed, power and cadence are
        // big-endian.
        return bytes(0, 0, 0, 0, mode, 0, speed >> 8, speed, power >> 8, power, cadence >> 24, cadence >> 16,
                cadence >> 8, cadence);
    }

    @Test
    public void sessionZeroAssistTablesPerModel() {
        session("00");
        assertEquals(100f, percent(0, 381), 0f);
        assertEquals(1f, percent(0, 298), 0f);
        // The expected values interpolate linearly between rows ten points apart: 362 lies 5 of 11
        // raw units above the 80% row.
        assertEquals(80f + 5f / 11f * 10f, percent(0, 362), 1e-4f);
        assertEquals(1f + 2f / 17f * 10f, percent(0, 300), 1e-4f);
        // Model 1 also tops out at 381 but gives 1 at 284, so each model has its own table.
        assertEquals(100f, percent(1, 381), 0f);
        assertEquals(1f, percent(1, 284), 0f);
        assertEquals(60f, percent(1, 347), 1e-4f);
        assertEquals(90f + 3f / 7f * 10f, percent(1, 376), 1e-4f);
    }

    @Test
    public void sessionZeroSmoothsOverTheLastElevenReadings() {
        session("00");
        RideDataHandler handler = handler(0);
        assertEquals(100f, handler.toAssistPercent(400), 0f);
        // 50.5 is the mean of 100 and 1: the 200 counts as 1 and is averaged with the earlier 400.
        assertEquals(50.5f, handler.toAssistPercent(200), 1e-4f);
        for (int i = 0; i < 10; i++) handler.toAssistPercent(400);
        // With ten more 400s this is the 13th reading; its last eleven are all 400, so the 200 has
        // left the window.
        assertEquals(100f, handler.toAssistPercent(400), 0f);
    }

    @Test
    public void otherSessionsInterpolateTheFixedTable() {
        session("01");
        assertEquals(100f, percent(0, 772), 0f);
        assertEquals(0f, percent(0, 582), 0f);
        assertEquals(5f, percent(0, 611), 0f);
        assertEquals(65f, percent(0, 700), 0f);
        RideDataHandler handler = handler(0);
        handler.toAssistPercent(772);
        // 500 is below 582 and gives 0; averaged with the earlier 100 it would be 50.
        assertEquals("no smoothing", 0f, handler.toAssistPercent(500), 0f);
    }

    @Test
    public void buildCommandPerSession() {
        session("00");
        RideDataHandler f16 = new RideDataHandler(ScooterModel.createFromCode("FA07"), 0);
        // 12, 20 and 33 km/h at range 260: 245, 408 and 673 rotations.
        assertArrayEquals(bytes(0x44, 50, 21, 0x00, 0xF5), f16.buildCommand(0));
        // The last two bytes are the rotation count, high byte first: 0x01 * 256 + 0x98 = 408.
        assertArrayEquals(bytes(0x44, 50, 23, 0x01, 0x98), f16.buildCommand(1));
        assertArrayEquals(bytes(0x44, 50, 25, 0x02, 0xA1), f16.buildCommand(2));
        assertArrayEquals(bytes(0x44, 0, 0, 0, 0), f16.buildCommand(3));
        session("01");
        // f16 was built under session 00 yet now gives the four-byte form, so the session is read
        // when the command is built.
        assertArrayEquals(bytes(0xF0, 0x4C, 0x03, 0x02), f16.buildCommand(1));
    }

    @Test
    public void parsePacketCountsTimeAndKeepsPowerWhileMoving() {
        session("00");
        RideDataHandler handler = handler(0);
        handler.parsePacket(packet(0, 0, 340, 1000));
        // A standing packet adds no time, and power is taken from it.
        assertEquals(0, handler.getDuration());
        assertEquals(60f, handler.getPower(), 1e-4f);
        assertEquals(0f, handler.getAverageSpeed(), 0f);
        // Raw speed 300 is 11.37 km/h at range 201: time counts, power stays.
        handler.parsePacket(packet(0, 300, 381, 1500));
        assertEquals(1, handler.getDuration());
        assertEquals(60f, handler.getPower(), 1e-4f);
        assertEquals(3f, handler.getCadence(), 1e-4f);
        // Net cadence counts from the first packet's 1000: 1500 - 1000 gives 1, while the raw 1500
        // gives 3.
        assertEquals(1f, handler.getNetCadence(), 1e-4f);
        assertEquals(3600f, handler.getAverageSpeed(), 1e-2f);
        // Standing in mode 5: power stays.
        handler.parsePacket(packet(5, 0, 381, 1500));
        assertEquals(1, handler.getDuration());
        assertEquals(60f, handler.getPower(), 1e-4f);
    }

    @Test
    public void firstNonZeroCadenceIsTheBaseline() {
        session("00");
        RideDataHandler handler = handler(0);
        // The zero is not taken as the baseline, so 1000 is: 2500 - 1000 gives 3, in step with
        // 1500 - 1000 giving 1 above.
        handler.parsePacket(packet(0, 0, 0, 0));
        handler.parsePacket(packet(0, 0, 0, 1000));
        handler.parsePacket(packet(0, 0, 0, 2500));
        assertEquals(3f, handler.getNetCadence(), 1e-4f);
    }

    @Test
    public void presetsByIndexAndByCode() {
        RNDApplication app = (RNDApplication) RNDApplication.getContext();
        String[] names = {app.getString(com.dorvonor.easyriding.R.string.scooter_generic),
                app.getString(com.dorvonor.easyriding.R.string.scooter_e10x1),
                app.getString(com.dorvonor.easyriding.R.string.scooter_e10x5y),
                app.getString(com.dorvonor.easyriding.R.string.scooter_e7),
                app.getString(com.dorvonor.easyriding.R.string.scooter_i10x5j)};
        for (int i = 0; i < 5; i++) assertEquals(names[i], ScooterModel.createByIndex(i).getModelName());
        // An index past the five presets falls back to the generic name.
        assertEquals(names[0], ScooterModel.createByIndex(7).getModelName());
        assertEquals(0x0A28, ScooterModel.createByIndex(3).getModelCode());
        assertEquals(0x0C80, ScooterModel.createByIndex(4).getModelCode());
        assertEquals("F15", ScooterModel.createFromCode("FA06").getModelName());
        assertEquals(201, ScooterModel.createFromCode("FA06").getRangeCode());
        assertEquals("F16", ScooterModel.createFromCode("FA07").getModelName());
        // Codes match case-sensitively: fa07 gives a different model from FA07.
        assertEquals("M1", ScooterModel.createFromCode("fa07").getModelName());
    }
}
