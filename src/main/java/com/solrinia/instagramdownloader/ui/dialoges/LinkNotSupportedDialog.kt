/*
 * Shows a dismissible dialog for an unsupported link. onCreateView inflates the layout and checks
 * that the close button, icon, title and subtitle all exist, then stores the root and close button
 * in a ViewHolder and wires the close click. If any of the four is missing, it throws a
 * NullPointerException naming the first missing ID. In onStart it becomes full width, and a touch
 * outside cancels it.
 */
package com.solrinia.instagramdownloader.ui.dialoges

import app.ui.listeners.DispatchClickListener
import com.solrinia.instagramdownloader.R
import holders.ViewHolder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings

class LinkNotSupportedDialog : DialogFragment() {
    var binding: ViewHolder? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(2131558503, container, false)
        val btnClose = ViewBindings.findChildViewById<ImageView>(rootView, R.id.btnClose)
        val ivIcon = ViewBindings.findChildViewById<ImageView>(rootView, R.id.ivIcon)
        val tvTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvTitle)
        val tvSubtitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvSubtitle)
        if (btnClose != null && ivIcon != null && tvTitle != null && tvSubtitle != null) {
            // The icon and text views are only checked for presence. The holder keeps the root and
            // the close button.
            binding = ViewHolder(rootView as ConstraintLayout, btnClose)
            btnClose.setOnClickListener(DispatchClickListener(this, 11))
            val current = binding
            return current?.root as ConstraintLayout?
        }
        // The first view that could not be found is reported
        val missingId = when {
            btnClose == null -> R.id.btnClose
            ivIcon == null -> R.id.ivIcon
            tvTitle == null -> R.id.tvTitle
            else -> R.id.tvSubtitle
        }
        val resourceName: String = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun getTheme(): Int = 2132083064
}
