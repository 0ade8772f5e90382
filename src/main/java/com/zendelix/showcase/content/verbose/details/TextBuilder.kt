/*
 * Builder that collects placeholder values by key and substitutes them into a string resource on
 * build. The setters can be chained in any order, and a later call for the same key replaces the
 * earlier value.
 */
package com.zendelix.showcase.content.verbose.details

import android.content.Context

/**
 * Fills the `{first}`, `{second}` and `{value}` placeholders of a string resource.
 */
class TextBuilder private constructor(private val context: Context, private val resId: Int) {
    private val values = HashMap<String, String>()

    fun withFirst(first: String) = with("first", first)

    fun withFirstRes(firstRes: Int) = with("first", context.getString(firstRes))

    fun withSecond(second: String) = with("second", second)

    fun withValue(value: String) = with("value", value)

    fun build(): String {
        var text = context.getString(resId)
        // Each stored key replaces every occurrence of its {key}. Placeholders without a value
        // stay as literal text; for example, calling only withFirst leaves {second} in place.
        values.forEach { (key, value) -> text = text.replace("{$key}", value) }
        return text
    }

    private fun with(key: String, value: String): TextBuilder {
        values[key] = value
        return this
    }

    companion object {
        @JvmStatic
        fun from(context: Context, resId: Int) = TextBuilder(context, resId)
    }
}
