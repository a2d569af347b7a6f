/*
 * Base holder for the video list pages. onBind stores the adapter and the item, and onRecycled
 * clears both. onResume and onPause track, in onTheFace, whether the page is currently in front.
 */
package com.syvetor.drama.video;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ViewHolderLifecycle;

public abstract class TikTokBaseViewHolder extends RecyclerView.ViewHolder implements ViewHolderLifecycle {

    public static final int AD_ICON_NONE = 0;
    public static final int AD_ICON_VIDEO = 1;
    public static final int AD_ICON_BOX = 2;

    public ListVideoAdapter adapter;
    public VideoShowBean videoShowBean;

    /**
     * Starts false. onResume(true) sets it to true and onPause(true) sets it to false; calls with
     * false leave it unchanged.
     */
    private boolean onTheFace;

    public TikTokBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public boolean isOnTheFace() {
        return onTheFace;
    }

    @Override
    public void onBind(ListVideoAdapter listVideoAdapter, VideoShowBean item) {
        adapter = listVideoAdapter;
        videoShowBean = item;
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public void onResume(boolean tiktokPageResume) {
        if (tiktokPageResume) {
            onTheFace = true;
        }
    }

    @Override
    public void onPause(boolean tiktokPause) {
        if (tiktokPause) {
            onTheFace = false;
        }
    }

    @Override
    public void onRecycled() {
        // After recycling, adapter and videoShowBean are null until the next onBind, so subclass
        // code that runs in between must check them.
        adapter = null;
        videoShowBean = null;
    }
}
