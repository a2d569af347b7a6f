// Stand-in for the Pangle/CSJ content SDK draw-video widget parameters (com.bytedance.sdk.dp.DPWidgetDrawParams).
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams {

    public boolean mEnableRefresh = true;
    public int mProgressBarStyle;
    public int mDrawContentType;
    public int mDrawChannelType;
    public boolean mShowGuide;
    public boolean mHideFollow;
    public boolean mHideChannelName;
    public boolean mHideClose;
    public View.OnClickListener mCloseListener;
    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams enableRefresh(boolean enable) {
        this.mEnableRefresh = enable;
        return this;
    }

    public DPWidgetDrawParams progressBarStyle(int style) {
        this.mProgressBarStyle = style;
        return this;
    }

    public DPWidgetDrawParams drawContentType(int type) {
        this.mDrawContentType = type;
        return this;
    }

    public DPWidgetDrawParams drawChannelType(int type) {
        this.mDrawChannelType = type;
        return this;
    }

    public DPWidgetDrawParams showGuide(boolean show) {
        this.mShowGuide = show;
        return this;
    }

    public DPWidgetDrawParams hideFollow(boolean hide) {
        this.mHideFollow = hide;
        return this;
    }

    public DPWidgetDrawParams hideChannelName(boolean hide) {
        this.mHideChannelName = hide;
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener closeListener) {
        this.mHideClose = hide;
        this.mCloseListener = closeListener;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        this.mListener = listener;
        return this;
    }

    public DPWidgetDrawParams adListener(IDPAdListener listener) {
        this.mAdListener = listener;
        return this;
    }
}
