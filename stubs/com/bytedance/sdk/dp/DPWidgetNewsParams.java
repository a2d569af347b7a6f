// Stand-in for the Pangle/CSJ content SDK news widget parameters (com.bytedance.sdk.dp.DPWidgetNewsParams).
package com.bytedance.sdk.dp;

public class DPWidgetNewsParams {

    public String mChannelCategory;
    public boolean mShowRefreshAnim;
    public IDPNewsListener mListener;
    public IDPAdListener mAdListener;

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams channelCategory(String category) {
        this.mChannelCategory = category;
        return this;
    }

    public DPWidgetNewsParams showRefreshAnim(boolean show) {
        this.mShowRefreshAnim = show;
        return this;
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        this.mListener = listener;
        return this;
    }

    public DPWidgetNewsParams adListener(IDPAdListener listener) {
        this.mAdListener = listener;
        return this;
    }
}
