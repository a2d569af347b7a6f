package com.syvetor.drama.play.inner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The video view of the inner player: DKPlayer's VideoView, plus a way back to the start of the episode
 * (reset), a check that a video is loaded and not ended (isPlaybackActive) and a stop before release.
 */
public class InnerVideoView extends VideoView {

    public InnerVideoView(@NonNull Context context) {
        super(context);
    }

    public InnerVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Back to the start of the current video. */
    public void reset() {
        mCurrentPosition = 0;
        if (isInPlaybackState()) {
            seekTo(0);
        }
    }

    /** A video is loaded and neither ended nor failed. */
    public boolean isPlaybackActive() {
        return isInPlaybackState();
    }

    /** Stops the player; release() frees it afterwards. */
    public void stop() {
        if (mMediaPlayer != null && isInPlaybackState()) {
            mMediaPlayer.stop();
        }
    }
}
