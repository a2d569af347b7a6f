/*
 * Hosts a vertically paging feed of videos inside a pull-to-refresh layout, with one shared player
 * view that is moved into whichever item page becomes current. Video groups come from the network
 * model: a refresh replaces the list and a page near the bottom appends to it, and when saving is
 * enabled the list can first be restored from JSON kept in preferences. Page changes arrive from
 * the pager layout manager or from command-driven scrolling and go through pausePage and
 * resumePage, which pause the outgoing holder, attach and start the player in the incoming one,
 * and advance mCurPos. A per-exam visit-order list, guarded by its own lock, gives each entered
 * item an increasing order number, and lookups for an order not yet known are queued by position
 * until that item is entered. On pause, the unanswered tail of the list is written back to
 * preferences.
 */
package com.syvetor.drama.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ColorUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.R;
import com.syvetor.drama.model.DramaNetModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DelayedRunner;
import unnamed.AppContextHolder;
import unnamed.ToastUtil;
import unnamed.DebugConfig;
import unnamed.VideoPlayerCallback;
import unnamed.ResultCallback;
import unnamed.StringDecoder;
import unnamed.ViewPagerListener;
import unnamed.PreferenceStore;
import unnamed.ProxyCacheManager;
import unnamed.ResponseCallbacks;
import unnamed.VideoViewHelper;

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory;
import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.MyVideoView;
import xyz.doikki.videoplayer.player.VideoViewConfig;
import xyz.doikki.videoplayer.player.VideoViewManager;

public class VideoRecyclerView extends SwipeRefreshLayout implements VideoPlayerCallback,
        MyVideoView.OnStateChangeListener, MyVideoView.OnInfoListener, ViewPagerListener
{

    /**
     * Single player shared by all pages; startPlayVideo releases it and passes it to
     * VideoViewHelper.resetView before adding it to the next holder's container.
     */
    private MyVideoView<AndroidMediaPlayer> mVideoView;
    /**
     * Adapter position of the current page; it starts at -1 and is changed only in onPageChanged,
     * so the first resumePage call sees -1 as the page being left.
     */
    private int mCurPos = -1;
    private TikTokController mController;
    private RecyclerView mRecyclerView;
    private ListVideoAdapter listVideoAdapter;
    private WebView webView;
    private boolean isLaunchStatus;
    /**
     * Count of unanswered type 1 items after which getReturnPos reports a return position, and
     * also how many of the newest visit-order records removeLastIntervalResumeIds drops.
     */
    private int answerInterval;
    /**
     * Exam ids of the most recently fetched items, capped at 100 with the oldest dropped first;
     * every access holds recentVideoIdLock.
     */
    private final LinkedList<Integer> recentVideoIds = new LinkedList<>();
    private final Object recentVideoIdLock = new Object();
    /**
     * Visit-order records, one per exam id, appended the first time an item is entered from
     * another page; getVideoOrder keeps it at no more than 100 entries.
     */
    private final LinkedList<AlreadyResumeVideoBean> alreadyResumeVideoBeanList = new LinkedList<>();
    private final Object alreadyResumeVideoIdLock = new Object();
    /**
     * When set, onInitComplete resumes returnPos instead of position 0 and clears this flag.
     */
    private boolean isScrollReturn;
    private int returnPos = 0;
    /**
     * Gates both restoring the list in getData and writing it in setNonAnswerListSp.
     */
    private boolean isSaveList;
    private boolean isNewly;

    /**
     * resumeVideo resumes the player only while this is true, so a hidden view stays paused even
     * through onResume or state 5 callbacks.
     */
    private boolean isVideoShow = true;

    /**
     * Player state -1 and state 3 both resolve a pending entry: the action bean for
     * waitPlayVideoPos is requested and waitPlayVideo is cleared in its callback, which runs only
     * once getVideoOrder can answer, so a queued lookup leaves the flag set until addResumeBean
     * flushes it. State 3 also calls pauseVideo while isOnPause is set, and state 5 calls
     * resumeVideo.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case -1:
                if (waitPlayVideo) {
                    getVideoActionBean(waitPlayVideoPos, new ResultCallback<VideoActionBean>() {
                        @Override
                        public void onResult(VideoActionBean value) {
                            waitPlayVideo = false;
                        }
                    });
                }
                break;
            case 3:
                if (isOnPause) {
                    pauseVideo();
                }
                if (waitPlayVideo) {
                    getVideoActionBean(waitPlayVideoPos, new ResultCallback<VideoActionBean>() {
                        @Override
                        public void onResult(VideoActionBean value) {
                            waitPlayVideo = false;
                        }
                    });
                }
                break;
            case 5:
                resumeVideo();
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    /**
     * Pager-level page commands are handled the same way as commands from outside, through
     * pageSelectByCmd.
     */
    @Override
    public void pageSelect(boolean nextPage, boolean lastPage, int selectPos) {
        pageSelectByCmd(nextPage, lastPage, selectPos);
    }

    /**
     * Moves one page relative to mCurPos, with nextPage taking precedence if both flags are set;
     * selectPos does not choose the target. Targets out of range are dropped by scrollToPosByCmd,
     * so lastPage at mCurPos 0 asks for -1 and nothing happens.
     */
    public void pageSelectByCmd(boolean nextPage, boolean lastPage, int selectPos) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + nextPage
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastPage
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + selectPos;
        if (nextPage) {
            scrollToPosByCmd(mCurPos + 1, true);
        } else if (lastPage) {
            scrollToPosByCmd(mCurPos - 1, true);
        }
    }

    /**
     * Starts with a transparent background, then builds the list, player and refresh handling and
     * loads the first data in initView.
     */
    public VideoRecyclerView(@NonNull Context context, @NonNull VideoInitBean videoInitBean) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.transparent, null));
        initView(webView, videoInitBean);
    }

    @Override
    public void setUserLabel(String userAge, String userGender) {
    }


    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////

    private void initView(@NonNull WebView webView, @NonNull VideoInitBean videoInitBean) {
        // Interval and save settings are copied from the init bean here because later paging,
        // restore and save steps read these fields rather than the bean.
        this.webView = webView;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + videoInitBean;
        answerInterval = videoInitBean.getAnswerInterval();
        isNewly = videoInitBean.isNewly();
        isSaveList = videoInitBean.isSaveList();
        // Disables the pull-to-refresh gesture of this SwipeRefreshLayout; the refresh listener
        // set below does not fire through the gesture while it stays disabled.
        setEnabled(false);

        // The adapter must exist before getData writes into its videoList, and the player must be
        // built before any page can be resumed.
        initRecyclerView(videoInitBean);
        initMyVideoView();
        initRefreshLayout();

        getData();
    }

    /**
     * Registers this view as the pager listener so page changes and layout completion come back
     * through onPageSelected and onInitComplete; answer clicks in items are routed to
     * callBackVideoAnswerToWebView.
     */
    private void initRecyclerView(@NonNull VideoInitBean videoInitBean) {
        addRecyclerView();
        listVideoAdapter = new ListVideoAdapter(getContext(), videoInitBean);
        listVideoAdapter.setAnswerClickListener(this::callBackVideoAnswerToWebView);

        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setOnViewPagerListener(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(listVideoAdapter);
        mRecyclerView.setHasFixedSize(true);
    }

    /**
     * The RecyclerView fills this layout completely and is its content child.
     */
    private void addRecyclerView() {
        mRecyclerView = new RecyclerView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addView(mRecyclerView, layoutParams);
    }

    /**
     * Sets the global VideoViewManager configuration, which affects every video view created
     * afterwards, then builds the shared player with looping off and this view as state and info
     * listener. The TikTokController set here later receives each holder's control view in
     * startPlayVideo.
     */
    private void initMyVideoView() {
        VideoViewManager.setConfig(VideoViewConfig.newBuilder()
                .setLogEnabled(DebugConfig.isDebug())
                .setPlayerFactory(IjkPlayerFactory.create())
                .build());
        mVideoView = new MyVideoView<>(getContext());
        mVideoView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        mVideoView.setScreenScaleType(6);
        //设置不循环播放
        mVideoView.setLooping(false);
        //监听播放状态
        mVideoView.addOnStateChangeListener(this);
        mVideoView.setOnInfoListener(this);
        //创建TikTok风格的controller
        mController = new TikTokController(getContext());
        mVideoView.setVideoController(mController);
    }

    /**
     * A pull-to-refresh asks for a full replacement of the list rather than an append.
     */
    private void initRefreshLayout() {
        setOnRefreshListener(() -> {
            requestData(true);
        });
        setColorSchemeColors(ColorUtils.getColor(R.color.swipe_color));
    }

    ///////////////////////////////////////////////////////////////////////////
    // 获取数据
    ///////////////////////////////////////////////////////////////////////////


    private void getData() {
        // A non-empty saved JSON list is parsed and inserted at position 0 before the adapter's
        // checkAndAddInfoAd runs. The network is asked only when the list is still empty
        // afterwards, so a restored list is shown without a fetch until the user reaches the
        // bottom or refreshes.
        if (isSaveList) {
            String string = PreferenceStore.getInstance(AppContextHolder.getAppContext())
                    .getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            if (!TextUtils.isEmpty(string)) {
                List<VideoShowBean> videoShowBeans = JSON.parseArray(string, VideoShowBean.class);
                if (videoShowBeans != null) {
                    List<VideoShowBean> addList = videoShowBeans;
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    videoShowBeans.size();
                    listVideoAdapter.videoList.addAll(addList);
                    listVideoAdapter.notifyItemRangeInserted(0, videoShowBeans.size());
                    listVideoAdapter.checkAndAddInfoAd(1, 1);
                }
            }
        }
        if (listVideoAdapter.videoList.isEmpty()) {
            requestData(true);
        }
    }

    /**
     * isRequestData drops overlapping calls, for example a second bottom-page trigger while a
     * fetch is running, and it is cleared on the success, error and exception paths. A response
     * with a missing or empty exam list only stops the refresh spinner. A refresh trims the proxy
     * cache and replaces the list, while an append inserts after the current last item. Exam ids
     * from every accepted group are recorded in recentVideoIds.
     */
    public void requestData(boolean isRefresh) {
        if (isRequestData) {
            return;
        }
        try {
            isRequestData = true;
            DramaNetModel.Companion.getInstance().requestVideoList(new ResponseCallbacks.ResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    isNewly = false;
                    NextGroupResp videoNextGroupBean =
                            JSON.parseObject(String.valueOf(response.optJSONObject(
                                            StringDecoder.decode(new byte[]{}, new byte[]{}))),
                                    NextGroupResp.class);
                    boolean resultCorrect = videoNextGroupBean != null
                            && videoNextGroupBean.getVideoExamVos() != null &&
                            !videoNextGroupBean.getVideoExamVos().isEmpty();
                    if (!resultCorrect) {
                        DelayedRunner.post(() -> finishRefresh(isRefresh));
                    } else {
                        if (isRefresh) {
                            // When refreshing while a page is current, the current holder's
                            // isShowFinger is queried and the pending action bean is requested
                            // before the list is replaced.
                            if (mCurPos != -1) {
                                RecyclerView.ViewHolder viewHolder =
                                        mRecyclerView.findViewHolderForAdapterPosition(mCurPos);
                                if (viewHolder instanceof VideoViewHolder) {
                                    ((VideoViewHolder) viewHolder).isShowFinger();
                                }
                                getVideoActionBean(waitPlayVideoPos, new ResultCallback<VideoActionBean>() {
                                    @Override
                                    public void onResult(VideoActionBean value) {
                                    }
                                });
                            }
                            ProxyCacheManager manager =
                                    ProxyCacheManager.getInstance(getContext());
                            manager.trimCache();
                            DelayedRunner.post(() -> setData(videoNextGroupBean));
                        } else {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            // The insertion start is captured now, at response time, and passed
                            // into the posted appendData so the notified range begins at the list
                            // size seen here.
                            int positionStart = listVideoAdapter.videoList.size();
                            DelayedRunner.post(() -> appendData(videoNextGroupBean,
                                    positionStart));
                        }
                        saveRecentVideoIds(videoNextGroupBean.getVideoExamVos());

                    }

                    isRequestData = false;
                }
            }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    isRequestData = false;
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    error.getMessage();
                    DelayedRunner.post(() -> {
                        if (isRefresh) {
                            onRefreshComplete();
                        }
                        ToastUtil.show(getContext(),error.getMessage());
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            isRequestData = false;
            DelayedRunner.post(this::onRefreshComplete);
        }
    }

    /**
     * Builds the JSONArray while holding the lock, so it copies the ids at one moment instead of
     * reading a list that saveRecentVideoIds may be changing.
     */
    private JSONArray getIdsJsonArray() {
        synchronized (recentVideoIdLock) {
            return new JSONArray(recentVideoIds);
        }
    }

    /**
     * The adapter replaces its contents, then the refresh spinner is stopped.
     */
    private void setData(NextGroupResp nextGroupResp) {
        listVideoAdapter.setData(nextGroupResp.getVideoExamVos());
        onRefreshComplete();
    }
    /**
     * Adds items directly to the adapter's list and notifies only the new range, starting at the
     * size captured in requestData.
     */
    private void appendData(NextGroupResp nextGroupResp, int positionStart) {
        listVideoAdapter.videoList.addAll(nextGroupResp.getVideoExamVos());
        listVideoAdapter.notifyItemRangeInserted(positionStart,
                nextGroupResp.getVideoExamVos().size());
    }
    /**
     * Only a refresh has a spinner to stop; a failed append leaves the layout unchanged.
     */
    private void finishRefresh(boolean isRefresh) {
        if (isRefresh) {
            onRefreshComplete();
        }
    }

    private void onRefreshComplete() {
        setRefreshing(false);
    }

    //////////////////////////////////////////////////////////////////
    // 滚动控制
    //////////////////////////////////////////////////////////////////

    @Override
    public void myDispatchTouchEvent(MotionEvent ev) {
        // Touch events handed over by the pager go to the layout's normal dispatch.
        super.dispatchTouchEvent(ev);
    }


    /**
     * A report for the page that is already current is ignored; when the pager says this is the
     * bottom page, the next group is appended.
     */
    @Override
    public void onPageSelected(boolean isNext, int mPos, boolean isBottom) {
        if (mCurPos == mPos) return;
        pageSelect(isNext, mPos);
        if (isBottom) {
            requestData(false);
        }
    }

    /**
     * Records whether the outgoing holder was showing the finger before pausing it, then resumes
     * the new page with that flag. While mCurPos is -1 no holder matches, so nothing is paused.
     */
    private void pageSelect(boolean isNext, int mPos) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + mCurPos
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + mPos;
        boolean lastVideoIsShowFinger = false;
        if (mCurPos < listVideoAdapter.videoList.size()) {
            RecyclerView.ViewHolder viewHolder =
                    mRecyclerView.findViewHolderForAdapterPosition(mCurPos);
            if (viewHolder instanceof VideoViewHolder) {
                lastVideoIsShowFinger = ((VideoViewHolder) viewHolder).isShowFinger();
            }
        }

        pausePage(mCurPos, true);
        resumePage(mPos, true, lastVideoIsShowFinger);
    }
    /**
     * With isResume true the holder is resumed, playback restarts from the item's URL and
     * onPageChanged advances mCurPos. With false, only the existing player is resumed and mCurPos
     * is unchanged. onPageChanged runs even when the target holder is not laid out yet, so mCurPos
     * can advance while nothing plays.
     */
    private void resumePage(int position, boolean isResume, boolean lastVideoIsShowFinger) {
        if (mCurPos >= listVideoAdapter.videoList.size()) return;

        RecyclerView.ViewHolder viewHolder =
                mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof VideoViewHolder) {
            if (isResume) {
                ((VideoViewHolder) viewHolder).onResume(true);
                startPlayVideo(position);
            } else {
                resumeVideo();
            }
        }

        if (isResume) {
            onPageChanged(mCurPos, position, lastVideoIsShowFinger);
        }
    }

    private void resumeVideo() {
        if (isVideoShow) {
            mVideoView.resume();
        }
    }

    /**
     * itemCount is the last valid index: with 10 items it is 9, so a request for 10, for -1 or for
     * the current page returns early. After the move, reaching one of the last three positions, 7,
     * 8 or 9 in that example, asks for the next group to be appended.
     */
    private void scrollToPosByCmd(int mPos, boolean needSmooth) {
        int itemCount = listVideoAdapter.getItemCount() - 1;
        if (mCurPos == mPos || mPos < 0 || mPos > itemCount) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + mPos;
            return;
        }

        boolean lastVideoIsShowFinger = false;
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(mCurPos);
        if (viewHolder instanceof VideoViewHolder) {
            lastVideoIsShowFinger = ((VideoViewHolder) viewHolder).isShowFinger();
        }
        pausePage(mCurPos, true);
        if (needSmooth) {
            // A smooth scroll may not have laid out the target holder when resumePage runs
            // straight afterwards, in which case resumePage finds no holder to play.
            mRecyclerView.smoothScrollToPosition(mPos);
        } else {
            mRecyclerView.scrollToPosition(mPos);
        }
        resumePage(mPos, true, lastVideoIsShowFinger);
        if (mPos >= listVideoAdapter.getItemCount() - 1 - 2) { //下一个分组时，不足两个 重新请求
            requestData(false);
        }
    }

    /**
     * 页面滚动时回调
     */
    private void onPageChanged(int formPos, int toPos, boolean lastVideoIsShowFinger) {
        // The visit record for toPos is added before enterVideo, so with 0 to 1 item 1 gets its
        // order here and enterVideo's lookup for 1 answers at once and sets the pending flag.
        addResumeBean(formPos, toPos);
        // Position 0 entered again as the current page, as when the first page is resumed while
        // mCurPos is already 0, is entered once more before the equal-position return below.
        if (toPos == 0 && formPos == 0) {
            enterVideo(mCurPos);
        }
        if (formPos == toPos) {
            return;
        }
        // On a real page change from a known page, the action bean for the pending position is
        // requested before mCurPos moves.
        if (formPos != -1) {
            getVideoActionBean(waitPlayVideoPos, new ResultCallback<VideoActionBean>() {
                @Override
                public void onResult(VideoActionBean value) {
                }
            });
        }
        mCurPos = toPos;
        enterVideo(toPos);
    }

    /**
     * Releases the player and resets it before each new item, so only one page plays at a time.
     * The player is given the cache proxy URL for the item's play URL, with the original URL kept
     * separately, and it is inserted at child index 0 of the holder's container, drawn beneath
     * that container's other children.
     */
    private void startPlayVideo(int position) {
        if (listVideoAdapter.videoList.isEmpty()) {
            return;
        }
        RecyclerView.ViewHolder viewHolder =
                mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof VideoViewHolder) {
            mVideoView.release();
            VideoViewHelper.resetView(mVideoView);
            String videoUrl = listVideoAdapter.videoList.get(position).getPlayUrl();
            String proxyUrl = ProxyCacheManager.getInstance(getContext()).getProxyUrl(videoUrl);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + position
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + proxyUrl;
            mVideoView.setUrl(proxyUrl);
            VideoShowBean videoShowBean = listVideoAdapter.videoList.get(position);
            mVideoView.setOriginUrl(videoShowBean.getPlayUrl());

            mController.addControlComponent(((VideoViewHolder) viewHolder).videoControlView, true);
            ((VideoViewHolder) viewHolder).mPlayerContainer.addView(mVideoView, 0);
            mVideoView.start();
        }
    }

    @Override
    public void onInfoRenderingStart() {
    }

    /**
     * 暂停当前页的播放并保存未回答列表
     */
    @Override
    public void onPause() {
        // isOnPause is set first so that a later state 3 callback pauses the player again; the
        // unanswered list is saved on every pause.
        isOnPause = true;
        pausePage(mCurPos, false);
        saveVideoMessage();
    }


    /**
     * True between onPause and a later onResume that runs after launch.
     */
    private boolean isOnPause;

    @Override
    public void onResume() {
        // Does nothing until onInitComplete's posted start has set isLaunchStatus; after that, the
        // current player continues with isResume false instead of restarting.
        if (isLaunchStatus) {
            isOnPause = false;
            resumePage(mCurPos, false, false);
        }
    }

    /**
     * Positions at or past the list size are skipped, and the shared player is paused only when
     * the position's holder is laid out.
     */
    private void pausePage(int position, boolean isPageChanged) {
        if (position >= listVideoAdapter.videoList.size()) return;
        RecyclerView.ViewHolder viewHolder =
                mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof VideoViewHolder) {
            pauseVideo();
            ((VideoViewHolder) viewHolder).onPause(isPageChanged);
        }
    }

    private void pauseVideo() {
        mVideoView.pause();
    }

    /**
     * On a return scroll, the newest answerInterval visit records are dropped, returnPos is
     * resumed and the answer guide is shown. Otherwise position 0 starts only after the component
     * provider reports ready, in a posted task, which is also when onResume begins to take effect.
     */
    @Override
    public void onInitComplete() {
        if (isScrollReturn) {
            isScrollReturn = false;
            removeLastIntervalResumeIds();
            resumePage(returnPos,true, false);
            videoGuideAnswer(true);
        } else {
            ComponentManager.Companion.getInstance().getProvider().runOnReady(() -> {
                DelayedRunner.post(() -> {
                    resumePage(0, true, false);
                    isLaunchStatus = true;
                });
            });
        }
    }

    /**
     * Walks from the last item back to max(mCurPos, 0), stopping at the first answered item and
     * keeping type 1 items in list order through addFirst. For 6 items with mCurPos 2 and item 4
     * answered, only item 5 is checked. With no matches an empty string is stored, which clears
     * the saved list.
     */
    @SuppressWarnings("unchecked")
    private void setNonAnswerListSp(PreferenceStore sharedPreferences) {
        if (listVideoAdapter == null || listVideoAdapter.videoList.isEmpty()) {
            return;
        }
        LinkedList<VideoShowBean> talkAnswers = new LinkedList<>();
        int endPos = Math.max(mCurPos, 0);
        if (!isSaveList) {
            return;
        }
        for ( int i = listVideoAdapter.videoList.size() -1; i >= endPos; i--) {
            if (listVideoAdapter.videoList.get(i).isAlreadyAnswer()) {
                break;
            }
            if (listVideoAdapter.videoList.get(i).getType() == 1) {
                talkAnswers.addFirst(listVideoAdapter.videoList.get(i));
            }
        }
        if (talkAnswers.isEmpty()) {
            sharedPreferences.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        } else {
            String nonAnswerList = JSON.toJSONString(talkAnswers);
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + nonAnswerList;
            sharedPreferences.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), nonAnswerList);
        }
    }
    /**
     * Writes the unanswered list into the store, then applies the store once.
     */
    private void saveVideoMessage() {
        PreferenceStore preferenceStore =
                PreferenceStore.getInstance(AppContextHolder.getAppContext());
        setNonAnswerListSp(preferenceStore);
        preferenceStore.apply();
    }

    /**
     * Unregisters from EventBus, releases the shared player and the adapter's resources, and drops
     * the WebView reference when the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        mVideoView.release();
        listVideoAdapter.onDestroy();
        webView = null;
    }

    //////////////////////////////////////////////////////////////////
    // 视频处理
    //////////////////////////////////////////////////////////////////

    private void enterVideo(int position) {
        // The pending flag and position are set only when the order is known; if the lookup was
        // queued, they are set later from addResumeBean.
        getVideoActionBean(position, new ResultCallback<VideoActionBean>() {
            @Override
            public void onResult(VideoActionBean value) {
                waitPlayVideo = true;
                waitPlayVideoPos = position;
            }
        });
    }

    /**
     * Set while a list fetch is in flight; requestData returns early while it is true.
     */
    private boolean isRequestData;
    /**
     * Set with waitPlayVideoPos by enterVideo and cleared after onPlayStateChanged resolves the
     * pending entry for that position.
     */
    private boolean waitPlayVideo = false;
    private int waitPlayVideoPos = 0;

    private boolean isAlreadyResumeVideoId(int curPos) {
        if (curPos < 0
                || curPos >= listVideoAdapter.videoList.size()
        ) {
            return false;
        }

        int examId = listVideoAdapter.videoList.get(curPos).getExamId();
        synchronized (alreadyResumeVideoIdLock) {
            return alreadyResumeVideoBeanList.contains(examId);
        }
    }

    /**
     * Keeps at most 100 ids: at 100 ids with 5 new ones, the 5 oldest are removed one at a time as
     * each new id is added.
     */
    private void saveRecentVideoIds(List<VideoShowBean> videoShowBeans) {
        synchronized (recentVideoIdLock) {
            for (VideoShowBean videoShowBean : videoShowBeans) {
                if (recentVideoIds.size() == 100) {
                    recentVideoIds.removeFirst();
                }
                recentVideoIds.add(videoShowBean.getExamId());
            }
        }
    }

    /**
     * The flag is stored before resuming so resumeVideo sees the new value; hiding pauses the
     * current page without a page change.
     */
    @Override
    public void setVideoShow(boolean isVideoShow) {
        this.isVideoShow = isVideoShow;
        if (isVideoShow) {
            resumePage(mCurPos, false,false);
        } else {
            pausePage(mCurPos, false);
        }
    }

    /**
     * Whether items accept answers is held by the adapter.
     */
    @Override
    public void videoCanAnswer(boolean videoCanAnswer) {
        listVideoAdapter.setCanAnswer(videoCanAnswer);
    }

    /**
     * Acts only on the current page's holder, and only when it is laid out.
     */
    @Override
    public void videoGuideAnswer(boolean show) {
        RecyclerView.ViewHolder viewHolder =
                mRecyclerView.findViewHolderForAdapterPosition(mCurPos);
        if (viewHolder instanceof VideoViewHolder) {
            if (show) {
                ((VideoViewHolder) viewHolder).showGuideAnswer();
            } else {
                ((VideoViewHolder) viewHolder).hideGuideAnswer();
            }
        }
    }

    /**
     * Resets the answer state of the current page's holder, if that holder is laid out.
     */
    @Override
    public void resetVideoAnswer() {
        RecyclerView.ViewHolder viewHolder =
                mRecyclerView.findViewHolderForAdapterPosition(mCurPos);
        if (viewHolder instanceof VideoViewHolder) {
            ((VideoViewHolder) viewHolder).resetAnswer();
        }
    }


    /**
     * Removes the newest answerInterval records from the tail, or all of them if there are fewer;
     * with an interval of 3 and 5 records, records 1 and 2 remain. Queued callbacks are not
     * touched.
     */
    private void removeLastIntervalResumeIds() {
        synchronized (alreadyResumeVideoIdLock) {
            Iterator<AlreadyResumeVideoBean> descendingIterator = alreadyResumeVideoBeanList.descendingIterator();
            int i = 0;
            while (i < answerInterval && descendingIterator.hasNext()) {
                descendingIterator.next();
                descendingIterator.remove();
                i++;
            }
        }
    }

    /**
     * Walks back from curPos - 1, counting unanswered type 1 items until an answered one. With
     * answerInterval 2 and curPos 10, unanswered type 1 items at 9 and 7 give talkNum 2 and a
     * result of 8, and an answered one at 5 ends the walk. The result is -1 when fewer than
     * answerInterval are found.
     */
    private int getReturnPos(int curPos) {
        int returnPosition = -1;
        int talkNum = 0;
        for (int i = curPos - 1; i >= 0; i--) {
            VideoShowBean videoShowBean = listVideoAdapter.videoList.get(i);
            if (videoShowBean.getType() == 1) { // 视频回答题
                if (videoShowBean.isAlreadyAnswer()) {
                    return returnPosition;
                }
                talkNum++;
                if (talkNum >= answerInterval) { // 触发条件
                    returnPosition = curPos - talkNum;
                }
            }
        }
        return returnPosition;
    }

    /**
     * Callbacks waiting for an order number, keyed by adapter position and filled or flushed only
     * while alreadyResumeVideoIdLock is held.
     */
    private final Map<Integer, List<ResultCallback<Long>>> waitgetVideoOrder = new HashMap<>();

    /**
     * An out-of-range position answers 0 at once. Otherwise the exam id, in string form so 42
     * matches "42", is looked up, and a known record answers with its order while an unknown one
     * queues the callback for addResumeBean. Callbacks run while the lock is held, so they must
     * not block.
     */
    private void getVideoOrder(int curPos, ResultCallback<Long> callBack) {
        if (curPos < 0 || curPos >= listVideoAdapter.videoList.size()) {
            callBack.onResult(0L);
            return;
        }
        synchronized (alreadyResumeVideoIdLock) {
            // Each lookup evicts the oldest record once 100 are held, which keeps the list
            // bounded.
            if (alreadyResumeVideoBeanList.size() >= 100) {
                alreadyResumeVideoBeanList.removeFirst();
            }
            int examId = listVideoAdapter.videoList.get(curPos).getExamId();
            AlreadyResumeVideoBean targetAlreadyResumeVideoBean = null;
            for (AlreadyResumeVideoBean alreadyResumeVideoBean : alreadyResumeVideoBeanList) {
                if (Objects.equals(alreadyResumeVideoBean.getExamId(),
                        String.valueOf(examId))) {
                    targetAlreadyResumeVideoBean = alreadyResumeVideoBean;
                    break;
                }
            }
            if (targetAlreadyResumeVideoBean == null) {
                List<ResultCallback<Long>> list;
                if (!waitgetVideoOrder.containsKey(curPos)) {
                    list = new ArrayList<>();
                    waitgetVideoOrder.put(curPos, list);
                } else {
                    list = waitgetVideoOrder.get(curPos);
                    if (list == null) {
                        list = new ArrayList<>();
                        waitgetVideoOrder.put(curPos, list);
                    }
                }
                list.add(callBack);
            } else {
                callBack.onResult(targetAlreadyResumeVideoBean.getOrder());
            }
        }
    }

    /**
     * Negative positions are treated as 0 for reading item fields, while getVideoOrder has already
     * answered 0 for them. An index past the list leaves videoId empty and hasAd null. videoId is
     * a decoded prefix followed by the exam id and fills two of the bean's fields.
     */
    private void getVideoActionBean(int curPos, ResultCallback<VideoActionBean> callBack) {
        getVideoOrder(curPos, new ResultCallback<Long>() {
            @Override
            public void onResult(Long value) {
                int position = curPos;
                if (position < 0) {
                    position = 0;
                }

                String headText = StringDecoder.decode(new byte[]{}, new byte[]{});
                String extraText = StringDecoder.decode(new byte[]{}, new byte[]{});

                Boolean hasAd = null;
                String videoId = "";
                if (position < listVideoAdapter.videoList.size()) {
                    VideoShowBean videoShowBean = listVideoAdapter.videoList.get(position);
                    videoId = StringDecoder.decode(new byte[]{}, new byte[]{})
                            + videoShowBean.getExamId();
                    hasAd = videoShowBean.getHasAd();
                }

                VideoActionBean videoActionBean = new VideoActionBean(
                        headText,
                        videoId,
                        extraText,
                        videoId,
                        value,
                        hasAd
                );

                callBack.onResult(videoActionBean);
            }
        });
    }

    /**
     * Skipped for out-of-range targets and when leaving position -1, so the first page entered
     * gets no record then. A new record's order is the list size plus one, so the third distinct
     * item gets 3. Then every callback queued for this position gets that order, and the queue
     * entry is removed.
     */
    private void addResumeBean(int curPos, int position) {
        if (position < 0 || position >= listVideoAdapter.videoList.size()) {
            return;
        }

        if (curPos == -1) {
            return;
        }
        int examId;
        examId = listVideoAdapter.videoList.get(position).getExamId();
        synchronized (alreadyResumeVideoIdLock) {
            AlreadyResumeVideoBean targetAlreadyResumeVideoBean = null;
            for (AlreadyResumeVideoBean alreadyResumeVideoBean : alreadyResumeVideoBeanList) {
                if (Objects.equals(alreadyResumeVideoBean.getExamId(),
                        String.valueOf(examId))) {
                    targetAlreadyResumeVideoBean = alreadyResumeVideoBean;
                    break;
                }
            }
            if (targetAlreadyResumeVideoBean == null) {
                targetAlreadyResumeVideoBean = new AlreadyResumeVideoBean(String.valueOf(examId), (long) alreadyResumeVideoBeanList.size() + 1);
                alreadyResumeVideoBeanList.add(targetAlreadyResumeVideoBean);
            }
            List<ResultCallback<Long>> waiting = waitgetVideoOrder.remove(position);
            if (waiting != null) {
                for (ResultCallback<Long> callBack : waiting) {
                    callBack.onResult(targetAlreadyResumeVideoBean.getOrder());
                }
            }
        }
    }

    /**
     * Index 0 is chosen when the first answer is marked correct and index 1 otherwise, so the item
     * needs at least two answers when the first is not correct; the pending action bean is then
     * requested.
     */
    private void callBackVideoAnswerToWebView(VideoShowBean videoShowBean, boolean canAnswer,
                                              boolean isShowFinger, boolean isSkipReward) {
        int chooseAnswerPosition = videoShowBean.getAnswerVos().get(0).isCorrect() ? 0 : 1;
        videoShowBean.getAnswerVos().get(chooseAnswerPosition).choose();
        getVideoActionBean(waitPlayVideoPos, new ResultCallback<VideoActionBean>() {
            @Override
            public void onResult(VideoActionBean value) {
            }
        });

    }
}
