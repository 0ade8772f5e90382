// Stand-in for the content SDK (not served by any registry): it hands on to Glide, loading an
// image from the file named by its id in the "images" folder of the app's files.
package com.zendelix.sdk

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import java.io.File

class OAGlide private constructor(private val glide: RequestManager, private val view: View) {
    fun load(image: OAImage): RequestBuilder<Drawable> =
            glide.load(File(File(view.context.filesDir, "images"), image.id))

    companion object {
        @JvmStatic
        fun with(view: View) = OAGlide(Glide.with(view), view)
    }
}
