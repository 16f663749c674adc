/*
 * Lists languages and shows the current one in a header. On view creation it reads the saved code
 * and name, falling back to the device locale. It then moves the matching entry to the top, marks
 * it selected and shows its image and name. The adapter, search field and save button get helper
 * objects built with this fragment, whose public fields hold the current choice.
 */
package com.solrinia.instagramdownloader.ui.fragments.languages

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.PreviewClickHandler
import app.adapter.MultiViewTypeAdapter
import app.batchdownload.SelectionCallback
import app.download.AppPreferences
import app.download.LanguageList
import com.solrinia.instagramdownloader.model.languages.LanguagesModelClass
import com.solrinia.instagramdownloader.databinding.FragmentLanguagesBinding
import textwatchers.SearchTextWatcher
import java.util.Locale

class LanguagesFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLanguagesBinding
    var adapter: MultiViewTypeAdapter? = null
    var languageCode = ""
    var languageName = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to the fragment's lifecycle, not the view's, so it stays registered as long as the
        // fragment exists.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Pop the fragment back stack
                findNavController().popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLanguagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { activity ->

            languageCode = AppPreferences.getStringPref("lang" , Locale.getDefault().language ?: "en")
            languageName = AppPreferences.getStringPref("langName" , Locale.getDefault().displayName ?: "English")

            Log.d("LanguageInit", "Initial code: $languageCode, name: $languageName")

            val languages = LanguageList.buildLanguageList().toMutableList()
            var selectedModel: LanguagesModelClass? = languages.find { it.code == languageCode }

            // A stable sort with matches first: codes [en, fr, de] with fr saved become [fr, en,
            // de].
            languages.sortWith(compareByDescending { it.code == languageCode })

            selectedModel = languages.find { it.code == languageCode } ?: selectedModel
            // If the saved code matches no entry, this falls back to en and English, so only an en
            // row, if any, gets marked.
            languageCode = selectedModel?.code ?: "en"
            languageName = selectedModel?.name ?: "English"
            languages.forEach { it.isSelected = it.code == languageCode }

            // Without a match the header shows a fixed drawable.
            binding.selectedLanguage.setImageResource(selectedModel?.image ?: 2131231062)
            binding.textHeader.text = languageName
            binding.isLangSaved.isSelected = languageCode == (selectedModel?.code ?: "en")
            Log.d("LanguageInit", "Final code: $languageCode, name: $languageName")


            binding.laguageRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = MultiViewTypeAdapter(
                this,
                SelectionCallback(this, 2)
            )
            binding.laguageRv.adapter = adapter
            // Items are set after the adapter is attached, and notifyDataSetChanged then redraws
            // the whole list.
            adapter?.items = languages
            adapter?.notifyDataSetChanged()
            binding.backBtn.setOnClickListener { findNavController().popBackStack() }

            binding.searchEt.addTextChangedListener(SearchTextWatcher(this, 1))

            binding.layoutHeader.setOnClickListener {
                binding.laguageRv.scrollToPosition(0)
            }

            binding.saveBtn.setOnClickListener(PreviewClickHandler(6, this, activity))
        }
    }
}
