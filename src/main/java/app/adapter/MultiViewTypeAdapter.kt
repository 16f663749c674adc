/*
 * Serves three lists from one adapter, with the mode fixed by the constructor used: 0 for stories,
 * 1 for languages, 2 for onboarding pages. The viewType field picks the layout in
 * onCreateViewHolder and the binding logic in onBindViewHolder, while host and clickListener are
 * stored as Any and cast back to the type that mode supplied. In story mode clickListener is a set
 * of picked stories that decides each row's selection icon. Only onboarding mode reads the row
 * view type, which getItemViewType sets to 0 for it.
 */
package app.adapter

import android.view.View
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.batchdownload.CompletionCallback
import app.batchdownload.SelectionCallback
import app.download.DialogClickHandler
import shared.ImageTextItemBinding
import app.binding.RowNativeBinding
import com.solrinia.instagramdownloader.databinding.RemoveRootItemBinding
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.model.Onboarding
import com.solrinia.instagramdownloader.model.languages.LanguagesModelClass
import com.solrinia.instagramdownloader.ui.fragments.batchdownloads.BatchDownloadsStoriesFragment
import com.solrinia.instagramdownloader.ui.fragments.languages.LanguagesFragment
import com.solrinia.instagramdownloader.ui.fragments.onboarding.OnboardingFragment

class MultiViewTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A BatchDownloadsStoriesFragment, LanguagesFragment or FragmentActivity depending on the
     * constructor; mode 1 casts it back to read languageCode.
     */
    val host: Any
    val clickListener: Any
    /**
     * Mode chosen by the constructor (0, 1 or 2); distinct from the row view type RecyclerView
     * passes to onCreateViewHolder.
     */
    val viewType: Int
    var items: List<Any?> = emptyList()

    constructor(fragment: BatchDownloadsStoriesFragment, onOptionsClicked: CompletionCallback) {
        this.viewType = 0
        this.host = fragment
        this.items = emptyList()
        // Story mode starts with an empty picked set here, which onBindViewHolder reads through a
        // Set cast.
        this.clickListener = LinkedHashSet<Any>()
    }

    constructor(fragment: LanguagesFragment, clickListener: SelectionCallback) {
        this.viewType = 1
        this.host = fragment
        this.clickListener = clickListener
        this.items = emptyList()
    }

    /**
     * Onboarding mode is the only one that gets its items at construction; the fragment is kept as
     * clickListener.
     */
    constructor(activity: FragmentActivity, fragment: OnboardingFragment, list: List<Any>) {
        this.viewType = 2
        this.host = activity
        this.clickListener = fragment
        this.items = list
    }

    override fun getItemCount(): Int {
        return when (viewType) {
            0 -> items.size
            1 -> items.size
            else -> items.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val viewHolder = holder as StoryViewHolder
                // A story: its picture, and its pick state from the picked set.
                val story = items[position] as com.solrinia.instagramdownloader.model.storydata.StoryResponseItem
                // Membership is compared by equality and reset on every bind since holders are
                // recycled.
                viewHolder.binding.selectionIcon.isSelected = (clickListener as Set<*>).contains(story)
                com.bumptech.glide.Glide.with(viewHolder.itemView).load(story.image).into(viewHolder.itemView.findViewById<ImageView>(R.id.ivStoryThumb)!!)
                viewHolder.binding.ivRemove.setOnClickListener(
                    ItemClickListener(
                        viewHolder, position, 2, this
                    )
                )
            }

            1 -> {
                val viewHolder = holder as ItemViewHolder
                // The row is marked selected when the language's code equals the host fragment's
                // languageCode, re-evaluated on each bind.
                val lmc = items[position] as LanguagesModelClass
                (viewHolder.binding.b as ImageView).setImageResource(lmc.image)
                (viewHolder.binding.d as TextView).text = lmc.name
                (viewHolder.binding.c as ImageView).isSelected =
                    lmc.code == (host as LanguagesFragment).languageCode
                (viewHolder.binding.a as ConstraintLayout).setOnClickListener(
                    DialogClickHandler(viewHolder, this, lmc, 1)
                )
            }

            else -> {
                if (holder is PageViewHolder) {
                    val page = items[position] as Onboarding
                    (holder.binding.thirdView as TextView).text = page.heading
                    (holder.binding.firstImage as ImageView).setImageResource(page.image)
                    (holder.binding.lastText as TextView).text = page.subHeading
                    // secondImage is hidden on each bind so recycled page rows never show it.
                    holder.binding.secondImage.visibility = android.view.View.GONE
                } else if (holder is DownloadViewHolder) {
                    // DownloadViewHolder has nothing to bind (getItemViewType gives mode 2 no ad rows).
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Branches on the adapter's mode (this.viewType), not on the viewType parameter, which
        // only mode 2 consults.
        when (this.viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.remove_root_item, parent, false)
                return StoryViewHolder(RemoveRootItemBinding.bind(view))
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.languages_item, parent, false)
                // missingId is updated before each lookup, so if a child view is absent the
                // exception names the ID that failed first; the children are checked in order and
                // all three must be found.
                var missingId = 2131362291
                val ivFlag = ViewBindings.findChildViewById<View>(view, 2131362291) as ImageView?
                if (ivFlag != null) {
                    missingId = 2131362741
                    val ivSelected = ViewBindings.findChildViewById<View>(view, 2131362741) as ImageView?
                    if (ivSelected != null) {
                        missingId = 2131362929
                        val tvName = ViewBindings.findChildViewById<View>(view, 2131362929) as TextView?
                        if (tvName != null) {
                            // The root and the three found children are passed in the order root,
                            // ivFlag, ivSelected, tvName.
                            return ItemViewHolder(
                                FourValueHolder(
                                    view as ConstraintLayout, ivFlag, ivSelected, tvName
                                )
                            )
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            else -> {
                // Here viewType is the row type from getItemViewType; in mode 2 that is always 0,
                // so rows become PageViewHolder.
                return when (viewType) {
                    0 -> {
                        PageViewHolder(
                            this,
                            ImageTextItemBinding.inflate(
                                LayoutInflater.from(parent.context), parent
                            )
                        )
                    }

                    1 -> {
                        DownloadViewHolder(
                            RowNativeBinding.inflate(
                                LayoutInflater.from(parent.context),
                                parent
                            ).root
                        )
                    }

                    else -> {
                        PageViewHolder(
                            this,
                            ImageTextItemBinding.inflate(
                                LayoutInflater.from(parent.context), parent
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Mode 2 rows all report type 0; other modes keep the default, which their onCreateViewHolder
     * branches ignore.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            2 -> 0
            else -> super.getItemViewType(position)
        }
    }
}
