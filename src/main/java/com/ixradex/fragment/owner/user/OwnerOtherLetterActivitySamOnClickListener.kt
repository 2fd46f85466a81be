/*
 * Adapts a Kotlin function to View.OnClickListener, passing the clicked view to it on each click.
 */
package com.ixradex.fragment.owner.user

import android.view.View

internal class OwnerOtherLetterActivitySamOnClickListener(private val function: (View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        function(view)
    }
}
