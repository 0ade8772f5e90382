// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi.verbose

import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.snippet.OoiType

open class OoiDetailed(
    val id: String,
    val type: OoiType,
    val title: String? = null,
    val labels: List<Label> = emptyList(),
) {
    fun hasLabel(label: Label) = label in labels
}
