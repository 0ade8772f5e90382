/*
 * TextView drawn as a chip. A GradientDrawable with a 16 dp corner radius is the background.
 * Padding is 16 dp horizontally and 8 dp vertically, and the same 8 dp spaces the icon from the
 * text. setColor tints that drawable, setIcon places a drawable at the start, and setTextColorRes
 * resolves a colour resource.
 */
package com.zendelix.showcase.framework.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendelix.framework.util.DisplayUtils

/** A rounded chip with a text, an optional start icon and a background colour. */
class ChipView(context: Context?) : TextView(context) {
    /**
     * Kept as a field so setColor can change the fill after construction without replacing the
     * background.
     */
    private val background = GradientDrawable()

    init {
        // getContext() is used here because the constructor parameter is nullable.
        val padding = DisplayUtils.dpToPx(getContext(), 8f)
        setPaddingRelative(padding * 2, padding, padding * 2, padding)
        gravity = Gravity.CENTER_VERTICAL
        compoundDrawablePadding = padding
        background.cornerRadius = DisplayUtils.dpToPxFloat(getContext(), 16f)
        setBackground(background)
    }

    fun setTextColorRes(colorRes: Int) {
        setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun setIcon(icon: Drawable) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
    }

    fun setColor(color: Int) {
        background.setColor(color)
    }
}
