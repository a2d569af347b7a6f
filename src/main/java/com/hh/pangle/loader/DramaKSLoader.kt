/*
 * Wraps the KS tube SDK in one loader object with two paths. List requests go through a lazily
 * created, cached KsTubePage, and the results come back as DramaDetail lists through
 * TubeListLoadListener or ChannelListLoadListener. Content pages are loaded from a KsTubePage, and
 * their SDK page and video events are relayed to whichever listeners are stored in this loader's
 * fields at that moment, after TubeConverter turns each ContentItem into a DramaCover.
 * getOrCreateTubePage shares the cached tubePage between the list requests and loadContentPage.
 * createTubePage and openContentPage instead share the cached scene and tubeParam, which only
 * createTubePage assigns.
 */
package com.hh.pangle.loader

import android.content.Context
import com.syvetor.basis.componentprovider.thridggsdk.drama.ks.GZKsContentPage
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsTubePage
import com.kwad.sdk.api.tube.KSTubeChannelData
import com.kwad.sdk.api.tube.KSTubeParam
import unnamed.DeviceInfoUtils
import unnamed.DramaCover
import unnamed.DramaDetail
import unnamed.StringDecoder

/**
 * 快手短剧数据加载器。
 *
 * 封装快手短剧SDK，提供短剧列表拉取、播放页加载、播放控制等能力。
 * 内部缓存 [tubePage]，避免重复创建。
 */
class DramaKSLoader {

    /**
     * The anonymous SDK listeners below read this field when an event fires, not when they are
     * created. Replacing or clearing it therefore redirects events from every content page this
     * loader has already opened.
     */
    private var pageListener: GZKsContentPage.PageListener? = null
    private var videoListener: GZKsContentPage.VideoListener? = null
    /**
     * Internal rather than private. createTubePage passes this loader itself to
     * PageInteractListener, and openContentPage and loadContentPage overwrite this field.
     */
    internal var interactListener: GZKsContentPage.InteractListener? = null
    /**
     * Cached by getOrCreateTubePage and shared by the list requests and loadContentPage.
     * createTubePage and openContentPage never read or set it.
     */
    private var tubePage: KsTubePage? = null
    /**
     * tubeParam and scene are set only by createTubePage, on its first call, and are then reused
     * by openContentPage and by later createTubePage calls.
     */
    private var tubeParam: KSTubeParam? = null
    private var scene: KsScene? = null

    /**
     * 获取或创建 KS 短剧 Page 实例。
     *
     * 首次调用时通过 [KsAdSDK.getLoadManager] 创建 [KsTubePage]，
     * 后续调用返回缓存实例。
     *
     * @param context 上下文
     * @param posId   广告位ID
     * @return 短剧 Page 实例，创建失败返回 null
     */
    private fun getOrCreateTubePage(context: Context, posId: Long): KsTubePage? {
        // After the first successful creation posId is ignored: a later call with a different
        // posId returns the page made for the first one. If loadTubePage returned null, the next
        // call tries again.
        if (tubePage == null) {
            // Fixes zero free and zero unlock episodes, an empty user name and the device identity
            // as user id. createTubePage, by contrast, takes the two counts as arguments.
            tubePage = KsAdSDK.getLoadManager().loadTubePage(
                KsScene.Builder(posId).build(), KSTubeParam.obtain()
                    .setFreeEpisodeCount(0)
                    .setUnlockEpisodeCount(0)
                    .setShowTitleBar(false)
                    .setUserId(DeviceInfoUtils.getDeviceIdentity(context))
                    .setUserName("")
                    .setDisableUnLockTipDialog(true)
                    .setDisableAutoOpenPlayPage(true)
            )
        }
        return tubePage
    }

    /**
     * 加载指定ID列表的短剧详情。
     *
     * @param context  上下文
     * @param posId    广告位ID
     * @param tubeIds  要加载的短剧ID列表
     * @param callback 加载结果回调，返回短剧列表，失败时不回调
     */
    fun requestDramasByIds(context: Context, posId: Long, tubeIds: List<Long>, callback: ((List<DramaDetail>) -> Unit)?) {
        // ChannelListLoadListener calls back only on success with a non-null tubeList. On an SDK
        // error, or when no page could be created, callback is never invoked.
        val tubePage = getOrCreateTubePage(context, posId)
        tubePage?.requestTube(tubeIds, ChannelListLoadListener(callback))
    }

    /**
     * 加载全部短剧列表（自动翻页加载）。
     *
     * 从第1页开始逐页拉取，每页30条，直到某页返回空列表为止。
     *
     * @param context  上下文
     * @param posId    广告位ID
     * @param callback 加载结果回调，返回全部短剧列表
     */
    fun loadAllDramas(context: Context, posId: Long, callback: ((List<DramaDetail>) -> Unit)?) {
        val staticPageSize = 30
        // Each page's callback requests the next page, so pages are fetched one after another and
        // all of them add into the same dramas list.
        fun fetchDramaPage(page: Int, dramas: MutableList<DramaDetail>, callback: ((List<DramaDetail>) -> Unit)?) {
            requestTubePage(context, posId, page, staticPageSize) { tubePage ->
                if (tubePage.isEmpty()) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dramas
                    // The walk stops at the first empty page, not at a short one. With 65 dramas,
                    // page 1 adds 30, page 2 adds 30, page 3 adds 5, and page 4 comes back empty,
                    // so all 65 are returned. TubeListLoadListener reports errors as an empty
                    // list, so a failing page also ends the walk with what was gathered so far.
                    callback?.invoke(dramas)
                    return@requestTubePage
                }
                dramas.addAll(tubePage)
                fetchDramaPage(page + 1, dramas, callback)
            }
        }
        // If getOrCreateTubePage returns null, requestTubePage never calls back, and so this
        // callback never runs either.
        fetchDramaPage(1, ArrayList(), callback)
    }

    /**
     * 加载指定页码的短剧列表。
     *
     * @param context    上下文
     * @param posId      广告位ID
     * @param pageIndex  页码，从1开始
     * @param pageSize   每页数量
     * @param callback   加载结果回调，返回本页短剧列表，失败时返回空列表
     */
    fun requestTubePage(context: Context, posId: Long, pageIndex: Int, pageSize: Int, callback: ((List<DramaDetail>) -> Unit)?) {
        val tubePage = getOrCreateTubePage(context, posId)
        // TubeListLoadListener always answers with a list: the converted page on success, or an
        // empty list on error or when tubeList is null. Items that convert to null are dropped, so
        // a page can hold fewer than pageSize items.
        tubePage?.requestTube(pageIndex, pageSize, TubeListLoadListener(callback))
    }

    /**
     * 恢复当前播放。
     *
     * 调用 [KsAdSDK.resumeCurrentPlayer] 恢复暂停的短剧视频。
     */
    fun resumePlayer(){
        // An SDK-wide call with no page argument, so it is not tied to any page created by this
        // loader.
        KsAdSDK.resumeCurrentPlayer()
    }

    /**
     * 暂停当前播放。
     *
     * 调用 [KsAdSDK.pauseCurrentPlayer] 暂停播放。
     */
    fun pausePlayer(){
        KsAdSDK.pauseCurrentPlayer()
    }

    /**
     * 请求单个短剧详情（通过ID）。
     *
     * 包装 [requestDramasByIds]，只取第一个结果。
     *
     * @param context    上下文
     * @param posId      广告位ID
     * @param dramaId    短剧ID
     * @param callback   加载结果回调，返回短剧详情，查询不到返回 null
     */
    fun requestDrama(context: Context, posId: Long, dramaId: Long, callback: ((DramaDetail?) -> Unit)?) {
        // Wraps the single id in a one-element list. For dramaId 7, a result of [drama7] yields
        // drama7 and an empty result yields null. Because ChannelListLoadListener stays silent on
        // errors, callback may not run at all.
        requestDramasByIds(context, posId, mutableListOf<Long>().apply { add(dramaId) }, {
            if (it.isNotEmpty()) {
                callback?.invoke(it[0])
            } else {
                callback?.invoke(null)
            }
        })
    }

    /**
     * 创建短剧内容页。
     *
     * 使用已缓存的 [scene] 和 [tubeParam] 加载短剧播放页，并绑定
     * 页面/视频回调。
     *
     * @param group            要播放的短剧，null 则不指定
     * @param pageListener     生命周期回调，null 则不监听
     * @param videoListener    视频播放回调，null 则不监听
     * @param interactListener 互动交互回调
     * @return 短剧内容页 Page 实例
     */
    fun openContentPage(group: DramaDetail?, pageListener: GZKsContentPage.PageListener?,
                        videoListener: GZKsContentPage.VideoListener?, interactListener: GZKsContentPage.InteractListener?): GZKsContentPage.Page {
        // Stored before the page loads so the relays below can see them. This replaces the
        // listeners set by any earlier open, so pages opened earlier now report to these ones.
        this.pageListener = pageListener
        this.videoListener = videoListener
        this.interactListener = interactListener
        // Loads a fresh KsTubePage from the cached scene and tubeParam instead of using the cached
        // tubePage. Both values are null until createTubePage has run.
        val ksTubePage = KsAdSDK.getLoadManager().loadTubePage(scene, tubeParam)
        var contentPage: KsContentPage? = null
        // The as? cast yields null when group is null or when its tubeDetailParam is not a
        // KSTubeChannelData. DramaDetail objects built by convertChannelData carry their
        // KSTubeChannelData in that field.
        ksTubePage?.loadTubeContentPage(group?.tubeDetailParam as? KSTubeChannelData)?.also { page ->
            contentPage = page
            contentPage?.setPageListener(object : KsContentPage.PageListener {
                override fun onPageEnter(item: KsContentPage.ContentItem?) {
                    // convertContentItem can return null, so every relayed listener can receive a
                    // null DramaCover.
                    this@DramaKSLoader.pageListener?.onPageEnter(TubeConverter.convertContentItem(item))
                }

                override fun onPageLeave(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPageLeave(TubeConverter.convertContentItem(item))
                }

                override fun onPagePause(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPagePause(TubeConverter.convertContentItem(item))
                }

                override fun onPageResume(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPageResume(TubeConverter.convertContentItem(item))
                }
            })
            contentPage?.setVideoListener(object : KsContentPage.VideoListener {
                override fun onVideoPlayCompleted(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayCompleted(TubeConverter.convertContentItem(item))
                }

                override fun onVideoPlayError(item: KsContentPage.ContentItem?, what: Int, extra: Int) {
                    this@DramaKSLoader.videoListener?.onVideoPlayError(TubeConverter.convertContentItem(item), what, extra)
                }

                override fun onVideoPlayPaused(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayPaused(TubeConverter.convertContentItem(item))
                }

                override fun onVideoPlayResume(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayResume(TubeConverter.convertContentItem(item))
                }

                override fun onVideoPlayStart(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayStart(TubeConverter.convertContentItem(item))
                }
            })
        }
        // contentPage stays null if no tube page or content page was loaded, and the wrapper is
        // then built around null.
        return ContentPageWrapper(contentPage)
    }

    /**
     * 创建短剧列表页，首次调用时缓存 [tubeParam] 与 [scene]，并绑定互动回调。
     */
    fun createTubePage(
        context: Context?,
        posId: Long,
        freeEpisodeCount: Int,
        unlockCount: Int,
        interactListener: GZKsContentPage.Callback
    ): GZKsContentPage.Page {
        // Only the first call's freeEpisodeCount, unlockCount and context take effect; later calls
        // keep the cached parameters.
        if (tubeParam == null){
            tubeParam = KSTubeParam.obtain()
                .setFreeEpisodeCount(freeEpisodeCount)
                .setUnlockEpisodeCount(unlockCount)
                .setShowTitleBar(false)
                .setUserId(DeviceInfoUtils.getDeviceIdentity(context))
                .setUserName("")
                .setDisableUnLockTipDialog(true)
                .setDisableAutoOpenPlayPage(true)
        }
        // Likewise, the scene keeps the posId from the first call.
        if (scene == null) scene = KsScene.Builder(posId).build()
        // Unlike getOrCreateTubePage, this loads a new KsTubePage on every call and does not cache
        // it. PageInteractListener receives this loader together with the callback.
        val ksTubePage = KsAdSDK.getLoadManager().loadTubePage(scene, tubeParam)?.also {
            it.setPageInteractListener(PageInteractListener(interactListener, this))
        }
        return TubePageWrapper(ksTubePage)
    }

    /**
     * Nulls all three relay targets, so events from pages already opened are dropped from then on.
     * The SDK listeners themselves stay attached.
     */
    fun clearListeners() {
        pageListener = null
        videoListener = null
        interactListener = null
    }

    /**
     * 加载短剧内容页。
     *
     * 步骤：
     * 1. 获取或创建 [KsTubePage]
     * 2. 加载短剧播放页 [KsContentPage]
     * 3. 绑定播放页/视频回调
     *
     * @param context          上下文，用于获取设备ID
     * @param posId            广告位ID
     * @param series           当前剧集信息
     * @param listener         生命周期回调，null 则不监听
     * @param playCountListener 视频播放回调，null 则不监听
     * @param callback         互动交互回调
     * @return 短剧内容页 Page 实例
     */
    fun loadContentPage(context: Context,posId: Long,series: DramaDetail?, listener: GZKsContentPage.PageListener?,
                        playCountListener: GZKsContentPage.VideoListener?, callback: GZKsContentPage.InteractListener?): GZKsContentPage.Page {
        // Uses the shared cached tubePage, so the fixed parameters from getOrCreateTubePage apply
        // here, not the counts given to createTubePage.
        val ksTubePage = getOrCreateTubePage(context, posId)
        this.pageListener = listener
        this.videoListener = playCountListener
        this.interactListener = callback
        var contentPage: KsContentPage? = null
        ksTubePage?.loadTubeContentPage(series?.tubeDetailParam as? KSTubeChannelData)?.also { page ->
            contentPage = page
            contentPage?.setPageListener(object : KsContentPage.PageListener {
                override fun onPageEnter(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPageEnter(TubeConverter.convertContentItem(item))
                }

                override fun onPageLeave(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPageLeave(TubeConverter.convertContentItem(item))
                }

                override fun onPagePause(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPagePause(TubeConverter.convertContentItem(item))
                }

                override fun onPageResume(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.pageListener?.onPageResume(TubeConverter.convertContentItem(item))
                }
            })
            contentPage?.setVideoListener(object : KsContentPage.VideoListener {
                override fun onVideoPlayCompleted(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayCompleted(TubeConverter.convertContentItem(item))
                }

                override fun onVideoPlayError(item: KsContentPage.ContentItem?, code: Int, msg: Int) {
                    this@DramaKSLoader.videoListener?.onVideoPlayError(TubeConverter.convertContentItem(item), code, msg)
                }

                override fun onVideoPlayPaused(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayPaused(TubeConverter.convertContentItem(item))
                }

                override fun onVideoPlayResume(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayResume(TubeConverter.convertContentItem(item))
                }

                override fun onVideoPlayStart(item: KsContentPage.ContentItem?) {
                    this@DramaKSLoader.videoListener?.onVideoPlayStart(TubeConverter.convertContentItem(item))
                }
            })
        }
        // Relays the same events as openContentPage but returns a ContentPageHandle. A null
        // contentPage is wrapped the same way.
        return ContentPageHandle(contentPage)
    }

    /**
     * A named companion, so the listener classes can call DramaKSLoader.convertChannelData without
     * an instance.
     */
    companion object TubeConverter{
        /**
     * 将 [KSTubeChannelData] 转换为 [DramaDetail]。
     *
     * 包含短剧基础信息，同时保留原始数据 [DramaDetail.tubeDetailParam] 供后续播放使用。
     *
     * @param channel 快手频道数据，null 返回 null
     * @return 短剧详情，入参为 null 返回 null
     */
        fun convertChannelData(channel: KSTubeChannelData?): DramaDetail? {
            return channel?.let {
                DramaDetail().apply {
                    authorId = channel.authorId
                    authorName = channel.authorName
                    tubeId = channel.tubeId
                    tubeName = channel.tubeName
                    totalEpisodeCount = channel.totalEpisodeCount
                    playCount = channel.playCount
                    coverUrl = channel.coverUrl
                    finished = channel.isFinished
                    freeEpisodeCount = channel.freeEpisodeCount
                    unlockEpisodeCount = channel.unlockEpisodeCount
                    // Keeps the original channel object so openContentPage and loadContentPage can
                    // cast it back to KSTubeChannelData when opening playback.
                    tubeDetailParam = it
                }
            }
        }

        /**
         * 将 [KsContentPage.ContentItem] 转换为 [DramaCover]。
         *
         * 包含视频基础信息、视频时长、所属短剧信息以及原始内容项。
         *
         * @param item 快手内容项，null 或无 tubeData 返回 null
         * @return 短剧内容项，入参为 null 或无 tubeData 返回 null
         */
        fun convertContentItem(item: KsContentPage.ContentItem?): DramaCover? {
            return item?.let {
                // This return leaves convertContentItem itself, not just the let block. An item
                // without tubeData therefore gives null rather than a DramaCover with no detail.
                val tubeData = it.tubeData ?: return null
                DramaCover().apply {
                    id = it.id
                    position = it.position
                    videoDuration = it.videoDuration
                    detail = DramaCover.TubeDetail().apply {
                        authorId = tubeData.authorId
                        authorName = tubeData.authorName
                        tubeId = tubeData.tubeId
                        tubeName = tubeData.tubeName
                        episodeNumber = tubeData.episodeNumber
                        totalEpisodeCount = tubeData.totalEpisodeCount
                        playCount = tubeData.playCount
                        coverUrl = tubeData.coverUrl
                        finished = tubeData.isFinished
                        locked = tubeData.isLocked
                        freeEpisodeCount = tubeData.freeEpisodeCount
                        unlockEpisodeCount = tubeData.unlockEpisodeCount
                    }
                    // The raw SDK item is kept alongside the copied fields.
                    contentItem = it
                }
            }
        }
    }
}
