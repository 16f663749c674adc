/*
 * Shows a dismissible dialog for a lost connection, with a close button and a main button, each
 * wired to a RetryClickListener with a different mode. onCreateView requires all five views, then
 * builds the binding from them. Otherwise it throws a NullPointerException naming the first
 * missing ID. The binding lives only between onCreateView and onDestroyView. A non-empty message,
 * set by the caller before the view is created, switches the icon, title and subtitle to alternate
 * resources.
 */
package com.solrinia.instagramdownloader.ui.dialoges

import app.downloader.ui.RetryClickListener
import com.solrinia.instagramdownloader.databinding.FragmentNoInternetBinding
import com.solrinia.instagramdownloader.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings

class NoInternetDialog : DialogFragment() {

    var binding: FragmentNoInternetBinding? = null
    var onRetry: (() -> Unit)? = null
    /**
     * Only its emptiness matters in the code shown, because its text is never displayed.
     */
    var message=""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(2131558506, container, false)
        val button = ViewBindings.findChildViewById<Button>(rootView, R.id.button)
        val btnClose = ViewBindings.findChildViewById<ImageView>(rootView, R.id.btnClose)
        val ivIcon = ViewBindings.findChildViewById<ImageView>(rootView, R.id.ivIcon)
        val tvTitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvTitle)
        val tvSubtitle = ViewBindings.findChildViewById<TextView>(rootView, R.id.tvSubtitle)
        if (button != null && btnClose != null && ivIcon != null && tvTitle != null && tvSubtitle != null) {
            binding = FragmentNoInternetBinding(
                rootView as ConstraintLayout,
                button,
                btnClose,
                ivIcon,
                tvTitle,
                tvSubtitle
            )
            // Both listeners receive this dialog, and the last argument picks the action: 0 for
            // close and 1 for the main button.
            btnClose.setOnClickListener(RetryClickListener(this,0))
            binding!!.button.setOnClickListener(RetryClickListener(this,1))
            return binding!!.root as ConstraintLayout
        }
        // The first view that could not be found is reported
        val missingId = when {
            button == null -> R.id.button
            btnClose == null -> R.id.btnClose
            ivIcon == null -> R.id.ivIcon
            tvTitle == null -> R.id.tvTitle
            else -> R.id.tvSubtitle
        }
        val resourceName: String = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view is not held. Any use of binding!! after this point throws.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (message.isNotEmpty()) {
            // The !! calls are sound only because onCreateView either set binding or threw before
            // this callback could run.
            binding!!.icon.setImageResource(2131231680)
            binding!!.title.setText(getString(2132017831))
            binding!!.subtitle.setText(getString(2132017239))
        }
    }

    override fun getTheme(): Int = 2132083064

}
