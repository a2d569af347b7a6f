package com.syvetor.drama.play.inner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The video view of the inner player: DKPlayer's VideoView, plus a way back to the start of a playing episode
 * (reset), a check that a video is playing (isPlaybackActive) and a stop before release.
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

    /** A playing video goes back to its start; a paused one keeps its place. */
    public void reset() {
        if (isPlaying()) {
            mCurrentPosition = 0;
            seekTo(0);
        }
    }

    /** A video is playing now. */
    public boolean isPlaybackActive() {
        return isPlaying();
    }

    /** Stops the player; release() frees it afterwards. */
    public void stop() {
        if (mMediaPlayer != null && isInPlaybackState()) {
            mMediaPlayer.stop();
        }
    }
}
