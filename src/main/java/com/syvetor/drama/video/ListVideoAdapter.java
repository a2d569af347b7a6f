/*
 * Backs a RecyclerView of VideoShowBean items held in videoList. getItemViewType splits the items
 * into video and info-ad types by each bean's type. onCreateViewHolder inflates the video item
 * layout and applies the configured answer bottom offset. Binding and the attach, detach and
 * recycle callbacks are all forwarded to TikTokBaseViewHolder. The adapter also holds the answer
 * click listener and the canAnswer flag, which bound holders can reach through the adapter
 * reference they get in onBind. setData replaces the whole list and sends matching range
 * notifications.
 */
package com.syvetor.drama.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvetor.drama.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringDecoder;

public class ListVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int VIEW_TYPE_VIDEO = 1;
    public static final int VIEW_TYPE_INFO_AD = 2;
    private final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Public and mutable, so any change made outside setData must be followed by a matching notify
     * call to keep RecyclerView in step.
     */
    public final List<VideoShowBean> videoList = new ArrayList<>();

    private int adDrawId1;
    private int adDrawId2;

    private int adDrawStart;
    private int adDrawInterval;
    private int answerBottom;

    /**
     * Starts true and stays true until setCanAnswer(false) is called.
     */
    private boolean canAnswer = true;
    private OnAnswerClickListener onAnswerClickListener;

    /**
     * A null videoInitBean leaves every ad and layout setting at 0. An answerBottom of 0 means no
     * bottom offset is applied to the holders.
     */
    public ListVideoAdapter(Context context, VideoInitBean videoInitBean) {

        if (videoInitBean != null) {
            this.adDrawId1 = videoInitBean.getAdDrawId1();
            this.adDrawId2 = videoInitBean.getAdDrawId2();
            this.adDrawStart = videoInitBean.getAdDrawStart();
            this.adDrawInterval = videoInitBean.getAdDrawInterval();
            this.answerBottom = videoInitBean.getAnswerBottom();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case VIEW_TYPE_INFO_AD:
                vh = null;
                break;
            default:
                VideoViewHolder vh0 = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.drama_item_video, parent, false));
                if (answerBottom != 0) {
                    vh0.setAnswerLayoutBottom(answerBottom);
                }
                vh = vh0;
                break;
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        int originalPosition = videoList.get(position).getType();
        // Bean type 2 or 3 maps to VIEW_TYPE_INFO_AD; any other type, such as 1, maps to
        // VIEW_TYPE_VIDEO.
        return originalPosition == 2 || originalPosition == 3 ? VIEW_TYPE_INFO_AD : VIEW_TYPE_VIDEO;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter receives must extend TikTokBaseViewHolder, or this cast throws
        // ClassCastException. The same holds for the three lifecycle callbacks below.
        TikTokBaseViewHolder tikTokBaseViewHolder = (TikTokBaseViewHolder) holder;
        tikTokBaseViewHolder.onBind(this, videoList.get(position));
    }

    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        TikTokBaseViewHolder tikTokBaseViewHolder = (TikTokBaseViewHolder) holder;
        tikTokBaseViewHolder.onAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        TikTokBaseViewHolder tikTokBaseViewHolder = (TikTokBaseViewHolder) holder;
        tikTokBaseViewHolder.onDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        TikTokBaseViewHolder tikTokBaseViewHolder = (TikTokBaseViewHolder) holder;
        tikTokBaseViewHolder.onRecycled();
    }

    /**
     * dataList must not be null. Its items are copied into videoList, so later changes to dataList
     * itself are not seen.
     */
    public void setData(@NonNull List<VideoShowBean> dataList) {
        // The old size is read before clearing, because the removal notification needs it.
        int dataLength = videoList.size();
        videoList.clear();
        videoList.addAll(dataList);
        if (dataLength == 0) {
            // First load: only an insertion is announced, so going from 0 to 8 items inserts 8
            // rows at position 0.
            notifyItemRangeInserted(0, dataList.size());
            checkAndAddInfoAd(1, 1);
        } else {
            // Reload: every old row is announced as removed, then every new row as inserted. With
            // 5 old and 8 new items, 5 rows are removed from 0 and 8 are inserted at 0.
            notifyItemRangeRemoved(0, dataLength);
            notifyItemRangeInserted(0, dataList.size());
        }
    }

    public interface OnAnswerClickListener {
        /**
         * 答案点击
         */
        void onAnswerClick(VideoShowBean videoShowBean, boolean adLoaded, boolean isI3Ad, boolean correct);
    }

    /**
     * 检查是否添加ad
     */
    public boolean checkAndAddInfoAd(int start, int count) {
        return false;
    }

    public boolean getCanAnswer() {
        return canAnswer;
    }

    /**
     * 答案是否可点击
     */
    public void setCanAnswer(boolean canAnswer) {
        this.canAnswer = canAnswer;
    }


    private void checkAddAdDraw(int currPlayVideoIndex) {

    }

    public void onDestroy() {

    }

    public void answerCorrect(int currPlayVideoIndex) {
        checkAddAdDraw(currPlayVideoIndex);
    }

    public OnAnswerClickListener getAnswerClickListener() {
        return onAnswerClickListener;
    }

    /**
     * Until this is called, getAnswerClickListener returns null.
     */
    public void setAnswerClickListener(OnAnswerClickListener onAnswerClickListener) {
        this.onAnswerClickListener = onAnswerClickListener;
    }

    public boolean addInfoAdToList(int infoAdStartPosition, int notifyAtPointPosStart, int notifyAtPointPosCount) {
        if (infoAdStartPosition > getItemCount()) {
            getItemCount();
        }
        return false;
    }
}
