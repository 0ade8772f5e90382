/*
 * Builds a Slide transition from the given edge. Its duration is the platform's medium animation
 * time, read from system resources so it matches other system animations.
 */
package com.zendelix.showcase.framework.animation

import android.content.Context
import android.transition.Slide
import android.transition.Transition

object Transitions {
    /** A transition that slides in from the given edge, such as `Gravity.END`. */
    @JvmStatic
    fun slide(context: Context, gravity: Int): Transition {
        val slide = Slide(gravity)
        slide.duration = context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
        return slide
    }
}
