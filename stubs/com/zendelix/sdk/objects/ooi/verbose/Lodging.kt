// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi.verbose

import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.Tag
import com.zendelix.sdk.objects.ooi.TagGroup
import com.zendelix.sdk.objects.ooi.Texts
import com.zendelix.sdk.objects.ooi.snippet.OoiType

class Lodging(
    id: String,
    title: String? = null,
    labels: List<Label> = emptyList(),
    val texts: Texts? = null,
    val properties: List<Tag> = emptyList(),
    val seals: List<Tag> = emptyList(),
    val classifications: List<TagGroup> = emptyList(),
) : OoiDetailed(id, OoiType.LODGING, title, labels)
