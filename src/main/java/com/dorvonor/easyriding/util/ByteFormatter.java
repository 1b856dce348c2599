/*
 * Static helpers that turn raw bytes into unsigned numbers and text, and split a number into two
 * bytes for outgoing commands.
 */
package com.dorvonor.easyriding.util;

/**
 * Byte conversions for the scooter's packets and commands.
 */
public class ByteFormatter {
    /**
     * The bytes as one big-endian unsigned number.
     */
    public static int toInt(byte[] bytes) {
        // Each step shifts the total left one byte and adds the next one, so {0x03, 0xE8} gives
        // 1000. An empty array gives 0. Only the last four bytes survive the shifts.
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | toUnsignedInt(b);
        }
        return value;
    }

    public static int toUnsignedInt(byte b) {
        return b & 0xFF;
    }

    /**
     * The low 16 bits as {high byte, low byte}.
     */
    public static int[] toBytePair(int value) {
        // 660 gives {0x02, 0x94}. Bits above the low 16 are dropped.
        return new int[]{(value >> 8) & 0xFF, value & 0xFF};
    }

    public static String format(byte b) {
        return String.valueOf(toUnsignedInt(b));
    }

    public static String format(byte[] bytes) {
        return String.valueOf(toInt(bytes));
    }
}
