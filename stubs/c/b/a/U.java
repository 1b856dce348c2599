// Stand-in for the Bluetooth LE client's connection (see K).
package c.b.a;

import d.a.k;
import io.reactivex.Observable;

import java.util.UUID;

public class U {
    public enum b_2 {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED
    }

    private final V device;

    U(V device) {
        this.device = device;
    }

    /** Sets up notifications: one stream of incoming packets. */
    public k<k<byte[]>> a(UUID characteristic) {
        return new k<>(Observable.just(new k<>(device.packets())));
    }

    /** Writes; emits the bytes once the scooter acknowledges them. */
    public k<byte[]> a(UUID characteristic, byte[] bytes) {
        return new k<>(Observable.fromCallable(() -> {
            device.write(bytes);
            return bytes;
        }));
    }
}
