/*
 * Shows the playback seek bar and time labels for a player controller and sends user seeks back to
 * the player. Once attach stores the ControlWrapper, the player drives the view in two ways:
 * onPlayStateChanged hides, resets or shows it and starts or stops progress updates, and
 * setProgress moves the bar and labels. A drag runs onStartTrackingTouch, then onProgressChanged,
 * then onStopTrackingTouch. While it lasts, the tracking flag blocks setProgress, and the release
 * turns the bar position into a time and seeks. lastProgress keeps the bar from stepping backward
 * between seeks.
 */
package com.syvetor.drama.play.inner.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvetor.drama.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.StringDecoder;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class VodControlView extends FrameLayout implements IControlComponent, SeekBar.OnSeekBarChangeListener {

    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{}) + VodControlView.class.getSimpleName();
    /**
     * Set by attach. Most callbacks below dereference it, so attach must run before any play
     * state, drag or progress event arrives.
     */
    public ControlWrapper controlWrapper;

    private final View timeLayout;
    private final SeekBar seekBar;
    private final TextView totalTime;
    private final TextView currTime;

    /**
     * True only while a finger drags the bar, so setProgress cannot move the thumb under it.
     */
    private boolean tracking;
    /**
     * Highest bar position shown since the last reset; setProgress never draws below it. It is
     * reset to 0 by the hiding states and when a drag ends.
     */
    private int lastProgress = 0;

    public VodControlView(@NonNull Context context) {
        super(context);

        setVisibility(VISIBLE);
        // getLayoutId runs during construction, so a subclass override runs before that subclass's
        // own fields are set.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        seekBar = findViewById(R.id.seekBar);
        timeLayout = findViewById(R.id.ll_time);
        // The time labels stay hidden until a drag begins.
        timeLayout.setVisibility(INVISIBLE);
        totalTime = findViewById(R.id.total_time);
        currTime = findViewById(R.id.curr_time);

        seekBar.setOnSeekBarChangeListener(this);
    }

    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setVisibility(VISIBLE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        seekBar = findViewById(R.id.seekBar);
        timeLayout = findViewById(R.id.ll_time);
        timeLayout.setVisibility(INVISIBLE);
        totalTime = findViewById(R.id.total_time);
        currTime = findViewById(R.id.curr_time);

        seekBar.setOnSeekBarChangeListener(this);
    }

    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setVisibility(VISIBLE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        seekBar = findViewById(R.id.seekBar);
        timeLayout = findViewById(R.id.ll_time);
        timeLayout.setVisibility(INVISIBLE);
        totalTime = findViewById(R.id.total_time);
        currTime = findViewById(R.id.curr_time);

        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * An override may supply another layout, but it must still contain the ids seekBar, ll_time,
     * total_time and curr_time, or the constructor's lookups return null and the calls on them
     * throw.
     */
    public int getLayoutId() {
        return R.layout.gz_drama_video_vod_control_view;
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // States -1, 1, 2 and 8 only hide the view. States 0 and 5 also clear both progress
        // values, because 0 runs on into the 5 branch. State 3 shows the view and starts progress
        // updates, 6 stops them and 7 restarts them. Any other state changes nothing.
        switch (playState) {
            case -1:
            case 1:
            case 2:
            case 8:
                lastProgress = 0;
                setVisibility(GONE);
                break;
            case 0:
                lastProgress = 0;
            case 5:
                setVisibility(GONE);
                lastProgress = 0;
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                break;
            case 3:
                setVisibility(VISIBLE);
                controlWrapper.startProgress();
                break;
            case 6:
                controlWrapper.stopProgress();
                break;
            case 7:
                controlWrapper.startProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Changes made by setProgress are ignored; only a user drag updates the current-time
        // label.
        if (!fromUser) {
            return;
        }

        long duration = controlWrapper.getDuration();
        // Maps the bar position to a time: a duration of 120000 with progress 250 on a max of 1000
        // gives 30000, which stringForTime formats.
        long newPosition = (duration * progress) / this.seekBar.getMax();
        if (currTime != null)
            currTime.setText(PlayerUtils.stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
        // Stops the wrapper's progress updates so they cannot fight the drag.
        controlWrapper.stopProgress();
        timeLayout.setVisibility(VISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared first so that a seek backward is drawn; otherwise setProgress would hold the bar
        // at the old, higher position.
        lastProgress = 0;
        long duration = controlWrapper.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();

        controlWrapper.seekTo(newPosition);
        tracking = false;
        // tracking is cleared before updates restart, so the next setProgress call is applied.
        controlWrapper.startProgress();
        timeLayout.setVisibility(INVISIBLE);
        // Reports the release to the analytics helper as a click on the bar.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
        if (tracking) {
            return;
        }
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setEnabled(true);
                // Computed in double so the fraction is not truncated to 0 by integer division:
                // position 30000 of 120000 with a max of 1000 gives 250.
                int pos = (int) (((double) position / (double) duration) * seekBar.getMax());
                // A value below the one already shown keeps the bar at lastProgress, so the thumb
                // does not jump back. Only a larger value advances the bar and raises
                // lastProgress.
                if (pos < lastProgress) {
                    seekBar.setProgress(lastProgress);
                } else {
                    seekBar.setProgress(pos);
                    lastProgress = pos;
                }
            } else {
                // A duration of 0 or less disables dragging, since no position can be scaled
                // against it.
                seekBar.setEnabled(false);
            }
            int percent = controlWrapper.getBufferedPercentage();
            if (percent >= 95) { //解决缓冲进度不能100%问题
                seekBar.setSecondaryProgress(seekBar.getMax());
            } else {
                // Below 95 the percentage is multiplied by 10, so 50 gives a secondary progress of
                // 500.
                seekBar.setSecondaryProgress(percent * 10);
            }
        }
        // Both labels are still updated when the duration is 0.
        if (totalTime != null)
            totalTime.setText(PlayerUtils.stringForTime(duration));
        if (currTime != null)
            currTime.setText(PlayerUtils.stringForTime(position));
    }
}
