/*
 * Copies routing arguments from an InnerDramaPlayFragment's arguments Bundle into five of its
 * properties when ARouter injects it. Each read passes the property's current value as the
 * default, so a key that is absent leaves that property as it was. The Bundle keys are produced by
 * StringDecoder.decode at injection time.
 */
package com.syvetor.drama.play.inner

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import unnamed.StringDecoder

// ARouter finds this injector by its class name
class `InnerDramaPlayFragment$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if ARouter hands this injector any other target type.
        val testActivity: InnerDramaPlayFragment = target as InnerDramaPlayFragment
        // getArguments()!! throws NullPointerException when the fragment was created without
        // arguments; every read below repeats this.
        testActivity.dramaId = testActivity.getArguments()!!
            .getString(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                testActivity.dramaId)
        testActivity.moduleName = testActivity.getArguments()!!
            .getString(
                StringDecoder.decode(byteArrayOf(),
                    byteArrayOf()), testActivity.moduleName)
        // Read with getInt, so a missing key keeps the existing moduleOrder.
        testActivity.moduleOrder = testActivity.getArguments()!!
            .getInt(StringDecoder.decode(byteArrayOf(),
                byteArrayOf()), testActivity.moduleOrder)
        testActivity.searchKeywords = testActivity.getArguments()!!
            .getString(
                StringDecoder.decode(byteArrayOf(),
                    byteArrayOf()),
                testActivity.searchKeywords)
        testActivity.continueEntrance = testActivity.getArguments()!!
            .getString(
                StringDecoder.decode(byteArrayOf(),
                    byteArrayOf()),
                testActivity.continueEntrance)
    }
}
