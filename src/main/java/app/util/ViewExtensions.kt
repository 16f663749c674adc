/*
 * hide and hideView both run extensions.hide, and show and showView both run extensions.show,
 * through the import aliases.
 */
package app.util

import android.view.View
import extensions.hide as gone
import extensions.show as visible

// Thin view helpers; the one set is in extensions/ViewExtensions.kt.

fun View.hide() = gone()

fun View.show() = visible()

fun View.hideView() = gone()

fun View.showView() = visible()
