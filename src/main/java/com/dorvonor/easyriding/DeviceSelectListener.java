/*
 * Handles a tap on a scanned-device row by connecting to that device and streaming its
 * notifications into MainActivity's log view. It works directly on the activity's package-private
 * fields. It first stops the scan and disposes any earlier connection. It then stores the new
 * subscription, the live connection and the connected device as the chain reaches each stage. Each
 * incoming frame is turned into one text line with ByteFormatter and appended to logText, and a
 * posted ScrollToBottomTask keeps the log scrolled to its end.
 */
package com.dorvonor.easyriding;

import android.support.annotation.NonNull;
import android.util.Log;

import com.jaychang.srv.SimpleCell;
import com.dorvonor.easyriding.ride.data.ScannedDevice;
import com.dorvonor.easyriding.util.ByteFormatter;
import com.polidea.rxandroidble2.RxBleDevice;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;

class DeviceSelectListener implements SimpleCell.OnCellClickListener<ScannedDevice<RxBleDevice>>{
    /**
     * Shared with ScrollToBottomTask, which reaches the log views through this field.
     */
    final MainActivity activity;

    DeviceSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCellClicked(@NonNull final ScannedDevice<RxBleDevice> scannedDevice) {
        final RxBleDevice device = scannedDevice.getDevice();
        // Identity check with ==. Another RxBleDevice instance for the same device still reconnects.
        if (activity.connectedDevice != null && activity.connectedDevice == device) {
            Log.d("rnd", "already connected to this device");
            return;
        }
        activity.stopScan();// 在连接前要记得停止扫描动作
        // 先断开之前的连接
        if (activity.connectSubscription != null && !activity.connectSubscription.isDisposed()) {
            activity.connectSubscription.dispose();
            activity.connectSubscription = null;
            if (activity.connectedDevice != null) {
                Log.d("rnd", "disconnect to last device " + activity.connectedDevice.getName() + ":" + activity.connectedDevice.getMacAddress());
            } else {
                Log.d("rnd", "disconnect to last device");
            }
        }
        // 发起连接
        activity.connectSubscription = device.establishConnection(false)
                .flatMap(connection -> {
                    // Runs once per connection and stores the link before notifications are set
                    // up, so MainActivity.sendCommand can write as soon as the device is
                    // connected.
                    activity.connection = connection;
                    return connection.setupNotification(MainActivity.notifyUuid);
                })
                .doOnNext(data -> {
                    // setupNotification emits a single inner Observable<byte[]> once notifications
                    // are on, so this runs once per connection, not per packet. Clearing logText
                    // starts a fresh log for the new device.
                    Log.d("rnd", "setupNotification success");
                    activity.logText = "";
                    activity.connectedDevice = device;
                })
                .doOnError(error -> {
                    Log.e("rnd", "error! msg:" + error.getMessage());
                    activity.connection = null;
                    activity.connectedDevice = null;
                })
                .flatMap(ObservableIdentity.INSTANCE)
                .doFinally(() -> {
                    // Runs however the stream ends, including a dispose from the connect button, a
                    // later row tap or onDestroy. This hook and the ones above sit before
                    // observeOn, so they run on the library's thread, not the main thread.
                    activity.connectedDevice = null;
                    activity.connection = null;
                    Log.d("rnd", device.getName() + ":" + device.getMacAddress() + " was disconnected!");
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<byte[]>) data -> {
                    // Only this consumer and the error consumer run on the main thread, so the
                    // view calls below happen on the UI thread.
                    Log.d("rnd", "receive form device:" + Arrays.toString(data));
                    // 0. 最大电流 1. 保护电流 2~3. 最大转速 4. 状态 6~7.当前转速 8~9. 电压 10~13. 里程
                    String res = "";
                    // The highest index read is 13, so a frame needs at least 14 bytes. A shorter
                    // array throws here, and RxJava routes that to the error consumer and ends the
                    // stream. Byte 5 is never read.
                    res += ("最大电流：" + ByteFormatter.format(data[0]) + " ");
                    res += ("保护电流：" + ByteFormatter.format(data[1]) + " ");
                    res += ("最大转速：" + ByteFormatter.format(new byte[]{data[2], data[3]}) + " ");
                    res += ("状态：" + ByteFormatter.format(data[4]) + " ");
                    res += ("当前转速：" + ByteFormatter.format(new byte[]{data[6], data[7]}) + " ");
                    res += ("电压：" + ByteFormatter.format(new byte[]{data[8], data[9]}) + " ");
                    res += ("里程：" + ByteFormatter.format(new byte[]{data[10], data[11],data[12], data[13]}) + " ");// 显示里程数
                    // logText grows by one line per frame and is reset only when a new
                    // connection's notifications start.
                    activity.logText = activity.logText + res + "\n";
                    activity.logView.setText(activity.logText);
                    // Posting runs the scroll later on the UI queue, after setText has returned,
                    // so fullScroll sees the new last line.
                    activity.logScroll.post(new ScrollToBottomTask(this));
                }, (Consumer<Throwable>) error -> {
                    Log.e("rnd", "error! msg:" + error.getMessage());
                })
        ;
    }
}
