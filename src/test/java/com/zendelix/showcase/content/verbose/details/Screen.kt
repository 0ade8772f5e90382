/*
 * Opens DetailsActivity through Robolectric as a user would and reads back what it shows. The
 * constructor stores the object in the application's OAX, starts the activity with the object's id
 * and drains the main looper, so posted work has run before any read. Reads walk the whole view
 * tree from the content root, parent before children. click idles again after tapping, so each
 * action's effects are visible to the next read.
 */
package com.zendelix.showcase.content.verbose.details

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Starts the screen as a user would, with the object put into the SDK stand-in, and reads it. */
class Screen(ooi: OoiDetailed?, id: String? = ooi?.id) {
    /**
     * setup() drives the activity through create, start and resume with the built intent.
     */
    val controller: ActivityController<DetailsActivity>
    /**
     * Read from the controller on every access, so it is always the activity the controller holds.
     */
    val activity: DetailsActivity get() = controller.get()

    init {
        ooi?.let { oax().put(it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java)
        // Without an id the intent carries no extra at all, which the activity is expected to
        // treat as nothing to show.
        id?.let { intent.putExtra(DetailsActivity.EXTRA_OOI_ID, it) }
        controller = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup()
        idle()
    }

    fun idle() = ShadowLooper.idleMainLooper()

    /** The texts that the screen shows, in order. */
    fun texts(): List<String> = views().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /**
     * Pre-order traversal, parent before children, so texts() follows layout order.
     */
    fun views(root: View = activity.findViewById(android.R.id.content)): List<View> =
            listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * Searches hidden TextViews too; first throws NoSuchElementException when no TextView has
     * exactly this text.
     */
    fun viewWithText(text: String) = views().filterIsInstance<TextView>().first { it.text.toString() == text }

    /** Taps the text: the click goes to the nearest view that listens for it. */
    fun click(text: String) {
        var view: View = viewWithText(text)
        // Climbing stops at the root, whose parent is not a View, so the root receives the click
        // when no ancestor listens.
        while (!view.hasOnClickListeners() && view.parent is View) {
            view = view.parent as View
        }
        view.performClick()
        idle()
    }

    /** Asserts that the screen shows these texts in this order, others between them allowed. */
    fun assertShows(vararg expected: String) {
        val shown = texts()
        var at = 0
        for (text in expected) {
            // at holds the position one past the last match, so the next search starts after it; a
            // miss sets -1 and the assertion fails at once. For shown [A, B, C] with B then C
            // expected, B gives 2 and C gives 3.
            at = shown.subList(at, shown.size).indexOf(text).let { if (it < 0) -1 else at + it + 1 }
            assertTrue("'$text' in order in $shown", at > 0)
        }
    }

    companion object {
        fun oax() = OAX.getInstance(RuntimeEnvironment.getApplication())
    }
}
