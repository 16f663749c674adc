/*
 * Forwards view visibility helpers and showToast to the extensions package under other names;
 * hideView and hide do the same thing.
 */
package app.extensions

import android.content.Context
import android.view.View
import extensions.hide as gone
import extensions.show as visible

// Thin view helpers; the one set is in extensions/ViewExtensions.kt.

fun View.hideView() = gone()

fun View.showView() = visible()

fun View.hide() = gone()

fun showToast(context: Context, message: String) = extensions.showToast(context, message)
