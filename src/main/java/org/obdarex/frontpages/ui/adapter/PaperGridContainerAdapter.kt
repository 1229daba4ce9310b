/*
 * Feeds a RecyclerView whose rows are each a page of up to four papers. setItems splits the paper
 * list into those pages, and each PaperGridItemViewHolder shows its page in a nested grid sized
 * from the parent dimensions given to setDimens. setItems must run before any view holder is
 * created, because onCreateViewHolder reads the lateinit status.
 */
package org.obdarex.frontpages.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.obdarex.frontpages.R
import org.obdarex.frontpages.models.PaperList
import org.obdarex.frontpages.models.Status
import org.obdarex.frontpages.ui.adapter.viewholder.PaperGridItemViewHolder

class PaperGridContainerAdapter(private val spanCount: Int = 2,
                                private val listener: PaperGridAdapter.PaperSelector) :
        RecyclerView.Adapter<PaperGridItemViewHolder>() {

    private val items = ArrayList<PaperListWrapper>()
    private var parentWidth = 0
    private var parentHeight = 0
    private lateinit var status: Status

    data class PaperListWrapper(val items: PaperList)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaperGridItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_paper_grid_item, parent, false)
        /**
         * Status and the current dimensions are fixed when a holder is created, and onBind passes
         * in any later setDimens values.
         */
        return PaperGridItemViewHolder(view, listener, status, parentWidth, parentHeight, spanCount)
    }

    override fun onBindViewHolder(holder: PaperGridItemViewHolder, position: Int) {
        holder.onBind(items[position].items, parentWidth, parentHeight)
    }

    override fun getItemCount() = items.size

    fun setItems(data: PaperList, status: Status) {
        this.status = status
        // divides the given list into smaller lists of size 4
        val list = data.chunked(4).map { PaperListWrapper(PaperList().apply { addAll(it) }) }
        // For example, 10 papers become wrappers of 4, 4 and 2 papers, so getItemCount returns 3.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun setDimens(width: Int, height: Int) {
        parentWidth = width
        parentHeight = height
        // Every row is rebound so that each nested grid is sized again from the new width and
        // height.
        notifyDataSetChanged()
    }
}
