/*
 * Stacks a bold "best season" title above one line of recommended months, padded at start and end
 * by the activity margin. setSeason turns month numbers into the default locale's short month
 * names. setTitleVisible hides or shows only the title and leaves the months line in place.
 */
package com.zendelix.showcase.framework.views

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendelix.navigation.R
import com.zendelix.sdk.objects.ooi.Season
import de.alpstein.alpregio.Burgenland.R as AppR
import java.text.DateFormatSymbols

/** A "best season" title and the recommended months. */
class SeasonsView(context: Context?) : LinearLayout(context) {
    private val titleView = TextView(context)
    private val monthsView = TextView(context)

    init {
        orientation = VERTICAL
        val padding = resources.getDimensionPixelSize(AppR.dimen.activity_horizontal_margin)
        // Relative padding sets start and end, so the sides swap in right-to-left layouts.
        setPaddingRelative(padding, 0, padding, 0)
        titleView.setText(R.string.bestSeason)
        titleView.setTypeface(Typeface.DEFAULT_BOLD)
        addView(titleView)
        addView(monthsView)
    }

    fun setSeason(season: Season) {
        val names = DateFormatSymbols.getInstance().shortMonths
        // Sorting puts months in calendar order whatever the set's order, and numbers outside 1 to
        // 12 are dropped so names[it - 1] stays in range. In English, {8, 7} gives "Jul, Aug".
        monthsView.text = season.months.sorted().filter { it in 1..12 }.joinToString(", ") { names[it - 1] }
    }

    fun setTitleVisible(visible: Boolean) {
        titleView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
