/*
 * ImageView that loads an object's image by id through the SDK's Glide wrapper. adjustViewBounds
 * is set so the view keeps the image's aspect ratio when one dimension wraps its content.
 */
package com.zendelix.showcase.content

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.RequestListener
import com.zendelix.sdk.OAGlide
import com.zendelix.sdk.OAImage

/** An image of an object, loaded by its id. */
class PrimaryImageView(context: Context) : ImageView(context) {
    init {
        adjustViewBounds = true
    }

    /**
     * @param placeholder Shown while the image loads.
     * @param width The size to load, with `height`; the view's own size when either is null.
     * @param listener Told when the load ends.
     */
    fun loadImage(glide: OAGlide, placeholder: Drawable?, imageId: String, width: Int?, height: Int?,
                  listener: RequestListener<Drawable>?) {
        var request = glide.load(OAImage.builder(imageId).build()).placeholder(placeholder).listener(listener)
        // The size override applies only when both dimensions are given. If either is null, the
        // size comes from the view itself at load time.
        if (width != null && height != null) {
            request = request.override(width, height)
        }
        request.into(this)
    }
}
