/*
 * Shows a platform AlertDialog for an OK-or-Cancel decision, using the fragment's context;
 * requireContext throws if the fragment is not attached. The callback fires only on a button
 * press, so dismissing the dialog any other way never calls it.
 */
package com.zendelix.showcase.app

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import com.zendelix.navigation.R

object Dialogs {
    /** Asks for confirmation; `callback` gets `true` for OK and `false` for Cancel. */
    @JvmStatic
    fun showConfirmation(fragment: Fragment, titleRes: Int = R.string.challenge_signUp, message: String? = null,
                         callback: (Boolean) -> Unit) {
        AlertDialog.Builder(fragment.requireContext())
                .setTitle(titleRes)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _, _ -> callback(true) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> callback(false) }
                .show()
    }
}
