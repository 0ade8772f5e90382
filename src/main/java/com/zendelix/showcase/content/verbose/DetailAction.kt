/*
 * Lists the actions of an object's screen and decides which are offered for a given object. Both
 * signup actions apply only to an unfinished challenge that has no participant; every other action
 * is always available.
 */
package com.zendelix.showcase.content.verbose

import android.content.Context
import com.zendelix.sdk.objects.ooi.verbose.Challenge
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed

/** What a tap on an object's screen can do; `DetailsBase.handleAction` carries it out. */
enum class DetailAction {
    OPEN_TECHNIQUE_DESCRIPTION,
    OPEN_RISK_DESCRIPTION,
    REQUEST_CHALLENGE_SIGNUP,
    CHALLENGE_SIGNUP;

    fun isAvailable(context: Context?, ooi: OoiDetailed): Boolean = when (this) {
        REQUEST_CHALLENGE_SIGNUP, CHALLENGE_SIGNUP ->
            ooi is Challenge && !ooi.isFinished && ooi.challengeParticipant == null
        else -> true
    }
}
