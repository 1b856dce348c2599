/*
 * Drives the car control screen by sending taps to a ControlPresenter and drawing what the
 * presenter pushes back through ControlView: stats, mode, connection state and dialogs.
 * onCreateView builds every animator once and starts the panel collapsed. The listener classes
 * flip the shared package-visible flags animating and expandNext, so arrow taps alternate between
 * expand and collapse and are ignored while a set is running. onResume attaches the view and
 * connects only once, guarded by needsConnect, and onDestroy disconnects and detaches. Stats
 * updates animate from the last start values, and only while the resumed flag is true.
 */
package com.dorvonor.easyriding.car.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.dorvonor.easyriding.R;
import com.dorvonor.easyriding.RNDApplication;
import com.dorvonor.easyriding.ride.data.RideDataHandler;
import com.dorvonor.easyriding.ride.data.RideStats;

import java.text.DecimalFormat;

public class ControlFragment extends Fragment implements ControlView, View.OnClickListener
{
    TextView hintText;
    /**
     * Set by setPresenter before onResume; DisconnectCallback and ModeSelectCallback read it
     * directly when their dialog buttons are pressed.
     */
    ControlPresenter presenter;
    LottieAnimationView gearLottie;
    LottieAnimationView connectLottie;
    AnimatorSet scaleOutAnimator;
    private TextView modelText;
    private ImageView arrowImage;
    private LottieAnimationView bottomLottie;
    private LottieAnimationView middleLottie;
    private LottieAnimationView topLottie;
    private TextView timeText;
    private TextView distanceText;
    private TextView speedText;
    private TextView altitudeText;
    TextView titleText;
    LottieAnimationView lockLottie;
    private AnimatorSet collapseAnimator;
    /**
     * Runs the collapsed-to-expanded transition; onClick uses expandNext to choose between this
     * set and collapseAnimator.
     */
    private AnimatorSet expandAnimator;
    private AnimatorSet scaleInAnimator;
    /**
     * True means the next arrow tap runs expandAnimator. onCreateView sets it to true,
     * CollapseListener sets it to false when expandAnimator starts, and ExpandListener sets it
     * back to true when collapseAnimator starts.
     */
    boolean expandNext;
    private ValueAnimator speedAnimator;
    private ValueAnimator targetAnimator;
    /**
     * Set to true at the start and false at the end of either the expand or the collapse set;
     * while it is true, arrow taps are dropped so the two sets never overlap.
     */
    boolean animating = false;

    private MaterialDialog loadingDialog;
    private MaterialDialog exitDialog;
    private MaterialDialog modeDialog;
    float totalDistance = 0;

    /**
     * Start point of each speed animation in animateSpeed, and the value a new target is compared
     * against to decide whether to animate at all.
     */
    float animatedSpeed = 0;

    /**
     * Start point of each progress animation; because it begins at 100, a first update whose power
     * rounds to 100 starts no animation.
     */
    int progressValue = 100;
    /**
     * Tracks onResume and onPause; animateSpeed and animateProgress start no animator while it is
     * false.
     */
    boolean resumed = false;
    /**
     * Ensures onResume attaches, connects and shows the connecting dialog only on the first resume
     * of this fragment instance.
     */
    private boolean needsConnect = true;

    /**
     * Every clickable view shares this handler, which switches on the view id. The arrow toggles
     * the panel, the connect icon asks to exit, and the three mode groups set mode 0, 1 or 2. The
     * lock group locks; any other id does nothing.
     */
    @Override
    public void onClick( View v )
    {
        switch( v.getId() )
        {
            case R.id.gelecar_icon:

                // A tap that arrives while a set is running is dropped rather than queued; the
                // listener on that set clears animating when it ends.
                if( !animating )
                {
                    if( expandNext )
                    {
                        this.expandAnimator.start();
                    }
                    else
                    {
                        this.collapseAnimator.start();
                    }
                }

                break;
            case R.id.connect_toolbar:

                // An exit request is only sent while the connect Lottie is idle, so a tap during
                // the connect animation has no effect.
                if( !connectLottie.isAnimating() )
                    this.presenter.confirmExit();

                break;
            case R.id.control_mode_economy:

                this.presenter.setMode( 0 );

                break;
            case R.id.control_mode_comfort:

                this.presenter.setMode( 1 );

                break;
            case R.id.control_mode_sport:

                // In debug builds the sport group opens the mode dialog, whose callback sets mode
                // 2 on any button; release builds set mode 2 straight away.
                if( RNDApplication.isDebug() )
                    showModeDialog();
                else
                    this.presenter.setMode( 2 );

                break;
            case R.id.lock_group:

                this.presenter.lock();
                break;
        }
    }

    /**
     * The loading dialog must already exist, as it does after onResume shows it; it is dismissed
     * before the long toast appears.
     */
    @Override
    public void onConnected()
    {
        dismissLoadingDialog();

        Toast.makeText( getActivity(), getString( R.string.control_connected ), Toast.LENGTH_LONG ).show();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate( R.layout.control_fragment, container, false );

        timeText = view.findViewById( R.id.time_text );
        distanceText = view.findViewById( R.id.distance_text );
        speedText = view.findViewById( R.id.speed_text );
        altitudeText = view.findViewById( R.id.altitude_text );

        titleText = view.findViewById( R.id.topbar_text );
        hintText = view.findViewById( R.id.hint_text );

        modelText = view.findViewById( R.id.selected_model );
        arrowImage = view.findViewById( R.id.gelecar_icon );

        bottomLottie = view.findViewById( R.id.first_mode_animating );

        middleLottie = view.findViewById( R.id.second_mode_animating );

        topLottie = view.findViewById( R.id.third_mode_animating );

        connectLottie = view.findViewById( R.id.connect_toolbar );

        lockLottie = view.findViewById( R.id.lock_animating );
        gearLottie = view.findViewById( R.id.settings_toolbar );

        arrowImage = view.findViewById( R.id.gelecar_icon );

        ConstraintLayout first = view.findViewById( R.id.control_mode_economy );
        ConstraintLayout second = view.findViewById( R.id.control_mode_comfort );
        ConstraintLayout third = view.findViewById( R.id.control_mode_sport );

        ConstraintLayout expandedLayout = view.findViewById( R.id.expanded_control );
        ConstraintLayout collapsedLayout = view.findViewById( R.id.collapsed_control );

        ConstraintLayout lockGroup = view.findViewById( R.id.lock_group );
        ConstraintLayout unlockGroup = view.findViewById( R.id.unlock_group );

        ConstraintLayout scaleContainer = view.findViewById( R.id.scale_access_panel );

        // Starts collapsed: only collapsedLayout shows, and expandNext = true makes the first tap
        // run expandAnimator.
        expandedLayout.setVisibility( View.INVISIBLE );
        collapsedLayout.setVisibility( View.VISIBLE );

        expandNext = true;

        arrowImage.setOnClickListener( this );
        second.setOnClickListener( this );
        first.setOnClickListener( this );
        third.setOnClickListener( this );
        lockGroup.setOnClickListener( this );
        unlockGroup.setOnClickListener( this );
        connectLottie.setOnClickListener( this );

        // Only the middle and top Lotties are tinted here, each with one colour and no secondary
        // colour, so the bottom Lottie keeps the colours it was authored with.
        tintView( middleLottie, getActivity().getResources().getColor( R.color.colorAccent ) );
        tintView( topLottie, getActivity().getResources().getColor( R.color.transparent_white ) );

        this.expandAnimator = new AnimatorSet();

        // The collapsed panel fades out while sliding from its current translationY down to 50dp,
        // converted to pixels by SizeUtils.dp2px.
        ObjectAnimator collapsedFadeOut = ObjectAnimator.ofPropertyValuesHolder( collapsedLayout, PropertyValuesHolder.ofFloat( "alpha", 1f, 0f ), PropertyValuesHolder.ofFloat( "translationY", collapsedLayout.getTranslationY(), com.blankj.utilcode.util.SizeUtils.dp2px( 50f ) ) );
        // The expanded panel fades in while sliding up from 100dp below its current translationY
        // to 0.
        ObjectAnimator revealExpanded = ObjectAnimator.ofPropertyValuesHolder( expandedLayout, PropertyValuesHolder.ofFloat( "alpha", 0f, 1f ), PropertyValuesHolder.ofFloat( "translationY", expandedLayout.getTranslationY() + com.blankj.utilcode.util.SizeUtils.dp2px( 100f ), 0 ) );

        ObjectAnimator rotateExpand = ObjectAnimator.ofFloat( arrowImage, "rotation", 0f, 180f );

        // The fade-out and the arrow's 0 to 180 degree turn start together, and revealExpanded is
        // chained after a delay. setDuration on the set then replaces the length of each child
        // animation.
        expandAnimator.play( collapsedFadeOut ).with( rotateExpand );
        this.expandAnimator.play( revealExpanded ).after( 200 );
        this.expandAnimator.setDuration( 400 );

        // Listening only to revealExpanded, rather than the whole set, keeps the expanded panel
        // invisible until its own fade-in starts.
        revealExpanded.addListener( new ShowLayoutListener( this, expandedLayout ) );
        // Listening to the whole set, CollapseListener hides the collapsed panel only after every
        // child has finished.
        expandAnimator.addListener( new CollapseListener( this, collapsedLayout ) );

        this.collapseAnimator = new AnimatorSet();

        // This set mirrors the expand set: the expanded panel fades and slides out and the arrow
        // turns back from 180 to 0 degrees. After the delay the collapsed panel is revealed.
        ObjectAnimator expandedFadeOut = ObjectAnimator.ofPropertyValuesHolder( expandedLayout, PropertyValuesHolder.ofFloat( "alpha", 1f, 0f ), PropertyValuesHolder.ofFloat( "translationY", collapsedLayout.getTranslationY(), com.blankj.utilcode.util.SizeUtils.dp2px( 50f ) ) );
        ObjectAnimator revealCollapsed = ObjectAnimator.ofPropertyValuesHolder( collapsedLayout, PropertyValuesHolder.ofFloat( "alpha", 0f, 1f ), PropertyValuesHolder.ofFloat( "translationY", expandedLayout.getTranslationY() + com.blankj.utilcode.util.SizeUtils.dp2px( 100f ), 0 ) );
        ObjectAnimator rotateCollapse = ObjectAnimator.ofFloat( arrowImage, "rotation", 180 , 0f );

        this.collapseAnimator.play( expandedFadeOut ).with( rotateCollapse );
        this.collapseAnimator.play( revealCollapsed ).after( 200 );
        this.collapseAnimator.setDuration( 400 );

        // RevealLayoutListener shows the collapsed panel when its own reveal starts, and
        // ExpandListener hides the expanded panel when the whole set ends.
        revealCollapsed.addListener( new RevealLayoutListener( this, collapsedLayout ) );
        collapseAnimator.addListener( new ExpandListener( this, expandedLayout ) );

        SpeedUpdateListener speedListener = new SpeedUpdateListener( this );
        // A one-second linear animator with no values yet; animateSpeed supplies the start and end
        // values on each update, and SpeedUpdateListener receives every frame.
        this.speedAnimator = new ValueAnimator();
        this.speedAnimator.setDuration( 1000 );
        this.speedAnimator.addUpdateListener( speedListener );
        this.speedAnimator.setInterpolator( new LinearInterpolator() );

        ThrottleUpdateListener throttleUpdateListener = new ThrottleUpdateListener( this );
        // Same setup as speedAnimator, but animateProgress drives it and ThrottleUpdateListener
        // receives every frame.
        this.targetAnimator = new ValueAnimator();
        this.targetAnimator.setDuration( 1000 );
        this.targetAnimator.addUpdateListener( throttleUpdateListener );
        this.targetAnimator.setInterpolator( new LinearInterpolator() );

        scaleInAnimator = new AnimatorSet();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat( scaleContainer, "scaleX", 0f, 1f );
        // The panel grows horizontally first and then vertically, each step lasting 200 ms; scaleY
        // starts at 0.001 rather than 0.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat( scaleContainer, "scaleY", 0.001f, 1f );

        scaleInAnimator.setDuration( 200 );

        scaleInAnimator.play( scaleX ).before( scaleY );

        scaleInAnimator.addListener( new PanelRevealListener( this, scaleContainer ) );

        scaleOutAnimator = new AnimatorSet();

        ObjectAnimator scaleXhide = ObjectAnimator.ofFloat( scaleContainer, "scaleX", 1f, 0f );
        ObjectAnimator scaleYhide = ObjectAnimator.ofFloat( scaleContainer, "scaleY", 1f, 0.001f );

        scaleOutAnimator.setDuration( 200 );

        // The reverse order of scaleInAnimator: the panel flattens vertically first, then shrinks
        // horizontally.
        scaleOutAnimator.play( scaleYhide ).before( scaleXhide );

        scaleOutAnimator.addListener( new PanelHideListener( this, scaleContainer ) );

        return view;
    }

    /**
     * Needs a presenter that was set by setPresenter; the presenter disconnects first and is
     * detached afterwards.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        this.presenter.disconnect();
        this.presenter.detachView();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        this.resumed = false;
    }

    /**
     * Sets resumed before the connect block so that stats arriving from now on can start their
     * animations.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        this.resumed = true;

        if( this.needsConnect )
        {
            // The view is attached before connect is called, so the presenter has a view to report
            // to.
            this.presenter.attachView( this );
            this.presenter.connect();

            // This connecting dialog cannot be cancelled and stays up until onConnected or
            // finishScreen dismisses it.
            showLoadingDialog( getString( R.string.control_connecting ) );
            this.needsConnect = false;

            bottomLottie.useHardwareAcceleration();
            bottomLottie.useHardwareAcceleration();
            middleLottie.useHardwareAcceleration();
            topLottie.useHardwareAcceleration();

            connectLottie.useHardwareAcceleration();
            lockLottie.useHardwareAcceleration();
            gearLottie.useHardwareAcceleration();
        }
    }

    /**
     * Cancels any run in progress and animates from progressValue to the target over one second.
     * For example, with progressValue 100 and a target of 80 it runs 100 to 80, while a target of
     * 100, or a call made while paused, does nothing.
     */
    private void animateProgress( int targetProgress )
    {
        if( targetProgress != this.progressValue )
        {
            if( this.resumed )
            {
                this.targetAnimator.cancel();

                this.targetAnimator.setFloatValues( progressValue, targetProgress );
                this.targetAnimator.start();
            }
        }
    }

    public static ControlFragment newInstance()
    {
        return new ControlFragment();
    }

    @Override
    public void showMessage( String message )
    {

    }

    /**
     * The dialog is built on the first call and then reused. It is registered with onAny, so every
     * button, including negative and neutral, triggers ModeSelectCallback.
     */
    private void showModeDialog()
    {
        if( this.modeDialog == null )
        {
            MaterialDialog.Builder builder = new MaterialDialog.Builder( getActivity() );
            builder.content( getString( R.string.mode_title ) );
            builder.positiveText( getString( R.string.mode_positive ) );
            builder.negativeText( getString( R.string.mode_negative ) );
            builder.onAny( new ModeSelectCallback( this ) );
            builder.neutralText( getString( R.string.mode_neutral ) );

            this.modeDialog = builder.show();
        }
        else
        {
            this.modeDialog.show();
        }
    }

    /**
     * Plays only frames 0 to 17 of the connect Lottie; AnimationChainListener is added after play
     * starts and receives its callbacks.
     */
    @Override
    public void startConnectAnimation()
    {
        this.connectLottie.setMinAndMaxFrame( 0, 17 );
        this.connectLottie.playAnimation();

        this.connectLottie.addAnimatorListener( new AnimationChainListener( this ) );
    }

    /**
     * Reuses the single loading dialog, replacing its text with the disconnecting message.
     */
    @Override
    public void showLoading()
    {
        this.showLoadingDialog( getString( R.string.control_disconnecting ) );
    }

    /**
     * The error code is ignored; only the message is shown, as a long toast.
     */
    @Override
    public void showError( int code, String message )
    {
        Toast.makeText( getActivity(), message, Toast.LENGTH_LONG ).show();
    }

    /**
     * Opens only when no exit dialog is showing and no loading dialog is up. A new dialog is built
     * each time, and onAny makes every button call DisconnectCallback, which disconnects.
     */
    public void showExitDialog()
    {
        if( this.exitDialog == null || !this.exitDialog.isShowing() )
        {
            if( this.loadingDialog == null || !this.loadingDialog.isShowing() )
            {
                MaterialDialog.Builder builder = new MaterialDialog.Builder( getActivity() );
                builder.positiveText( getString( R.string.control_exit_positive ) );
                builder.content( getString( R.string.control_exit_title ) );
                builder.negativeText( getString( R.string.control_exit_negative ) );
                builder.onAny( new DisconnectCallback( this ) );
                builder.neutralText( getString( R.string.control_exit_neutral ) );

                this.exitDialog = builder.show();
            }

        }
    }

    @Override
    public void playScaleIn()
    {
        this.scaleInAnimator.start();
    }

    /**
     * Closes the loading dialog first, then finishes the host activity unless it is already
     * destroyed.
     */
    @Override
    public void finishScreen()
    {
        this.dismissLoadingDialog();

        if( !getActivity().isDestroyed() )
            getActivity().finish();
    }

    /**
     * Formats a count of seconds as hh:mm:ss with two-digit zero padding; hours can take more
     * digits. For example, 59 gives "00:00:59", 754 gives "00:12:34", and 3725 gives "01:02:05" (1
     * hour, 125 / 60 = 2 minutes, 5 seconds).
     */
    private String formatTime( int timestamp )
    {
        String hours = "00";
        String minutes = "00";
        String seconds = "00";

        if( timestamp < 60 )// Less than a minute
        {

            seconds = timestamp >= 10 ? String.valueOf( timestamp ) : "0" + String.valueOf( timestamp );
        }
        else if( timestamp < 3600 )// Less than an hour
        {
            int divisor = 60;

            minutes = (timestamp / divisor) >= 10 ? String.valueOf( timestamp / divisor ) : "0" + (timestamp / divisor);
            seconds = (timestamp % divisor) >= 10 ? String.valueOf( timestamp % divisor ) : "0" + (timestamp % divisor);
        }
        else
        {
            int hourDivisor = 3600;
            int divisor = 60;

            hours = (timestamp / hourDivisor) >= 10 ? String.valueOf( timestamp / hourDivisor ) : "0" + (timestamp / hourDivisor);
            minutes = ((timestamp % hourDivisor) / divisor) >= 10 ? String.valueOf( (timestamp % hourDivisor) / divisor ) : "0" + ((timestamp % hourDivisor) / divisor);
            // Because 3600 is a multiple of 60, taking timestamp % 60 directly gives the same
            // seconds as taking it within the hour.
            seconds = (timestamp % divisor) >= 10 ? String.valueOf( (timestamp % divisor) ) : "0" + (timestamp % divisor);
        }

        return hours + ":" + minutes + ":" + seconds;
    }

    /**
     * All three mode animations are reset to progress 0, then playAnimation() runs only on the one
     * matching mode (0 bottom, 1 middle, 2 top). Any other value leaves all three at 0.
     */
    private void applyMode( int mode )
    {
        // Each animation is cancelled before it is rewound, so none keeps playing from its old
        // position.
        bottomLottie.cancelAnimation();
        middleLottie.cancelAnimation();
        topLottie.cancelAnimation();

        bottomLottie.setProgress( 0 );
        middleLottie.setProgress( 0 );
        topLottie.setProgress( 0 );

        switch( mode )
        {
            case 0:

                bottomLottie.playAnimation();

                break;
            case 1:

                middleLottie.playAnimation();

                break;
            case 2:

                topLottie.playAnimation();

                break;

        }
    }

    /**
     * Called by the presenter. It changes only the Lottie views and does not call the presenter
     * back.
     */
    @Override
    public void setMode( int mode )
    {
        this.applyMode( mode );
    }

    /**
     * Must be called before onResume and onDestroy, which both call the presenter without a null
     * check.
     */
    public void setPresenter( ControlPresenter presenter )
    {
        this.presenter = presenter;
    }

    private void tintView( LottieAnimationView view, @ColorInt int color )
    {
        this.tintView( view, color, -1 );
    }

    /**
     * Requires showLoadingDialog to have created the dialog first.
     */
    public void dismissLoadingDialog()
    {
        this.loadingDialog.dismiss();
    }

    /**
     * Picks the layers to tint by which of the three view fields is passed; any other view gets no
     * tint. Each KeyPath ending in "**" matches the named layer and everything beneath it, and
     * SRC_ATOP paints the colour over the drawn pixels while keeping their alpha.
     */
    private void tintView( LottieAnimationView view, @ColorInt int color, @ColorInt int secondaryColor )
    {
        if( view == this.bottomLottie )
        {
            this.bottomLottie.addValueCallback( new KeyPath( "start1", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.bottomLottie.addValueCallback( new KeyPath( "start2", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.bottomLottie.addValueCallback( new KeyPath( "start3", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.bottomLottie.addValueCallback( new KeyPath( "start4", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.bottomLottie.addValueCallback( new KeyPath( "start5", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.bottomLottie.addValueCallback( new KeyPath( "start6", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.bottomLottie.addValueCallback( new KeyPath( "start7", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.bottomLottie.addValueCallback( new KeyPath( "hat_line", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.bottomLottie.addValueCallback( new KeyPath( "“1”轮廓 2", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.bottomLottie.addValueCallback( new KeyPath( "“1”轮廓", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.bottomLottie.addValueCallback( new KeyPath( "bottom1_mb_blue", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.bottomLottie.addValueCallback( new KeyPath( "bottom1_tc", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );

            // Only these layers take the secondary colour, and they are left untinted when the
            // colour is -1.
            if( secondaryColor != -1 )
            {
                this.bottomLottie.addValueCallback( new KeyPath( "bottom1_mb_red", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( secondaryColor, PorterDuff.Mode.SRC_ATOP ) ) );
            }
        }

        if( view == this.middleLottie )
        {
            this.middleLottie.addValueCallback( new KeyPath( "yezi", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.middleLottie.addValueCallback( new KeyPath( "tc_blue", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.middleLottie.addValueCallback( new KeyPath( "mb_blue", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );

            if( secondaryColor != -1 )
                this.middleLottie.addValueCallback( new KeyPath( "mb_red", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( secondaryColor, PorterDuff.Mode.SRC_ATOP ) ) );
        }

        if( view == this.topLottie )
        {
            this.topLottie.addValueCallback( new KeyPath( "wu", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.topLottie.addValueCallback( new KeyPath( "tc", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );
            this.topLottie.addValueCallback( new KeyPath( "mb-blue", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( color, PorterDuff.Mode.SRC_ATOP ) ) );

            if( secondaryColor != -1 )
                this.topLottie.addValueCallback( new KeyPath( "mb-red", "**" ), LottieProperty.COLOR_FILTER, new LottieValueCallback( new PorterDuffColorFilter( secondaryColor, PorterDuff.Mode.SRC_ATOP ) ) );
        }
    }

    /**
     * Builds one indeterminate, non-cancellable progress dialog on the first call; later calls
     * only swap its text and show it again.
     */
    public void showLoadingDialog( String message )
    {
        if( this.loadingDialog == null )
        {
            MaterialDialog.Builder builder = new MaterialDialog.Builder( getActivity() );
            builder.content( message );
            builder.progress( true, 0 );
            builder.progressIndeterminateStyle( true );
            // The dialog ignores back presses and outside taps, so only dismissLoadingDialog
            // closes it.
            builder.cancelable( false );

            this.loadingDialog = builder.show();
        }
        else
        {
            this.loadingDialog.setContent( message );
            this.loadingDialog.show();
        }
    }

    /**
     * Works like animateProgress but drives speedAnimator, starting from animatedSpeed toward
     * targetAltitude over one second.
     */
    private void animateSpeed( float targetAltitude )
    {
        if( targetAltitude != this.animatedSpeed )
        {
            if( this.resumed )
            {
                this.speedAnimator.cancel();

                this.speedAnimator.setFloatValues( animatedSpeed, targetAltitude );
                this.speedAnimator.start();
            }
        }
    }

    /**
     * The stats must be a RideDataHandler, or the cast throws. "#.##" prints at most two decimals
     * and no trailing zeros: 12.5 gives "12.5", 3.456 gives "3.46" and 7.0 gives "7".
     */
    @Override
    public void updateStatus( RideStats stats )
    {
        DecimalFormat df = new DecimalFormat( "#.##" );

        RideDataHandler rideData = (RideDataHandler) stats;

        modelText.setText( rideData.getModel().getModelName() );

        this.totalDistance = rideData.getSelectedSpeed();

        animateSpeed( (float) stats.getSpeed() );

        // The power is rounded to a whole number, so 79.6 becomes 80 and 79.4 becomes 79, before
        // it is compared with progressValue.
        animateProgress( Math.round( stats.getPower() ) );

        speedText.setText( df.format( stats.getCadence() ) + " " + getActivity().getString( R.string.metric_rpm ) );
        // The duration is cast to int, which drops any fraction, and is then formatted as
        // hh:mm:ss.
        timeText.setText( formatTime( (int) stats.getDuration() ) );
        distanceText.setText( df.format( stats.getAverageSpeed() ) + " " + getActivity().getString( R.string.metric_kmh ) );
        altitudeText.setText( df.format( stats.getNetCadence() ) + " " + getActivity().getString( R.string.metric_kmh ) );
    }
}
