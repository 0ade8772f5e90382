/*
 * Builds a view intent for web links only. The URL is trimmed before parsing, and any scheme other
 * than exactly "http" or "https", or no scheme at all, yields null.
 */
package com.zendelix.showcase

import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentFactory {
    /** An intent that views an http(s) URL, null for any other. */
    @JvmStatic
    fun createUrlIntent(context: Context?, url: String): Intent? {
        val uri = Uri.parse(url.trim())
        if (uri.scheme != "http" && uri.scheme != "https") {
            return null
        }
        return Intent(Intent.ACTION_VIEW, uri)
    }
}
