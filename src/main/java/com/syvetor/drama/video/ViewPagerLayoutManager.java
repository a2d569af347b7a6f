/*
 * Makes a RecyclerView page one item at a time. On attach it installs a PagerSnapHelper and
 * registers itself for child-attach and recycle callbacks. Every scroll call stores its delta in
 * mDrift. When scrolling settles with the snapped view fully aligned, the listener gets
 * onPageSelected with the direction and a near-end flag. The listener gets onInitComplete when a
 * child attaches while it is the only child, as on the first layout.
 */
package com.syvetor.drama.video;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.ScreenUtils;
import unnamed.StringDecoder;
import unnamed.ViewPagerListener;

public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener, RecyclerView.RecyclerListener {
    private PagerSnapHelper mPagerSnapHelper;
    private RecyclerView mRecyclerView;
    private ViewPagerListener mOnViewPagerListener;
    /**
     * Holds the delta from the most recent scroll call. onPageSelected treats zero or positive as
     * forward.
     */
    private int mDrift;//位移，用来判断移动方向

    public ViewPagerLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        // Lays out 200 px before the visible area and one full screen height after it, so the next
        // page is built before it scrolls into view.
        extraLayoutSpace[0] = 200;
        int offsetWidth = ScreenUtils.getScreenHeight();
        extraLayoutSpace[1] = offsetWidth;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Kept so that callbacks can resolve adapter positions. It is set only here.
        mRecyclerView = view;
        mPagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
        view.setRecyclerListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        String str = StringDecoder.decode(new byte[]{}, new byte[]{});
        String str2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + mRecyclerView.getChildAdapterPosition(view);

        // A single attached child means the first page has just been laid out.
        if (mOnViewPagerListener != null && getChildCount() == 1) {
            mOnViewPagerListener.onInitComplete();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        String str = StringDecoder.decode(new byte[]{}, new byte[]{});
        String str2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + mRecyclerView.getChildAdapterPosition(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                View viewIdle = mPagerSnapHelper.findSnapView(this);
                if (viewIdle == null) {
                    return;
                }
                int[] distanceToFinalSnap = mPagerSnapHelper.calculateDistanceToFinalSnap(this, viewIdle);
                if (distanceToFinalSnap == null) {
                    return;
                }
                // Only the y distance is checked. A non-zero distance means the snap scroll is
                // still moving, and a later idle state reports the page.
                if (distanceToFinalSnap[1] == 0) {
                    int position = mRecyclerView.getChildAdapterPosition(viewIdle);
                    if (mOnViewPagerListener != null && position != -1) {
                        // Position -1 means the view has no adapter position, so nothing is
                        // reported. The near-end flag covers the last three items: with 10 items,
                        // positions 7, 8 and 9 qualify, since 7 >= 10 - 1 - 2.
                        mOnViewPagerListener.onPageSelected(mDrift >= 0, position, position >= getItemCount() - 1 - 2 ? true : false);
                    }
                }
                break;
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        String str = StringDecoder.decode(new byte[]{}, new byte[]{});
        String str2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + holder.getAdapterPosition();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The stored delta is later read by onScrollStateChanged to report the direction of the
        // page change.
        this.mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnViewPagerListener(ViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }
}
