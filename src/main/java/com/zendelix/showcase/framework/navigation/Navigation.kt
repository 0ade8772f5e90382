/*
 * Backs out of a fragment. If its fragment manager has back stack entries, the top one is popped
 * asynchronously; otherwise the hosting activity finishes.
 */
package com.zendelix.showcase.framework.navigation

import androidx.fragment.app.Fragment

object Navigation {
    /** Leaves the fragment's screen: pops it from the back stack, or finishes its activity. */
    @JvmStatic
    fun navigate(fragment: Fragment) {
        val fragmentManager = fragment.parentFragmentManager
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            fragment.requireActivity().finish()
        }
    }
}
