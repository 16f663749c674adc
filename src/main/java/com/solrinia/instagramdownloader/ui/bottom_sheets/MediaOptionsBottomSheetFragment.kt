/*
 * Presents actions for one downloaded item in a bottom sheet. onCreateView inflates the layout,
 * requires seven child views and stores them in a MediaOptionsBinding. onViewCreated then sets the
 * heading from the item, hides the delete row when asked, and wires each row to a listener built
 * from this fragment and an index. Those listeners reach the item, position, deleted callback and
 * the lazily created InstagramViewModel through this instance. The binding therefore has to exist
 * before onViewCreated runs, which the fragment lifecycle ensures. A sheet restored from saved
 * state dismisses itself in onCreate.
 */
package com.solrinia.instagramdownloader.ui.bottom_sheets

import androidx.viewbinding.ViewBindings
import app.download.InstagramViewModel
import app.media.MediaType
import app.sheet.callbacks.MediaOptionsActionListener
import app.sheet.callbacks.MediaOptionsClickListener
import app.sheet.callbacks.MediaOptionsViewModelAccessor
import app.util.AppUtils
import providers.LazyValue
import dialogs.ThemedBottomSheetDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solrinia.instagramdownloader.R
import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem
import containers.MediaOptionsBinding

/**
 * Options sheet for one downloaded item. When hideDelete is true, the delete row is removed from
 * the layout. Constructor values live only on this instance, not in the fragment arguments, so a
 * sheet the system recreates (through the empty constructor) closes.
 */
class MediaOptionsBottomSheetFragment(
    val item: DownloadedItem,
    val position: Int,
    val hideDelete: Boolean,
    val deleted: () -> Unit
) : BottomSheetDialogFragment() {
    /**
     * No-argument constructor the fragment framework calls when it recreates the sheet. It fills
     * every field with fixed defaults, including IMAGE and a no-op callback, with hideDelete true.
     * onCreate closes any sheet restored with saved state.
     */
    constructor() : this(DownloadedItem("", "", "", "", "", false, "", "", 0, MediaType.IMAGE, "", downloadId = ""), 0, true, {})

    /**
     * Assigned at the end of onCreateView. It is null before that and stays null if a required
     * view is missing.
     */
    var binding: MediaOptionsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The item and callback are not kept when the system recreates the sheet, so a recreated sheet closes.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    /**
     * LazyValue receives the view-model class and three MediaOptionsViewModelAccessor instances
     * bound to this fragment with indices 0, 2 and 1. Each accessor therefore holds a reference to
     * this fragment.
     */
    val viewModel = LazyValue(
        InstagramViewModel::class,
        MediaOptionsViewModelAccessor(this, 0),
        MediaOptionsViewModelAccessor(this, 2),
        MediaOptionsViewModelAccessor(this, 1)
    )

    /**
     * Replaces the default dialog with ThemedBottomSheetDialog using the app's bottom-sheet style.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ThemedBottomSheetDialog(requireContext(), R.style.AppTheme_BottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val view = inflater.inflate(2131558505, container, false)

        // Id of the view looked up last, reported when it is missing
        var id = 2131362286
        // Nested lookups stop at the first null, leaving id at that view for the exception. The
        // binding slots differ from the local names: share goes to option1, repost to option2,
        // copy caption to option3, open in Instagram to option4, and the close image to icon.
        val ivClose = ViewBindings.findChildViewById<View>(view, 2131362286) as ImageView?
        if (ivClose != null) {
            id = 2131362298
            val optionShare = ViewBindings.findChildViewById<View>(view, 2131362298) as TextView?
            if (optionShare != null) {
                id = 2131362878
                val tvDelete = ViewBindings.findChildViewById<View>(view, 2131362878) as TextView?
                if (tvDelete != null) {
                    id = 2131362888
                    val tvHeading = ViewBindings.findChildViewById<View>(view, 2131362888) as TextView?
                    if (tvHeading != null) {
                        id = 2131362896
                        val tvRepost = ViewBindings.findChildViewById<View>(view, 2131362896) as TextView?
                        if (tvRepost != null) {
                            id = 2131362906
                            val tvCopyCaption = ViewBindings.findChildViewById<View>(view, 2131362906) as TextView?
                            if (tvCopyCaption != null) {
                                id = 2131362918
                                val tvOpenInInstagram = ViewBindings.findChildViewById<View>(view, 2131362918) as TextView?
                                if (tvOpenInInstagram != null) {
                                    // The root must be a LinearLayout; any other root class throws
                                    // ClassCastException here.
                                    val layout = view as LinearLayout
                                    val optionsBinding = MediaOptionsBinding()
                                    optionsBinding.icon = ivClose
                                    optionsBinding.option1 = optionShare
                                    optionsBinding.tvDelete = tvDelete
                                    optionsBinding.title = tvHeading
                                    optionsBinding.option2 = tvRepost
                                    optionsBinding.option3 = tvCopyCaption
                                    optionsBinding.option4 = tvOpenInInstagram
                                    binding = optionsBinding
                                    return layout
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. The message names the resource of the last id
        // tried.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Taken once and handed to both MediaOptionsClickListener instances. The
        // MediaOptionsActionListener instances receive only the fragment.
        val context = requireContext()
        // Without a binding the method returns before setting any text or listener.
        val binding = binding ?: return

        (binding.title as TextView).text = when {
            // The multi-item check comes first, so a multi-item post shows the plural heading even
            // when its media type is VIDEO.
            item.isMultiItems -> getString(R.string.images)
            item.mediaType == MediaType.VIDEO -> getString(R.string.video)
            else -> getString(R.string.image)
        }

        (binding.tvDelete as TextView).apply {
            // Only the visibility depends on hideDelete. The listener below is attached either
            // way.
            if (hideDelete) AppUtils.hideView(this)
            // Index 3 on MediaOptionsActionListener. The close icon, option1 and option2 use
            // indices 0, 1 and 2 of the same class, while option3 and option4 use
            // MediaOptionsClickListener with 0 and 1.
            setOnClickListener(
                MediaOptionsActionListener(
                    this@MediaOptionsBottomSheetFragment,
                    3
                )
            )
        }

        (binding.option3 as TextView).setOnClickListener(
            MediaOptionsClickListener(
                this,
                context,
                0
            )
        )

        (binding.option4 as TextView).setOnClickListener(
            MediaOptionsClickListener(
                this,
                context,
                1
            ))

        (binding.icon as ImageView).setOnClickListener(
            MediaOptionsActionListener(
                this,
                0
            )
        )

        (binding.option1 as TextView).setOnClickListener(
            MediaOptionsActionListener(
                this,
                1
            )
        )

        (binding.option2 as TextView).setOnClickListener(
            MediaOptionsActionListener(
                this,
                2
            )
        )
    }

}
