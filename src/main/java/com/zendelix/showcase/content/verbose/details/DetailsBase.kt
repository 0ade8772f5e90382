/*
 * Base fragment for one section of an object's screen. onCreateView builds a scroll view around a
 * vertical LinearLayout. onViewCreated observes the shared DetailViewModel and dispatches each
 * loaded object to the type-specific handle overload that subclasses implement. The add methods
 * append sections, text and separators to that layout, so they only take effect between view
 * creation and destruction; at other times content is null and the views are not added.
 * handleAction turns a DetailAction into an info dialog or a challenge signup.
 */
package com.zendelix.showcase.content.verbose.details

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zendelix.framework.util.DisplayUtils
import com.zendelix.navigation.R
import com.zendelix.sdk.OAX
import com.zendelix.sdk.objects.ooi.verbose.Challenge
import com.zendelix.sdk.objects.ooi.verbose.Event
import com.zendelix.sdk.objects.ooi.verbose.Gastronomy
import com.zendelix.sdk.objects.ooi.verbose.Hut
import com.zendelix.sdk.objects.ooi.verbose.Lodging
import com.zendelix.sdk.objects.ooi.verbose.Offer
import com.zendelix.sdk.objects.ooi.verbose.Poi
import com.zendelix.sdk.objects.ooi.verbose.SkiResort
import com.zendelix.sdk.objects.ooi.verbose.Tour
import com.zendelix.showcase.app.Dialogs
import com.zendelix.showcase.content.verbose.DetailAction
import com.zendelix.showcase.content.verbose.DetailViewModel
import de.alpstein.alpregio.Burgenland.R as AppR

/**
 * The base of a section of an object's screen: a vertical list of views in a scroll view, filled
 * by the `handle` method of the loaded object's type.
 */
abstract class DetailsBase : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds the view tree only
     * while its view exists.
     */
    private var content: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        content = layout
        val scrollView = ScrollView(requireContext())
        scrollView.addView(layout)
        return scrollView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner ties delivery to the current view, so a recreated view
        // gets a fresh observer and the old one stops receiving. The handler runs again for each
        // new object, for example after signUp reloads a challenge. An object of a type not listed
        // matches no branch and is ignored.
        detailViewModel().ooi.observe(viewLifecycleOwner) { ooi ->
            when (ooi) {
                is Tour -> handle(ooi)
                is SkiResort -> handle(ooi)
                is Poi -> handle(ooi)
                is Gastronomy -> handle(ooi)
                is Hut -> handle(ooi)
                is Event -> handle(ooi)
                is Lodging -> handle(ooi)
                is Offer -> handle(ooi)
                is Challenge -> handle(ooi)
            }
        }
    }

    override fun onDestroyView() {
        content = null
        super.onDestroyView()
    }

    abstract fun handle(tour: Tour)
    abstract fun handle(skiResort: SkiResort)
    abstract fun handle(poi: Poi)
    abstract fun handle(gastronomy: Gastronomy)
    abstract fun handle(hut: Hut)
    abstract fun handle(event: Event)
    abstract fun handle(lodging: Lodging)
    abstract fun handle(offer: Offer)
    abstract fun handle(challenge: Challenge)

    fun oax(): OAX = OAX.getInstance(requireContext())

    /**
     * The view model is scoped to the host activity, so this returns the same instance that
     * DetailsActivity loaded.
     */
    fun detailViewModel(): DetailViewModel = DetailViewModel.of(requireActivity())

    fun contentLayout(): LinearLayout? = content

    fun addView(view: View, width: Int, height: Int) {
        content?.addView(view, LinearLayout.LayoutParams(width, height))
    }

    fun addView(view: View, layoutParams: ViewGroup.LayoutParams) {
        content?.addView(view, layoutParams)
    }

    fun addSeparationLine() {
        val line = View(requireContext())
        line.setBackgroundColor(Color.LTGRAY)
        // A full-width, one-dp-high light grey rule.
        addView(line, LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(requireContext(), 1f))
    }

    /** Adds the screen's title, named by the `module_title_id` argument. */
    fun addHeadline() {
        // Missing arguments and a missing key both yield 0, which means no headline is added.
        val titleId = arguments?.getInt("module_title_id") ?: 0
        if (titleId != 0) {
            createSection(true).addView(createText(getString(titleId), 20f, true))
        }
    }

    /**
     * When the subtitle is empty it is left out, so the section holds only the bold title.
     */
    fun addSubtitle(title: String, subtitle: String, spaceAbove: Boolean) {
        val section = createSection(spaceAbove)
        section.addView(createText(title, 16f, true))
        if (subtitle.isNotEmpty()) {
            section.addView(createText(subtitle, 14f, false))
        }
    }

    fun addSubtitle(title: String, subtitleRes: Int, spaceAbove: Boolean) {
        // A subtitleRes of 0 becomes an empty subtitle, which the String overload then leaves out.
        addSubtitle(title, if (subtitleRes == 0) "" else getString(subtitleRes), spaceAbove)
    }

    /**
     * Adds a section with a title (none for 0) and a text read as HTML (none when null or empty).
     *
     * @param spaceAbove If `true`, the section is set apart from the one before it.
     */
    fun addSection(titleRes: Int, text: String? = null, spaceAbove: Boolean = false): View {
        val section = createSection(spaceAbove)
        if (titleRes != 0) {
            section.addView(createText(getString(titleRes), 16f, true))
        }
        if (!text.isNullOrEmpty()) {
            // The text is parsed as HTML in legacy mode, so markup in the object's text renders as
            // styled text rather than raw tags.
            section.addView(createText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), 14f, false))
        }
        // The section is returned so callers can append further views under the same padding.
        return section
    }

    /**
     * A textRes of 0 becomes null text, so only the title is shown.
     */
    fun addSection(titleRes: Int, textRes: Int, spaceAbove: Boolean): View =
            addSection(titleRes, if (textRes == 0) null else getString(textRes), spaceAbove)

    fun handleAction(action: DetailAction) {
        when (action) {
            DetailAction.OPEN_TECHNIQUE_DESCRIPTION -> showDescription(R.string.technique, R.string.technique_description)
            DetailAction.OPEN_RISK_DESCRIPTION -> showDescription(R.string.riskPotential, R.string.riskPotential_description)
            // Signup goes through a confirmation dialog showing the challenge's terms. Only OK
            // fires CHALLENGE_SIGNUP, and Cancel does nothing. If the current object is not a
            // challenge, the dialog shows without a message.
            DetailAction.REQUEST_CHALLENGE_SIGNUP -> {
                val terms = (detailViewModel().ooi.value as? Challenge)?.texts?.terms
                Dialogs.showConfirmation(this, R.string.challenge_challengeTerms, terms) { accepted ->
                    if (accepted) {
                        handleAction(DetailAction.CHALLENGE_SIGNUP)
                    }
                }
            }
            // The current object is read when the action runs; if it is not a challenge, nothing
            // happens.
            DetailAction.CHALLENGE_SIGNUP -> (detailViewModel().ooi.value as? Challenge)?.let {
                detailViewModel().signUp(it)
            }
        }
    }

    private fun showDescription(titleRes: Int, messageRes: Int) {
        AlertDialog.Builder(requireContext())
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)
                .show()
    }

    private fun createSection(spaceAbove: Boolean): LinearLayout {
        val section = LinearLayout(requireContext())
        section.orientation = LinearLayout.VERTICAL
        // Sections use the app's activity margins: horizontal on both sides, vertical below, and
        // double vertical above when spaceAbove is set. For example, a 16 px vertical margin gives
        // 32 px above and 16 px below.
        val horizontalMargin = resources.getDimensionPixelSize(AppR.dimen.activity_horizontal_margin)
        val verticalMargin = resources.getDimensionPixelSize(AppR.dimen.activity_vertical_margin)
        section.setPaddingRelative(horizontalMargin, if (spaceAbove) verticalMargin * 2 else 0,
                horizontalMargin, verticalMargin)
        // Each section is added to content as soon as it is created, so sections appear in call
        // order.
        addView(section, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        return section
    }

    /**
     * The size is in sp so it follows the user's font scale; bold text uses the default bold
     * typeface.
     */
    private fun createText(text: CharSequence, sizeSp: Float, bold: Boolean): TextView {
        val textView = TextView(requireContext())
        textView.text = text
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        if (bold) {
            textView.setTypeface(Typeface.DEFAULT_BOLD)
        }
        return textView
    }
}
