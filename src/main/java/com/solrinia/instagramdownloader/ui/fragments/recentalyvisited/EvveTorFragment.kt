/*
 * Shows the recently visited list and switches it between normal and selection mode. onAttach
 * keeps the host activity and registers a back-press callback. onCreateView inflates the layout
 * and binds each required view by id, or throws if one is missing. onViewCreated needs both
 * hostActivity and binding set, then wires four click listeners and starts observeState.
 * updateState redraws the selection controls and caches the mode, the selection and the
 * all-selected flag for later readers.
 */
package com.solrinia.instagramdownloader.ui.fragments.recentalyvisited

import androidx.viewbinding.ViewBindings
import app.adapter.EvveTorAdapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import callbacks.BackPressCallback

import com.google.android.material.button.MaterialButton

import kotlinx.coroutines.launch

import recentvisits.EvveTorClickListener
import app.evvetor.observeState

import com.solrinia.instagramdownloader.databinding.FragmentRecentlyVisitedBinding

import app.download.InstagramViewModel
import app.download.DownloadViewModel

/**
 * Фрагмент "Недавно посещенные".
 *
 * Управляет режимом выбора в списке недавно посещенных.
 */
class EvveTorFragment : Hilt_EvveTorFragment() {

    /** ViewModel главного состояния приложения. */
    val mainViewModel: InstagramViewModel by activityViewModels()

    /** ViewModel истории посещений. */
    val historyViewModel: DownloadViewModel by activityViewModels()

    /** Ссылка на родительскую активность. */
    var hostActivity: FragmentActivity? = null

    /** Биндинг макета фрагмента. */
    var binding: FragmentRecentlyVisitedBinding? = null

    /** Адаптер списка. */
    var adapter: EvveTorAdapter? = null

    /** Режим выбора. */
    var isPostsMode: Boolean = false

    /** Множество выбранных элементов. */
    var selectedItems: Set<app.media.Profile> = LinkedHashSet()

    /** Флаг состояния выбора всех элементов. */
    var allSelected: Boolean = false

    /**
     * Настройка UI в зависимости от режима выбора.
     */
    fun updateState(isPostsMode: Boolean, selectedCount: Int, allSelected: Boolean, selectedItems: Set<app.media.Profile>) {
        // Delete appears only when selection mode is on and something is picked; mode on with 0
        // selected still hides it.
        binding?.btnDelete?.visibility = if (isPostsMode && selectedCount > 0) View.VISIBLE else View.GONE
        binding?.tvSelectedCount?.visibility = if (isPostsMode) View.VISIBLE else View.GONE

        binding?.tvSelectAll?.visibility = if (isPostsMode) View.VISIBLE else View.GONE
        // ivSelect is the inverse of tvSelectAll, so exactly one of the two is visible in either
        // mode.
        binding?.ivSelect?.visibility = if (!isPostsMode) View.VISIBLE else View.GONE

        // A count of zero gets its own string; otherwise the count is passed as text, e.g. 3
        // becomes the argument "3".
        binding?.tvSelectedCount?.text = if (selectedCount == 0) getString(2132017746) else getString(2132017427, selectedCount.toString())
        binding?.tvSelectAll?.text = getString(if (allSelected) 2132017805 else 2132017745)
        // The fields are updated even when binding is null, such as before onCreateView, in which
        // case only the cached state changes.
        this.allSelected = allSelected
        this.isPostsMode = isPostsMode
        this.selectedItems = selectedItems
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host context is not a FragmentActivity.
        hostActivity = context as FragmentActivity

        // Обработка системной кнопки "Назад"
        val callback = BackPressCallback(this, 6)
        // Passing the fragment as LifecycleOwner makes the dispatcher drop the callback when the
        // fragment is destroyed, so it is not registered twice across re-attaches.
        hostActivity?.onBackPressedDispatcher?.addCallback(this, callback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Привязка макета: каждое обязательное view ищется по id, при отсутствии бросается исключение
        val view = inflater.inflate(2131558511, container, false)
        // missingId is moved forward before each lookup, so when a lookup fails it holds the id of
        // the view that was not found.
        var missingId = 2131361985
        val btnDelete = ViewBindings.findChildViewById<View>(view, 2131361985) as MaterialButton?
        if (btnDelete != null) {
            missingId = 2131361989
            val ivSelect = ViewBindings.findChildViewById<View>(view, 2131361989) as ImageView?
            if (ivSelect != null) {
                missingId = 2131362004
                val tvSelectAll = ViewBindings.findChildViewById<View>(view, 2131362004) as TextView?
                if (tvSelectAll != null) {
                    missingId = 2131362285
                    val ivBack = ViewBindings.findChildViewById<View>(view, 2131362285) as ImageView?
                    if (ivBack != null) {
                        missingId = 2131362712
                        val rvEvveTor = ViewBindings.findChildViewById<View>(view, 2131362712) as RecyclerView?
                        if (rvEvveTor != null) {
                            missingId = 2131362839
                            val tvTitle = ViewBindings.findChildViewById<View>(view, 2131362839) as TextView?
                            if (tvTitle != null) {
                                missingId = 2131362917
                                val tvSelectedCount = ViewBindings.findChildViewById<View>(view, 2131362917) as TextView?
                                if (tvSelectedCount != null) {
                                    // The root must be a ConstraintLayout; any other root type
                                    // makes this cast throw.
                                    val layout = view as ConstraintLayout
                                    // binding is assigned only after all seven views were found,
                                    // so a partial layout never produces a binding.
                                    binding = FragmentRecentlyVisitedBinding(layout, btnDelete, ivSelect, tvSelectAll, ivBack, rvEvveTor,
                                            tvTitle, tvSelectedCount)
                                    return layout
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its "package:type/entry" name for a readable
        // error.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDetach() {
        super.onDetach()
        // With hostActivity null, a later onViewCreated skips all listener and observer setup.
        hostActivity = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copied to locals because smart casts do not work on mutable properties.
        val currentActivity = hostActivity
        if (currentActivity != null) {
            val binding = this.binding
            if (binding != null) {
                // One listener class serves all four views, and the second argument is the only
                // thing that tells them apart.
                binding.ivBack.setOnClickListener(EvveTorClickListener(this, 0))
                binding.ivSelect.setOnClickListener(EvveTorClickListener(this, 1))
                binding.tvSelectAll.setOnClickListener(EvveTorClickListener(this, 2))
                binding.btnDelete.setOnClickListener(EvveTorClickListener(this, 3))
                // The coroutine belongs to the fragment's lifecycleScope and is cancelled when the
                // fragment is destroyed.
                lifecycleScope.launch {
                    observeState(currentActivity)
                }
            }
        }
    }
}
