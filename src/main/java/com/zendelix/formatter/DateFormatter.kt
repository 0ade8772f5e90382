/*
 * Wraps an optional date so the caller can pick DateUtils flags later. DateFormatter only binds
 * the context, and FormattedDate does the formatting, returning an empty string for a null date.
 */
package com.zendelix.formatter

import android.content.Context
import android.text.format.DateUtils
import java.util.Date

class DateFormatter(private val context: Context) {
    fun format(date: Date?) = FormattedDate(context, date)
}

class FormattedDate(private val context: Context, private val date: Date?) {
    /** The date as `DateUtils.formatDateTime` gives it with these flags, "" for none. */
    fun asText(flags: Int): String = if (date == null) "" else DateUtils.formatDateTime(context, date.time, flags)
}
