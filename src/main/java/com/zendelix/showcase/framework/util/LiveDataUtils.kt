/*
 * Registers an observer with observeForever, so it gets every change regardless of any lifecycle
 * until removeObserver is called with it. observeForever must be called on the main thread.
 */
package com.zendelix.showcase.framework.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

object LiveDataUtils {
    /** Observes the live data without a lifecycle owner, for as long as it lives. */
    @JvmStatic
    fun <T> observe(liveData: LiveData<T>, observer: Observer<T>) {
        liveData.observeForever(observer)
    }
}
