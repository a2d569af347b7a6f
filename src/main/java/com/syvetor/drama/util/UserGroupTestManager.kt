/*
 * A process-wide singleton that keeps a set of nullable string codes, each cached in memory and
 * read from or written through to AppUsageStore, and checks them against this device's check digit
 * from CheckDigitUtils. matchesGroupList splits one code into a list and reports whether any
 * element equals that digit, and the is*Matched helpers and hasAnyGroupMatch apply it to
 * particular codes. loadTestGroup scans groupCodeA for an entry keyed by the same digit and keeps
 * the integer group id that getTestGroupIdOrDefault returns. Its outcome is cached on the first
 * call, so later changes to groupCodeA don't change it.
 */
package com.syvetor.drama.util

import android.text.TextUtils
import unnamed.AppUsageStore
import unnamed.CheckDigitUtils
import unnamed.StringDecoder

/**
 * AB 测试
 */
class UserGroupTestManager private constructor() {

    /**
     * Only read back by isEnabled; no check in this class looks at it, so setting it to false
     * changes no match result.
     */
    var enabled = true

    companion object {
        /**
         * Built on first access; `by lazy` synchronizes its first initialization by default, so
         * threads that race there still get one instance.
         */
        private val instanceHolder by lazy {
            UserGroupTestManager()
        }
        val instance: UserGroupTestManager
            get() = instanceHolder
    }

    fun isAlwaysEnabled(): Boolean {
        return true
    }

    var groupCodeA: String? = null
        get() {
            // While the memory copy is null, every get asks AppUsageStore again, so a code missing
            // from storage is looked up on each read; once non-null it is kept in memory.
            if (field == null) {
                field = AppUsageStore.accessToken
            }
            return field
        }
        set(groupCode) {
            field = groupCode
            // Setting null clears only the memory copy and leaves the stored value as it was, so
            // the next get loads the old stored code back.
            if (groupCode != null) {
                AppUsageStore.setAccessToken(groupCode)
            }
        }

    var groupCodeB: String? = null
        get() {
            if (field == null) {
                field = AppUsageStore.recoveryEmail
            }
            return field
        }
        set(groupCode) {
            field = groupCode
            if (groupCode != null) {
                AppUsageStore.setRecoveryEmail(groupCode)
            }
        }

    var groupCodeC: String? = null
        get() {
            if (field == null) {
                field = AppUsageStore.lastVersion
            }
            return field
        }
        set(groupCode) {
            field = groupCode
            if (groupCode != null) {
                AppUsageStore.setLastVersion(groupCode)
            }
        }

    var groupCodeD: String? = null
        get() {
            if (field == null) {
                field = AppUsageStore.clientId
            }
            return field
        }
        set(groupCode) {
            field = groupCode
            if (groupCode != null) {
                AppUsageStore.setClientId(groupCode)
            }
        }

    var groupCodeE: String? = null
        get() {
            if (field == null) {
                field = AppUsageStore.nickname
            }
            return field
        }
        set(groupCode) {
            field = groupCode
            if (groupCode != null) {
                AppUsageStore.setNickname(groupCode)
            }
        }

    fun isGroupDMatched(): Boolean {
        return matchesGroupList(groupCodeD)
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Backed by AppUsageStore.label and follows the same null rules as groupCodeA.
     */
    var userId: String? = null
        get() {
            if (field == null) {
                field = AppUsageStore.label
            }
            return field
        }
        set(userId) {
            field = userId
            if (userId != null) {
                AppUsageStore.setLabel(userId)
            }
        }

    var channelCode: String? = null
        get() {
            if (field == null) {
                field = AppUsageStore.deviceSerial
            }
            return field
        }
        set(channelCode) {
            field = channelCode
            if (channelCode != null) {
                AppUsageStore.setDeviceSerial(channelCode)
            }
        }

    var groupCodeF: String? = null
        get() {
            if (field == null) {
                field = AppUsageStore.accountId
            }
            return field
        }
        set(groupCode) {
            field = groupCode
            if (groupCode != null) {
                AppUsageStore.setAccountId(groupCode)
            }
        }

    var groupCodeG: String? = null
        get() {
            if (field == null) {
                field = AppUsageStore.deviceId
            }
            return field
        }
        set(groupCode) {
            field = groupCode
            if (groupCode != null) {
                AppUsageStore.setDeviceId(groupCode)
            }
        }

    /**
     * Backed by AppUsageStore.refreshToken; same read-through and write-through rules as the group
     * codes.
     */
    var appVersion: String? = null
        get() {
            if (field == null) {
                field = AppUsageStore.refreshToken
            }
            return field
        }
        set(groupCode) {
            field = groupCode
            if (groupCode != null) {
                AppUsageStore.setRefreshToken(groupCode)
            }
        }

    var groupCodeH: String? = null
        get() {
            if (field == null) {
                field = AppUsageStore.userName
            }
            return field
        }
        set(groupCode) {
            field = groupCode
            if (groupCode != null) {
                AppUsageStore.setUserName(groupCode)
            }
        }

    /**
     * Tri-state: null means loadTestGroup has not run yet; true or false is the result of its
     * first run, returned on every later call.
     */
    private var testGroupLoaded: Boolean? = null
    /**
     * Set only when a matching entry's second part parses as an Int.
     */
    private var testGroupId: Int? = null

    // 未解析到分组值时默认为 30
    fun getTestGroupIdOrDefault(): Int {
        // Before loadTestGroup has run, or when no entry matched, this gives 30.
        return testGroupId ?: 30
    }

    fun isGroupGMatched(): Boolean {
        return matchesGroupList(groupCodeG)
    }

    fun isGroupEMatched(): Boolean {
        return matchesGroupList(groupCodeE)
    }

    fun isUserIdMatched(): Boolean {
        return matchesGroupList(userId)
    }

    fun isGroupBMatched(): Boolean {
        return matchesGroupList(groupCodeB)
    }

    // CPOnSPage: the ad container takes the full screen width for this group (else 77 %)
    fun isFullWidthGroup(): Boolean {
        return isGroupBMatched()
    }

    fun isChannelCodeMatched(): Boolean {
        return matchesGroupList(channelCode)
    }

    fun isGroupCMatched(): Boolean {
        return matchesGroupList(groupCodeC)
    }

    fun isAppVersionMatched(): Boolean {
        return matchesGroupList(appVersion)
    }

    fun isGroupHMatched(): Boolean {
        return matchesGroupList(groupCodeF)
    }

    fun hasAnyGroupMatch(): Boolean {
        // Short-circuits at the first true, so the codes after it are not read, which leaves them
        // unloaded from storage.
        return isGroupGMatched() || isGroupEMatched() || isChannelCodeMatched() || isAppVersionMatched()
    }

    fun matchesGroupList(groupCode: String?): Boolean {
        // Null and empty codes both give false before the device check digit is computed.
        if (groupCode == null) {
            return false
        }

        if (TextUtils.isEmpty(groupCode)) {
            return false
        }

        // Compared by exact string equality with each list element, with no trimming, so an
        // element with surrounding spaces never matches.
        val deviceCheckDigit
                = CheckDigitUtils.computeDeviceCheckDigit().toString()
        // Any exception thrown while splitting or comparing is swallowed and ends in false.
        try {
            // The separator is decoded at runtime and used as a regular expression, not as a
            // literal string.
            val splitGroupList = groupCode.split("${StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )}".toRegex())
            // Trailing empty elements are dropped while empty ones in the middle stay: ["3", "5",
            // "", ""] becomes ["3", "5"], and ["", ""] becomes an empty list, which matches
            // nothing.
            val groupList = splitGroupList.indexOfLast {
                it.isNotEmpty()
            }.takeIf {
                it >= 0
            }?.let {
                splitGroupList.take(it + 1)
            } ?: emptyList()
            for (group in groupList) {
                if (deviceCheckDigit == group) {
                    return true
                }
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    fun loadTestGroup(): Boolean {
        // The cached result is returned without reading groupCodeA again.
        return testGroupLoaded?.let {
            it
        } ?: kotlin.run {
            // A null or empty groupCodeA caches false for good.
            if (groupCodeA == null) {
                testGroupLoaded = false
                return false
            }
            if (groupCodeA?.isEmpty() == true) {
                testGroupLoaded = false
                return false
            }
            // Holds the same check digit that matchesGroupList compares against.
            val deviceSerial
                    = CheckDigitUtils.computeDeviceCheckDigit().toString()
            val env = groupCodeA?.split(*arrayOf<String>())
            for (item in env.orEmpty()) {
                val itemList = item.split(*arrayOf<String>())
                // Entries with fewer than two parts are skipped; parts after the second are
                // ignored.
                if (itemList.size > 1) {
                    if (deviceSerial == itemList[0]) {
                        try {
                            // If the second part is not an integer, toInt throws, the catch
                            // swallows it and scanning goes on; unless a later entry succeeds, the
                            // flag is set back to false below.
                            testGroupLoaded = true
                            testGroupId = itemList[1].toInt()
                            return true
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            testGroupLoaded = false
            return false
        }
    }

}
