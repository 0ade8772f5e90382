// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi.verbose

import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.OpenTimes
import com.zendelix.sdk.objects.ooi.Tag
import com.zendelix.sdk.objects.ooi.Texts
import com.zendelix.sdk.objects.ooi.snippet.OoiType

class Gastronomy(
    id: String,
    title: String? = null,
    labels: List<Label> = emptyList(),
    val openTimes: OpenTimes? = null,
    val texts: Texts? = null,
    val properties: List<Tag> = emptyList(),
) : OoiDetailed(id, OoiType.GASTRONOMY, title, labels)
