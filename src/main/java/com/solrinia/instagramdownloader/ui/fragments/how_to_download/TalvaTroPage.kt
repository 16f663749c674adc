/*
 * Shows one page with two fixed images, set on a binding that is inflated lazily from the
 * fragment's layoutInflater and kept across view recreation.
 */
package com.solrinia.instagramdownloader.ui.fragments.how_to_download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.solrinia.instagramdownloader.databinding.HowToDownloadPageBinding

class TalvaTroPage : Fragment() {

    private val binding:HowToDownloadPageBinding by lazy {
        HowToDownloadPageBinding.inflate(layoutInflater)
    }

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
            // Set on every onViewCreated, so each created view shows both images even though the
            // binding is reused.
            img1.setImageResource(2131231185)
            img2.setImageResource(2131231637)
        }
    }
}
