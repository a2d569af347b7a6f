/*
 * Base fragment for a drama grid that can end with one extra case-number row. Subclasses fill
 * mDramaList and call checkCaseNumberItemAdd afterwards, so the placeholder item ends up last.
 * When the config service's case-number flag is on, the span lookup and the view-type method both
 * treat the last position as that row. That row spans the full grid width and is bound by
 * DramaCaseNumberHolder, which shows a value from RouteValueManager and navigates when tapped.
 */
package com.syvetor.drama.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.base.BaseViewHolder

import unnamed.DramaHomeDetailView
import unnamed.DramaItem
import unnamed.RouteValueManager
import unnamed.StringDecoder

abstract class BaseDramaHomeDetailFragment : BasePresenterFragment<DramaHomeDetailPresenter>(), DramaHomeDetailView {
    /**
     * The adapter and layout logic use this list's size to find the last position, so anything
     * appended after the placeholder moves the case-number row.
     */
    val mDramaList: MutableList<DramaItem> = ArrayList()

    val holderTypeDefault = 1
    val holderTypeCaseNumber = 2

    /**
     * 开启案件号时，在列表末尾追加一个案件号item
     */
    fun checkCaseNumberItemAdd() {
        if (ComponentManager.getInstance().getConfigService().isCaseNumberEnabled()) {
            // Each call appends one more placeholder, but only the final one is treated as the
            // case-number row.
            mDramaList.add(DramaItem())
        }
    }

    fun getDramaCaseNumberHolder(parent: ViewGroup): BaseViewHolder {
        val mInflater = LayoutInflater.from(parent.context)
        // Inflated with attachToRoot false because the RecyclerView attaches holder views itself.
        val view = mInflater.inflate(R.layout.gz_drama_holder_home_detail_case_number, parent, false)
        return DramaCaseNumberHolder(view)
    }

    fun getGridLayoutManager(spanCount: Int): GridLayoutManager {
        val gridLayoutManager = GridLayoutManager(context, spanCount)
        if (ComponentManager.getInstance().getConfigService().isCaseNumberEnabled()) {
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Example: with spanCount 3 and 7 items, position 6 gets 3 spans and positions
                    // 0 to 5 get 1 each. An empty list always gives 1.
                    return if (mDramaList.size > 0 && mDramaList.size - 1 == position) {
                        //案件号那一行占满一格
                        gridLayoutManager.spanCount
                    } else {
                        1
                    }
                }
            }
        }
        return gridLayoutManager
    }

    fun getRecyclerViewItemViewType(position: Int): Int {
        if (ComponentManager.getInstance().getConfigService().isCaseNumberEnabled()) {
            // This matches the last-position rule in the span lookup, so the full-width row and
            // the case-number holder are the same item.
            return if (mDramaList.size > 0 && mDramaList.size - 1 == position) {
                holderTypeCaseNumber
            } else {
                holderTypeDefault
            }
        }else{
            return holderTypeDefault
        }
    }

    fun isHolderTypeCaseNumber(viewType: Int): Boolean{
        return viewType == holderTypeCaseNumber
    }

    inner class DramaCaseNumberHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The view is looked up on first access and then cached for the holder's lifetime.
         */
        val caseNumberTv: TextView? by lazy {
            itemView?.findViewById(R.id.caseNumberTv)
        }

        override fun onBind(item: DramaItem, position: Int) {
            super.onBind(item, position)

            // The text and click listener are set only when RouteValueManager delivers the value.
            // The bound item is not read. The value is wrapped between two decoded strings.
            RouteValueManager.instance.requestValue { caseNumber: String ->
                caseNumberTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + caseNumber +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())

                caseNumberTv?.setOnClickListener {
                    RouteValueManager.instance.navigate()
                }
            }
        }


    }
}
