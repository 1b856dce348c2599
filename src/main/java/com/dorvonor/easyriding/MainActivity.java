/*
 * Drives a BLE test screen. Its buttons scan for nearby devices, stop the scan, drop the link and
 * write one-byte commands, while a list shows matching devices and a text view logs incoming
 * frames. A scan fills devices and the list until stopScan or the scan Countdown ends it. A tap on
 * a row goes to DeviceSelectListener, which does the connecting. The package-private fields are
 * the state shared with DeviceSelectListener, ScanTimeoutListener and ScrollToBottomTask: one scan
 * subscription, one connection subscription, and the live connection with its device.
 */
package com.dorvonor.easyriding;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaychang.srv.SimpleRecyclerView;
import com.jaychang.srv.SimpleCell;
import com.dorvonor.easyriding.adapter.DeviceAdapter;
import com.dorvonor.easyriding.ride.data.BleDevice;
import com.dorvonor.easyriding.ride.data.ScannedDevice;
import com.dorvonor.easyriding.util.Countdown;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * sendCommand writes to writeUuid; DeviceSelectListener subscribes to notifyUuid for incoming
     * frames.
     */
    public final static UUID writeUuid = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
    public final static UUID notifyUuid = UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB");

    RxBleClient bleClient;
    SimpleRecyclerView deviceList;

    /**
     * Devices kept in the current scan; cleared when a new scan starts and used only to drop
     * repeat reports.
     */
    List<RxBleDevice> devices = new ArrayList<>();
    Disposable scanSubscription = null;
    /**
     * Non-null and not disposed while a link is being held. DeviceSelectListener sets it, and the
     * connect button, a new row tap and onDestroy dispose it.
     */
    Disposable connectSubscription = null;
    RxBleDevice connectedDevice = null;
    /**
     * Set once the link is up and cleared by the connection chain's doOnError and doFinally;
     * sendCommand refuses to write while it is null.
     */
    RxBleConnection connection = null;

    TextView logView;
    ScrollView logScroll;
    String logText = "";

    SimpleCell.OnCellClickListener<ScannedDevice<RxBleDevice>> connectListener = new DeviceSelectListener(this);
    /**
     * The delay passed to Countdown is 5 * 1000 = 5000, and ScanTimeoutListener disposes the scan
     * when it finishes.
     */
    Countdown scanCountdown = new Countdown(5 * 1000, new ScanTimeoutListener(this));

    @Override
    // 这里设置界面点击事件
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connectBtn: // 若连接存在则断开连接
                // A null subscription, or a disposed one, counts as no connection.
                if (connectSubscription == null || connectSubscription.isDisposed()) {
                    Log.d("rnd", "no connections");
                } else {
                    // Disposing ends DeviceSelectListener's chain, whose doFinally clears
                    // connection and connectedDevice.
                    connectSubscription.dispose();
                    connectSubscription = null;
                    Log.d("rnd", "disconnect to device");
                }
                break;

            case R.id.powerOnBtn: // 这里处理写数据给蓝牙设备
                sendCommand(3);
                break;

            case R.id.scanBtn: // 这里开始扫描蓝牙设备
                // 先判断是否已经在扫描了
                if (scanSubscription != null && !scanSubscription.isDisposed()) {
                    Log.d("rnd", "start scan failed! already scanning.");
                    return;
                }
                Log.d("rnd", "start scanning");
                // Starting from empty lists makes the duplicate check below apply per scan.
                devices.clear();
                deviceList.removeAllCells();
                // Cancelled here and started again after subscribing, so the timeout is measured
                // from this scan's start.
                scanCountdown.cancel();
                // An empty UUID array applies no service filter, so every advertiser is reported
                // and filtering happens by name below.
                scanSubscription = bleClient.scanBleDevices(new UUID[0])
                        .subscribe(result -> {
                            // This callback can fire many times for the same device.
                            RxBleDevice deviceHandle = result.getBleDevice();
                            Log.d("rnd", "find device:" + deviceHandle.getName());
                            // Duplicates are judged by devices.contains, that is by RxBleDevice.equals.
                            if (!devices.contains(deviceHandle)) {
                                // 过滤掉重复设备或名称不符的设备
                                if (deviceHandle.getName() == null || !deviceHandle.getName().contains("RND")) {
                                    return;
                                }
                                // Only a non-null name containing "RND" gets here. A device named
                                // "Phone" is skipped, and because it is never added it is checked
                                // again on each later report.
                                devices.add(deviceHandle);
                                Log.d("rnd", "device " + deviceHandle.getName() + " added!");
                                // Every cell gets the shared connectListener, so a tap hands its
                                // ScannedDevice to DeviceSelectListener.
                                SimpleCell item = new DeviceAdapter(new BleDevice(result));
                                item.setOnCellClickListener(connectListener);
                                deviceList.addCell(item);
                            }
                        }, error -> {
                            Log.e("rnd", "error! msg:" + error.getMessage());
                        })
                ;
                // 每次扫描限制时间（5s后停止扫描）
                // 若想更新扫描列表可以再次点击扫描重新开始
                scanCountdown.start();
                break;

            case R.id.stopScanBtn: // 这里停止扫描动作
                stopScan();

                break;

            case R.id.buzzerBtn:
                sendCommand(4);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // 创建蓝牙客户端对象
        bleClient = RxBleClient.create(this);
        // Views are kept in fields because the listeners reach the list and the log through this
        // activity.
        deviceList = findViewById(R.id.deviceList2);
        // 绑定按钮动作
        Button scanBtn = findViewById(R.id.scanBtn);
        Button stopScanBtn = findViewById(R.id.stopScanBtn);
        Button connectBtn = findViewById(R.id.connectBtn);
        Button powerOnBtn = findViewById(R.id.powerOnBtn);
        Button buzzerBtn = findViewById(R.id.buzzerBtn);
        logView = findViewById(R.id.logView);
        logScroll = findViewById(R.id.logScroll);

        scanBtn.setOnClickListener(this);
        stopScanBtn.setOnClickListener(this);
        connectBtn.setOnClickListener(this);
        powerOnBtn.setOnClickListener(this);
        buzzerBtn.setOnClickListener(this);
    }

    /**
     * Ends the scan and drops the link, so neither outlives the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopScan();
        if (connectSubscription != null && !connectSubscription.isDisposed()) connectSubscription.dispose();
    }

    /**
     * Also called by DeviceSelectListener before connecting. With no live scan it only logs.
     * scanCountdown is not cancelled here, and ScanTimeoutListener's else branch covers a scan
     * already stopped.
     */
    final void stopScan(){
        if (scanSubscription == null || scanSubscription.isDisposed()) {
            Log.d("rnd", "stop scan failed !not scanning.");
            return;
        }

        scanSubscription.dispose();
        scanSubscription = null;
        Log.d("rnd", "scan stopped!");
    }

    /**
     * Maps a type to a one-byte command: 0, 1 and 2 give 0x44, 3 (power-on button) gives 0x41 and
     * 4 (buzzer) gives 0x42. Any other type leaves cmd empty, so a zero-length array is written.
     * Without a connection it only logs.
     */
    private void sendCommand(int type) {
        if (connection == null) {
            Log.d("rnd", "no connections.");
            return;
        }

        List<Integer> cmd = new ArrayList<>();

        switch (type) {
            case 0:
            case 1:
            case 2:
                cmd.add(0x44);
                break;

            case 3:
                cmd.add(0x41);
                break;

            case 4:
                cmd.add(0x42);
                break;
        }

        byte[] cmdChar = new byte[cmd.size()];
        // byteValue keeps the low 8 bits, so 0x41 becomes byte 65.
        for (int i = 0; i < cmd.size(); i++) cmdChar[i] = cmd.get(i).byteValue();
        // 向蓝牙设备写入数据
        connection.writeCharacteristic(writeUuid, cmdChar)
                .subscribe(bytesWritten -> {
                    Log.d("rnd", "device get cmd successfully!");
                }, error -> {
                    Log.e("rnd", "error! msg:" + error.getMessage());
                })
        ;
    }
}
