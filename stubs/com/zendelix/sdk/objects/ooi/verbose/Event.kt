// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi.verbose

import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.Texts
import com.zendelix.sdk.objects.ooi.snippet.OoiType

class Event(
    id: String,
    title: String? = null,
    labels: List<Label> = emptyList(),
    val texts: Texts? = null,
    val organizer: Organizer? = null,
) : OoiDetailed(id, OoiType.EVENT, title, labels) {
    class Organizer(val name: String?)
}
