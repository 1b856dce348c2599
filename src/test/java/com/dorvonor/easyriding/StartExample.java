/*
 * Opens whichever activity the manifest marks as the launcher, against one simulated scooter with
 * the header bytes. It then prints the title, the status line and each listed device as "name |
 * detail".
 */
package com.dorvonor.easyriding;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.jaychang.srv.SimpleRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.polidea.rxandroidble2.RxBleClient;

/**
 * Starts the app as a phone would: Bluetooth, location and its permission on, one simulated scooter
 * in range, the launcher activity from the manifest opened; prints what its screen shows. Not part
 * of the test run: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        TestSupport.setUp();
        RxBleClient.simulate("RND-E10", "C4:7C:8D:6A:21:5F", -58, TestSupport.scanRecord(true));

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> activityClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass).setup().get();
        // Two simulated seconds let the scan and the UI work it posts run before anything is
        // printed.
        TestSupport.idleFor(2000);

        System.out.println("== " + activity.getTitle() + " (" + activityClass.getSimpleName() + ")");
        // Assumes the launcher screen has the status view and the device list used below.
        // Otherwise findViewById gives null and the print fails.
        System.out.println(((TextView) activity.findViewById(R.id.text_status)).getText());
        SimpleRecyclerView list = activity.findViewById(R.id.list_devices);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.nameText)).getText()
                    + " | " + ((TextView) list.getChildAt(i).findViewById(R.id.detailText)).getText());
        }
    }
}
