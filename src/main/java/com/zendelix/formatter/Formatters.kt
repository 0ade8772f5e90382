/*
 * Turns raw numbers into display strings in the device's default locale. Formatters is the entry
 * point: it is built from a context and hands out one formatter per kind of value. Distance and
 * elevation formatting need no context. Durations and dates keep the context for plural and date
 * resources. The duration and date formatters return intermediate objects (FormattedDuration,
 * FormattedDate), so the caller chooses the final form, such as short text or spoken words.
 */
package com.zendelix.formatter

import android.content.Context
import com.zendelix.navigation.R
import java.text.NumberFormat
import java.util.Locale

/** The formatters of the app's values, in the device's locale. */
class Formatters private constructor(private val context: Context) {
    fun distanceFormatter() = DistanceFormatter()

    fun elevationFormatter() = ElevationFormatter()

    fun durationFormatter() = DurationFormatter(context)

    fun dateFormatter() = DateFormatter(context)

    companion object {
        @JvmStatic
        fun create(context: Context) = Formatters(context)
    }
}

/**
 * Example: 999 gives "999 m", 1000 gives "1.0 km" and 12345 gives "12.3 km". %.1f rounds, so 99960
 * shows as "100.0 km".
 */
class DistanceFormatter {
    /** Metres as "850 m", from 1 km on as "12.3 km". */
    fun format(meters: Int): String =
            if (meters < 1000) "$meters m" else String.format(Locale.getDefault(), "%.1f km", meters / 1000.0)
}

class ElevationFormatter {
    /** Metres as "1,234 m". */
    fun format(meters: Int): String = NumberFormat.getIntegerInstance().format(meters) + " m"

    /** Centimetres as "120 cm". */
    fun formatSnowHeight(centimeters: Int): String = NumberFormat.getIntegerInstance().format(centimeters) + " cm"
}

class DurationFormatter(private val context: Context) {
    /**
     * Splits total minutes into whole hours and a remainder, so 225 gives 3 and 45. Kotlin
     * division truncates toward zero, so -225 gives -3 and -45.
     */
    fun format(minutes: Int) = FormattedDuration(context, minutes / 60, minutes % 60)
}

class FormattedDuration(private val context: Context, private val hours: Int, private val minutes: Int) {
    /** As "3:45 h". */
    fun text(): String = String.format(Locale.getDefault(), "%d:%02d h", hours, minutes)

    /**
     * In words, as "3 hours 45 minutes".
     *
     * @param withZeroParts If `false`, a part that is 0 is left out ("2 hours").
     */
    fun accessibilityText(withZeroParts: Boolean): String {
        val parts = ArrayList<String>()
        if (hours != 0 || withZeroParts) {
            parts.add(context.resources.getQuantityString(R.plurals.hours, hours, hours))
        }
        // Minutes are also kept when hours is 0. So 0 minutes with withZeroParts false still reads
        // as the minutes plural for 0 rather than an empty string.
        if (minutes != 0 || withZeroParts || hours == 0) {
            parts.add(context.resources.getQuantityString(R.plurals.minutes, minutes, minutes))
        }
        return parts.joinToString(" ")
    }
}
