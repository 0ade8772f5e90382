// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi.verbose

import com.zendelix.sdk.objects.ooi.FamilyInfo
import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.Texts
import com.zendelix.sdk.objects.ooi.snippet.OoiType

class SkiResort(
    id: String,
    title: String? = null,
    labels: List<Label> = emptyList(),
    val liftsInfo: LiftsInfo? = null,
    val slopesInfo: SlopesInfo? = null,
    val snowInfo: SnowInfo? = null,
    val altitudeTop: Int = 0,
    val altitudeBase: Int = 0,
    val familyInfo: Set<FamilyInfo> = emptySet(),
    val infogramInfo: InfogramInfo? = null,
    val texts: Texts? = null,
) : OoiDetailed(id, OoiType.SKIRESORT, title, labels) {
    fun hasFamilyInfo(info: FamilyInfo) = info in familyInfo

    class LiftsInfo(val open: Int, val total: Int)

    /** Slope lengths in metres. */
    class SlopesInfo(val lengthOpen: Int, val lengthTotal: Int)

    /** Snow height in centimetres. */
    class SnowInfo(val snowfallTotalTop: Int)

    class InfogramInfo(
        val ski: Int = 0,
        val hiking: Int = 0,
        val snowPark: Int = 0,
        val family: Int = 0,
        val nordic: Int = 0,
        val apresSki: Int = 0,
    )
}
