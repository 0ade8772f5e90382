/*
 * Shows the eight compass directions as equal-width, centred labels in a horizontal row, with the
 * directions in the given list at full opacity and the rest faded or hidden. Each call to
 * setExposition clears the row and builds all eight labels again, so the view can be reused for
 * another object without leftover labels.
 */
package com.zendelix.showcase.framework.views

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** The eight compass directions, the exposed ones marked. */
class ExpositionView(context: Context) : LinearLayout(context) {
    init {
        gravity = Gravity.CENTER
    }

    /**
     * @param exposition The exposed directions, such as "N" or "SW".
     * @param showUnexposed If `true`, the directions that are not exposed are shown too, faded.
     */
    fun setExposition(exposition: List<String>?, showUnexposed: Boolean) {
        // Clearing first keeps a repeated call from adding a second set of eight labels after the
        // first.
        removeAllViews()
        for (direction in DIRECTIONS) {
            // A null list counts as no exposure: the ?. call gives null, which is not equal to
            // true, so every label is faded. Matching is by exact string, so "s" or "South" marks
            // nothing.
            val exposed = exposition?.contains(direction) == true
            val view = TextView(context)
            view.text = direction
            view.gravity = Gravity.CENTER
            view.alpha = if (exposed) 1f else 0.3f
            // With showUnexposed false, only exposed labels stay. For ["S"] one label remains, and
            // because GONE children take no share of the weight, it fills the whole row.
            view.visibility = if (exposed || showUnexposed) View.VISIBLE else View.GONE
            // Zero width with weight 1 splits the row evenly, so eight visible labels each get an
            // eighth.
            addView(view, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
    }

    companion object {
        val DIRECTIONS = listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")
    }
}
