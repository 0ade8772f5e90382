/*
 * Builds a horizontal list row: an optional icon, a label that takes all spare width, and a value
 * at the end, all padded by the app's activity margins.
 */
package com.zendelix.showcase.framework

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.alpstein.alpregio.Burgenland.R as AppR

object RowFactory {
    /**
     * A row with an icon (none for 0), a text and a value at its end. Its content description
     * reads the accessibility label in place of the value where one is given.
     */
    @JvmStatic
    fun createRow(context: Context, text: String, value: String?, iconResId: Int, accessibilityLabel: String?): View {
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        val horizontalMargin = context.resources.getDimensionPixelSize(AppR.dimen.activity_horizontal_margin)
        val verticalMargin = context.resources.getDimensionPixelSize(AppR.dimen.activity_vertical_margin)
        row.setPaddingRelative(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
        if (iconResId != 0) {
            val icon = ImageView(context)
            icon.setImageResource(iconResId)
            // End padding equal to the horizontal margin separates the icon from the label.
            icon.setPaddingRelative(0, 0, horizontalMargin, 0)
            row.addView(icon)
        }
        val textView = TextView(context)
        textView.text = text
        // Zero width with weight 1 lets the label fill the remaining space, which pushes the value
        // to the row's end.
        row.addView(textView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        val valueView = TextView(context)
        valueView.text = value
        row.addView(valueView)
        // Screen readers get one description for the whole row. With text "Length", value "12 km"
        // and no accessibility label it reads "Length: 12 km"; with neither a value nor a label it
        // reads "Length: ".
        row.contentDescription = "$text: ${accessibilityLabel ?: value ?: ""}"
        return row
    }
}
