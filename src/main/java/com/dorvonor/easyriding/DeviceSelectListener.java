package com.dorvonor.easyriding;

import android.support.annotation.NonNull;
import android.util.Log;

import c.b.a.U;
import c.b.a.V;

import com.jaychang.srv.h;
import com.dorvonor.easyriding.ride.data.ScannedDevice;
import com.dorvonor.easyriding.util.ByteFormatter;

import d.a.a.b.b_2;
import d.a.d.e_2;
import d.a.d.f;
import d.a.k;
import d.a.n;

import java.util.Arrays;

/**
 * Handles a tap on a device row. It stops scanning, drops the previous connection, then connects
 * and shows each notification packet.
 */
class DeviceSelectListener implements h.a_2<ScannedDevice<V>>{
    final MainActivity activity;

    DeviceSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(@NonNull final ScannedDevice<V> scannedDevice) {
        final V device = scannedDevice.getDevice();
        // Identity check with ==. Another V instance for the same device still reconnects.
        if (activity.connectedDevice != null && activity.connectedDevice == device) {
            Log.d("rnd", "already connected to this device");
            return;
        }
        activity.stopScan();// 在连接前要记得停止扫描动作
        // 先断开之前的连接
        if (activity.connectSubscription != null && !activity.connectSubscription.a()) {
            activity.connectSubscription.b();
            activity.connectSubscription = null;
            if (activity.connectedDevice != null) {
                Log.d("rnd", "disconnect to last device " + activity.connectedDevice.getName() + ":" + activity.connectedDevice.a());
            } else {
                Log.d("rnd", "disconnect to last device");
            }
        }
        // 发起连接
        activity.connectSubscription = device.a(false)
                .b((f) ((f<U, n>) connection -> {
                    // Stored before notification setup, so sendCommand can write as soon as the
                    // link exists.
                    activity.connection = connection;
                    return connection.a(MainActivity.notifyUuid);
                }))
                .b((e_2<k>) data -> {
                    Log.d("rnd", "setupNotification success");
                    // The log restarts empty for each new connection.
                    activity.logText = "";
                    activity.connectedDevice = device;
                })
                .a((e_2<Throwable>) error -> {
                    Log.e("rnd", "error! msg:" + error.getMessage());
                    // Both fields are cleared on failure. sendCommand then stops writing, and the
                    // same device can be chosen again.
                    activity.connection = null;
                    activity.connectedDevice = null;
                })
                .b(ObservableIdentity.INSTANCE)
                .b(() -> {
                    activity.connectedDevice = null;
                    activity.connection = null;
                    Log.d("rnd", device.getName() + ":" + device.a() + " was disconnected!");
                })
                .a(b_2.a())
                .a((e_2<byte[]>) data -> {
                    // This handler updates logView, so it must run on the UI thread.
                    Log.d("rnd", "receive form device:" + Arrays.toString(data));
                    // 0. 最大电流 1. 保护电流 2~3. 最大转速 4. 状态 6~7.当前转速 8~9. 电压 10~13. 里程
                    String res = "";
                    res += ("最大电流：" + ByteFormatter.format(data[0]) + " ");
                    res += ("保护电流：" + ByteFormatter.format(data[1]) + " ");
                    res += ("最大转速：" + ByteFormatter.format(new byte[]{data[2], data[3]}) + " ");
                    res += ("状态：" + ByteFormatter.format(data[4]) + " ");
                    res += ("当前转速：" + ByteFormatter.format(new byte[]{data[6], data[7]}) + " ");
                    res += ("电压：" + ByteFormatter.format(new byte[]{data[8], data[9]}) + " ");
                    res += ("里程：" + ByteFormatter.format(new byte[]{data[10], data[11],data[12], data[13]}) + " ");// 显示里程数
                    // logText gains one line per packet and is reset only when a new notification
                    // setup succeeds.
                    activity.logText = activity.logText + res + "\n";
                    activity.logView.setText(activity.logText);
                    activity.logScroll.post(new ScrollToBottomTask(this));
                }, (e_2<Throwable>) error -> {
                    Log.e("rnd", "error! msg:" + error.getMessage());
                })
        ;
    }
}
