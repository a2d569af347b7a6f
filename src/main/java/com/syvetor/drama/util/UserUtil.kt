/*
 * Keeps per-process cached answers about the current user and hands them to callbacks, fetching
 * what is missing from DataCenter. The red-pocket, guide and withdraw-guide checks share groupId
 * and redPocketFlag, which DataCenter.checkNewUserRedPocket fills, while isNewUser keeps its own
 * newUserFlag from checkNewUser. A callback runs at once when the cached value is usable and
 * otherwise whenever DataCenter answers. Nothing in this object resets the cached values.
 */
package com.syvetor.drama.util

import com.syvetor.drama.datacenter.DataCenter
import unnamed.StringDecoder

object UserUtil {

    // 是否完成新手引导 （3）
    var guideFlag = false

    //日志打印所需要的key
    val logTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    //新用户结果
    var redPocketFlag:Boolean? = null
    /**
     * Null until isNewUser gets its first answer.
     */
    var newUserFlag:Boolean? = null
    /**
     * Written only in the MODE_FOURTH branch of needShowNewUserGuide; the MODE_FIFTH branch passes
     * on whatever value it already holds.
     */
    var groupType = 0

    //子组
    private var groupId = -1

    // 是否需要显示新用户红包
    fun needShowNewUserRedPocket(l: (Boolean, Int) -> Unit) {
        // The cache is used only with a non-null flag and groupId above 0; the start value -1 or a
        // group of 0 makes a new request even when the flag is cached.
        redPocketFlag?.let { b ->
            if (groupId > 0) {
                l.invoke(b,groupId)
                return
            }
        }
        DataCenter.instance.checkNewUserRedPocket { isNewUser, groupId ->
            redPocketFlag = isNewUser
            // Kept for isWithdrawGuideTestGroup, which then skips its own request.
            UserUtil.groupId = groupId
            l.invoke(isNewUser, groupId)
        }
    }

    // 是否需要显示新人引导
    fun needShowNewUserGuide(l: (Boolean, Int) -> Unit) {
        if (guideFlag) {
            // Once guideFlag is true the answer is (false, 3) and no mode lookup runs.
            l.invoke(false,3)
            return
        }
        OperateModeUtil.instance.getOperateMode {
            when(it) {
                // New users in groups 1, 5 and 6 get (false, 3), group 4 gets (true, 2), and any
                // other group gets true with type 2 if group D matches or 1 if not; users who are
                // not new get (false, 3). Example: a new user in group 7 whose group D code
                // doesn't match gets (true, 1).
                OperateModeUtil.MODE_FOURTH -> {
                    // 日志内容，未输出
                    val tag = logTag
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + redPocketFlag +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + groupType
                    DataCenter.instance.checkNewUserRedPocket { isNewUser, groupId ->
                        if (redPocketFlag == null) {
                            redPocketFlag = isNewUser
                        }
                        UserUtil.groupId = groupId
                        if (isNewUser) {
                            when (groupId) {
                                1 -> {
                                    groupType = 3
                                    false
                                }
                                4 -> {
                                    groupType = 2
                                    true
                                }
                                5, 6 -> {
                                    groupType = 3
                                    false
                                }
                                else -> {
                                    val sGroupDMatched = UserGroupTestManager.instance.isGroupDMatched()
                                    if (sGroupDMatched) {
                                        groupType = 2
                                    } else {
                                        groupType = 1
                                    }
                                    true
                                }
                            }
                        } else {
                            groupType = 3
                            false
                        }.let {
                            // 日志内容，未输出
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            val resultMessage = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + groupType
                            l.invoke(it, groupType)
                        }
                    }
                }
                OperateModeUtil.MODE_FIFTH -> {
                    // 日志内容，未输出
                    val tag = logTag
                    val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + redPocketFlag +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + groupType
                    DataCenter.instance.checkNewUserRedPocket { isNewUser, groupId ->
                        if (redPocketFlag == null) {
                            redPocketFlag = isNewUser
                        }
                        UserUtil.groupId = groupId
                        // Passes the last groupType worked out by the MODE_FOURTH branch, which is
                        // 0 if that branch has never run.
                        l.invoke(isNewUser, groupType)
                    }
                }
                else -> {
                    // Any other mode gets (false, 0) without a DataCenter request.
                    l.invoke(false,0)
                }
            }
        }
    }

    // 是否是提现引导测试组
    fun isWithdrawGuideTestGroup(l: (Boolean) -> Unit) {
        // -1 means no group has been fetched yet; any other cached value, including 0, is reused.
        // Only groups 1 to 4 count, so group 5 gives false.
        if (groupId != -1) {
            l.invoke(groupId == 1 || groupId == 2 || groupId == 3 || groupId == 4)
            return
        }
        DataCenter.instance.checkNewUserRedPocket { _, groupId ->
            UserUtil.groupId = groupId
            l.invoke(groupId == 1 || groupId == 2 || groupId == 3 || groupId == 4)
        }
    }

    fun isNewUser(l: (Boolean) -> Unit) {
        // A cached value, even false, is answered at once without a request.
        newUserFlag?.let {
            l.invoke(it)
            return
        }
        DataCenter.instance.checkNewUser { isNewUser ->
            newUserFlag = isNewUser
            l.invoke(isNewUser)
        }
    }

    // 是否有可用的提现方式: any withdraw entry of the loaded config is open (withdrawStatus 0); null before the config is loaded
    fun isAnyWithdrawWayAvailable(): Boolean? =
        DataCenter.getItemsList(DataCenter.instance)?.any { it.withdrawStatus == 0 }

    // The groups of needShowNewUserRedPocket that get the second bottom bar (as CSJDramaPlayFragment: groups 1, 2, 3)
    fun isNaturalUser(userType: Int): Boolean = userType == 1

    fun isAuditUser(userType: Int): Boolean = userType == 2

    fun isLimitedUser(userType: Int): Boolean = userType == 3
}
