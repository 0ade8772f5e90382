/*
 * Hosts DetailsFragment as the whole content view. onCreate loads the object into the
 * activity-scoped view model before checking it, so the fragment later reads that same instance.
 */
package com.zendelix.showcase.content.verbose.details

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zendelix.showcase.content.verbose.DetailViewModel

/**
 * Shows the Details section of the object whose id the intent carries in [EXTRA_OOI_ID]. It
 * finishes when there is no such object or nothing of it may be shown.
 */
class DetailsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = DetailViewModel.of(this)
        // load sets the value synchronously when the SDK returns an object, which lets the check
        // below read it at once.
        intent.getStringExtra(EXTRA_OOI_ID)?.let { viewModel.load(it) }
        val ooi = viewModel.ooi.value
        if (ooi == null || !DetailsFragment.canShowDetails(ooi)) {
            finish()
            return
        }
        // On recreation, the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, DetailsFragment.newInstance(this))
                    .commit()
        }
    }

    companion object {
        /** The id of the object to show, a String. */
        const val EXTRA_OOI_ID = "ooi_id"
    }
}
