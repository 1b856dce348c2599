// Stand-in for the Bluetooth LE client's scan result (see K).
package c.b.a;

public class Y {
    private final V device;
    private final int rssi;
    private final byte[] scanRecord;

    Y(V device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public V a() {
        return device;
    }

    public int b() {
        return rssi;
    }

    public byte[] c() {
        return scanRecord;
    }
}
