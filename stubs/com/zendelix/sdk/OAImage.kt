// Stand-in for the content SDK (not served by any registry): only the members this app calls.
package com.zendelix.sdk

/** Names an image by its id. */
class OAImage private constructor(val id: String) {
    class Builder(private val id: String) {
        fun build() = OAImage(id)
    }

    companion object {
        @JvmStatic
        fun builder(id: String) = Builder(id)
    }
}
