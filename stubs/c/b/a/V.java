// Stand-in for the Bluetooth LE client's device (see K): a simulated scooter that connects, sends the packets
// pushed from it, records and acknowledges what is written to it, and can drop its link.
package c.b.a;

import d.a.k;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V {
    private final String name;
    private final String address;
    private final BehaviorSubject<U.b_2> states = BehaviorSubject.createDefault(U.b_2.DISCONNECTED);
    private final PublishSubject<byte[]> packets = PublishSubject.create();
    private final List<byte[]> written = new CopyOnWriteArrayList<>();
    private volatile ObservableEmitter<U> link;

    V(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /** MAC address */
    public String a() {
        return address;
    }

    public String getName() {
        return name;
    }

    /** Connects; the connection is held until disposed, and errors when the link drops. */
    public k<U> a(boolean autoConnect) {
        return new k<>(Observable.<U>create(emitter -> {
            link = emitter;
            states.onNext(U.b_2.CONNECTING);
            emitter.setCancellable(() -> {
                link = null;
                states.onNext(U.b_2.DISCONNECTING);
                states.onNext(U.b_2.DISCONNECTED);
            });
            states.onNext(U.b_2.CONNECTED);
            emitter.onNext(new U(this));
        }));
    }

    /** Connection state changes. */
    public k<U.b_2> b() {
        return new k<>(states.skip(1));
    }

    /** Sends a packet from the scooter to whoever listens to its notifications. */
    public void push(byte[] packet) {
        packets.onNext(packet);
    }

    /** Everything written to the scooter, in order. */
    public List<byte[]> written() {
        return written;
    }

    /** The scooter drops the link. */
    public void dropLink() {
        ObservableEmitter<U> emitter = link;
        if (emitter != null) emitter.onError(new IOException("link to " + address + " lost"));
    }

    Observable<byte[]> packets() {
        return packets;
    }

    void write(byte[] bytes) throws IOException {
        if (link == null) throw new IOException("not connected to " + address);
        written.add(bytes);
    }
}
