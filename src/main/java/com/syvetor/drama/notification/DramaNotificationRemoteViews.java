/*
 * Builds a custom notification layout for a drama and fills it from whatever drama DataCenter can
 * supply. loadDramaItem picks the source in order: the user-status item, then the current drama,
 * then the first entry of a requested history list. bindDramaItem then writes the title and
 * subtitle and copies dramaCode, subTitle and hiddenNote into inherited fields, which the
 * notification activity later reads for tracking. The cover is fetched asynchronously with Glide.
 * The GuideCallback hears true once the text is bound and again when the bitmap arrives; it hears
 * false only when no item can be found.
 */
package com.syvetor.drama.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.RomUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syvetor.drama.R;
import com.syvetor.drama.datacenter.DataCenter;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.List;

import unnamed.AppUtilsKt;
import unnamed.DimenResolver;
import unnamed.DramaItem;
import unnamed.DramaListLoadCallback;
import unnamed.EventTracker;
import unnamed.GuideCallback;
import unnamed.StringDecoder;
import kotlin.Unit;

/**
 * isXiaomi is a Boolean rather than a boolean so that null can mean the ROM check has not run yet.
 */
public class DramaNotificationRemoteViews extends IDramaNotificationRemoteViews{
    public static final String actionKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final Context context;
    private Boolean isXiaomi;
    private final int cornerRadius;
    private final int imageWidth;
    private final int imageHeight;

    public DramaNotificationRemoteViews(Context context) {
        super(context.getPackageName(), R.layout.gz_drama_notification_view);
        this.context = context;
        // The close button sends a broadcast with request code 0 and FLAG_UPDATE_CURRENT, so
        // rebuilding the view updates the same PendingIntent's extras instead of making a new one;
        // the PushAutoTrackHelper calls on either side only notify the analytics SDK.
        Intent closeIntent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int close = R.id.close;
        PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(broadcast, context, 0, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        setOnClickPendingIntent(close, broadcast);
        // These sizes are resolved to pixels once here and reused for every cover request: the
        // corner radius and the exact target size passed to Glide's submit.
        int cornerRadius = DimenResolver.getPixelSize( R.dimen.gz_dp_5);
        int imageWidth = DimenResolver.getPixelSize( R.dimen.gz_dp_55);
        int imageHeight = DimenResolver.getPixelSize( R.dimen.gz_dp_72);
        this.cornerRadius = cornerRadius;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public void loadDramaItem(GuideCallback<Boolean> guideCallback) {
        DataCenter.Companion companion = DataCenter.companion;
        DramaItem userStatus = companion.getInstance().getUserStatus();
        if (userStatus == null) {
            DramaItem currentDrama = companion.getInstance().getCurrentDrama();
            if (currentDrama != null) {
                bindDramaItem(currentDrama, false, guideCallback);
            } else {
                // With neither item available, the history list is requested; the callback object
                // holds this view and guideCallback, and onDramaListLoaded passes a loaded list on
                // to loadFirstItem.
                companion.getInstance().requestDramaListHistory(new DramaListLoadCallback(this, guideCallback));
            }
        } else {
            bindDramaItem(userStatus, true, guideCallback);
        }
    }

    /**
     * Only the first list element is used. An empty or null list, or a null first element, reports
     * false so the caller is not left waiting. The Unit return is always null, as Kotlin-facing
     * callbacks expect.
     */
    private Unit loadFirstItem(GuideCallback callback, List data) {
        if (data != null && !data.isEmpty()) {
            DramaItem item = (DramaItem) data.get(0);
            if (item != null) {
                bindDramaItem(item, false, callback);
                return null;
            }
        }
        callback.onResult(false);
        return null;
    }

    private void bindDramaItem(DramaItem dramaItem, boolean newUser, GuideCallback<Boolean> guideCallback) {
        // The ROM check runs once per instance, on the first bind, and its result is cached.
        if (isXiaomi == null) {
            isXiaomi = RomUtils.isXiaomi();
        }
        // Xiaomi ROMs get the side paddings hidden
        if (isXiaomi) {
            setInt(R.id.l_padding, StringDecoder.decode(new byte[]{}, new byte[]{}), View.GONE);
            setInt(R.id.r_padding, StringDecoder.decode(new byte[]{}, new byte[]{}), View.GONE);
        }

        this.dramaCode = dramaItem.getDramaCode();
        String title = this.dramaCode;
        // Codes longer than 8 characters are cut to their first 8 plus a fixed suffix; a
        // 12-character code shows 8 characters and the suffix, while an 8-character code is shown
        // unchanged.
        if (title.length() > 8) {
            title = this.dramaCode.substring(0, 8) + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        setTextViewText(R.id.title, title);
        if (newUser) {
            this.subTitle = StringDecoder.decode(new byte[]{}, new byte[]{});
            setTextViewText(R.id.sub_title, this.subTitle);
        } else {
            // Returning users get the episode count placed between two fixed strings; new users
            // get a single fixed line.
            this.subTitle = StringDecoder.decode(new byte[]{}, new byte[]{}) + dramaItem.getTotalEpisodes() + StringDecoder.decode(new byte[]{}, new byte[]{});
            setTextViewText(R.id.sub_title, this.subTitle);
        }
        this.hiddenNote = dramaItem.hiddenNote;
        // Success is reported as soon as the text is set, before the cover loads.
        guideCallback.onResult(true);
        String coverUrl = "";
        // Source type 1 takes its cover from gzdpDrama; any other type uses ksDrama's builder. If
        // the needed object is null, the URL stays an empty string.
        if (dramaItem.dramaSourceType == 1) {
            if (dramaItem.gzdpDrama != null) {
                coverUrl = dramaItem.gzdpDrama.coverImage;
            }
        } else {
            if (dramaItem.ksDrama != null && dramaItem.ksDrama.builder != null) {
                coverUrl = dramaItem.ksDrama.builder.coverUrl;
            }
        }

        try {
            // Clearing the old bitmap first keeps a previous drama's cover from showing while the
            // new one loads.
            setImageViewBitmap(R.id.drama_cover, null);
        } catch (Exception e) {

        }
        Glide.with(AppUtilsKt.getAppContext())
                .asBitmap()
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its default failure handling; a
                        // failed load does not call guideCallback again.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // The bitmap is set on these RemoteViews only. The notification shows
                            // it only after it is posted again, which the second onResult(true)
                            // can trigger.
                            setImageViewBitmap(R.id.drama_cover,
                                    resource);
                        } catch (Exception e) {

                        }
                        guideCallback.onResult(true);
                        return false;
                    }
                })
                .optionalTransform(new RoundedCorners(cornerRadius))
                .load(coverUrl)
                .submit(imageWidth, imageHeight);
        // The push event is logged right after the load is submitted, whether or not the cover
        // later loads.
        EventTracker.trackPushEvent(this.dramaCode, subTitle, hiddenNote);
    }

    public Unit onDramaListLoaded(GuideCallback callback, List data) {
        loadFirstItem(callback, data);
        return null;
    }
}
