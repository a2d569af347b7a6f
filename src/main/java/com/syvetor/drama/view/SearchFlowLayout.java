/*
 * Keeps an ordered list of search tag strings and shows it as styled text views inside the flow
 * layout, with the newest tag first. setTags replaces the whole list and rebuilds every view.
 * addTag puts one tag at the front, turns away blank and duplicate text, and drops the oldest
 * entry once ten are held. The string list changes at once on the caller's thread, but view
 * changes are posted to the view's queue, so the child views catch up on a later pass of the UI
 * thread.
 */
package com.syvetor.drama.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.syvetor.drama.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DimenUtils;
import unnamed.StringDecoder;

public class SearchFlowLayout extends FlowLayout {
    /**
     * Tag strings in display order, index 0 being the newest; copy-on-write lists let callers and
     * posted view updates iterate without concurrent-modification errors.
     */
    private List<String> tags = new CopyOnWriteArrayList<>();
    /**
     * Views kept in the same order as the children, so the last entry is the one dropped when the
     * list is full.
     */
    private List<TagTextView> tagViews = new CopyOnWriteArrayList<>();
    private OnTagClickListener onTagClickListener;

    public SearchFlowLayout(Context context) {
        super(context);
    }

    public SearchFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inserts at index 0 of both the view list and the layout, matching tags.add(0, ...) in addTag
     * so the newest tag shows first.
     */
    private void addTagView(String tag) {
        TagTextView tagTextView = new TagTextView(getContext(), tag, getOnTagClickListener());
        tagViews.add(0, tagTextView);
        addView(tagTextView, 0);
    }

    /**
     * Discards every child and builds one view per tag in list order, because a list given to
     * setTags may differ at any position.
     */
    private void refreshTagViews() {
        tagViews.clear();
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TagTextView tagTextView = new TagTextView(getContext(), tags.get(i), getOnTagClickListener());
            tagViews.add(tagTextView);
            addView(tagTextView);
        }
    }

    /**
     * Only detaches the child; the caller has already taken it out of tagViews.
     */
    private void removeTagView(TagTextView tagTextView) {
        removeView(tagTextView);
    }

    /**
     * Each view captures the listener when it is built, so a listener set later reaches only views
     * created afterwards.
     */
    public OnTagClickListener getOnTagClickListener() {
        return onTagClickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(String flowLayoutTag);
    }

    /**
     * Returns the live internal list, so changes made through it are not reflected in the views.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> flowLayoutTagList) {
        // A null list is ignored, while an empty list clears all tags and views; the contents are
        // copied, so later edits to the argument do not reach this layout.
        if (flowLayoutTagList == null) {
            return;
        }
        tags.clear();
        tags.addAll(flowLayoutTagList);
        post(() -> refreshTagViews());
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Returns false and changes nothing for null, empty or whitespace-only text, or text equal to
     * an existing tag (case-sensitive). Example: with ten tags held, adding "x" removes the tenth,
     * oldest tag and its view, then inserts "x" at index 0, so the count stays at ten.
     */
    public boolean addTag(String flowLayoutTag) {
        if (TextUtils.isEmpty(flowLayoutTag) || flowLayoutTag.trim().length() == 0) {
            return false;
        }
        for (String tag : tags) {
            if (flowLayoutTag.equals(tag)) {
                return false;
            }
        }

        int size = tags.size();
        final int max = 10;
        if (size >= max) {
            tags.remove(size - 1);
            post(() -> removeTagView(tagViews.remove(tagViews.size() - 1)));
        }

        tags.add(0, flowLayoutTag);

        post(() -> addTagView(flowLayoutTag));
        return true;
    }

    /**
     * A single tag chip with fixed styling; the framework-style constructors set no text and no
     * click handling.
     */
    public static class TagTextView extends AppCompatTextView {

        public TagTextView(@NonNull Context context, String flowLayoutTag, OnTagClickListener onTagClickListener) {
            super(context);
            bind(flowLayoutTag, onTagClickListener);
        }

        public TagTextView(@NonNull Context context) {
            super(context);
            bind(null, null);
        }

        public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            bind(null, null);
        }

        public TagTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            bind(null, null);
        }

        /**
         * Styles the view first, then adds a click handler only when a listener is given; the
         * handler reports the tag text and then passes the view to the analytics helper's click
         * tracking.
         */
        private void bind(String flowLayoutTag, OnTagClickListener onTagClickListener) {
            applyStyle();
            if (onTagClickListener != null) {
                setOnClickListener(v -> {
                    onTagClickListener.onTagClick(flowLayoutTag);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
            if (flowLayoutTag != null) {
                setText(flowLayoutTag);
            }
        }

        /**
         * Sets 14sp centred text, horizontal padding from the 8dp dimension and vertical padding
         * from the 4dp one, and a drawable background; Color.parseColor throws
         * IllegalArgumentException if the decoded string is not a colour.
         */
        private void applyStyle() {
            setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setGravity(Gravity.CENTER);
            setPadding(DimenUtils.getPixelSize(R.dimen.gz_dp_8),
                    DimenUtils.getPixelSize(R.dimen.gz_dp_4),
                    DimenUtils.getPixelSize(R.dimen.gz_dp_8),
                    DimenUtils.getPixelSize(R.dimen.gz_dp_4));
            setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.drama_corner_14_solid_ffffff));
        }
    }
}
