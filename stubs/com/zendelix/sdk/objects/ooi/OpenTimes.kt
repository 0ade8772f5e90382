// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk.objects.ooi

class OpenTimes(
    val weekdays: List<Weekday>? = null,
    val additionalInfo: String? = null,
    val specials: List<Special>? = null,
) {
    class Weekday(
        val isOpen: Boolean,
        val title: String? = null,
        val formattedText: String? = null,
        val times: List<Time> = emptyList(),
    )

    /** Opening hours as 24-hour "HH:mm" strings. */
    class Time(val from: String?, val to: String?)

    class Special(val dates: List<Period>, val formattedText: String? = null)

    /** The last day of a period, as "yyyy-MM-dd". */
    class Period(val to: String?)
}
