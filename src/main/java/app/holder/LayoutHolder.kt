package app.holder

import android.view.View

/** Holds the layout whose panes follow a foldable's hinge (WindowLayoutController.container). */
open class LayoutHolder(@JvmField val layout: View)
