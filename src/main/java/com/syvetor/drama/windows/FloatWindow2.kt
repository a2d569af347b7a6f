/*
 * Keeps one web view floating over whichever activity is in front. show waits for DataCenter to
 * load and checks the lottery flag. It then creates or reloads the view on the main service, moves
 * it onto the activity's content root, and registers lifecycle callbacks if they are not already
 * registered. Moving goes through pauseAndScheduleShow, which detaches and pauses the view under
 * the pageSwitching flag, then posts attachWebViewToActivity 10 ms later. That step records
 * currentActivityName, fires onPageChange and drains pendingActions, where page-change notices
 * raised mid-switch wait. hide destroys the view and resets the state, so the next show starts
 * fresh.
 */
package com.syvetor.drama.windows

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.JsonUtils
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.web.DramaOverallWebView
import com.syvetor.web.view.BaseWebView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import unnamed.AppUtils
import unnamed.DramaEvent
import unnamed.FloatLifecycleCallbacks
import unnamed.FloatWebViewController
import unnamed.GuideCallback
import unnamed.MainThreadRunner
import unnamed.StringDecoder
import unnamed.ViewUtils
import unnamed.WebViewHelper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

// 悬浮WebView窗口实现
class FloatWindow2 : FloatWebViewController {
    
    // WebView引用
    private var webView: DramaOverallWebView? = null
    
    // Activity生命周期回调
    private val floatWindowActivityLifecycle: FloatLifecycleCallbacks by lazy {
        // Built lazily once, so show registers and hide unregisters the very same instance; a
        // second instance would not be found by unregisterActivityLifecycleCallbacks.
        FloatLifecycleCallbacks(this)
    }
    
    // 已访问的Activity集合
    private val visitedActivities: MutableSet<String> = mutableSetOf()
    
    // 当前Activity名称
    private var currentActivityName: String = ""
    
    // 是否已注册生命周期回调
    private var showing: Boolean = false
    
    // 上一个页面类名
    private var lastPageClass: String? = null
    
    // 页面切换标记
    private val pageSwitching = AtomicBoolean(false)
    
    // 待执行的任务队列
    private val pendingActions = CopyOnWriteArrayList<() -> Unit>()
    
    // 首次通知页面名称时需要延迟
    private var ready: Boolean = true
    
    // Handler用于延迟操作
    private val showHandler: Handler by lazy {
        // Bound to the main looper, so the delayed attach and its view calls always run on the UI
        // thread.
        Handler(Looper.getMainLooper())
    }
    
    companion object {
        @JvmField
        val tag = StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        )
    }
    
    /**
     * 执行待处理的任务
     */
    private fun runPendingActions() {
        // forEach on a CopyOnWriteArrayList walks a snapshot of the list, and clear then empties
        // it, so each queued action runs at most once per drain.
        if (pendingActions.isNotEmpty()) {
            pendingActions.forEach { it.invoke() }
            pendingActions.clear()
        }
    }
    
    /**
     * 显示WebView窗口
     */
    override fun show(activity: Activity) {
        // 1. 检查数据加载状态
        DataCenter.instance.onLoaded { jsonStr ->
            // 2. 校验返回的数据
            if (DataCenter.instance.containsLotteryFlag(jsonStr)) {
                // 3. 交给主服务执行
                ComponentManager.instance.getMainService().post {
                    // The post runs later than show was called, and by then the activity may be
                    // gone; attaching to a destroyed activity would leak its views.
                    if (activity.isDestroyed) {
                        return@post
                    }
                    
                    // 4. 创建或重用WebView
                    if (webView == null) {
                        // Created with the application context, so the view does not hold on to
                        // one activity and can be moved between activities.
                        webView = DramaOverallWebView(activity.applicationContext)
                    } else {
                        webView?.reload()
                    }
                    
                    // 5. 挂载到Activity并切换显示
                    pauseAndScheduleShow(activity)
                    
                    // 6. 注册Activity生命周期监听（如果尚未注册）
                    if (!showing) {
                        // Set before registering, so repeated show calls add the callbacks only
                        // once; hide clears it, so the next show registers them again.
                        showing = true
                        AppUtils.getApplication()?.registerActivityLifecycleCallbacks(
                            floatWindowActivityLifecycle
                        )
                    }
                }
            }
        }
    }
    
    /**
     * 暂停当前窗口并计划显示到新Activity
     */
    private fun pauseAndScheduleShow(activity: Activity) {
        val tag =
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + activity
        
        // Only one switch may run at a time. While the flag is true, a call for another activity
        // does nothing, and that activity is not scheduled. The flag is cleared in
        // attachWebViewToActivity or on the early return below.
        if (pageSwitching.compareAndSet(false, true)) {
            webView?.let { webView ->
                // 如果WebView已挂在目标Activity下，直接返回，否则从旧容器移除并暂停
                val content = activity.findViewById<View>(android.R.id.content)
                // The view already sits in this activity's content root. The flag must be cleared
                // here, or every later switch and onPageChange would stay blocked.
                if (content is ViewGroup && webView.parent == content) {
                    pageSwitching.set(false)
                    return
                }
                // A view can have only one parent, so it is detached from the previous activity
                // before being added elsewhere; the inner web view is paused while unattached.
                ViewUtils.removeFromParent(this.webView)
                webView.getWebView()?.onPause()
            }
            // 暂停后执行添加操作
            showHandler.removeCallbacksAndMessages(null)
            // The line above drops any earlier queued attach, so only this activity receives the
            // view. If webView is null, the attach is still posted, and it clears pageSwitching
            // and runs pending actions.
            showHandler.postDelayed({
                attachWebViewToActivity(activity)
            }, 10)
        }
    }
    
    /**
     * 显示WebView到Activity
     */
    private fun attachWebViewToActivity(activity: Activity) {
        // 1. 获取Activity的根容器
        (activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.let { rootContainer ->
            val tag =
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
            // 只重用WebView
            webView?.let {
                // Back handling starts disabled after each attach, so goBack returns false until
                // the web view enables it again.
                it.setBackPressEnabled(false)
                rootContainer.addView(it)
                it.getWebView()?.onResume()
                // 恢复显示（带动画）
                it.animate()?.cancel()
                val animTag =
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                // Starting at alpha 0 gives a fade-in; cancelling first stops an older fade from
                // fighting the new one.
                it.alpha = 0f
                it.animate()?.cancel()
                val showTag =
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                it.animate()?.alpha(1f)?.start()
            }
        }
        
        // 2. 更新当前Activity与新Activity的关联
        currentActivityName = activity.localClassName
        
        // 3. 通知页面变更
        if (activity::class.simpleName != lastPageClass) {
            // Compares against the class saved by onPageCreate. Example: onPageCreate for A saves
            // "A", so attaching to A skips the notice, while attaching to B fires it.
            // pageSwitching is still true at this point, so onPageChange only queues the notice.
            onPageChange(activity, activity::class.java.simpleName)
        }
        
        // 4. 添加到已访问集合
        visitedActivities.add(activity.localClassName)
        
        // 5. 重置状态
        pageSwitching.set(false)
        
        // The switch flag was cleared just above. Example: the notice queued for B now passes the
        // currentActivityName and pageSwitching check and goes out.
        runPendingActions()
        
    }
    
    /**
     * 隐藏/移除WebView窗口
     */
    override fun hide() {
        // 1. 将WebView从父容器移除
        webView?.let { ViewUtils.removeFromParent(it) }
        
        // 2. 释放 WebView
        webView?.getWebView()?.destroy()
        // Cleared so that the next show builds a new view instead of reusing a destroyed one.
        webView = null
        
        // 3. 重置状态并移除生命周期回调
        currentActivityName = ""
        // Restored so that the first page name sent after the next show waits 200 ms again.
        ready = true
        showing = false
        // visitedActivities is not cleared here, so isVisited keeps its answers across hide and
        // show.
        AppUtils.getApplication()?.unregisterActivityLifecycleCallbacks(floatWindowActivityLifecycle)
    }
    
    /**
     * 宿主页面恢复时调用
     */
    override fun onResume(activity: Activity) {
        // 只处理当前Activity的生命周期事件
        if (!isCurrentActivity(activity)) return
        
        // Reloads the page from the decoded URL whenever the current host resumes; the same call
        // is passed to the Sensors tracking helper, then an event is logged.
        webView?.let { webView ->
            webView.getWebView()?.let {
                try {
                    val url =
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    it.loadUrl(url)
                    SensorsDataAutoTrackHelper.loadUrl2(it, url)
                    logEvent(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        
        
    }
    
    /**
     * 检查是否为当前Activity
     */
    private fun isCurrentActivity(activity: Activity): Boolean {
        // Matching is by class name, so two instances of the same activity class both count as
        // current.
        return currentActivityName == activity.localClassName
    }
    
    /**
     * 重新加载
     */
    override fun reload() {
        // Same load as onResume but without the activity check; it does nothing when there is no
        // view.
        webView?.let { webView ->
            webView.getWebView()?.let {
                try {
                    val url =
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    it.loadUrl(url)
                    SensorsDataAutoTrackHelper.loadUrl2(it, url)
                    logEvent(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }
    
    /**
     * 通知页面变更
     */
    override fun onPageChange(activity: Activity, pageName: String) {
        val message =
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + pageName + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + pageSwitching.get() + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + currentActivityName
        
        // 检查页面是否准备好交互
        if (currentActivityName.isNotEmpty() && !pageSwitching.get()) {
            // A notice goes out only when an activity has been attached and no switch is running.
            // Otherwise it is queued and sent by the next attachWebViewToActivity.
            notifyPageChange(activity, pageName)
        } else {
            pendingActions.add {
                notifyPageChange(activity, pageName)
            }
        }
    }
    
    /**
     * 执行页面变更通知
     */
    private fun notifyPageChange(activity: Activity, pageName: String) {
        val message =
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + pageName + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + currentActivityName + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + webView + StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + webView?.getWebView()
        // Notices for an activity that is no longer current are dropped. The page name is sent
        // only when the view's callback reports true; a null or false result sends nothing.
        if (isCurrentActivity(activity)) {
            webView?.setResultCallback(object : GuideCallback<Boolean> {
                override fun onResult(result: Boolean?) {
                    result?.let {
                        if (it) {
                            // The first true result after show or hide waits 200 ms, then clears
                            // ready. Later results send the name at once.
                            if (ready) {
                                MainThreadRunner.postDelayed({
                                    sendPageNameToJs(pageName)
                                    ready = false
                                }, 200)
                            } else {
                                sendPageNameToJs(pageName)

                            }
                        }
                    }
                }
            })
        }
    }
    
    /**
     * 发送页面名称到JavaScript
     */
    private fun sendPageNameToJs(target: String) {
        // Wraps the page name in a one-key JSON object, places it inside a script string closed
        // with ")", and runs it through loadUrl. Nothing happens when the view or inner web view
        // is missing.
        webView?.getWebView()?.let {
            try {
                val param = JSONObject()
                param.put(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), target
                )
                val url = StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + param + ")"
                it.loadUrl(url)
                SensorsDataAutoTrackHelper.loadUrl2(it, url)
                logEvent(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), param
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * 返回操作
     */
    override fun goBack(): Boolean {
        // Returns true only when back handling is enabled and the script ran. A failed cast to
        // BaseWebView or any exception from the script makes it return false, so the caller
        // handles back itself.
        webView?.let { webView ->
            if (webView.getBackPressEnabled()) {
                webView.getWebView()?.let {
                    try {
                        WebViewHelper.evaluateScript(
                            it as BaseWebView,
                            StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            )
                        )
                        return true
                    } catch (e: Exception) {
                        return false
                    }
                }
            }
        }
        return false
    }
    
    /**
     * 发送结果回调到JavaScript
     */
    override fun sendResult(id: Int, code: Int, msg: String) {
        // Packs code, msg and id into one JSON object, wraps it in the script prefix and suffix,
        // and loads it into the page.
        webView?.getWebView()?.let {
            try {
                val jsonObject = JSONObject()
                jsonObject.put(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), code
                )
                jsonObject.put(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), msg
                )
                jsonObject.put(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ), id
                )
                
                val script = StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + jsonObject + StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                )
                it.loadUrl(script)
                SensorsDataAutoTrackHelper.loadUrl2(it, script)
                ignoreLog(
                    StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + jsonObject + StringDecoder.decode(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Takes the built text and discards it.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun ignoreLog(content: String) {
    }
    
    /**
     * 页面创建时记录页面类名
     */
    override fun onPageCreate(activity: Activity) {
        // The saved class name is what attachWebViewToActivity compares against before firing
        // onPageChange.
        lastPageClass = activity::class.simpleName
    }
    
    /**
     * 检查是否已访问过指定Activity
     */
    override fun isVisited(activity: Activity): Boolean {
        // Filled with localClassName on every attach; an activity counts as visited once the view
        // has been attached to it.
        return visitedActivities.contains(activity.localClassName)
    }
    
    /**
     * 页面名称变更监听器
     */
    override fun onPageNameChanged(name: String) {
        // Two page names map to DramaEvent(0) and DramaEvent(1). An event is posted only when the
        // current activity's name contains DramaPlayActivity's simple name; any other name does
        // nothing.
        if (name == StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        ) {
            DramaPlayActivity::class.simpleName?.let {
                if (currentActivityName.contains(it)) {
                    EventBus.getDefault().post(DramaEvent(0))
                }
            }
        } else if (name == StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )
        ) {
            DramaPlayActivity::class.simpleName?.let {
                if (currentActivityName.contains(it)) {
                    EventBus.getDefault().post(DramaEvent(1))
                }
            }
        }
    }
    
    /**
     * Joins the event name, a separator and the pretty-printed JSON of obj, which defaults to an
     * empty object.
     */
    private fun logEvent(event: String, obj: JSONObject = JSONObject()) {
        val content = event + StringDecoder.decode(
            byteArrayOf(),
            byteArrayOf()
        ) + JsonUtils.formatJson(
            obj.toJSONString()
        )
    }
    
}
