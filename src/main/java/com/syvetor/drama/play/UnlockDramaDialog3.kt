/*
 * Shows a dialog that can't be cancelled, offering to unlock a drama episode with a base amount
 * and a second "double" amount. After it closes, it runs one of three Runnables that the caller
 * supplies. Callers set those runnables, plus either addBalance/addBalanceHalf or the two ecpm
 * values, then call show or show2, which differ only in the needIvNoWatchA flag. init wires three
 * clickable views; each one stores its runnable and dismisses, and callDismiss then runs the
 * stored action. onStart fills the amount texts, either from the preset strings or, when
 * addBalance is empty, from a base value fetched through DataCenter and from the ecpm values.
 */
package com.syvetor.drama.play

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syvetor.drama.R
import com.syvetor.drama.base.NavBarColor000000Dialog
import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem
import unnamed.MoneyFormatter
import unnamed.StringDecoder
import unnamed.TextStyleHelper

class UnlockDramaDialog3(var activity: Activity) : NavBarColor000000Dialog(activity, R.style.drama_common_animation_dialog2) {
    private val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var dramaItem: DramaItem? = null
    private var episode: DramaItem.DramaItemSegment? = null
    var addBalance: String? = null
    var addBalanceHalf: String? = null
    /**
     * Set to true by show and false by show2; it selects how onStart formats the double amount.
     */
    internal var needIvNoWatchA = true
    /**
     * Both values are read only when addBalance is empty; a value of zero or below sends its
     * amount down the fallback branch.
     */
    var jlEcpm: Double = 0.0
    var kpEcpm: Double = 0.0



    var openRunnable: Runnable? = null
    var doubleRunnable: Runnable? = null
    var closeRunnable: Runnable?=null
    /**
     * Only the three click listeners set this, so a dismissal without any of those clicks leaves
     * it null and callDismiss runs nothing.
     */
    private var runnable: Runnable?=null

    internal val tvBalanceNum: TextView? by lazy {
        findViewById<TextView>(R.id.tv_balance_num)
    }

    internal val tvDouble: TextView? by lazy {
        findViewById<TextView>(R.id.tv_double)
    }

    private val tvTitle: TextView? by lazy {
        findViewById<TextView>(R.id.tv_title)
    }

    private val tvTitleDesc: TextView? by lazy {
        findViewById<TextView>(R.id.tv_title_desc)
    }



    private val tvBalanceNumUnitRight: TextView? by lazy {
        findViewById<TextView>(R.id.tv_balance_num_unit_right)
    }

    private val ivNoWatchA: ImageView? by lazy {
        findViewById<ImageView>(R.id.iv_no_watch_a)
    }

    private val ivClose: View ? by lazy{
        findViewById<View>(R.id.iv_close)
    }

    /**
     * The chosen action runs after the base dismissal handling has finished.
     */
    override fun callDismiss() {
        super.callDismiss()
        runnable?.run()

    }

    override fun getLayoutResource(): Int {
        return R.layout.gz_drama_un_lock_drama_dialog6
    }

    override fun init() {
        super.init()
        // Back presses and outside touches don't close the dialog, so the user leaves through the
        // clickable views.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Each listener stores its action before dismissing, because callDismiss reads runnable
        // during the dismissal.
        findViewById<View>(R.id.iv_open)?.setOnClickListener {
            runnable=openRunnable
            dismiss()
        }
        findViewById<View>(R.id.v_double_open)?.setOnClickListener {
            runnable=doubleRunnable
            dismiss()
        }
        ivClose?.setOnClickListener{
            runnable=closeRunnable
            dismiss()
        }
        tvTitle?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        tvTitleDesc?.text=StringDecoder.decode(byteArrayOf(), byteArrayOf())


        TextStyleHelper.applyStyle(
            tvBalanceNum,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        TextStyleHelper.applyStyle(
            tvBalanceNumUnitRight,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        tvBalanceNumUnitRight?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    @SuppressLint("")
    override fun onStart() {
        super.onStart()

        // isEmpty is true for both null and "", so either one takes the fetched base-value path.
        if (TextUtils.isEmpty(addBalance)) {
            DataCenter.Companion.getInstance().fetchBaseValue {
                val mf = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val jl =StringDecoder.decode(byteArrayOf(), byteArrayOf())+jlEcpm
                // If jlEcpm is zero or below (for example 0.0), the balance comes from the fetched
                // value combined with a decoded string; otherwise jlEcpm goes through
                // MoneyFormatter.scale with 1000.0.
                if (jlEcpm?.toDouble()!! <= 0.0) {
                    DataCenter.Companion.getInstance()
                        .convertAmount(MoneyFormatter.combine(it, StringDecoder.decode(byteArrayOf(), byteArrayOf())).toString()) {
                            tvBalanceNum?.text = it
                        }
                }else{
                    val mfD=MoneyFormatter.scale(jlEcpm?.toDouble()!!, 1000.0)
                    DataCenter.Companion.getInstance().convertAmount(mfD.toString()) {
                        tvBalanceNum?.text = it
                    }
                }

                if (!needIvNoWatchA) {
                    val ss =  StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    val tt =  StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }

                val kd = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val kp =  StringDecoder.decode(byteArrayOf(), byteArrayOf())+kpEcpm
                // A kpEcpm of zero or below sets fixed text directly and makes no convertAmount
                // call.
                if (kpEcpm <= 0.0) {
                    tvDouble?.text=StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    val kpd=MoneyFormatter.scale(kpEcpm, 1000.0).toString()
                    DataCenter.Companion.getInstance().convertAmount(kpd) {
                        // The show path prefixes the converted amount as it is, while the show2
                        // path first runs it through MoneyFormatter.extract with 4 and then
                        // normalize.
                        if (needIvNoWatchA) {
                            tvDouble?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())+it +""
                        } else {
                            val kpd=MoneyFormatter.extract(it,StringDecoder.decode(byteArrayOf(), byteArrayOf()),4)
                            tvDouble?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())+MoneyFormatter.normalize(kpd).toString()+""
                        }
                    }

                }
            }
        } else {
            val sd =  StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val ss = StringDecoder.decode(byteArrayOf(), byteArrayOf())+ addBalance
            // A null addBalanceHalf or addBalance skips its conversion, leaving that view's
            // existing text unchanged.
            addBalance?.let {
                DataCenter.Companion.getInstance().convertAmount(it) {
                    tvBalanceNum?.text = it
                }
            }
            if(!needIvNoWatchA){
                val aa = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                val cc = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            }
            val hd = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val dd =  StringDecoder.decode(byteArrayOf(), byteArrayOf())+addBalanceHalf
            addBalanceHalf?.let {
                DataCenter.Companion.getInstance().convertAmount(it) {
                    tvDouble?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())+it + ""
                }
            }
        }

        // INVISIBLE keeps the image's layout space, and it is applied on every start whether show
        // or show2 was used.
        ivNoWatchA?.visibility = View.INVISIBLE
    }

    /**
     * Stores the item and episode, sets needIvNoWatchA to true, and shows the dialog; show2 is
     * identical except that it sets the flag to false.
     */
    fun show(dramaItem: DramaItem?, episode: DramaItem.DramaItemSegment?) {
        this.dramaItem = dramaItem
        this.episode = episode
        needIvNoWatchA = true
        show()
    }

    fun show2(dramaItem: DramaItem?, episode: DramaItem.DramaItemSegment?) {
        this.dramaItem = dramaItem
        this.episode = episode
        needIvNoWatchA = false
        show()
    }

}
