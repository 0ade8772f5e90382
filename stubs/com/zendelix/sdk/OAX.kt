// Stand-in for the content SDK's entry point and its content server (neither is served by any
// registry): it serves only what was put into it.
package com.zendelix.sdk

import android.content.Context
import com.zendelix.sdk.objects.availability.Availability
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.sdk.objects.ooi.verbose.Challenge
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import java.util.Date

class OAX private constructor(val context: Context) {
    private val objects = HashMap<String, OoiDetailed>()
    private val availabilities = HashMap<String, List<Availability>>()

    /** Puts an object on the server. */
    fun put(ooi: OoiDetailed) {
        objects[ooi.id] = ooi
    }

    /** Puts the availabilities of an object on the server. */
    fun putAvailabilities(id: String, list: List<Availability>) {
        availabilities[id] = list
    }

    fun load(id: String): OoiDetailed? = objects[id]

    /** The availabilities of the object with this id, none when it holds no object of that type. */
    fun loadAvailability(id: String, type: OoiType): List<Availability> =
            if (objects[id]?.type == type) availabilities[id].orEmpty() else emptyList()

    /** Signs the user up for the challenge with this id. */
    fun signUpForChallenge(id: String) {
        (objects[id] as? Challenge)?.challengeParticipant = Challenge.Participant(Date())
    }

    companion object {
        private var instance: OAX? = null

        /** The one instance of the application that the context belongs to. */
        @JvmStatic
        fun getInstance(context: Context): OAX {
            val application = context.applicationContext
            return instance?.takeIf { it.context === application } ?: OAX(application).also { instance = it }
        }
    }
}
