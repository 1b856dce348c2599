/*
 * Renders one scanned device as a row in a SimpleRecyclerView list. The cell holds the
 * ScannedDevice, the library inflates layout_devices_info, and the holder caches the row's two
 * text views for binding.
 */
package com.dorvonor.easyriding.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.dorvonor.easyriding.R;
import com.dorvonor.easyriding.RNDApplication;
import com.dorvonor.easyriding.ride.data.ScannedDevice;

public class DeviceAdapter extends SimpleCell<ScannedDevice, DeviceAdapter.DeviceViewHolder> {
    public DeviceAdapter(ScannedDevice device) {
        super(device);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_devices_info;
    }

    @Override
    @NonNull
    protected DeviceViewHolder onCreateViewHolder(ViewGroup parent, View view) {
        return new DeviceViewHolder(view);
    }


    @Override
    protected void onBindViewHolder(@NonNull DeviceViewHolder holder, int position, @NonNull Context context, Object payload) {
        // Every row shows the same device_name string, looked up through the application context,
        // and payload is ignored. The detail line joins resource labels with the item's address
        // and RSSI: bt_address label + address + " " + rssi label + rssi.
        holder.nameText.setText(RNDApplication.getContext().getText(R.string.device_name));
        holder.detailText.setText(
                context.getText(R.string.bt_address) + getItem().getAddress() + " "
                        +context.getText(R.string.rssi) + getItem().getRssi());
    }

    static class DeviceViewHolder extends SimpleViewHolder {
        TextView nameText, detailText;

        DeviceViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.nameText);
            detailText = view.findViewById(R.id.detailText);
        }
    }
}
