/*
 * Builds the dialog's view tree in code and keeps the views callers wire up. inflate makes a
 * vertical white card with rounded corners, a header with a bold title and a close icon, two lists
 * and two pill buttons, then passes the interactive views to the private constructor. The lists
 * get no layout manager or adapter here, so the caller must set both before any rows appear.
 */
package app.binding

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Binding of the floating-icon history dialog: a close button, the recent profiles
 * ([recyclerView]), the recent downloads ([rvMedia]), "open app" ([tvOpen]) and "upgrade"
 * ([upgradeNow]). The view tree is built in code.
 */
class HistoryDialogBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val crossButton: ImageView,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val rvMedia: RecyclerView,
    @JvmField val tvOpen: TextView,
    @JvmField val upgradeNow: TextView
) : ViewBinding {

    /**
     * The root is the card itself and is not attached anywhere, so the caller adds it to the
     * dialog.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): HistoryDialogBinding {
            val context = inflater.context
            // Converts dp to pixels with the screen density and truncates the result; at density
            // 2.75, dp(16) is 44 px.
            fun dp(value: Int): Int = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics
            ).toInt()

            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(dp(16), dp(12), dp(16), dp(16))
                background = GradientDrawable().apply {
                    setColor(Color.WHITE)
                    cornerRadius = dp(16).toFloat()
                }
                // The root gets its own match-width, wrap-height LayoutParams because it has no
                // parent here to supply them.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }

            val header = FrameLayout(context)
            val title = TextView(context).apply {
                text = "Recent downloads"
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                typeface = Typeface.DEFAULT_BOLD
            }
            // In the FrameLayout the title sits at the start and the close icon at the end, both
            // centred vertically.
            header.addView(title, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START or Gravity.CENTER_VERTICAL
            ))
            val cross = ImageView(context).apply {
                setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
                // The icon-only button needs a content description to have a label for screen
                // readers.
                contentDescription = "Close"
            }
            header.addView(cross, FrameLayout.LayoutParams(dp(32), dp(32), Gravity.END or Gravity.CENTER_VERTICAL))
            root.addView(header, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ))

            val profiles = RecyclerView(context)
            // Both lists wrap their height, so each grows with its rows inside the card.
            root.addView(profiles, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(8) })

            val media = RecyclerView(context)
            root.addView(media, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(8) })

            // Shared style for both buttons: centred white 15sp text on a rounded fill of the
            // given colour, with a 24dp radius that rounds the ends.
            fun action(label: String, color: Int) = TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setPadding(dp(12), dp(10), dp(12), dp(10))
                background = GradientDrawable().apply {
                    setColor(color)
                    cornerRadius = dp(24).toFloat()
                }
            }
            val open = action("Open app", Color.parseColor("#FB7E6A"))
            root.addView(open, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(12) })
            val upgrade = action("Upgrade to Pro", Color.parseColor("#FA365A"))
            root.addView(upgrade, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = dp(8) })

            // The arguments follow the constructor's order: root, close button, profiles list,
            // media list, open, upgrade.
            return HistoryDialogBinding(root, cross, profiles, media, open, upgrade)
        }

    }
}
