// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi.verbose

import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.ProtectionInfo
import com.zendelix.sdk.objects.ooi.Season
import com.zendelix.sdk.objects.ooi.Tag
import com.zendelix.sdk.objects.ooi.Texts
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import java.util.Date

class Tour(
    id: String,
    title: String? = null,
    labels: List<Label> = emptyList(),
    val metrics: Metrics? = null,
    val properties: List<Tag> = emptyList(),
    val seals: List<Tag> = emptyList(),
    /** The overall difficulty. */
    val difficulty: Difficulty? = null,
    /** Further difficulty grades, such as a climbing grade. */
    val difficulties: List<String> = emptyList(),
    val ratingInfo: RatingInfo? = null,
    val season: Season? = null,
    /** The exposed compass directions: N, NE, E, SE, S, SW, W, NW. */
    val exposition: List<String>? = null,
    val texts: Texts? = null,
    val mountaineeringInfo: MountaineeringInfo? = null,
    val winterInfo: WinterInfo? = null,
    val meta: Meta? = null,
) : OoiDetailed(id, OoiType.TOUR, title, labels) {
    enum class Difficulty { EASY, MODERATE, DIFFICULT }

    /** Lengths in metres, durations in minutes. */
    class Metrics(val length: Int = 0, val duration: Duration? = null, val elevation: Elevation? = null)
    class Duration(val minimal: Int)
    class Elevation(val ascent: Int = 0, val descent: Int = 0, val maxAltitude: Int = 0, val minAltitude: Int = 0)

    class RatingInfo(
        val technique: Int = 0,
        val stamina: Int = 0,
        val experience: Int = 0,
        val landscape: Int = 0,
        val riskPotential: Int = 0,
    )

    class MountaineeringInfo(
        val wallHeight: Int = 0,
        val climbingLengthMeter: Int = 0,
        val climbingLengthDuration: Int = 0,
        val descentMeter: Int = 0,
        val descentDuration: Int = 0,
        val ropeLength: String? = null,
        val longExtender: String? = null,
        val firstAscent: String? = null,
        val protection: Set<ProtectionInfo> = emptySet(),
    ) {
        fun hasProtectionInfo(info: ProtectionInfo) = info in protection
    }

    enum class SkiingTechnique { CLASSIC, SKATING }
    class WinterInfo(val crossCountrySkiingTechniques: List<SkiingTechnique>? = null, val lastGrooming: Date? = null)

    class Meta(val premium: Premium? = null)

    /** Whether the user has bought access to premium content; no access unless given. */
    class Premium(val isUserAccess: Boolean = false)
}
