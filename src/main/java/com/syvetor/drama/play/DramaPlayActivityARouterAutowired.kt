/*
 * Copies intent extras into DramaPlayActivity's routing fields when inject is given that activity.
 * Each field's current value serves as the default, so a missing extra leaves the field unchanged.
 */
package com.syvetor.drama.play

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.StringDecoder

/**
 * Fills the fields of [DramaPlayActivity] from its intent extras.
 */

class `DramaPlayActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService : SerializationService? = null

    override fun inject(target: Any) {
        // The service is looked up again on every inject call and stored in the field.
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast is unchecked, so any other target type throws ClassCastException.
        val dramaPlayActivity = target as DramaPlayActivity

        // String fields check extras for null first, because extras!! would throw on an intent
        // without extras. Bundle.getString returns the default when the key is absent, so a
        // missing key keeps the existing dramaId.
        dramaPlayActivity.dramaId = if (dramaPlayActivity.intent.extras == null) dramaPlayActivity.dramaId else dramaPlayActivity.intent.extras!!.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dramaPlayActivity.dramaId)
        // getIntExtra needs no null check, since it already returns the default when the intent
        // carries no extras.
        dramaPlayActivity.from = dramaPlayActivity.intent.getIntExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dramaPlayActivity.from)
        dramaPlayActivity.moduleName = if (dramaPlayActivity.intent.extras == null) dramaPlayActivity.moduleName else dramaPlayActivity.intent.extras!!.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dramaPlayActivity.moduleName)
        dramaPlayActivity.moduleOrder = dramaPlayActivity.intent.getIntExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dramaPlayActivity.moduleOrder)
        dramaPlayActivity.searchKeywords = if (dramaPlayActivity.intent.extras == null) dramaPlayActivity.searchKeywords else dramaPlayActivity.intent.extras!!.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dramaPlayActivity.searchKeywords)
        dramaPlayActivity.continueEntrance = if (dramaPlayActivity.intent.extras == null) dramaPlayActivity.continueEntrance else dramaPlayActivity.intent.extras!!.getString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dramaPlayActivity.continueEntrance)
        dramaPlayActivity.dramaSourceType = dramaPlayActivity.intent.getIntExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dramaPlayActivity.dramaSourceType)
    }
}
