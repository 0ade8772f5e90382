// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi.verbose

import com.zendelix.sdk.objects.ooi.HutInfo
import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.Season
import com.zendelix.sdk.objects.ooi.Tag
import com.zendelix.sdk.objects.ooi.TagGroup
import com.zendelix.sdk.objects.ooi.Texts
import com.zendelix.sdk.objects.ooi.snippet.OoiType

/**
 * Holds a hut's data as constructed; hasHutInfo tests membership in hutInfo, and unset bed counts
 * are zero.
 */
class Hut(
    id: String,
    title: String? = null,
    labels: List<Label> = emptyList(),
    val season: Season? = null,
    val texts: Texts? = null,
    val bedCountInfo: BedCountInfo? = null,
    val classificationLabel: String? = null,
    val priceInfo: PriceInfo? = null,
    val properties: List<Tag> = emptyList(),
    val seals: List<Tag> = emptyList(),
    val hutInfo: Set<HutInfo> = emptySet(),
    val classifications: List<TagGroup> = emptyList(),
) : OoiDetailed(id, OoiType.HUT, title, labels) {
    fun hasHutInfo(info: HutInfo) = info in hutInfo

    class BedCountInfo(val communalBunks: Int = 0, val rooms: Int = 0, val twinRooms: Int = 0, val winterRooms: Int = 0)
    class PriceInfo(val priceText: String?)
}
