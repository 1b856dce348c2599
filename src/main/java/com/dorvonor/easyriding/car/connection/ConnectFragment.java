/*
 * Shows the device-search screen and carries out the presenter's view calls. onCreateView builds
 * two animator sets over the radar GIF and two panels. showScanning plays the show set, and
 * showConnected, called when a scan finishes, plays the hide set. Listener classes keep a shared
 * animating flag that gates taps and back presses. showStatus cross-fades between connectingLayout
 * and connectedLayout by state code, and each found device becomes a list cell whose tap reaches
 * the presenter's connectDevice.
 */
package com.dorvonor.easyriding.car.connection;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SizeUtils;
import com.jaychang.srv.SimpleRecyclerView;
import com.dorvonor.easyriding.R;
import com.dorvonor.easyriding.adapter.DeviceAdapter;
import com.dorvonor.easyriding.ride.data.ScannedDevice;
import com.dorvonor.easyriding.car.controller.ControlActivity;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ConnectFragment extends Fragment implements ConnectView {

    ConstraintLayout connectingLayout;
    ConstraintLayout connectedLayout;
    private TextView statusText;
    private TextView messageText;
    private Button actionButton;
    private SimpleRecyclerView deviceList;
    /**
     * It is stopped right after inflation; GifStartListener restarts it when the radar begins to
     * scale up, and HideAnimationListener stops it after the hide set.
     */
    GifDrawable gifDrawable;

    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    /**
     * Must be set through setPresenter before the first onResume, since onResume and onDestroy
     * call it without a null check.
     */
    ConnectPresenter presenter;
    /**
     * True while either animator set runs. ClickHandler and the activity's back handling read it,
     * so taps are ignored mid-animation.
     */
    boolean animating = false;

    private View.OnClickListener clickListener = new ClickHandler(this);

    /**
     * Limits onResume's setup to the first resume, so returning from a settings screen or
     * ControlActivity does not check the environment again.
     */
    private boolean firstResume = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.connect_fragment, container, false);
        connectingLayout = view.findViewById(R.id.connecting_layout);
        connectedLayout = view.findViewById(R.id.connected_layout);
        statusText = view.findViewById(R.id.text_status);
        messageText = view.findViewById(R.id.text_message);
        actionButton = view.findViewById(R.id.btn_action);

        Button buttonStop = view.findViewById(R.id.btn_stop);
        ConstraintLayout searchClosingLayout = view.findViewById(R.id.searching_closing_layout);
        ConstraintLayout deviceListLayout = view.findViewById(R.id.device_list_layout);
        deviceList = view.findViewById(R.id.list_devices);

        GifImageView imageView = view.findViewById(R.id.gif_radar);
        imageView.setOnClickListener(clickListener);
        gifDrawable = (GifDrawable) imageView.getDrawable();
        // Kept still so the radar only animates once the show set reaches its scale phase.
        gifDrawable.stop();
        buttonStop.setOnClickListener(clickListener);

        showAnimator = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0f, 1f);
        // Slides the device list by 250 dp and the closing panel by 100 dp. The hide animation
        // moves both back to 0.
        ObjectAnimator translateUp = ObjectAnimator.ofFloat(deviceListLayout, "translationY",
                deviceListLayout.getTranslationY(), SizeUtils.dp2px(250f));
        ObjectAnimator translateDown = ObjectAnimator.ofFloat(searchClosingLayout,
                "translationY",
                searchClosingLayout.getTranslationY(), SizeUtils.dp2px(100f));

        // Because it is on scaleX alone, the GIF is shown and restarted when the scale phase
        // begins, not when the set starts.
        scaleX.addListener(new GifStartListener(this, imageView));

        // AnimatorSet.setDuration applies to each child, so each of the two phases takes 600 ms
        // and the whole set about 1200 ms.
        showAnimator.setDuration(600);
        // before(scaleX) holds the scale phase until both translations end, and the next call
        // pairs scaleY with scaleX.
        showAnimator.play(translateUp).with(translateDown).before(scaleX);
        showAnimator.play(scaleX).with(scaleY);
        showAnimator.addListener(new AnimatingFlagListener(this));

        hideAnimator = new AnimatorSet();
        ObjectAnimator scaleXTo0 = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0f);
        ObjectAnimator scaleYTo0 = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0f);
        // Start values add the offset to the translation read here. With a starting translation of
        // 0, the list goes from 250 dp back to 0.
        ObjectAnimator translateUpOriginal = ObjectAnimator.ofFloat(deviceListLayout,
                "translationY", deviceListLayout.getTranslationY() + SizeUtils.dp2px(250f), 0);
        ObjectAnimator translateDownOriginal = ObjectAnimator.ofFloat(searchClosingLayout,
                "translationY", searchClosingLayout.getTranslationY() +
                        SizeUtils.dp2px(100f),
                0);
        // Reverse of the show set: the radar shrinks to 0 first, then both panels slide back to 0,
        // again at 600 ms per phase.
        hideAnimator.play(scaleXTo0).with(scaleYTo0).before(translateUpOriginal);
        hideAnimator.play(translateUpOriginal).with(translateDownOriginal);
        hideAnimator.setDuration(600);
        // Besides the flag, this listener shows the closing panel at the start and stops the GIF
        // at the end.
        hideAnimator.addListener(new HideAnimationListener(this, searchClosingLayout));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the presenter's view so that scan and state callbacks arriving later skip this
        // fragment.
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            // Cells are cleared before attaching. checkEnvironment then reports the state through
            // showStatus, and state 4 also starts a scan.
            deviceList.removeAllCells();
            presenter.attachView(this);
            presenter.checkEnvironment();
            firstResume = false;
        }
    }

    public static ConnectFragment newInstance() {
        return new ConnectFragment();
    }

    @Override
    public void showScanning() {
        statusText.setText(R.string.connect_status_searching);
        deviceList.removeAllCells();
        showAnimator.start();
    }

    @Override
    public void showConnected() {
        statusText.setText(R.string.connect_status_device_found);
        hideAnimator.start();
    }

    @Override
    public void openControlScreen() {
        startActivity(new Intent(getActivity(), ControlActivity.class));
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public void addDevice(ScannedDevice device) {
        // Each device gets its own cell. A tap calls connectDevice, which stops the scan and opens
        // ControlActivity through openControlScreen.
        com.jaychang.srv.SimpleCell adapter = new DeviceAdapter(device);
        adapter.setOnCellClickListener(new DeviceSelectListener(this));
        deviceList.addCell(adapter);
    }

    @Override
    public void showStatus(final int status, View.OnClickListener listener) {
        // Codes 1 and 3 fade connectingLayout out over 200 ms, and their listeners then fade
        // connectedLayout in. Code 4 does the reverse, and codes outside 1 to 4 change nothing.
        switch (status) {
            // Sets only the message and a toast; both layouts and actionButton's listener stay as
            // they are.
            case 2:
                // Location permission is missing.
                messageText.setText(R.string.connect_status_request_location_permission);

                Toast.makeText(getActivity(),
                        getString(R.string.connect_message_request_location_permission),
                        Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Bluetooth is off.
                connectingLayout.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(new HideConnectingListener(this));
                messageText.setText(R.string.connect_status_turn_on_bluetooth);
                // The listener from PermissionCallback opens the Bluetooth settings.
                actionButton.setOnClickListener(listener);

                Toast.makeText(getActivity(),
                        getString(R.string.connect_message_turn_on_bluetooth),
                        Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // Location is off.
                connectingLayout.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(new HideConnectingOnErrorListener(this));
                messageText.setText(R.string.connect_status_turn_on_location);
                actionButton.setOnClickListener(listener);

                Toast.makeText(getActivity(),
                        getString(R.string.connect_message_turn_on_location),
                        Toast.LENGTH_SHORT).show();
                break;
            case 4:
                // Bluetooth and location are ready.
                connectedLayout.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(new HideConnectedListener(this));
                break;
            default:
                break;
        }
    }

    public void setPresenter(ConnectPresenter presenter) {
        this.presenter = presenter;
    }
}
