/*
 * Resolves the theme's selectableItemBackground attribute, following references, and sets the
 * resulting resource as the view's background so it shows touch feedback.
 */
package com.zendelix.showcase.framework.util

import android.util.TypedValue
import android.view.View

object ViewUtils {
    /** Gives the view the theme's selectable item background. */
    @JvmStatic
    fun applySelectableBackground(view: View) {
        val value = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
        view.setBackgroundResource(value.resourceId)
    }
}
