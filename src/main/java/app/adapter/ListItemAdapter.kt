/*
 * Shows either profile labels or feedback options in one RecyclerView adapter, chosen by which
 * callback type is passed to the constructor. The kind set there drives both view holder creation
 * and binding. Each bound row gets a click listener that carries its position back to this
 * adapter. Both constructors start items empty, so callers assign it afterwards. selectedPosition
 * marks the highlighted row: profile rows show it as activated and feedback rows show it as
 * selected.
 */
package app.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.batchdownload.SelectionCallback
import app.callback.ItemCallback
import app.feedback.ClickCallback
import app.clicks.FeedbackClickListener
import app.media.Profile
import com.solrinia.instagramdownloader.databinding.FeedbackItemBinding
import com.bumptech.glide.Glide
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.databinding.ProfileLabelItemBinding
import com.solrinia.instagramdownloader.model.feedback.FeedbackModel

class ListItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A ClickCallback builds the feedback list, and selectedPosition is set to -1 so that no
     * option starts highlighted.
     */
    constructor(onItemClicked: ClickCallback) : super() {
        kind = 1
        itemCallback = onItemClicked
        selectedPosition = -1
        items = emptyList()
    }

    /**
     * A SelectionCallback builds the profile list; selectedPosition is not assigned here, so it
     * keeps its declared value.
     */
    constructor(onItemClicked: SelectionCallback) : super() {
        kind = 0
        itemCallback = onItemClicked
        items = emptyList()
    }

    // 0 lists profiles, 1 lists feedback options
    val kind: Int
    var items: List<Any> = emptyList() // Store the list
    // The profile list starts with its first entry highlighted
    var selectedPosition: Int = 0
    /**
     * Typed as the shared ItemCallback, but ItemClickListener casts it to SelectionCallback for
     * profile rows, so a profile list must be built with that constructor.
     */
    val itemCallback: ItemCallback

    /**
     * viewType is ignored; every row in one adapter uses the same layout, picked by kind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (kind) {
            0 -> {
                ProfileLabelItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).let {
                    LabelViewHolder(it)
                }
            }
            else -> {
                FeedbackItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).let {
                    FeedbackViewHolder(it)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> {
                val labelViewHolder = holder as LabelViewHolder
                // items must hold Profile objects for kind 0 and FeedbackModel objects otherwise,
                // or the cast throws.
                val profile = items[position] as Profile
                val isItemSelected =
                    position == selectedPosition // Check if the item is selected
                with(labelViewHolder.binding) {
                    nameText.text = profile.profileName
                    // A marquee scrolls only while the TextView is selected, so single-line mode
                    // and isSelected = true are both needed; it repeats 5 times.
                    nameText.ellipsize = TextUtils.TruncateAt.MARQUEE
                    nameText.isSingleLine = true
                    nameText.marqueeRepeatLimit =
                        5
                    nameText.isSelected = true
                    // The default profile drawable is shown while the picture loads.
                    Glide
                        .with(root.context)
                        .load(profile.profilePic)
                        .placeholder(R.drawable.default_profile)
                        .into(profileImage)
                    root.isActivated = isItemSelected // Highlight selected item
                    // A new listener is attached on each bind with this row's position, so the
                    // rebinds triggered by a click rebuild the highlight for both affected rows.
                    root.setOnClickListener(
                        ItemClickListener(
                            position,
                            this@ListItemAdapter,
                            profile
                        )
                    )
                }
            }
            else -> {
                val feedbackViewHolder = holder as FeedbackViewHolder
                val option = items[position] as FeedbackModel
                val isItemSelected =
                    position == selectedPosition // Check if the item is selected
                with(feedbackViewHolder.binding) {
                    title.text = option.title
                    icon.setImageResource(option.image)
                    root.isSelected = isItemSelected // Highlight selected item

                    // Clicks are handed to FeedbackClickListener with this row's position and this
                    // adapter.
                    root.setOnClickListener(
                        FeedbackClickListener(
                            position,
                            this@ListItemAdapter
                        )
                    )
                }
            }
        }
    }

    /**
     * Both kinds count the same items list.
     */
    override fun getItemCount(): Int {
        return when (kind) {
            0 -> {
                items.size
            }
            else -> {
                items.size
            }
        }
    }

}
