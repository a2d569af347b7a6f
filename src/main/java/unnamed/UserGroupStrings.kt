/*
 * Supplies report strings, some fixed and some switched by
 * UserGroupTestManager.instance.isEnabled(). The group A values and two path values are fixed
 * public fields decoded once at initialization. reportKey, reportTag, reportName and reportPath
 * are getters that re-check the switch on every read, so a change in the switch shows up without
 * restarting. instance returns the object itself for callers that expect an accessor.
 */
package unnamed

import com.syvetor.drama.util.UserGroupTestManager

/**
 * 用户组相关字符串配置
 * 根据用户组测试开关返回不同的字符串
 */
object UserGroupStrings {

    val instance: UserGroupStrings
        get() = this

    @JvmField
    val reportKeyGroupA: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val reportNameGroupA: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val reportTagGroupA: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val reportExtraGroupA: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * These private variants are reached only through the switching getters below.
     */
    private val reportNameGroupB: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val reportNameGroupBAlt: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val reportKeyGroupB: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val reportKeyGroupBAlt: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField
    val reportPathGroupA: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val reportTagGroupB: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val reportTagGroupBAlt: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val reportPathGroupB: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val reportPathGroupBAlt: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val reportPathGroupBEnabled: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Evaluated on every read: enabled returns reportKeyGroupBAlt, disabled returns
     * reportKeyGroupB.
     */
    val reportKey: String
        get() = if (UserGroupTestManager.instance.isEnabled()) {
            reportKeyGroupBAlt
        } else {
            reportKeyGroupB
        }

    val reportTag: String
        get() = if (UserGroupTestManager.instance.isEnabled()) {
            reportTagGroupBAlt
        } else {
            reportTagGroupB
        }

    /**
     * Follows the same rule as reportKey, choosing between the two private name variants.
     */
    val reportName: String
        get() = if (UserGroupTestManager.instance.isEnabled()) {
            reportNameGroupBAlt
        } else {
            reportNameGroupB
        }

    /**
     * Unlike the other getters, this one switches between reportPathGroupBEnabled and
     * reportPathGroupBAlt. The public reportPathGroupB field is not one of its results.
     */
    val reportPath: String
        get() = if (UserGroupTestManager.instance.isEnabled()) {
            reportPathGroupBEnabled
        } else {
            reportPathGroupBAlt
        }
}
