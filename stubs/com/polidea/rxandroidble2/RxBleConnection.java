// Stand-in for RxAndroidBle's connection (see RxBleClient).
package com.polidea.rxandroidble2;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.UUID;

public class RxBleConnection {
    public enum RxBleConnectionState {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED
    }

    private final RxBleDevice device;

    RxBleConnection(RxBleDevice device) {
        this.device = device;
    }

    /** Sets up notifications: one stream of incoming packets. */
    public Observable<Observable<byte[]>> setupNotification(UUID characteristic) {
        // The characteristic is ignored, so every setup gets the same packet stream; RxAndroidBle
        // subscribes to that characteristic.
        return Observable.just(device.packets());
    }

    /** Writes; emits the bytes once the scooter acknowledges them. */
    public Single<byte[]> writeCharacteristic(UUID characteristic, byte[] bytes) {
        return Single.fromCallable(() -> {
            device.write(bytes);
            return bytes;
        });
    }
}
