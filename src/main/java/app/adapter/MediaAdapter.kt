/*
 * Serves four kinds of lists from one RecyclerView adapter. The private type field, fixed by
 * whichever secondary constructor is called, decides the layout onCreateViewHolder inflates, the
 * holder class it returns and the casts onBindViewHolder applies, so itemList must hold the
 * matching element type. Type 0 lists VideoUrls choices with a selection mark, type 1 lists
 * MediaItem files with an "n / total" counter, type 2 lists Profiles, and any other type lists
 * users from an ArrayList. viewType is ignored, so one adapter never mixes row kinds, and types 2
 * and above show at most eight rows.
 */
package app.adapter

import android.view.View
import androidx.viewbinding.ViewBindings
import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.actions.MultiActionLambda
import app.callbacks.ItemCallback
import app.clicks.ItemClickCallback
import com.solrinia.instagramdownloader.databinding.MediaCountItemBinding
import app.media.MediaItem
import app.media.Profile
import com.solrinia.instagramdownloader.databinding.ProfileItemBinding
import app.factory.ItemSelectListener
import tasks.AppTask
import app.ui.listeners.DispatchClickListener
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.utils.VideoUrls

// type selects the list content and item layout this adapter serves
class MediaAdapter private constructor(
    val type: Int,
    var itemList: List<Any> = emptyList(),
    val onItemClicked: ItemCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type 0, video URL rows; onItemSelected is stored as the adapter's ItemCallback.
     */
    constructor(itemsList: List<Any>, onItemSelected : ItemSelectListener) : this(0, itemsList, onItemSelected)
    /**
     * Type 1, media item rows, with a MultiActionLambda as the stored callback.
     */
    constructor(activity: Activity, mediaList: List<Any>, onItemClicked : MultiActionLambda) : this(1, mediaList, onItemClicked)
    /**
     * Type 1 with a (media, isRedownload) callback (the floating-icon history dialog). A row tap is an open,
     * so isRedownload is false.
     */
    constructor(activity: Activity, mediaList: List<MediaItem>, onItemClicked: (MediaItem, Boolean) -> Unit) :
        this(1, mediaList, { item: Any? -> onItemClicked(item as MediaItem, false) })
    /**
     * Type 2 starts with an empty list, so its rows come from a list assigned to the itemList var
     * later.
     */
    constructor(onItemClicked: ItemClickCallback) : this(2, emptyList(), onItemClicked)
    /**
     * Type 3: the no-argument callback is wrapped in a lambda that drops the clicked item.
     * getItemCount and bind both cast this list back to ArrayList.
     */
    constructor(activity: Activity, userList: ArrayList<Any>, onItemClicked: () -> Unit) : this(3, userList, { _: Any? -> onItemClicked() })

    /**
     * Types 0 and 1 show every item, while types 2 and higher cap at eight. Example: 12 profiles
     * give 8 rows, and 5 profiles give 5.
     */
    override fun getItemCount() = when (type) {
        0 -> itemList.size
        1 -> itemList.size
        2 -> if (itemList.size <= 8) itemList.size else 8
        else -> {
            // This local shadows the property. The cast requires the list to be an ArrayList,
            // which is what the type 3 constructor takes.
            val itemList = itemList as ArrayList<Any>
            if (itemList.size <= 8) itemList.size else 8
        }
    }

    /**
     * Casts the holder and the item according to type, matching the holder class that
     * onCreateViewHolder returns for the same type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                val vh = holder as VideoUrlViewHolder
                val item = itemList[position] as VideoUrls
                Log.d("checkingQualityLogs", "bind: ${item.ext}")

                with(vh.binding) {
                    Glide.with(c as ImageFilterView).load(item.url).into(c as ImageFilterView)

                    // Only an ext equal to "jpg" gets the image icon; any other ext value gets the
                    // video icon.
                    when (item.ext == "jpg") {
                        true -> {
                            (b as ImageView).setImageResource(R.drawable.ic_image)
                        }

                        else -> {
                            (b as ImageView).setImageResource(R.drawable.ic_video)
                        }

                    }


                    // The selection mark follows isSelected on each bind, so selection state lives
                    // in the VideoUrls item rather than in the view.
                    when (item.isSelected) {
                        true -> {
                            (d as ImageView).setImageResource(R.drawable.ic_button_on)
                        }

                        else -> {
                            (d as ImageView).setImageResource(R.drawable.ic_button_off)
                        }

                    }

                    // The click handler gets the item and the holder's adapter, which is the
                    // adapter instance that created the holder.
                    val itemClickListener = PreviewClickHandler(1, item, vh.adapter)
                    (a as ConstraintLayout).setOnClickListener(itemClickListener)


                }
            }

            // Reads the item through the holder's adapter and bindingAdapterPosition rather than
            // through the position argument.
            1 -> {
                val vh = holder as MediaItemViewHolder
                val adapter = vh.adapter
                val item = adapter.itemList[vh.bindingAdapterPosition] as MediaItem
                with(vh.binding) {
                    // The counter is one-based over the full list: the first of five items reads
                    // "1 / 5".
                    itemCounter.text = "${vh.bindingAdapterPosition + 1} / ${adapter.itemList.size}"


                    Glide.with(itemPreview.context).load(item.filePath).into(itemPreview)
                    root.setOnClickListener(PreviewClickHandler(2, adapter, item))
                }
            }

            // A blank or whitespace-only profileName shows "Unknown Profile". The picture falls
            // back to ic_place_holder while loading and on error.
            2 -> {
                val holder = holder as ProfileViewHolder
                val profile = itemList[position] as Profile
                with(holder.binding) {
                    (profileName as TextView).text = profile.profileName.ifBlank { "Unknown Profile" }
                    (profileName as TextView).isSelected = true
                    val root = this.root
                    Glide.with(root.context).load(profile.profilePic)
                        .error(R.drawable.ic_place_holder)
                        .placeholder(R.drawable.ic_place_holder)
                        .into(profileImage as ShapeableImageView)
                    // The tap handler receives this adapter and the bound Profile.
                    root.setOnClickListener(
                        PreviewClickHandler(
                            3,
                            this@MediaAdapter,
                            profile,
                        )
                    )
                }
            }

            else -> {
                // itemList is cast to ArrayList<Profile?> and the entry is forced non-null, so a
                // null entry throws NullPointerException here.
                val holder = holder as UserListViewHolder
                val profile =
                    (itemList as ArrayList<Profile?>)[position]!!
                with(holder.binding) {
                    (profileName as TextView).text = profile.profileName.ifBlank { "Unknown Profile" }
                    (profileName as TextView).isSelected = true
                    val root = this.root
                    Glide.with(root.context).load(profile.profilePic)
                        .error(R.drawable.ic_place_holder)
                        .placeholder(R.drawable.ic_place_holder)
                        .into(profileImage as ShapeableImageView)

                    // Unlike type 2, the tap listener gets only the adapter and a constant, not
                    // the bound profile.
                    root.setOnClickListener(DispatchClickListener(this@MediaAdapter, 10))
                }
            }
        }
    }

    /**
     * Types 0 and 1 look up their child views by id and throw an exception naming the first one
     * that is missing. Types 2 and 3 use ProfileItemBinding.inflate instead.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (type) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.video_url_item, parent, false
                )
                // missingId is advanced before each lookup, so a failure reports the id whose
                // lookup returned null.
                var missingId = 2131362278
                val mediaTypeIcon = ViewBindings.findChildViewById<View>(view, 2131362278) as ImageView?
                if (mediaTypeIcon != null) {
                    missingId = 2131362282
                    val preview = ViewBindings.findChildViewById<View>(view, 2131362282) as ImageFilterView?
                    if (preview != null) {
                        missingId = 2131362742
                        val selectionIcon = ViewBindings.findChildViewById<View>(view, 2131362742) as ImageView?
                        if (selectionIcon != null) {
                            // Once all three children are found, the root and those children are
                            // packed into the holder's binding.
                            val layout = view as ConstraintLayout
                            return VideoUrlViewHolder(
                                this,
                                FourValueHolder(layout, mediaTypeIcon, preview, selectionIcon)
                            )
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            1 -> {
                // Type 1 inflates its row with attachToRoot false; RecyclerView attaches the row
                // itself.
                val view = LayoutInflater.from(parent.context).inflate(2131558517, parent, false)
                var missingId = 2131362242
                val counter = ViewBindings.findChildViewById<View>(view, 2131362242) as TextView?
                if (counter != null) {
                    missingId = 2131362243
                    val preview = ViewBindings.findChildViewById<View>(view, 2131362243) as ImageFilterView?
                    if (preview != null) {
                        val layout = view as ConstraintLayout
                        return MediaItemViewHolder(
                            this,
                            MediaCountItemBinding(layout, counter, preview)
                        )
                    }
                }
                // Reached when the counter or preview lookup returned null; the message names that
                // id's resource name.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            // Types 2 and 3 inflate the same ProfileItemBinding but wrap it in different holder
            // classes, and bind casts to the matching one.
            2 -> {
                return ProfileViewHolder(
                    ProfileItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent
                    )
                )
            }

            else -> {
                return UserListViewHolder(
                    ProfileItemBinding.inflate(
                        LayoutInflater.from(parent.context), parent
                    )
                )
            }
        }
    }

}
