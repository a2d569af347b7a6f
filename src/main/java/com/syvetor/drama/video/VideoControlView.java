package com.syvetor.drama.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvetor.drama.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * The overlay of a feed video (its layout children: cover, play button, question and answers). Added to the
 * TikTokController of the playing row: the cover goes once the video plays, the play button shows while it is paused.
 */
public class VideoControlView extends FrameLayout implements IControlComponent {

    private ControlWrapper controlWrapper;

    public VideoControlView(@NonNull Context context) {
        super(context);
    }

    public VideoControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows or hides the play button. */
    public void setControlsVisible(boolean visible) {
        View playBtn = findViewById(R.id.play_btn_iv);
        if (playBtn != null) {
            playBtn.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /** Distance of the question and answers from the bottom of the row. */
    public void setBottomMargin(int bottom) {
        View answerLayout = findViewById(R.id.answer_ll);
        if (answerLayout != null && answerLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) answerLayout.getLayoutParams()).bottomMargin = bottom;
            answerLayout.requestLayout();
        }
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
        View thumb = findViewById(R.id.thumb_iv);
        switch (playState) {
            case 0: // idle
                if (thumb != null) thumb.setVisibility(VISIBLE);
                setControlsVisible(false);
                break;
            case 3: // playing
                if (thumb != null) thumb.setVisibility(GONE);
                setControlsVisible(false);
                break;
            case 4: // paused
                setControlsVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
