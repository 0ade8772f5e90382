/*
 * Horizontal row pairing a weighted label with a dot rating out of MAX.
 */
package com.zendelix.showcase.framework.views

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/** A rating's label and its value as filled dots out of [MAX]. */
class ClassificationView(context: Context?) : LinearLayout(context) {
    private val labelView = TextView(context)
    private val ratingView = TextView(context)

    init {
        addView(labelView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(ratingView)
    }

    fun setClassification(classification: Int) {
        // The value is clamped for drawing, so 4 shows four filled and two empty dots, and 9 shows
        // six filled. The content description uses the value as given, so 4 reads "4/6".
        val filled = classification.coerceIn(0, MAX)
        ratingView.text = "●".repeat(filled) + "○".repeat(MAX - filled)
        ratingView.contentDescription = "$classification/$MAX"
    }

    fun setTextLabel(label: String) {
        labelView.text = label
    }

    companion object {
        const val MAX = 6
    }
}
