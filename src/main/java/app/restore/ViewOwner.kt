/*
 * Stores a RestoreOwner in a view's tag, which null clears.
 */
package app.restore

import android.view.View

fun View.setViewOwner(owner: RestoreOwner?) {
    setTag(ViewTags.owner, owner)
}
