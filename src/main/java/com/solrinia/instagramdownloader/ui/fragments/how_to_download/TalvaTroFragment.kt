/*
 * Shows a two-page pager introduction with a tab strip tied to the pager. Its views come from one
 * binding that is inflated lazily and kept for the fragment's life, so onCreateView returns the
 * same root each time. onViewCreated then wires the listeners, adapter and page callback again.
 * Clicks go to listener objects that receive the fragment or the activity plus an integer code.
 */
package com.solrinia.instagramdownloader.ui.fragments.how_to_download

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.adapter.TalvaTroAdapter
import com.bumptech.glide.e_2
import com.solrinia.instagramdownloader.model.how_to_download.TalvaTro
import com.solrinia.instagramdownloader.ui.MainActivity
import talvatro.TalvaTroClickListener
import talvatro.TalvaTroFragmentArgs
import talvatro.TalvaTroPageCallback
import listeners.ActivityClickListener
import com.solrinia.instagramdownloader.databinding.HowToDownloadBinding

class TalvaTroFragment : Fragment() {
    /**
     * These are navigation arguments rather than a view model, and only isFromSplash is read.
     */
    private val viewModel by navArgs<TalvaTroFragmentArgs>()

    private val binding: HowToDownloadBinding by lazy {
        HowToDownloadBinding.inflate(layoutInflater)
    }

    /**
     * Replaced on every onViewCreated and readable from outside the fragment.
     */
    var adapter: TalvaTroAdapter? = null
    /**
     * Reset to false before the adapter is built, then set by the adapter's lambda to whether the
     * reported position equals 2.
     */
    @JvmField var autoStart = false
    // The page callback on the kept pager, so a view created again replaces it.
    private var pagerCallback: TalvaTroPageCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            // All wiring runs only while a host activity exists; without one the view gets no
            // listeners, adapter or callbacks.
            activity?.let { activity ->
                fullView.isVisible = viewModel.isFromSplash.not()
                // fullView, skipLayout and startBtn share one listener class and differ only by
                // the code passed with the fragment: 0, 1 and 2.
                fullView.setOnClickListener(
                    TalvaTroClickListener(
                        this@TalvaTroFragment,
                        0
                    )
                )
                skipLayout.setOnClickListener(
                    TalvaTroClickListener(
                        this@TalvaTroFragment,
                        1
                    )
                )
                startBtn.setOnClickListener(
                    TalvaTroClickListener(
                        this@TalvaTroFragment,
                        2
                    )
                )
                // This listener gets the activity instead of the fragment, with code 3.
                actionBtn.setOnClickListener(ActivityClickListener(activity, 3))

                if (viewModel.isFromSplash && !e_2.b) {
                    // Connectivity is queried here, but the result is not used.
                    val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork: Network? = manager.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities: NetworkCapabilities? =
                            manager.getNetworkCapabilities(activeNetwork)
                        if (networkCapabilities != null
                            && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        ) {
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        }
                    }
                }
                autoStart = false
                // Each page gets two strings read from the activity's resources and two integers,
                // and list order is page order.
                val pages = listOf(
                    TalvaTro(activity.getString(2132017695), 2131231626, activity.getString(2132017693), 2131231628),
                    TalvaTro(activity.getString(2132017696), 2131231630, activity.getString(2132017752), 2131231632)
                )
                // Kotlin passes the Boolean by value, so the adapter receives false here and later
                // changes to autoStart do not reach it.
                adapter = TalvaTroAdapter(
                    activity, pages.toMutableList<Any>(), autoStart
                ) { position ->
                    autoStart = position == 2
                }
                viewPager.adapter = adapter
                tabLayout.attachTo(viewPager)

                // Inside apply, this is the binding, so the callback gets the views and the
                // fragment. The pager comes with the kept binding, so the earlier view's callback
                // goes first.
                pagerCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
                pagerCallback = TalvaTroPageCallback(this, this@TalvaTroFragment)
                viewPager.registerOnPageChangeCallback(pagerCallback!!)

                (activity as? MainActivity)?.onBackPressedDispatcher?.addCallback(
                    viewLifecycleOwner,
                    object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            findNavController().popBackStack()
                        }
                    }
                )
            }
        }
    }

}
