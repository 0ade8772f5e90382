// Stand-in for a class that appcompat does not hold: the layout parameters of a seal row.
package androidx.appcompat.widget

import android.widget.LinearLayout

object ae {
    @JvmStatic
    fun a_2(width: Int, height: Int) = LinearLayout.LayoutParams(width, height)
}
