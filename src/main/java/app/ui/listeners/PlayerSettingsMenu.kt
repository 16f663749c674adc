/*
 * One PopupWindow holds one RecyclerView, and each page of the menu is an adapter swapped into it
 * by displaySettingsWindow, which also re-anchors the popup. The settings button opens the first
 * page. A speed pick sets the player's speed and the Speed row's sub-text, and the audio page
 * reloads the player's tracks each time it opens. player starts null, so picks reach a player only
 * after attach.
 */
package app.ui.listeners

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import engine.EnginePlayer

// Stands for media3 PlayerControlView's settings menu (private in the library): a popup listing "Speed"
// and "Audio"; each row opens its own list in the same popup (DispatchClickListener type 2).
class PlayerSettingsMenu(context: Context, @JvmField val settingsButton: View) {
    private val appContext = context
    /**
     * One list serves every page; swapping its adapter is what changes the page.
     */
    private val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

    @JvmField
    var player: EnginePlayer? = null

    @JvmField
    val settingsWindow = PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    @JvmField
    val settingsAdapter = SettingsAdapter(this, arrayOf("Speed", "Audio"))

    @JvmField
    val speedAdapter = SpeedAdapter(this, floatArrayOf(0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f))

    @JvmField
    val audioTrackAdapter = TrackAdapter(this, 0)

    init {
        // The button always opens the first page, anchored under itself.
        settingsButton.setOnClickListener { displaySettingsWindow(settingsAdapter, settingsButton) }
    }

    fun attach(player: Player?) {
        // A null player detaches the menu. A Player that is not an EnginePlayer is wrapped, so
        // every pick goes through EnginePlayer.
        this.player = player?.let { it as? EnginePlayer ?: EnginePlayer(it) }
    }

    fun getResources(): Resources = appContext.resources

    fun displaySettingsWindow(adapter: RecyclerView.Adapter<*>, anchor: View) {
        // Only the audio list is reloaded here, so it shows the player's tracks as they are when
        // the page opens.
        if (adapter === audioTrackAdapter) audioTrackAdapter.update()
        list.adapter = adapter
        // showAsDropDown does nothing on a popup that is already showing, so it is dismissed first
        // to show the new page at the new anchor.
        settingsWindow.dismiss()
        settingsWindow.showAsDropDown(anchor)
    }

    // The first list: a title and the current choice (subTexts) per row.
    class SettingsAdapter(private val owner: PlayerSettingsMenu, private val titles: Array<String>) :
        RecyclerView.Adapter<SettingViewHolder>() {
        @JvmField
        val subTexts: Array<String?> = arrayOfNulls(titles.size)

        override fun getItemCount(): Int = titles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder =
            SettingViewHolder(parent.context, owner)

        override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
            holder.title.text = titles[position]
            // A row with no choice yet shows empty sub-text.
            holder.subText.text = subTexts[position] ?: ""
        }
    }

    // Playback speeds; a pick sets the player's speed and the "Speed" row's sub-text.
    class SpeedAdapter(private val owner: PlayerSettingsMenu, private val speeds: FloatArray) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = speeds.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(rowText(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Float.toString formats the label, so 1f shows as "1.0x" and 0.25f as "0.25x".
            val label = "${speeds[position]}x"
            (holder.itemView as TextView).text = label
            holder.itemView.setOnClickListener {
                // speeds[position] is read when the row is clicked.
                owner.player?.setPlaybackSpeed(speeds[position])
                // Index 0 is the Speed row; its new sub-text shows when that row is next bound.
                owner.settingsAdapter.subTexts[0] = label
                owner.settingsWindow.dismiss()
            }
        }
    }

    companion object {
        @JvmStatic
        fun rowText(context: Context): TextView = TextView(context).apply {
            // Converts 12 dp to pixels. At density 2.0 this gives 24 px vertically and 48 px
            // horizontally.
            val pad = (12 * context.resources.displayMetrics.density).toInt()
            setPadding(pad * 2, pad, pad * 2, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        @JvmStatic
        fun twoLineRow(context: Context): LinearLayout = LinearLayout(context).apply {
            // Vertical, so the title sits above its sub-text.
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
