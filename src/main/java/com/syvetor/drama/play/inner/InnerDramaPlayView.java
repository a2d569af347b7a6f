/*
 * Hosts a ViewPager2 of episode pages and moves one InnerVideoView between them, so the player
 * sits inside the page being played. setEpisodes fills the list shared with the adapter and, 100
 * ms later, selects the starting page. A page selection reaches playAt, which finds that page's
 * visible ViewHolder, attaches the player with a proxy-cache URL, and either starts it or lets
 * ControlCallback decide when it starts. Player state changes become 1-based callback events, and
 * isAutoSwitching and internalPauseFlag hold back events the view causes itself. Completion moves
 * on to the next page, and the scroll state starts or pauses ProxyCacheManager caching.
 */
package com.syvetor.drama.play.inner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.syvetor.drama.R;
import com.syvetor.drama.play.inner.videocontroller.InnerVideoController;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheUtil;
import unnamed.EpisodeItem;
import unnamed.PlayerHelper;
import unnamed.ProxyCacheManager;
import unnamed.StringDecoder;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * 微短剧，内置视频播放器承载的视图类
 */
public class InnerDramaPlayView extends FrameLayout {

    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + InnerDramaPlayView.class.getSimpleName();
    /**
     * The adapter keeps this same instance, so the clear and addAll in setEpisodes change its data
     * without a new adapter.
     */
    private final List<EpisodeItem> episodeList = new ArrayList<>();
    private ControlCallback controlCallback;
    private InnerVideoView videoView;
    private InnerVideoController videoController;
    private InnerVideoVPAdapter adapter;
    private ViewPager2 viewPager;
    private RecyclerView recyclerView;
    private EpisodeItem currentEpisode;
    /**
     * Zero-based page that playAt last attached the player to, and the base of every episode
     * number reported (index + 1). It starts at 0 before anything plays, which is why page 0 is
     * handled separately.
     */
    private int currentIndex;
    private ProxyCacheManager proxyManager;
    /**
     * While true, the playing state (3) does not raise onPlayStarted or onPlayResumed.
     */
    private boolean isAutoSwitching;
    /**
     * While true, the paused state (4) does not raise onPlayPaused; only switchEpisode sets it,
     * around its own pause call.
     */
    private boolean internalPauseFlag;

    public InnerDramaPlayView(@NonNull Context context) {
        this(context, null);
    }

    public InnerDramaPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InnerDramaPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before initViewPager, which looks up video_vp in it.
        View.inflate(context, R.layout.gz_inner_drama_play_view, this);

        proxyManager = ProxyCacheManager.getInstance(context);

        // The pager is set up first so the adapter and recyclerView exist; the player is only
        // created here and gets a page later, in playAt.
        initViewPager();
        initVideoView();
    }

    public void setControlCallback(ControlCallback controlCallBack) {
        this.controlCallback = controlCallBack;
    }

    /**
     * These accessors act on the single player, on whichever page it is attached to.
     */
    public long getDuration() {
        return videoView.getDuration();
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void seekTo(long position) {
        videoView.seekTo(position);
    }

    // 恢复播放
    public void resumePlayback() {
        // Resets the player, then resumes it only if isPlaybackActive reports false afterwards.
        videoView.reset();

        if (!videoView.isPlaybackActive()) {
            videoView.resume();
        }
    }

    /**
     * 按指定序号，切换剧集
     *
     * @param episodeNumber：剧集序号，从1开始
     */
    public void switchEpisode(int episodeNumber) {
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + episodeNumber;

        // 正在播放时先暂停，且不通知暂停回调
        if (videoView.isPlaying()) {
            // The flag covers only this pause, so the state listener skips onPlayPaused for it;
            // clearing it right after keeps later user pauses reported.
            internalPauseFlag = true;
            videoView.pause();
            internalPauseFlag = false;
        }

        // 执行选中剧集
        postDelayed(() -> playEpisode(episodeNumber));
    }

    public void stopPlayback() {
        // The player is stopped and released but stays in its container until playAt moves it
        // again.
        videoView.stop();
        videoView.release();
    }

    public void setOnVideoTouchClickListener(OnClickListener listener) {
        // 设置点击事件
        videoView.setOnClickListener(listener);
    }

    public void pausePlayback() {
        videoView.pause();
    }

    /**
     * 清除所有记录，接收待选中剧集
     */
    public void setEpisodes(List<EpisodeItem> mEpisodeList, int initEpisodeNumber) {
        // The caller's list is copied in, so later changes to mEpisodeList do not reach the pager.
        episodeList.clear();

        episodeList.addAll(mEpisodeList);

        final int newSize = episodeList.size();
        adapter.notifyItemRangeChanged(0, newSize);

        // playAt can only find pages that are already attached children of recyclerView, so the
        // selection runs 100 ms later rather than at once.
        postDelayed(() -> selectEpisode(initEpisodeNumber));
    }

    /**
     * 获取当前剧集号，从1开始
     */
    public int getCurrentEpisodeNumber() {
        // For example, a currentIndex of 2 gives episode 3.
        return currentIndex + 1;
    }

    /**
     * One-argument helper with a fixed 100 ms delay; it posts through the pager's inner
     * RecyclerView, or the pager itself if there is none.
     */
    private void postDelayed(Runnable runnable) {
        // 延迟100毫秒执行，优先通过RecyclerView投递
        if (recyclerView != null) {
            recyclerView.postDelayed(runnable, 100);
        } else {
            viewPager.postDelayed(runnable, 100);
        }
    }

    // 初始化视频播放组件
    private void initVideoView() {
        videoController = new InnerVideoController(getContext());
        videoController.initialize();

        videoView = new InnerVideoView(getContext());
        videoView.setLooping(false);                                    // 取消单片循环
        videoView.setScreenScaleType(5);
        videoView.setVideoController(videoController);                   // 设置控制器
        // Maps player play states to ControlCallback events, using the state values labelled in
        // the cases below.
        videoView.addOnStateChangeListener(new BaseVideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + playState;

                // Taken from currentIndex when the event arrives, so it names the episode that
                // currently holds the player.
                int episodeNumber = currentIndex + 1;

                switch (playState) {
                    // 播放完成
                    case 5: {
                        // 首先检测是否需要处理自动连播
                        final int playlistSize = episodeList.size();
                        // With 5 episodes and currentIndex 3, nextIndex 4 is below 5, so the pager
                        // advances; at currentIndex 4, nextIndex 5 is not, and playback stops on
                        // the last episode.
                        final int nextIndex = currentIndex + 1;
                        if (playlistSize > nextIndex) {
                            // The page switch is posted, so onPlayCompleted below fires before the
                            // next episode is selected.
                            postDelayed(() -> switchToPage(nextIndex));
                        }

                        // 通知播放完成
                        if (controlCallback != null) {
                            controlCallback.onPlayCompleted(episodeNumber);
                        }
                        break;
                    }

                    // 播放错误
                    case -1: {
                        // 播放错误，清理该剧集缓存；
                        if (currentEpisode != null) {
                            // Cleared by the episode's original videoUrl, not the proxy URL the
                            // player was given.
                            CacheUtil.clearCache(getContext(), currentEpisode.videoUrl);
                        }

                        // 通知播放错误
                        if (controlCallback != null) {
                            controlCallback.onPlayError(episodeNumber);
                        }
                        break;
                    }

                    // 正在播放
                    case 3: {
                        // 自动连播重新开始时不通知
                        if (!isAutoSwitching) {
                            // 通知开始播放
                            if (controlCallback != null) {
                                // Each playing state outside auto-switching raises both
                                // onPlayStarted and onPlayResumed.
                                controlCallback.onPlayStarted(episodeNumber);
                            }

                            // 通知回调
                            if (controlCallback != null) {
                                controlCallback.onPlayResumed(episodeNumber);
                            }
                        }
                        break;
                    }

                    // 暂停
                    case 4: {
                        // 避免通知内部暂停操作
                        if (!internalPauseFlag) {
                            // 通知回调
                            if (controlCallback != null) {
                                controlCallback.onPlayPaused(episodeNumber);
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    // 初始化ViewPager
    private void initViewPager() {
        viewPager = findViewById(R.id.video_vp);
        // 设置缓存页面
        viewPager.setOffscreenPageLimit(1);

        // 设置适配器
        adapter = new InnerVideoVPAdapter(episodeList);
        viewPager.setAdapter(adapter);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Page shown when the last drag began, used as the reference for the scroll direction.
            int scrollStartPosition = 0;
            boolean isScrollingForward = false; // true = 向前一页滑动

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                // Only a drag records a start page; programmatic setCurrentItem calls leave it
                // unchanged.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    scrollStartPosition = viewPager.getCurrentItem();
                }

                // 滑动停止时开始缓存，滑动过程中暂停缓存
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Uses currentIndex, which changes only when the posted playAt runs, not when
                    // the page settles.
                    proxyManager.startCaching(currentIndex, isScrollingForward);
                } else {
                    // Dragging and settling both pause caching.
                    proxyManager.pauseCaching(currentIndex, isScrollingForward);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // 位置未变化时，不改变滑动方向
                if (position == scrollStartPosition) {
                    return;
                }

                // Dragging back from page 3 reports position 2, so the flag becomes true; dragging
                // toward page 4 keeps reporting 3, returns early above and leaves the flag as it
                // was.
                isScrollingForward = position < scrollStartPosition;
            }

            @Override
            public void onPageSelected(final int selectedPage) {
                super.onPageSelected(selectedPage);

                // Reselecting the page that already holds the player does nothing, including page
                // 0 before anything plays, since currentIndex starts at 0.
                if (selectedPage == currentIndex) {
                    return;
                }

                // onEpisodeSelected is sent first, then the player moves to the new page, both 100
                // ms after selection.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (controlCallback != null) {
                            // 通知选中剧集
                            controlCallback.onEpisodeSelected(selectedPage + 1);
                        }

                        playAt(selectedPage);
                    }
                });
            }
        });

        // ViewPager2's internal RecyclerView is its first child; it is used both to post work and
        // to find page views in playAt.
        recyclerView = (RecyclerView) viewPager.getChildAt(0);
    }

    private void playAt(int position) {
        // 在可见的列表子组件中查找指定位置的View实例
        String message1 = StringDecoder.decode(new byte[]{}, new byte[]{}) + position;

        // Only attached children are searched; if no child shows this position, nothing is
        // attached and currentIndex keeps its old value.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // 获取可见位置子组件，及其标签（ViewHolder）
            InnerVideoVPAdapter.ViewHolder viewHolder = (InnerVideoVPAdapter.ViewHolder) recyclerView.getChildAt(i).getTag();
            String message2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + viewHolder.position;

            // 当前正在显示的剧集
            if (viewHolder.position == position) {
                // 停止当前视频播放，并移除播放器组件
                videoView.release();
                // The player is released before it gets the new URL, so a new session is prepared
                // for this episode.
                PlayerHelper.attachPlayer(videoView);

                currentEpisode = episodeList.get(position);

                // 查询代理缓存URL
                String proxyCacheUrl = proxyManager.getProxyUrl(currentEpisode.videoUrl);
                String message3 = StringDecoder.decode(new byte[]{}, new byte[]{}) + position + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentEpisode.videoUrl;
                String message4 = StringDecoder.decode(new byte[]{}, new byte[]{}) + position + StringDecoder.decode(new byte[]{}, new byte[]{}) + proxyCacheUrl;

                // 设置播放地址，并将播放器添加至容器
                videoView.setUrl(proxyCacheUrl);
                // Index 0 puts the player under the other children of the container, such as
                // anything drawn over it.
                viewHolder.playerContainer.addView(videoView, 0);

                // 检测是否可以播放
                if (controlCallback != null && controlCallback.hasNextEpisode(position + 1)) {
                    // 预订下一个任务
                    controlCallback.scheduleNextEpisode(position + 1, this::restartVideo);
                } else {
                    // 直接开始播放
                    isAutoSwitching = true;
                    isAutoSwitching = false;

                    // Reached when there is no callback or hasNextEpisode returns false for this
                    // 1-based number; otherwise the callback receives restartVideo and decides
                    // when playback begins.
                    videoView.start();
                }

                // Set only after a match, once playback has started or been scheduled.
                currentIndex = position;

                break;
            }
        }
    }

    private void selectEpisode(int episodeNumber) {
        // Episode 0 or a negative number clamps to page 0.
        int pageIndex = episodeNumber - 1;
        if (pageIndex < 0) {
            pageIndex = 0;
        }

        if (pageIndex == 0) {
            // Page 0 is played directly because onPageSelected ignores it while currentIndex is
            // still 0; other pages jump without animation and onPageSelected posts playAt.
            playAt(0);
        } else {
            viewPager.setCurrentItem(pageIndex, false);
        }
    }

    // 重新开始播放
    private void restartVideo() {
        // 避免通知开始播放回调
        isAutoSwitching = true;
        // Reset runs with isAutoSwitching set, so the callback that scheduled this restart gets no
        // start or resume events from the reset.
        videoView.reset();
        isAutoSwitching = false;

        videoView.start();
    }

    private void playEpisode(int episodeNumber) {
        // Compared before clamping, so switchEpisode(3) while currentIndex is 2 restarts or
        // resumes the current page, and a number of 0 or less only goes on to the jump to page 0.
        int pageIndex = episodeNumber - 1;

        // 存在相同序号
        if (currentIndex == pageIndex) {
            // 剧集序号相同，若已经正在播放，则重新开始播放，否则继续播放
            if (videoView.isPlaybackActive()) {
                // 重新开始播放
                videoView.reset();
            } else {
                // 继续播放
                videoView.resume();
            }
        } else {
            if (pageIndex < 0) {
                pageIndex = 0;
            }

            viewPager.setCurrentItem(pageIndex, false);
        }
    }

    /**
     * The only animated jump; onPageSelected then posts playAt for the new page.
     */
    private void switchToPage(int index) {
        // 触发自动播放连播
        viewPager.setCurrentItem(index, true);
    }

    /**
     * All episode numbers here are 1-based. hasNextEpisode and scheduleNextEpisode are asked in
     * playAt whether the just-attached episode may start at once or should start later through the
     * given Runnable.
     */
    public interface ControlCallback {
        // 自动连播
        boolean hasNextEpisode(int episodeNumber);

        // 定时处理自动播放剧集
        void scheduleNextEpisode(int episodeNumber, Runnable runnable);

        /**
         * Sent from onPageSelected, 100 ms after a page change and just before the player moves
         * there.
         */
        void onEpisodeSelected(int episodeNumber);

        // 开始播放
        void onPlayStarted(int episodeNumber);

        // 恢复播放
        void onPlayResumed(int episodeNumber);

        // 暂停播放
        void onPlayPaused(int episodeNumber);

        // 播放完成当前剧集
        void onPlayCompleted(int episodeNumber);

        // 当前剧集播放出错
        void onPlayError(int episodeNumber);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the cache manager taken in the constructor; the player is released only through
        // stopPlayback or playAt.
        proxyManager.release();
    }

}
