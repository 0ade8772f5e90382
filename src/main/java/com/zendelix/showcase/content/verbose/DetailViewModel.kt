/*
 * Holds the current object in LiveData scoped to the activity, so every fragment that uses of()
 * observes the same instance. load pulls the object from the SDK and publishes it only when one is
 * found; otherwise the previous value stays. signUp then reloads the challenge, which pushes the
 * updated object to observers so the screen can redraw.
 */
package com.zendelix.showcase.content.verbose

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.availability.Availability
import com.zendelix.sdk.objects.ooi.snippet.OoiType
import com.zendelix.sdk.objects.ooi.verbose.Challenge
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed

/**
 * The object of a screen, loaded from the SDK, shared by the screen's activity and fragments.
 */
class DetailViewModel(application: Application) : AndroidViewModel(application) {
    private val oax = OAX.getInstance(application)
    private val loaded = MutableLiveData<OoiDetailed>()

    val ooi: LiveData<OoiDetailed> = loaded

    fun load(id: String) {
        // Setting value must happen on the main thread. A null result from the SDK leaves ooi
        // unchanged.
        oax.load(id)?.let { loaded.value = it }
    }

    /**
     * Each call returns a new LiveData holding the availability as loaded at call time; this class
     * never updates it afterwards.
     */
    fun loadAvailability(id: String, type: OoiType): LiveData<List<Availability>> =
            MutableLiveData(oax.loadAvailability(id, type))

    /** Signs the user up for the challenge and loads it again. */
    fun signUp(challenge: Challenge) {
        oax.signUpForChallenge(challenge.id)
        load(challenge.id)
    }

    companion object {
        /** The view model of the activity's screen, made for the activity's own application. */
        @JvmStatic
        fun of(activity: FragmentActivity) = ViewModelProvider(activity,
                ViewModelProvider.AndroidViewModelFactory(activity.application))[DetailViewModel::class.java]
    }
}
