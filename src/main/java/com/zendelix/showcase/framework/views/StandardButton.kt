/*
 * An AppCompatButton that only passes its constructor arguments through and adds no behaviour; it
 * has no constructor that takes only a Context.
 */
package com.zendelix.showcase.framework.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** The app's button. */
class StandardButton : AppCompatButton {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
