/*
 * Persists app-level and user-level values in key-value stores obtained from MmkvProvider: usage
 * counters, an expiry time, per-drama playback records, a recent-items list, account and profile
 * fields, the last login date and a device signature. Every accessor looks its store up by id on
 * each call instead of holding it. When that lookup returns null, reads give null, zero, an empty
 * list or another default, and writes do nothing. Counter records, daily stats and recent items
 * are stored as fastjson strings and parsed back, with parse failures turned into null or empty
 * results. Values are spread over three stores, keyed by appStoreId, userStoreId and
 * dramaRecordStoreId, the last holding one entry per drama id.
 */
package unnamed

import android.text.TextUtils
import android.text.format.DateUtils
import com.alibaba.fastjson.JSON
import com.syvetor.basis.utils.date.DateStyle
import java.util.Date

object AppUsageStore {

    /**
     * Store ids and keys are each computed once, when the object is first initialized, by
     * StringDecoder.decode. Changing any of them leaves values written under the old key
     * unreachable.
     */
    private val appStoreId: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val dailyStatsKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val counterKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val userStoreId: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val accountIdKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val accessTokenKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val lastVersionKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val refreshTokenKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val deviceSerialKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val startTimeKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val dramaRecordStoreId: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val countKeyPrefix: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val recentItemsKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val loginDateKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val expiryTimeKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val contactKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val labelKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val deviceIdKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val nicknameKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val recoveryEmailKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val clientIdKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val flagEnabledKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val signatureKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private val userNameKey: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())


    val nickname: String?
        get() {
            return MmkvProvider.getInstance().getMmkv(userStoreId)
                ?.decodeString(nicknameKey, null)
        }

    /**
     * The elvis return only fires when no store is available. Otherwise the encode result is
     * discarded, so setters like this one report no failure to the caller.
     */
    fun setNickname(nickname: String) {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(nicknameKey, nickname) ?: return
    }

    val recoveryEmail: String?
        get() {
            return MmkvProvider.getInstance().getMmkv(userStoreId)
                ?.decodeString(recoveryEmailKey, null)
        }

    fun setRecoveryEmail(email: String) {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(recoveryEmailKey, email) ?: return
    }

    /**
     * Before anything is stored, reading returns the current time rather than a fixed value, so
     * two unset reads differ. The JvmName annotations keep the Java-facing accessor names
     * getStartTime and setStartTime.
     */
    @get:JvmName("getStartTime")
    @set:JvmName("setStartTime")
    var startTime: Long
        get() {
            return MmkvProvider.getInstance().getMmkv(appStoreId)
                ?.decodeLong(startTimeKey, System.currentTimeMillis())
                ?: System.currentTimeMillis()
        }
        set(value) {
            MmkvProvider.getInstance().getMmkv(appStoreId)
                ?.encode(startTimeKey, value) ?: return
        }



    val clientId: String?
        get() {
            return MmkvProvider.getInstance().getMmkv(userStoreId)
                ?.decodeString(clientIdKey, null)
        }

    fun setClientId(id: String) {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(clientIdKey, id) ?: return
    }



    @get:JvmName("getExpiryTime")
    @set:JvmName("setExpiryTime")
    var expiryTime: Long
        get() {
            // A result of 0 means no expiry has been stored, or no store is available. The getter
            // then writes a new expiry through extendExpiry and returns its own now plus 3,600,000
            // ms. For example, a read at 10:00 returns 11:00 and stores about the same.
            var time =
                MmkvProvider.getInstance().getMmkv(appStoreId)
                    ?.decodeLong(expiryTimeKey, 0L)
                    ?: 0L
            if (time == 0L) {
                extendExpiry()
                time = System.currentTimeMillis() + 3600000 // 1小时
            }
            return time
        }
        set(value) {
            MmkvProvider.getInstance().getMmkv(appStoreId)
                ?.encode(expiryTimeKey, value)
        }

    /**
     * Sets expiry to one hour from now through the expiryTime setter. Each call replaces the
     * stored deadline, so repeated calls keep moving it forward.
     */
    fun extendExpiry() {
        val newExpiryTime = System.currentTimeMillis() + 3600000 // 1小时
        expiryTime = newExpiryTime
    }


    /**
     * Loads the JSON counter record, or a new CounterRecord when it is absent or unparsable. It
     * bumps the daily and total counts, stamps the current time and writes the whole record back.
     */
    fun incrementCounter() {
        val record = readCounter() ?: CounterRecord()
        val todayCount = record.todayCount
        val totalCount = record.totalCount
        // The daily count restarts on the first call of a new local day. For example, todayCount
        // 5, totalCount 20 and a stamp from yesterday give todayCount 1 and totalCount 21. The
        // same record stamped today gives 6 and 21.
        if (DateUtils.isToday(record.lastTimestamp)) {
            record.todayCount = todayCount + 1
        } else {
            record.todayCount = 1
        }
        record.totalCount = totalCount + 1
        record.lastTimestamp = System.currentTimeMillis()
        saveCounter(record)
    }

    /**
     * Returns today's count only when the last increment happened today. A record from an earlier
     * day reads as 0 without being rewritten, and its stored count restarts on the next
     * incrementCounter.
     */
    val counter: Int get() = readCounter()?.takeIf { DateUtils.isToday(it.lastTimestamp) }?.todayCount ?: 0

    /**
     * Same read, bump, stamp and save cycle as incrementCounter, but on the separate daily stats
     * record, which clearRecord can drop on its own.
     */
    fun incrementDailyStats() {
        val stats = readDailyStats() ?: DailyStatsRecord()
        val today = stats.todayCount
        val total = stats.totalCount
        if (DateUtils.isToday(stats.lastTimestamp)) {
            stats.todayCount = today + 1
        } else {
            stats.todayCount = 1
        }
        stats.totalCount = total + 1
        stats.lastTimestamp = System.currentTimeMillis()
        saveDailyStats(stats)
    }



    /**
     * Returns null when the store is missing, the string is empty or fastjson throws on malformed
     * text. Callers then start a new record, which overwrites the bad value on the next save.
     */
    private fun readCounter(): CounterRecord? {
        val mmkv = MmkvProvider.getInstance().getMmkv(appStoreId) ?: return null

        return try {
            val js = mmkv.decodeString(counterKey, "")
            if (!TextUtils.isEmpty(js)) {
                JSON.parseObject(js, CounterRecord::class.java)
            } else {
                null
            }
        } catch (ignored: Exception) {
            null
        }
    }

    /**
     * Serializes the whole record and replaces the stored string. Nothing is merged with what was
     * stored before.
     */
    private fun saveCounter(record: CounterRecord) {
        MmkvProvider.getInstance().getMmkv(appStoreId)?.let {
            val js = JSON.toJSONString(record)
            it.encode(counterKey, js)
        } ?: return
    }

    /**
     * Public counterpart of readCounter for the daily stats record, with the same null cases.
     */
    fun readDailyStats(): DailyStatsRecord? {
        val mmkv = MmkvProvider.getInstance().getMmkv(appStoreId) ?: return null

        return try {
            val js = mmkv.decodeString(dailyStatsKey, "")
            if (!TextUtils.isEmpty(js)) {
                JSON.parseObject(js, DailyStatsRecord::class.java)
            } else {
                null
            }
        } catch (ignored: Exception) {
            null
        }
    }

    /** Drops the stored daily statistics (read by the main screen's stop as readDailyStats()). */
    fun clearRecord() {
        MmkvProvider.getInstance().getMmkv(appStoreId)?.removeValueForKey(dailyStatsKey)
    }

    private fun saveDailyStats(record: DailyStatsRecord) {
        MmkvProvider.getInstance().getMmkv(appStoreId)?.let {
            val js = JSON.toJSONString(record)
            it.encode(dailyStatsKey, js)
        } ?: return
    }


    /**
     * Per-key counts are stored as longs under countKeyPrefix plus the key, so distinct keys never
     * share a value. Keys never incremented read as 0.
     */
    fun getCountFor(key: String): Long {
        return MmkvProvider.getInstance().getMmkv(appStoreId)
            ?.decodeLong(countKeyPrefix + key, 0L)
            ?: 0L
    }

    /**
     * Reads the current value through getCountFor and stores it plus one, for example 0 to 1 on
     * first use.
     */
    fun incrementCount(key: String) {
        MmkvProvider.getInstance().getMmkv(appStoreId)
            ?.let {
                val count = getCountFor(key) + 1L
                it.encode(countKeyPrefix + key, count)
            } ?: return
    }

    // Stored value format: "<current>,<time>", keyed by drama id
    fun getRecordedValue(video: DramaItem?): Long {
        // Returns the stored time only when the saved current value matches the drama's current
        // value. For example, stored "3,45000" gives 45000 when current is 3 and 0 when current is
        // 4. A null store, video or gzdpDrama gives 0.
        val mmkv = MmkvProvider.getInstance().getMmkv(dramaRecordStoreId)
        if (mmkv != null && video != null) {
            val drama = video.gzdpDrama
            if (drama != null) {
                val vv = mmkv.decodeString(drama.dramaId.toString(), "")
                if (!TextUtils.isEmpty(vv) && vv != null) {
                    // Splits on every comma. When the stored text has no comma, parts has one
                    // element, so a matching parts[0] makes parts[1] throw inside the try, which
                    // yields 0.
                    val parts = vv.split(",", ignoreCase = true, limit = 0)
                    if (parts[0] == drama.current.toString()) {
                        return try {
                            parts[1].toLong()
                        } catch (e: Exception) {
                            0L
                        }
                    }
                }
            }
        }
        return 0L
    }

    /**
     * Overwrites the single entry for the drama id with the current value and the given time, so
     * only the latest time per drama is kept. A null video or gzdpDrama writes nothing.
     */
    fun cacheRecordValue(video: DramaItem?, time: Long) {
        val mmkv = MmkvProvider.getInstance().getMmkv(dramaRecordStoreId)
        if (mmkv != null && video != null) {
            video.gzdpDrama?.also { drama ->
                mmkv.encode(drama.dramaId.toString(), "${drama.current},${time}")
            }
        }
    }


     /**
      * Stored as a JSON array of strings. Reading gives an empty list when nothing is stored, the
      * store is missing or parsing fails. The setter replaces the whole list, so adding an item
      * means reading, changing and writing back.
      */
     var recentItems: List<String>
        get() {
            val js = MmkvProvider.getInstance().getMmkv(appStoreId)
                ?.decodeString(recentItemsKey, "")
            return if (!TextUtils.isEmpty(js)) {
                runCatching {
                    val list = JSON.parseArray(js, String::class.java)
                    list
                }.getOrNull() ?: emptyList()
            } else {
                emptyList()
            }
        }
        set(value) {
            MmkvProvider.getInstance().getMmkv(appStoreId)
                ?.also { mMKV ->
                    mMKV.encode(recentItemsKey, JSON.toJSONString(value))
                }
        }


    /**
     * Account, token, profile and device setters from here on write to the user store. Each
     * matching getter returns null until a value is set, or when the store is unavailable.
     */
    fun setAccountId(id: String) {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(accountIdKey, id) ?: return
    }

    fun setLastVersion(version: String) {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(lastVersionKey, version) ?: return
    }

    val lastVersion: String?
        get() {
            return MmkvProvider.getInstance().getMmkv(userStoreId)
                ?.decodeString(lastVersionKey, null)
        }


    val accountId: String?
        get() {
            return MmkvProvider.getInstance().getMmkv(userStoreId)
                ?.decodeString(accountIdKey, null)
        }

    fun setLabel(label: String) {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(labelKey, label) ?: return
    }

    fun setUserName(userName: String) {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(userNameKey, userName) ?: return
    }

    fun setAccessToken(accessToken: String) {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(accessTokenKey, accessToken) ?: return
    }

    fun setRefreshToken(refreshToken: String) {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(refreshTokenKey, refreshToken) ?: return
    }

    fun setContact(contact: String) {
        MmkvProvider.getInstance().getMmkv(userStoreId)?.apply {
            encode(contactKey, contact)
        }
    }

    val contact: String?
        get() = MmkvProvider.getInstance().getMmkv(userStoreId)?.decodeString(contactKey,null)

    fun setDeviceSerial(serial: String) {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(deviceSerialKey, serial) ?: return
    }

    fun setDeviceId(deviceId: String) {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(deviceIdKey, deviceId) ?: return
    }

    fun setFlagEnabled(enabled: Boolean) {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(flagEnabledKey, enabled) ?: return
    }

    val label get() = MmkvProvider.getInstance().getMmkv(userStoreId)?.decodeString(labelKey,null)
    val accessToken get() = MmkvProvider.getInstance().getMmkv(userStoreId)?.decodeString(accessTokenKey,null)
    val refreshToken get() = MmkvProvider.getInstance().getMmkv(userStoreId)?.decodeString(refreshTokenKey,null)
    val userName get() = MmkvProvider.getInstance().getMmkv(userStoreId)?.decodeString(userNameKey,null)
    val deviceSerial get() = MmkvProvider.getInstance().getMmkv(userStoreId)?.decodeString(deviceSerialKey,null)
    val deviceId get() = MmkvProvider.getInstance().getMmkv(userStoreId)?.decodeString(deviceIdKey,null)
    /**
     * Unlike the string getters, this defaults to true when the flag was never written, and is
     * null only when the user store is unavailable.
     */
    val flagEnabled get() = MmkvProvider.getInstance().getMmkv(userStoreId)?.decodeBool(flagEnabledKey,true)

    /**
     * Stores today's date formatted with DateStyle.YYYY_MM_DD, so isLoginToday compares text, not
     * timestamps.
     */
    fun recordLoginDate() {
        MmkvProvider.getInstance().getMmkv(appStoreId)
            ?.encode(loginDateKey, DateUtils3.formatDate(Date(), DateStyle.YYYY_MM_DD))
    }

    /**
     * True only when recordLoginDate ran earlier on the same formatted date. With nothing stored,
     * lastLoginDate is null and the result is false.
     */
    fun isLoginToday(): Boolean {
        val today = DateUtils3.formatDate(Date(), DateStyle.YYYY_MM_DD)
        return today == lastLoginDate
    }

    val lastLoginDate: String?
        get() {
            return MmkvProvider.getInstance().getMmkv(appStoreId)
                ?.decodeString(loginDateKey, null)
        }

    /**
     * Saves the current identity from DeviceInfoUtils so that isDeviceChanged can later compare
     * against it.
     */
    fun saveSignature() {
        MmkvProvider.getInstance().getMmkv(userStoreId)
            ?.encode(signatureKey, DeviceInfoUtils.getDeviceIdentity(App.getApplication())) ?: return
    }

    fun isDeviceChanged(): Boolean {
        // A missing user store counts as a changed device.
        val mmkv = MmkvProvider.getInstance().getMmkv(userStoreId) ?: return true
        val currentSignature = DeviceInfoUtils.getDeviceIdentity(App.getApplication())
        val storedSignature = mmkv.decodeString(signatureKey, "")
        // Any difference between the saved signature and the freshly computed identity reports a
        // change.
        return !storedSignature.equals(currentSignature)
    }


}
