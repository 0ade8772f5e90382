/*
 * Parses a colour string with or without a leading hash, adding one when it is absent. Falls back
 * to the default when Color.parseColor rejects the string.
 */
package com.zendelix.showcase.framework

import android.graphics.Color

object ColorUtils {
    /** Parses "#RRGGBB" or "RRGGBB"; `defaultColor` when the string is no such colour. */
    @JvmStatic
    fun parseColor(color: String, defaultColor: Int): Int = try {
        Color.parseColor(if (color.startsWith("#")) color else "#$color")
    } catch (e: IllegalArgumentException) {
        defaultColor
    }
}
