/*
 * Converts density-independent pixels to physical pixels using the context's display metrics.
 * dpToPx rounds the float result to the nearest pixel, so 1 dp at density 2.625 gives 3.
 */
package com.zendelix.framework.util

import android.content.Context
import android.util.TypedValue
import kotlin.math.roundToInt

object DisplayUtils {
    @JvmStatic
    fun dpToPxFloat(context: Context, dp: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = dpToPxFloat(context, dp).roundToInt()
}
