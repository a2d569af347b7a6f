package com.syvetor.basis.base.activity

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's own activities. */
open class BaseActivity : AppCompatActivity()
