// Stand-in for RxAndroidBle's device (see RxBleClient): a simulated scooter that connects, sends the packets
// pushed from it, records and acknowledges what is written to it, and can drop its link.
package com.polidea.rxandroidble2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBleDevice {
    private final String name;
    private final String address;
    private final BehaviorSubject<RxBleConnection.RxBleConnectionState> states = BehaviorSubject.createDefault(RxBleConnection.RxBleConnectionState.DISCONNECTED);
    private final PublishSubject<byte[]> packets = PublishSubject.create();
    private final List<byte[]> written = new CopyOnWriteArrayList<>();
    private volatile ObservableEmitter<RxBleConnection> link;

    RxBleDevice(String name, String address) {
        this.name = name;
        this.address = address;
    }

    /** MAC address */
    public String getMacAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    /** Connects; the connection is held until disposed, and errors when the link drops. */
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        return Observable.<RxBleConnection>create(emitter -> {
            // autoConnect is ignored and connecting is immediate; a second subscription replaces
            // the link, whereas RxAndroidBle fails it with BleAlreadyConnectedException.
            link = emitter;
            states.onNext(RxBleConnection.RxBleConnectionState.CONNECTING);
            emitter.setCancellable(() -> {
                link = null;
                states.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTING);
                states.onNext(RxBleConnection.RxBleConnectionState.DISCONNECTED);
            });
            states.onNext(RxBleConnection.RxBleConnectionState.CONNECTED);
            emitter.onNext(new RxBleConnection(this));
        });
    }

    /** Connection state changes. */
    public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() {
        return states.skip(1);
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
        ObservableEmitter<RxBleConnection> emitter = link;
        // RxAndroidBle reports a lost link with BleDisconnectedException rather than IOException.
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
