// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi.verbose

import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.Texts
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import java.util.Date

class Challenge(
    id: String,
    title: String? = null,
    labels: List<Label> = emptyList(),
    val texts: Texts? = null,
    val startDate: Date? = null,
    val endDate: Date? = null,
    val regions: List<Region>? = null,
    val activities: List<Activity> = emptyList(),
    val isFinished: Boolean = false,
    /** Set by the server when the user signs up. */
    var challengeParticipant: Participant? = null,
) : OoiDetailed(id, OoiType.CHALLENGE, title, labels) {
    fun acceptTermsRequired() = !texts?.terms.isNullOrEmpty()

    class Region(val id: String)
    class Activity(val title: String?, val icon: Icon)

    /** An icon's image id and its colour as "#RRGGBB". */
    class Icon(val id: String? = null, val color: String? = null)
    class Participant(val signedUp: Date)
}
