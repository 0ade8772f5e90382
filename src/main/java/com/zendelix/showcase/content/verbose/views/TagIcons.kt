/*
 * Creates an ImageView for a tag's SDK image, loading it through the Glide wrapper bound to that
 * view. A tag with no image id yields null, so callers can skip the icon.
 */
package com.zendelix.showcase.content.verbose.views

import android.content.Context
import android.widget.ImageView
import com.zendelix.sdk.OAGlide
import com.zendelix.sdk.OAImage
import com.zendelix.sdk.objects.ooi.Tag

object TagIcons {
    /** An image view with the tag's image, null when the tag has none. */
    @JvmStatic
    fun createImageView(context: Context, tag: Tag): ImageView? {
        val imageId = tag.imageId ?: return null
        val imageView = ImageView(context)
        OAGlide.with(imageView).load(OAImage.builder(imageId).build()).into(imageView)
        return imageView
    }
}
