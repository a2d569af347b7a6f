/*
 * Binds each EpisodeItem to a pager page with a cover image and an empty player container that
 * InnerDramaPlayView fills later. Binding starts caching the episode's video unless its cache
 * option defers it, and detaching a page cancels caching by URL. The list is the owner's own
 * instance, read as it is at each call, and each ViewHolder stores its bound position and tags
 * itself onto its view so the owner can find it from a child view.
 */
package com.syvetor.drama.play.inner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvetor.drama.R;

import java.util.List;

import unnamed.EpisodeItem;
import unnamed.ProxyCacheManager;
import unnamed.StringDecoder;

public class InnerVideoVPAdapter extends RecyclerView.Adapter<InnerVideoVPAdapter.ViewHolder> {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{}) + InnerVideoVPAdapter.class.getSimpleName();

    /**
     * Not copied, so clear and addAll in InnerDramaPlayView appear here once the adapter is
     * notified.
     */
    private final List<EpisodeItem> innerVideoEpisodeItems;

    public InnerVideoVPAdapter(List<EpisodeItem> episodeList) {
        innerVideoEpisodeItems = episodeList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return innerVideoEpisodeItems != null ? innerVideoEpisodeItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        Context context = viewHolder.itemView.getContext();

        // The bound position is saved in the holder afterwards, so the owner and
        // onViewDetachedFromWindow can match pages to episodes.
        EpisodeItem episode = innerVideoEpisodeItems.get(position);

        // 提交缓存任务
        if (!episode.cacheOption.deferCache) {
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + position + StringDecoder.decode(new byte[]{}, new byte[]{});
            // The video URL is handed to caching together with its page position.
            ProxyCacheManager.getInstance(context).cacheVideo(episode.videoUrl, position);
        } else {
            // 暂不执行缓存
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + position + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        // 加载封面
        Glide.with(context)
                .load(episode.coverUrl)
                .placeholder(android.R.color.black)
                .into(viewHolder.thumb);

        // 保存当前项目的位置信息
        viewHolder.position = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gz_drama_inner_video_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);

        // 停止缓存任务
        EpisodeItem episodeItem = innerVideoEpisodeItems.get(viewHolder.position);

        // Looks up the episode by the position saved at bind time, so the list must still have an
        // item at that index when the page detaches.
        Context context = viewHolder.itemView.getContext();
        ProxyCacheManager.getInstance(context).cancel(episodeItem.videoUrl);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        /**
         * Adapter position from the last bind, used by the owner instead of RecyclerView's own
         * position lookups.
         */
        public int position;
        public FrameLayout playerContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            thumb = itemView.findViewById(R.id.iv_thumb);
            playerContainer = itemView.findViewById(R.id.container);
            // Tagging the view with its holder lets playAt get the holder straight from
            // recyclerView's children.
            itemView.setTag(this);
        }
    }
}
