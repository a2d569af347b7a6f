/*
 * Sits between a search screen and the data layer: it turns search-tip, full-search,
 * search-history and recommendation requests into callbacks on the view. Tip and full searches go
 * to DataCenter, report events through SearchEventReporter and pass the list on. History lives in
 * AppUsageStore, read on an IO thread and written through MainThreadRunner. Two in-flight
 * subscriptions are kept as fields, and destroy disposes them and drops the view, so later results
 * reach no one.
 */
package com.syvetor.drama.search

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.DramaUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import unnamed.AppUsageStore
import unnamed.BasePresenter
import unnamed.DramaItem
import unnamed.DramaSearchView
import unnamed.MainThreadRunner
import unnamed.SearchEventReporter
import unnamed.StringDecoder
import unnamed.TextCheck

/**
 * The view is nullable and read fresh in every callback, so any result that arrives after destroy
 * is discarded.
 */
class DramaSearchPresenter(private var callback: DramaSearchView? = null) : BasePresenter {
    private var recordDisposable: Disposable? = null
    private var tipDisposable: Disposable? = null

    override fun pause() {}

    override fun resume() {}

    override fun destroy() {
        recordDisposable?.dispose()
        tipDisposable?.dispose()
        callback = null
    }

    fun searchDramaTip(query: String) {
        // Cancels the previous tip request so a slower, older query cannot overwrite the tips for
        // the current text.
        tipDisposable?.dispose()
        if (TextCheck.isBlank(query)) {
            callback?.searchDramaTipCallback(emptyList())
        } else {
            SearchEventReporter.reportSearchSubmit(query, StringDecoder.decode(byteArrayOf(), byteArrayOf()))

            // No schedulers are applied, so subscription runs on the caller's thread and tips
            // arrive on whatever thread DataCenter uses for its callback.
            tipDisposable = Observable.create<List<DramaItem>> { emitter ->
                fetchDramaTips(query, emitter)
            }.subscribe { result ->
                notifyDramaTips(query, this, result)
            }
        }
    }

    fun searchDramaResult(searchKey: String, searchSource: String) {
        // Disposing the pending tip request keeps a late tip list from reaching the view after the
        // full results.
        tipDisposable?.dispose()
        if (TextCheck.isBlank(searchKey)) {
            callback?.searchDramaResultCallback(emptyList())
        } else {
            SearchEventReporter.reportSearchSubmit(searchKey, searchSource)
            // Unlike tips, this request is not held in a disposable, so destroy cannot cancel it;
            // only the nulled view stops delivery.
            DataCenter.getInstance().searchDrama(searchKey) { result ->
                SearchEventReporter.reportSearchResult(searchKey, searchSource, result.size)
                callback?.searchDramaResultCallback(result)
            }
        }
    }

    fun loadSearchRecords() {
        // The store read runs on the IO scheduler and the result is delivered on the Android main
        // thread.
        recordDisposable = Observable.create<List<String>> { emitter ->
            emitRecordList(emitter)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                notifyRecordList(this, result)
            }
    }

    fun getRecommendDramaList() {
        // Two independent lists are loaded, one per lambda. Each turns its id list into dramas and
        // sends it to its own view callback.
        DataCenter.getInstance().fetchAwardNames({ allSeeIdList ->
            DataCenter.getInstance().fetchDramaList(allSeeIdList) { n2 ->
                // fewer dramas came back than ids were requested: fill up the list
                if (allSeeIdList.size > n2.size) {
                    val code1 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val code2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // Example: 10 ids but 7 dramas returned takes this branch, while 10 of 10 goes
                    // straight to the view. The third argument is 1 here and 2 for the second
                    // list.
                    DramaUtil.fetchUpDpDramaAtTheEnd(allSeeIdList, n2, 1) { n3 ->
                        callback?.allSeeDramaListCallback(n3)
                    }
                } else {
                    callback?.allSeeDramaListCallback(n2)
                }
            }
        }, { guessYouLikeIdList ->
            DataCenter.getInstance().fetchDramaList(guessYouLikeIdList) { n2 ->
                // fewer dramas came back than ids were requested: fill up the list
                if (guessYouLikeIdList.size > n2.size) {
                    val code1 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val code2 = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    DramaUtil.fetchUpDpDramaAtTheEnd(guessYouLikeIdList, n2, 2) { n3 ->
                        callback?.guestYouLikeDramaListCallback(n3)
                    }
                } else {
                    callback?.guestYouLikeDramaListCallback(n2)
                }
            }
        })
    }

    fun saveSearchRecords(records: List<String>) {
        MainThreadRunner.execute {
            persistSearchRecords(records)
        }
    }

    fun clearSearchRecords() {
        MainThreadRunner.execute {
            clearRecordStore()
        }
    }

    companion object {
        /**
         * Companion helpers take the presenter explicitly and read its view only when called.
         */
        private fun notifyDramaTips(query: String, presenter: DramaSearchPresenter, result: List<DramaItem>) {
            val code = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            SearchEventReporter.reportSearchResult(query, code, result.size)
            presenter.callback?.searchDramaTipCallback(result)
        }

        private fun emitRecordList(emitter: ObservableEmitter<List<String>>) {
            emitter.onNext(AppUsageStore.recentItems)
        }

        private fun notifyRecordList(presenter: DramaSearchPresenter, result: List<String>) {
            presenter.callback?.searchRecordListCallback(result)
        }

        private fun persistSearchRecords(records: List<String>) {
            AppUsageStore.recentItems = records
        }

        /**
         * Clearing writes an empty list rather than removing the entry, so a later load emits an
         * empty list.
         */
        private fun clearRecordStore() {
            AppUsageStore.recentItems = emptyList()
        }
    }

    /**
     * Wraps the callback-based search in the emitter, which drops the value once the subscription
     * is disposed.
     */
    private fun fetchDramaTips(query: String, emitter: ObservableEmitter<List<DramaItem>>) {
        DataCenter.getInstance().searchDrama(query) { n ->
            emitter.onNext(n)
        }
    }
}
