/*
 * TextView styled as a tag, with padding of 12 dp horizontally and 6 dp vertically and fixed
 * background and text colours. setProperty sets the text from a string resource.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.zendelix.framework.util.DisplayUtils

/** A small tag naming a property of an object. */
class PropertyView(context: Context) : TextView(context) {
    init {
        val padding = DisplayUtils.dpToPx(context, 6f)
        setPaddingRelative(padding * 2, padding, padding * 2, padding)
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE4))
        setTextColor(Color.rgb(0x2E, 0x3B, 0x2A))
    }

    fun setProperty(stringRes: Int) {
        setText(stringRes)
    }
}
