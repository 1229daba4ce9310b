/*
 * Shows one page of up to four papers in a nested RecyclerView grid and maps taps in that grid
 * back to positions in the full paper list. calculate derives each cell's width and height from
 * the parent size and builds a new PaperGridAdapter. onBind then attaches that adapter with a new
 * GridLayoutManager and fills it with the page's papers.
 */
package org.obdarex.frontpages.ui.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.obdarex.frontpages.R
import org.obdarex.frontpages.models.PaperList
import org.obdarex.frontpages.models.Status
import org.obdarex.frontpages.ui.adapter.PaperGridAdapter

/**
 * A ViewHolder that contains another RecyclerView for 4 items
 */
class PaperGridItemViewHolder(itemView: View,
                              private val listener: PaperGridAdapter.PaperSelector,
                              private val status: Status,
                              parentWidth: Int,
                              parentHeight: Int,
                              private val spanCount: Int) : RecyclerView.ViewHolder(itemView) {
    private val rv: RecyclerView? by lazy { itemView.findViewById<RecyclerView?>(R.id.paper_grid_rv) }
    private var gridAdapter: PaperGridAdapter? = null
    private var isLandscape = false

    // intermediary listener that knows its grid index
    private val internalListener = object : PaperGridAdapter.PaperSelector {
        // Only grid-item taps are forwarded, so this callback does nothing.
        override fun onPaperSelected(selectedIndex: Int) { }

        override fun onGridItemSelected(index: Int) {
            // Adds the page offset: on the page at adapter position 2, local index 1 becomes 1 + 2
            // * 4 = 9 in the outer list.
            listener.onPaperSelected(index + adapterPosition * 4)
        }
    }

    init {
        calculate(parentWidth, parentHeight)
    }

    fun onBind(items: PaperList, parentWidth: Int, parentHeight: Int) {
        // A new adapter is built on every bind, so dimensions passed by the container take effect.
        calculate(parentWidth, parentHeight)

        rv?.apply {
            layoutManager = GridLayoutManager(itemView.context, spanCount)
            adapter = gridAdapter
        }
        gridAdapter?.setPaperList(items, status)
    }

    private fun calculate(parentWidth: Int, parentHeight: Int) {
        isLandscape = itemView.context.resources.getBoolean(R.bool.is_landscape)
        // Zero means the parent size is not known yet. For example, a width of 1080 with two spans
        // gives 540 per cell.
        val horizontalSpace = if (parentWidth != 0) (parentWidth / spanCount) else 0
        // In landscape a cell gets the full parent height; otherwise it gets half, which leaves
        // room for two rows.
        val verticalSpace = when (isLandscape) {
            true -> parentHeight
            false -> if (parentHeight != 0) parentHeight / 2 else 0
        }
        this.gridAdapter = PaperGridAdapter(internalListener, horizontalSpace, verticalSpace)
    }
}
