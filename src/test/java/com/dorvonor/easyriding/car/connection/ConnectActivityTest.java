package com.dorvonor.easyriding.car.connection;

import android.widget.TextView;

import com.dorvonor.easyriding.R;
import com.dorvonor.easyriding.TestSupport;
import com.jaychang.srv.SimpleRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import c.b.a.K;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
    }

    @Test
    public void scanListsScooterInRange() {
        K.simulate("RND-01", "AA:BB:CC:DD:EE:01", -60, TestSupport.scanRecord(false));
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        TestSupport.idle();

        TextView status = activity.findViewById(R.id.text_status);
        SimpleRecyclerView list = activity.findViewById(R.id.list_devices);
        assertEquals(activity.getString(R.string.connect_status_searching), status.getText().toString());
        assertEquals(1, list.getChildCount());
        TextView detail = list.getChildAt(0).findViewById(R.id.detailText);
        assertEquals("Address: AA:BB:CC:DD:EE:01 RSSI: -60", detail.getText().toString());
    }
}
