/*
 * Flow layout: children are measured, grouped greedily into rows that fit the available width, and
 * each row is placed left to right, optionally centred. onMeasure and onLayout both rebuild the
 * rows from the children's measured widths through rows(), so layout depends on the measure pass
 * having run first. The setters store padding or gravity and call requestLayout, so the next pass
 * regroups the rows.
 */
package com.zendelix.framework.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

/**
 * Lays its children out in rows, wrapping to the next row when one is full.
 */
class TagCloudView(context: Context?) : ViewGroup(context) {
    private var columnPadding = 0f
    private var rowPadding = 0f
    private var gravity = Gravity.START

    /** The space between two views of a row, in px. */
    fun setColumnPadding(padding: Float) {
        columnPadding = padding
        requestLayout()
    }

    /** The space between two rows, in px. */
    fun setRowPadding(padding: Float) {
        rowPadding = padding
        requestLayout()
    }

    /** `Gravity.CENTER` centres each row; rows start at the start otherwise. */
    fun setGravity(gravity: Int) {
        this.gravity = gravity
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This is the width left for children inside the view's own padding. With an UNSPECIFIED
        // spec the size carries no limit, so the break width becomes Int.MAX_VALUE and every
        // visible child lands in one row.
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        // Children may be as wide as a row, but their height is unconstrained.
        measureChildren(MeasureSpec.makeMeasureSpec(maxWidth, if (unbounded) MeasureSpec.UNSPECIFIED else MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val rows = rows(if (unbounded) Int.MAX_VALUE else maxWidth)
        val widest = rows.maxOfOrNull { rowWidth(it) } ?: 0
        // The height is the sum of each row's tallest child, plus one rowPadding between each pair
        // of rows. The max keeps the gap count at 0 when there are no rows instead of -1.
        val height = rows.sumOf { row -> row.maxOf { it.measuredHeight } } + (max(rows.size - 1, 0) * rowPadding).toInt()
        setMeasuredDimension(resolveSize(widest + paddingLeft + paddingRight, widthMeasureSpec),
                resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var top = paddingTop
        for (row in rows(maxWidth)) {
            // Only horizontal centre gravity is honoured, and the free space is split evenly. For
            // example, 300 px available and a 200 px row start 50 px in. Any other gravity starts
            // the row at paddingLeft.
            var left = paddingLeft + if (gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.CENTER_HORIZONTAL) {
                (maxWidth - rowWidth(row)) / 2
            } else {
                0
            }
            for (child in row) {
                child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
                left += child.measuredWidth + columnPadding.toInt()
            }
            top += row.maxOf { it.measuredHeight } + rowPadding.toInt()
        }
    }

    private fun rows(maxWidth: Int): List<List<View>> {
        val rows = ArrayList<MutableList<View>>()
        var width = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) {
                continue
            }
            // A new row begins for the first visible child, or when the gap plus the child would
            // exceed maxWidth. A child wider than maxWidth gets a row of its own. Example:
            // maxWidth 100, padding 10 and widths 40, 40, 30 give 40, then 90, then 130 > 100, so
            // the 30 starts row two.
            if (rows.isEmpty() || width + columnPadding + child.measuredWidth > maxWidth) {
                rows.add(ArrayList())
                width = child.measuredWidth
            } else {
                width += columnPadding.toInt() + child.measuredWidth
            }
            rows.last().add(child)
        }
        return rows
    }

    /**
     * Sums the child widths plus one column gap between each pair of neighbours; a one-child row
     * adds no gap.
     */
    private fun rowWidth(row: List<View>) =
            row.sumOf { it.measuredWidth } + ((row.size - 1) * columnPadding).toInt()
}
