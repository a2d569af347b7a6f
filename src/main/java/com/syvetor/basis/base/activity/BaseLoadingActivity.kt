package com.syvetor.basis.base.activity

/** Base of the activities that load their content while showing progress. */
open class BaseLoadingActivity : BaseActivity()
