package com.syvetor.drama.notification;

import android.widget.RemoteViews;

import unnamed.GuideCallback;

/**
 * The "continue watching" notification's view: the drama it shows and how it loads it.
 */
public abstract class IDramaNotificationRemoteViews extends RemoteViews {

    /** The drama's name as shown. */
    public String dramaCode;
    /** The line under the name. */
    public String subTitle;
    /** The drama's tracking note. */
    public String hiddenNote;

    public IDramaNotificationRemoteViews(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    /** Fills the views with the drama to continue; tells the callback whether there is one. */
    public abstract void loadDramaItem(GuideCallback<Boolean> guideCallback);
}
