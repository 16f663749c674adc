/*
 * Each row is a vertical layout holding a title and a dimmed sub-text. Its clicks go to
 * DispatchClickListener with type 2, which receives this holder.
 */
package app.ui.listeners

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

// Stands for media3 PlayerControlView's SettingViewHolder: one row (title + current choice) of the settings list.
class SettingViewHolder(context: Context, @JvmField val owner: PlayerSettingsMenu) :
    RecyclerView.ViewHolder(PlayerSettingsMenu.twoLineRow(context)) {
    @JvmField
    val title: TextView = PlayerSettingsMenu.rowText(context)

    @JvmField
    val subText: TextView = PlayerSettingsMenu.rowText(context).apply { alpha = 0.7f }

    init {
        (itemView as android.widget.LinearLayout).apply {
            addView(title)
            addView(subText)
        }
        itemView.setOnClickListener(DispatchClickListener(this, 2))
    }
}
