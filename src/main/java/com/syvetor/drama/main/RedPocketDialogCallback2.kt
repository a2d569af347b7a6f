/*
 * Behaves like RedPocketDialogCallback: once the result allows it and login completes, it shows
 * the new-user red pocket dialog.
 */
package com.syvetor.drama.main

import com.syvetor.basis.componentprovider.ComponentManager

/**
 * RedPocketDialogCallback2.kt
 * 新用户红包弹窗回调
 */
class RedPocketDialogCallback2(private val presenter: DramaMainPresenter) : (Boolean, Int) -> Unit {
    override fun invoke(isAllow: Boolean, tagType: Int) {
        // Nothing happens when isAllow is false, and tagType is unused.
        if (isAllow) {
            ComponentManager.getInstance().main.doAfterLogin {
                presenter.newUserView?.showNewUserRedPocketDialog(true)
            }
        }
    }
}
