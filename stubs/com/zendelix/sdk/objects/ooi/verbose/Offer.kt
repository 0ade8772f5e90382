// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi.verbose

import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.Texts
import com.zendelix.sdk.objects.ooi.snippet.OoiType

class Offer(
    id: String,
    title: String? = null,
    labels: List<Label> = emptyList(),
    val texts: Texts? = null,
) : OoiDetailed(id, OoiType.OFFER, title, labels)
