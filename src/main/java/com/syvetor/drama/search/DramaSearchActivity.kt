/*
 * Activity for a drama search screen with three panels, of which switchShow makes exactly one
 * visible: recommendations with search history, live suggestions while typing, and search results.
 * Typing runs through the TextWatcher, which updates mSearchKey, picks the panel and asks the
 * presenter for suggestions. The presenter answers through the DramaSearchView callbacks, which
 * fill DramaSearchAdapter instances and then switch panels. curShowType records the visible panel,
 * and isIgnoreInputChange stops text set by code from starting suggestion requests. initView wires
 * all views and adapters before it asks the presenter for history and recommendations.
 */
package com.syvetor.drama.search

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.syvetor.basis.base.decoration.RecycleViewDivider
import com.syvetor.basis.base.dialog.LoadingV2Dialog
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterActivity2
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.view.ScrollStateScrollView
import com.syvetor.drama.view.SearchFlowLayout
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.CharSequenceUtils
import unnamed.DimenResolver
import unnamed.DramaItem
import unnamed.DramaSearchView
import unnamed.MainThreadRunner
import unnamed.MathUtil
import unnamed.SearchEventReporter
import unnamed.StringDecoder
import unnamed.TitleBarOptions

/**
 * 剧集search页面
 */
class DramaSearchActivity : BasePresenterActivity2<DramaSearchPresenter>(), DramaSearchView {

    private val TAG = StringDecoder.decode(
        byteArrayOf(),
        byteArrayOf()
    )

    /**
     * Each view is looked up once on first access and then cached, so the first access must come
     * after the layout from layoutResID is in place.
     */
    private val backV: View by lazy { findViewById(R.id.back_v) }
    private val inputEt: EditText by lazy { findViewById(R.id.input_et) }
    private val clearSearchKeyV: View by lazy { findViewById(R.id.clear_search_key_v) }
    private val searchConfirmTv: TextView by lazy { findViewById(R.id.search_confirm_tv) }
    private val searchRecordTextTv: TextView by lazy { findViewById(R.id.search_record_text_tv) }
    private val recommendScrollView: ScrollStateScrollView by lazy { findViewById(R.id.recommend_scroll_view) }
    private val deleteRecordV: View by lazy { findViewById(R.id.delete_record_v) }
    private val searchRecordEmptyTextTv: TextView by lazy { findViewById(R.id.search_record_empty_text_tv) }
    private val guestYouLikeTextTv: TextView by lazy { findViewById(R.id.guest_you_like_text_tv) }
    private val searchResultTextTv: TextView by lazy { findViewById(R.id.search_result_text_tv) }
    private val searchRecordCfl: SearchFlowLayout by lazy { findViewById(R.id.search_record_cfl) }
    private val guestYouLikeRecyclerView: RecyclerView by lazy { findViewById(R.id.guest_you_like_recycler_view) }
    private val inputtingRecyclerView: RecyclerView by lazy { findViewById(R.id.inputting_recycler_view) }
    private val searchResultScrollView: ScrollStateScrollView by lazy { findViewById(R.id.search_result_scrollView) }
    private val searchResultNumberTv: TextView by lazy { findViewById(R.id.search_result_number_tv) }
    private val searchResultRecyclerView: RecyclerView by lazy { findViewById(R.id.search_result_recycler_view) }

    /**
     * 全部剧集推荐列表
     */
    private val allSeeRecyclerView: RecyclerView by lazy { findViewById(R.id.all_see_recycler_view) }
    private val noResultTv: TextView by lazy { findViewById(R.id.no_result_tv) }
    private val allSeeTextTv: TextView by lazy { findViewById(R.id.all_see_text_tv) }

    /**
     * Holds the last non-blank text of the input box; only setSearchKey changes it, and blank
     * input leaves the previous value in place.
     */
    private var mSearchKey: String = ""

    /**
     * true表示忽略输入框内容变化，内容变化将不会触发搜索提示请求
     */
    private var isIgnoreInputChange = AtomicBoolean(false)
    /**
     * Built on first show; being non-cancelable it stays up until hideLoading, which in this class
     * only searchDramaResultCallback calls.
     */
    private val loadingV2Dialog: LoadingV2Dialog by lazy {
        LoadingV2Dialog(
            this,
            ContextCompat.getColor(this, R.color.color_000000)
        ).apply {
            setCancelable(false)
        }
    }

    companion object {

        /**
         * 显示为推荐页面，此时输入框内容为空
         */
        const val SHOW_TYPE_RECOMMEND = 1

        /**
         * 输入搜索关键字后展示相关tip列表页面
         */
        const val SHOW_TYPE_INPUTTING = 2

        /**
         * 搜索后切换到搜索结果页面
         */
        const val SHOW_TYPE_SEARCH_RESULT = 3

        /**
         * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts such as an application
         * context, because Android needs a task to start an activity from them.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, DramaSearchActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Any exception from dismiss is dropped, so a failed dismiss never reaches the result callback
     * that calls this.
     */
    private fun hideLoading() {
        try {
            loadingV2Dialog.dismiss()
        } catch (e: Exception) {
        }
    }

    private fun initInputEditText() {
        // The hint doubles as a fallback keyword: when the box is empty, the confirm button
        // searches for the hint text.
        inputEt.hint = DramaUtil.getSearchKey()
        inputEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Runs synchronously inside every edit, including setText from code, so callers that
            // set isIgnoreInputChange see it take effect during their setText call.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    clearSearchKeyV.visibility = View.VISIBLE
                } else {
                    clearSearchKeyV.visibility = View.GONE
                }
                // Blank input returns to the recommend panel before setSearchKey, so mSearchKey
                // keeps the last non-blank keyword.
                if (CharSequenceUtils.isBlankText(s)) {
                    switchShow(SHOW_TYPE_RECOMMEND)
                    return
                }
                // The key is updated before the ignore check, so text set by code still becomes
                // mSearchKey, which the following searchDramaResult call reads.
                setSearchKey(s.toString())
                // When the flag is set, the key is updated but no suggestion request is made.
                if (isIgnoreInputChange.get()) {
                    return
                }
                val TAG =
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + "$s"
                if (TextUtils.isEmpty(s)) {
                    (inputtingRecyclerView.adapter as? DramaSearchAdapter)?.clearData()
                    inputEt.post {
                        switchShow(SHOW_TYPE_RECOMMEND)
                    }
                } else {
                    // Each non-blank change reports an event and requests suggestions; suggestion
                    // lists are displayed in searchDramaTipCallback, which switches to the
                    // inputting panel.
                    SearchEventReporter.reportSearchFinish()
                    presenter.searchDramaTip(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    /**
     * Suggestion list; needSpannableString is on, and setSearchKey keeps this adapter's mSearchKey
     * current.
     */
    private fun initInputTipRecyclerView() {
        with(inputtingRecyclerView) {
            layoutManager = LinearLayoutManager(this@DramaSearchActivity)
            val dramaSearchAdapter = DramaSearchAdapter()
            dramaSearchAdapter.recyclerView = this
            dramaSearchAdapter.adapterModuleName = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            dramaSearchAdapter.needSpannableString = true
            adapter = dramaSearchAdapter
            setHasFixedSize(true)
            addItemDecoration(
                RecycleViewDivider(
                    this@DramaSearchActivity,
                    LinearLayoutManager.VERTICAL,
                    DimenResolver.getPixelSize(R.dimen.gz_dp_0_5),
                    Color.parseColor(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    )
                )
            )
            // This list scrolls itself, so stop events come from its own scroll state rather than
            // from a ScrollStateScrollView.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (recyclerView.adapter is DramaSearchAdapter) {
                        val last =
                            (recyclerView.adapter as DramaSearchAdapter).recyclerViewOnScrollStateChangedLastState
                        // onScrollStop fires only on a change into IDLE: DRAGGING, SETTLING, IDLE
                        // calls it once, and a repeated IDLE report does not call it again because
                        // the stored last state is already IDLE.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && last != RecyclerView.SCROLL_STATE_IDLE) {
                            (recyclerView.adapter as DramaSearchAdapter).onScrollStop()
                        }
                        (recyclerView.adapter as DramaSearchAdapter).recyclerViewOnScrollStateChangedLastState =
                            newState
                    }
                }
            })
        }
    }

    /**
     * Both recommendation lists turn off vertical scrolling in their layout managers; their
     * onScrollStop is forwarded from the scroll views in initScrollView instead.
     */
    private fun initRecommendRecyclerView() {
        guestYouLikeRecyclerView.apply {
            layoutManager = object : LinearLayoutManager(this@DramaSearchActivity) {
                override fun canScrollVertically() = false
            }
            val adapter = DramaSearchAdapter()
            adapter.recyclerView = this
            adapter.adapterModuleName = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            this.adapter = adapter
            setHasFixedSize(true)
            addItemDecoration(
                RecycleViewDivider(
                    this@DramaSearchActivity,
                    LinearLayoutManager.VERTICAL,
                    DimenResolver.getPixelSize(R.dimen.gz_dp_0_5),
                    Color.parseColor(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    )
                )
            )
        }

        allSeeRecyclerView.apply {
            layoutManager = object : LinearLayoutManager(this@DramaSearchActivity) {
                override fun canScrollVertically() = false
            }
            val adapter = DramaSearchAdapter()
            adapter.recyclerView = this
            adapter.adapterModuleName = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            this.adapter = adapter
            setHasFixedSize(true)
            addItemDecoration(
                RecycleViewDivider(
                    this@DramaSearchActivity,
                    LinearLayoutManager.VERTICAL,
                    DimenResolver.getPixelSize(R.dimen.gz_dp_0_5),
                    Color.parseColor(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    )
                )
            )
        }
    }

    /**
     * Forwards scroll-stop from each panel's ScrollStateScrollView to the adapters of the
     * non-scrolling lists it holds; onScrollStart is not used.
     */
    private fun initScrollView() {
        recommendScrollView.setOnScrollStateListener(object :
            ScrollStateScrollView.OnScrollStateListener {
            override fun onScrollStop() {
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                if (guestYouLikeRecyclerView.adapter is DramaSearchAdapter) {
                    (guestYouLikeRecyclerView.adapter as DramaSearchAdapter).onScrollStop()
                }
            }

            override fun onScrollStart() {
            }
        })

        searchResultScrollView.setOnScrollStateListener(object :
            ScrollStateScrollView.OnScrollStateListener {
            // A stop in the result panel notifies both the result list and the all-see list,
            // matching the pair that onResume resumes for this panel.
            override fun onScrollStop() {
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                if (searchResultRecyclerView.adapter is DramaSearchAdapter) {
                    (searchResultRecyclerView.adapter as DramaSearchAdapter).onScrollStop()
                }
                if (allSeeRecyclerView.adapter is DramaSearchAdapter) {
                    (allSeeRecyclerView.adapter as DramaSearchAdapter).onScrollStop()
                }
            }

            override fun onScrollStart() {

            }
        })
    }

    /**
     * Result list; vertical scrolling is off, and searchDramaResultCallback sets its height from
     * the item count.
     */
    private fun initSearchResultRecyclerView() {
        searchResultRecyclerView.apply {
            layoutManager = object : LinearLayoutManager(this@DramaSearchActivity) {
                override fun canScrollVertically() = false
            }
            val dramaSearchAdapter = DramaSearchAdapter()
            dramaSearchAdapter.recyclerView = this
            dramaSearchAdapter.adapterModuleName = StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
            dramaSearchAdapter.needSpannableString = true
            adapter = dramaSearchAdapter
            setHasFixedSize(true)
            addItemDecoration(
                RecycleViewDivider(
                    this@DramaSearchActivity,
                    LinearLayoutManager.VERTICAL,
                    DimenResolver.getPixelSize(R.dimen.gz_dp_0_5),
                    Color.parseColor(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    )
                )
            )
        }
    }

    private fun showLoading() {
        try {
            loadingV2Dialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Adapters are touched only when the key really changes; only the suggestion and result
     * adapters get the key, not the recommendation lists.
     */
    private fun setSearchKey(searchKey: String) {
        if (mSearchKey != searchKey) {
            mSearchKey = searchKey
            (inputtingRecyclerView.adapter as? DramaSearchAdapter)?.mSearchKey = mSearchKey
            (searchResultRecyclerView.adapter as? DramaSearchAdapter)?.mSearchKey = mSearchKey
        }
    }

    /**
     * true shows the empty-history text and hides both the tag layout and the delete button; false
     * does the reverse.
     */
    private fun showSearchRecordNoDataView(isShowNoDataView: Boolean) {
        if (isShowNoDataView) {
            searchRecordCfl.visibility = View.GONE
            searchRecordEmptyTextTv.visibility = View.VISIBLE
            deleteRecordV.visibility = View.GONE
        } else {
            searchRecordCfl.visibility = View.VISIBLE
            searchRecordEmptyTextTv.visibility = View.GONE
            deleteRecordV.visibility = View.VISIBLE
        }
    }

    /**
     * Starts at 0, which matches no SHOW_TYPE constant, so the first switchShow call in initView
     * always takes effect.
     */
    private var curShowType = 0

    /**
     * Repeated calls for the visible panel return at once, and an unknown value changes nothing;
     * each branch shows one panel, hides the other two, then records it.
     */
    private fun switchShow(showType: Int) {
        if (curShowType == showType) {
            return
        }
        when (showType) {
            SHOW_TYPE_RECOMMEND -> {
                recommendScrollView.visibility = View.VISIBLE
                inputtingRecyclerView.visibility = View.GONE
                searchResultScrollView.visibility = View.GONE
                // The history empty state is re-read from the current tag count on each return to
                // this panel.
                if (searchRecordCfl.getTags().size > 0) {
                    //有搜索记录
                    showSearchRecordNoDataView(false)
                } else {
                    //没有搜索记录
                    showSearchRecordNoDataView(true)
                }
                curShowType = SHOW_TYPE_RECOMMEND
            }

            SHOW_TYPE_INPUTTING -> {
                recommendScrollView.visibility = View.GONE
                inputtingRecyclerView.visibility = View.VISIBLE
                searchResultScrollView.visibility = View.GONE
                curShowType = SHOW_TYPE_INPUTTING
            }

            SHOW_TYPE_SEARCH_RESULT -> {
                recommendScrollView.visibility = View.GONE
                inputtingRecyclerView.visibility = View.GONE
                searchResultScrollView.visibility = View.VISIBLE
                curShowType = SHOW_TYPE_SEARCH_RESULT
            }
        }
    }

    /**
     * Replaces the all-see list's data with the presenter's list.
     */
    override fun allSeeDramaListCallback(list: List<DramaItem>) {
        (StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ) + list.size)
        (allSeeRecyclerView.adapter as? DramaSearchAdapter)?.setNewData(list)
    }

    /**
     * Replaces the guess-you-like list's data with the presenter's list.
     */
    override fun guestYouLikeDramaListCallback(list: List<DramaItem>) {
        (
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + list.size)
        (guestYouLikeRecyclerView.adapter as? DramaSearchAdapter)?.setNewData(list)
    }

    /**
     * Sets colors and texts, wires listeners, builds all adapters, then shows the recommend panel
     * and finally requests history and recommendations.
     */
    override fun initView() {
        BarUtils.setNavBarColor(
            this,
            Color.parseColor(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
        )
        findViewById<ViewGroup>(R.id.root_rl).setBackgroundColor(
            Color.parseColor(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
        )
        backV.setOnClickListener {
            finish()
        }
        initInputEditText()
        // setText("") already switches to recommend through the watcher, so the explicit call
        // returns early at the curShowType check.
        clearSearchKeyV.setOnClickListener {
            inputEt.setText("")
            switchShow(SHOW_TYPE_RECOMMEND)
        }
        searchConfirmTv.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        searchRecordTextTv.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        searchRecordEmptyTextTv.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        guestYouLikeTextTv.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        searchResultTextTv.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        noResultTv.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        allSeeTextTv.text = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
        // Non-blank input searches for mSearchKey, which the watcher has already set to the box
        // text; otherwise a non-empty hint is copied into the box and searched.
        searchConfirmTv.setOnClickListener {
            if (!inputEt.text.isNullOrEmpty() && !CharSequenceUtils.isBlankText(inputEt.text)) {
                KeyboardUtils.hideSoftInput(this)
                showLoading()
                presenter.searchDramaResult(
                    mSearchKey,
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                MainThreadRunner.runOnMainThread {
                    // The keyword becomes a history tag, and the whole tag list is saved only when
                    // addTag returns true.
                    val isAdd = searchRecordCfl.addTag(mSearchKey)
                    if (isAdd) {
                        presenter.saveSearchRecords(searchRecordCfl.getTags())
                    }
                }
            } else if (!TextUtils.isEmpty(inputEt.hint)) {
                KeyboardUtils.hideSoftInput(this)
                // Set before setText so the watcher updates mSearchKey to the hint but does not
                // request suggestions.
                isIgnoreInputChange.set(true)
                inputEt.setText(inputEt.hint)
                presenter.searchDramaResult(
                    mSearchKey,
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                // Safe to clear here because the watcher finished inside setText; clearing before
                // setText would let the hint start a suggestion request.
                isIgnoreInputChange.set(false)
                showLoading()
            }
        }
        // Hides history at once, asks the presenter to clear stored records, and empties the tag
        // layout.
        deleteRecordV.setOnClickListener {
            showSearchRecordNoDataView(true)
            presenter.clearSearchRecords()
            searchRecordCfl.setTags(emptyList())
        }
        // A history tag is searched like the hint path: the flag suppresses suggestions while
        // setText makes the tag the new mSearchKey, and the tag list is left unchanged.
        searchRecordCfl.setOnTagClickListener {
            //用户点击搜索记录
            KeyboardUtils.hideSoftInput(this)
            isIgnoreInputChange.set(true)
            inputEt.setText(it)
            presenter.searchDramaResult(
                mSearchKey,
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            )
            isIgnoreInputChange.set(false)
            showLoading()
        }
        // Adapters are built before the presenter calls at the end, so the list callbacks find
        // their DramaSearchAdapter; the as? casts only skip a list without one.
        initRecommendRecyclerView()
        initInputTipRecyclerView()
        initSearchResultRecyclerView()
        initScrollView()
        switchShow(SHOW_TYPE_RECOMMEND)
        presenter.loadSearchRecords()
        presenter.getRecommendDramaList()
    }

    override fun layoutResID(): Int {
        return R.layout.gz_drama_search_activity
    }

    /**
     * Only the adapters of the visible panel are resumed, and the result panel resumes both its
     * lists.
     */
    override fun onResume() {
        super.onResume()
        when (curShowType) {
            SHOW_TYPE_RECOMMEND -> {
                if (guestYouLikeRecyclerView.adapter is DramaSearchAdapter) {
                    (guestYouLikeRecyclerView.adapter as DramaSearchAdapter).onResume()
                }
            }

            SHOW_TYPE_INPUTTING -> {
                if (inputtingRecyclerView.adapter is DramaSearchAdapter) {
                    (inputtingRecyclerView.adapter as DramaSearchAdapter).onResume()
                }
            }

            SHOW_TYPE_SEARCH_RESULT -> {
                if (searchResultRecyclerView.adapter is DramaSearchAdapter) {
                    (searchResultRecyclerView.adapter as DramaSearchAdapter).onResume()
                }
                if (allSeeRecyclerView.adapter is DramaSearchAdapter) {
                    (allSeeRecyclerView.adapter as DramaSearchAdapter).onResume()
                }
            }
        }
    }

    /**
     * Closes the loading dialog, shows the result count, and either shows the no-result text or
     * fills the result list and sizes it.
     */
    @SuppressLint("")
    override fun searchDramaResultCallback(list: List<DramaItem>) {
        StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ) + list.size
        hideLoading()
        searchResultNumberTv.text =
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + list.size + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        if (list.isEmpty()) {
            noResultTv.visibility = View.VISIBLE
            searchResultRecyclerView.visibility = View.GONE
        } else {
            noResultTv.visibility = View.GONE
            searchResultRecyclerView.visibility = View.VISIBLE
            (searchResultRecyclerView.adapter as? DramaSearchAdapter)?.setNewData(list)
            val lp = searchResultRecyclerView.layoutParams
            // Height covers every row plus the dividers between rows: 3 items give 2 × 0.5dp + 3 ×
            // 101dp in pixels, and max keeps the divider count from going below 0.
            lp.height = MathUtil.max(list.size - 1, 0) * DimenResolver.getPixelSize(R.dimen.gz_dp_0_5) + list.size * DimenResolver.getPixelSize(R.dimen.gz_dp_101)
            searchResultRecyclerView.requestLayout()
        }
        // The panel switch is posted, so it runs after this callback returns and after the height
        // request has been queued; the result panel is shown even when the list is empty.
        searchResultRecyclerView.post {
            switchShow(SHOW_TYPE_SEARCH_RESULT)
        }
    }

    override fun searchDramaTipCallback(list: List<DramaItem>) {
        // Suggestions that arrive after the box was cleared are dropped, so they cannot replace
        // the recommend panel.
        if (CharSequenceUtils.isBlankText(inputEt.text)) return
        (
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + list.size)
        (inputtingRecyclerView.adapter as? DramaSearchAdapter)?.setNewData(list)
        inputtingRecyclerView.post {
            switchShow(SHOW_TYPE_INPUTTING)
        }
    }

    /**
     * An empty list only shows the empty-history state and leaves the tags as they are; a
     * non-empty list replaces them.
     */
    override fun searchRecordListCallback(list: List<String>) {
        ((StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ) + list))
        if (list.isEmpty()) {
            showSearchRecordNoDataView(true)
        } else {
            showSearchRecordNoDataView(false)
            searchRecordCfl.setTags(list)
        }
    }

    /**
     * The presenter is given this activity as its view, so its results come back through the
     * callbacks above.
     */
    override fun newBasePresenter() = DramaSearchPresenter(this)

    override fun titleBarOptions(): TitleBarOptions? = null

}
