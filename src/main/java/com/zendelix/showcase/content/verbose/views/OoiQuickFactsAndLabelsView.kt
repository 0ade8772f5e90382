/*
 * A vertical list of plain text lines for an object's quick facts and labels, padded by the app's
 * horizontal margin. bind clears earlier lines first, so it can be called again whenever the
 * object changes. A challenge with both dates gets one line combining the period title with a
 * formatted date range. Each label then adds one line.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.text.format.DateUtils
import android.widget.LinearLayout
import android.widget.TextView
import com.zendelix.formatter.Formatters
import com.zendelix.navigation.R
import com.zendelix.sdk.OAX
import com.zendelix.sdk.OAGlide
import com.zendelix.sdk.objects.ooi.Label
import com.zendelix.sdk.objects.ooi.verbose.Challenge
import com.zendelix.sdk.objects.ooi.verbose.OoiDetailed
import com.zendelix.showcase.content.verbose.details.TextBuilder
import de.alpstein.alpregio.Burgenland.R as AppR

/** An object's quick facts (a challenge's period) and its labels, one text each. */
class OoiQuickFactsAndLabelsView(context: Context) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        val padding = resources.getDimensionPixelSize(AppR.dimen.activity_horizontal_margin)
        setPaddingRelative(padding, 0, padding, 0)
    }

    fun bind(oax: OAX, glide: OAGlide, formatters: Formatters, ooi: OoiDetailed) {
        removeAllViews()
        // Both dates are required; a challenge missing either one gets no period line.
        if (ooi is Challenge && ooi.startDate != null && ooi.endDate != null) {
            val dateFormatter = formatters.dateFormatter()
            // These flags show the date with its year and an abbreviated month name, and no time.
            val flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH
            // The two dates fill {first} and {second} of the from-to format. That period string
            // then becomes {second} of the status format, with the period-title resource as
            // {first}.
            val period = TextBuilder.from(context, R.string.eventTime_format_periodFromTo)
                    .withFirst(dateFormatter.format(ooi.startDate).asText(flags))
                    .withSecond(dateFormatter.format(ooi.endDate).asText(flags))
                    .build()
            addText(TextBuilder.from(context, R.string.payment_membership_status)
                    .withFirstRes(R.string.challenge_period).withSecond(period).build())
        }
        for (label in ooi.labels) {
            // The when over Label must be exhaustive, so every Label value needs a string resource
            // here to compile.
            addText(context.getString(when (label) {
                Label.PREMIUM -> R.string.label_premium
            }))
        }
    }

    private fun addText(text: String) {
        val textView = TextView(context)
        textView.text = text
        addView(textView)
    }
}
