/*
 * Models the small tags shown for an object and turns them into PropertyView instances. The
 * companion's factories build items from SDK tags, a tour's difficulty and grades, or skiing
 * techniques. Each item holds either raw text or a string resource id. createView returns null for
 * an item with neither, so callers can skip it.
 */
package com.zendelix.showcase.content

import android.content.Context
import android.view.View
import com.zendelix.navigation.R
import com.zendelix.sdk.objects.ooi.Tag
import com.zendelix.sdk.objects.ooi.verbose.Tour
import com.zendelix.showcase.content.verbose.views.PropertyView

/** One detail of an object, shown as a small tag: a text, or a string resource (0 for none). */
class DetailItem private constructor(private val text: String?, private val textRes: Int = 0) {
    /**
     * An item has a value when its text is non-empty or a resource is set; createView prefers the
     * resource when both are present.
     */
    fun hasValue() = !text.isNullOrEmpty() || textRes != 0

    /** A view showing the detail, null when it has no value. */
    fun createView(context: Context): View? {
        if (!hasValue()) {
            return null
        }
        val view = PropertyView(context)
        if (textRes != 0) {
            view.setProperty(textRes)
        } else {
            view.text = text
        }
        return view
    }

    companion object {
        @JvmStatic
        fun fromTags(tags: List<Tag>) = tags.map { DetailItem(it.title) }

        /** The tour's overall difficulty; no value when it has none. */
        @JvmStatic
        fun fromSnippet(tour: Tour) = DetailItem(null, when (tour.difficulty) {
            Tour.Difficulty.EASY -> R.string.difficulty_easy
            Tour.Difficulty.MODERATE -> R.string.difficulty_moderate
            Tour.Difficulty.DIFFICULT -> R.string.difficulty_difficult
            // A tour without a difficulty maps to resource 0 with null text, so hasValue is false
            // and no view is made.
            null -> 0
        })

        /** The tour's further difficulty grades. */
        @JvmStatic
        fun fromTour(tour: Tour) = tour.difficulties.map { DetailItem(it) }

        @JvmStatic
        fun fromSkiingTechniques(context: Context, techniques: List<Tour.SkiingTechnique>) = techniques.map {
            // Techniques are resolved to strings now, with the given context, rather than kept as
            // resource ids.
            DetailItem(context.getString(when (it) {
                Tour.SkiingTechnique.CLASSIC -> R.string.skiingTechnique_classic
                Tour.SkiingTechnique.SKATING -> R.string.skiingTechnique_skating
            }))
        }
    }
}
