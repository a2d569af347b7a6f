package com.syvetor.basis.componentprovider.main

/**
 * The main component's task runner: work posted to the main thread, run once the main component is ready
 * (or after sign-in, for doAfterLogin).
 */
interface IMainService {
    fun post(task: Runnable)
    fun runOnReady(task: Runnable)
    fun runWhenReady(task: Runnable)
    fun runTask(task: Runnable)
    fun runAction(task: Runnable)
    fun executeTask(task: Runnable)
    fun postMain(task: Runnable)
    fun doAfterLogin(task: Runnable)
}
