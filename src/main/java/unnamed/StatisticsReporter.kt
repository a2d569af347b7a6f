/*
 * The stored code starts at the sentinel -5 and is read from MMKV on first use. reportCode
 * compares each code against it before passing the code to StatisticNetModel. Only the success
 * callback moves the stored value, in memory and in MMKV. An error leaves it unchanged, so the
 * same code can be sent again.
 */
package unnamed

import com.android.volley.VolleyError
import com.syvetor.basis.statistics.StatisticNetModel
import com.tencent.mmkv.MMKV

import org.json.JSONObject

/**
 * Reports a code only when it is higher than the last successfully reported one,
 * which is kept in MMKV.
 */
object StatisticsReporter {

    /**
     * All four codes are above -5, so any of them is sent when nothing has been stored.
     */
    const val CODE_NEG_3 = -3
    const val CODE_NEG_2 = -2
    const val CODE_NEG_4 = -4
    const val CODE_NEG_1 = -1

    @JvmField
    val reportLabel = StringDecoder.decode(
        keyBytes = byteArrayOf(), cipherBytes = byteArrayOf()
    )

    @JvmField
    val mmkvKey = StringDecoder.decode(
        keyBytes = byteArrayOf(), cipherBytes = byteArrayOf()
    )

    /**
     * -5 means the value has not been read yet; if MMKV also yields -5 or is unavailable, the next
     * call reads it again.
     */
    private var cachedCode = -5

    private fun onReportSuccess(code: Int, response: JSONObject?) {
        StringDecoder.decode(
            keyBytes = byteArrayOf(),
            cipherBytes = byteArrayOf()
        ) + code

        saveCachedCode(code)
    }

    private fun saveCachedCode(code: Int) {
        cachedCode = code
        // When defaultMMKV returns null, the code is kept in memory only, for this process.
        MMKV.defaultMMKV()?.putInt(mmkvKey, cachedCode)

        StringDecoder.decode(
            keyBytes = byteArrayOf(), cipherBytes = byteArrayOf()
        ) + code
    }

    private fun loadCachedCode(): Int {
        if (cachedCode == -5) {
            cachedCode = MMKV.defaultMMKV()?.getInt(mmkvKey, -5) ?: -5
        }
        return cachedCode
    }

    private fun onReportError(code: Int, error: VolleyError) {
        StringDecoder.decode(
            keyBytes = byteArrayOf(), cipherBytes = byteArrayOf()
        ) + code
    }

    fun reportCode(code: Int) {
        StringDecoder.decode(
            keyBytes = byteArrayOf(),
            cipherBytes = byteArrayOf()
        ) + code + StringDecoder.decode(
            keyBytes = byteArrayOf(),
            cipherBytes = byteArrayOf()
        ) + loadCachedCode()


        // With -2 stored, reportCode(-3) and reportCode(-2) return here, while reportCode(-1) is
        // sent.
        if (code <= loadCachedCode()) {
            StringDecoder.decode(
                keyBytes = byteArrayOf(),
                cipherBytes = byteArrayOf()
            )

            return
        }

        // Failures reported through the callback go to onReportError; this catch only covers
        // exceptions thrown by the call itself.
        try {
            StatisticNetModel.instance().report(
                reportId = code, onSuccess = { onReportSuccess(code, it) }, onError = { onReportError(code, it) }
            )
        } catch (e: Exception) {
            e.stackTrace

            StringDecoder.decode(
                keyBytes = byteArrayOf(),
                cipherBytes = byteArrayOf()
            ) + e
        }
    }
}
