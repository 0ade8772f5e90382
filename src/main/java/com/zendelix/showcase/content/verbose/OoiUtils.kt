/*
 * Decides whether an object has a Details section. POIs, gastronomy and offers need a non-null
 * texts object, while every other type always counts as having details.
 */
package com.zendelix.showcase.content.verbose

import com.zendelix.sdk.objects.ooi.verbose.Gastronomy
import com.zendelix.sdk.objects.ooi.verbose.Offer
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.sdk.objects.ooi.verbose.Poi

object OoiUtils {
    /** Whether the Details section has anything to show: POIs, gastronomy and offers need texts. */
    @JvmStatic
    fun hasDetails(ooi: OoiDetailed): Boolean = when (ooi) {
        is Poi -> ooi.texts != null
        is Gastronomy -> ooi.texts != null
        is Offer -> ooi.texts != null
        else -> true
    }
}
