// Stand-in for the Pangle/CSJ content SDK drama-detail configuration (com.bytedance.sdk.dp.DPDramaDetailConfig).
package com.bytedance.sdk.dp;

import android.view.View;

public class DPDramaDetailConfig {

    public final String mMode;
    public int mBottomOffset;
    public boolean mInfiniteScrollEnabled = true;
    public int mScriptTipsTopMargin;
    public boolean mHideLeftTopTips;
    public View.OnClickListener mCloseListener;
    public boolean mHideMore;
    public IDPDramaListener mListener;

    private DPDramaDetailConfig(String mode) {
        this.mMode = mode;
    }

    public static DPDramaDetailConfig obtain(String mode) {
        return new DPDramaDetailConfig(mode);
    }

    public DPDramaDetailConfig bottomOffset(int offset) {
        this.mBottomOffset = offset;
        return this;
    }

    public DPDramaDetailConfig infiniteScrollEnabled(boolean enabled) {
        this.mInfiniteScrollEnabled = enabled;
        return this;
    }

    public DPDramaDetailConfig scriptTipsTopMargin(int margin) {
        this.mScriptTipsTopMargin = margin;
        return this;
    }

    public DPDramaDetailConfig hideLeftTopTips(boolean hide, View.OnClickListener closeListener) {
        this.mHideLeftTopTips = hide;
        this.mCloseListener = closeListener;
        return this;
    }

    public DPDramaDetailConfig hideMore(boolean hide) {
        this.mHideMore = hide;
        return this;
    }

    public DPDramaDetailConfig listener(IDPDramaListener listener) {
        this.mListener = listener;
        return this;
    }
}
