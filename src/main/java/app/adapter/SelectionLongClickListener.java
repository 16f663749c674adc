/*
 * Long-click handler that turns on multi-select in one of two list adapters and seeds the
 * selection with the pressed row's item. It sets the adapter's selectionMode flag and adds to its
 * selectedItems set directly. It then calls isSelectionModeEnabled with true, rebinds every row,
 * and sends the mode, count, all-selected flag and set to the adapter's selectionListener. A long
 * click while selection mode is already on changes nothing.
 */
package app.adapter;

import android.view.View;

import app.media.Profile;

import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem;

import java.util.Set;

/**
 * kind 0 expects a EvveTorAdapter and a Profile; any other value expects a
 * SingleProfileDownloadsAdapter and a DownloadedItem. A mismatch throws ClassCastException.
 */
public final class SelectionLongClickListener implements View.OnLongClickListener {
    public final Object item;
    public final int kind;
    public final androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter;

    public SelectionLongClickListener(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter, Object item, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        int size;
        int selectedCount;
        switch (this.kind) {
            case 0:
                EvveTorAdapter evveTorAdapter = (EvveTorAdapter) this.adapter;
                // Only the first long click acts. Later ones still return true, which consumes the
                // press so no ordinary click follows.
                if (!evveTorAdapter.selectionMode) {
                    evveTorAdapter.selectionMode = true;
                    Set selectedProfiles = evveTorAdapter.selectedItems;
                    selectedProfiles.add((Profile) this.item);
                    evveTorAdapter.isSelectionModeEnabled.invoke(Boolean.TRUE);
                    // allSelected is computed before the rebind. With a one-item list, the first
                    // long click already gives 1 == 1, so it is true.
                    boolean allSelected = selectedProfiles.size() == evveTorAdapter.items.size();
                    // Every row is rebound, not only the pressed one.
                    evveTorAdapter.notifyDataSetChanged();
                    boolean selectionMode = evveTorAdapter.selectionMode;
                    size = selectedProfiles.size();
                    // The listener receives the live set itself, so it sees later changes to the
                    // selection.
                    evveTorAdapter.selectionListener.updateState(selectionMode, size, allSelected, selectedProfiles);
                }
                return true;
            default:
                SingleProfileDownloadsAdapter singleProfileDownloadsAdapter = (SingleProfileDownloadsAdapter) this.adapter;
                if (!singleProfileDownloadsAdapter.selectionMode) {
                    singleProfileDownloadsAdapter.selectionMode = true;
                    Set selectedDownloads = singleProfileDownloadsAdapter.selectedItems;
                    selectedDownloads.add((DownloadedItem) this.item);
                    singleProfileDownloadsAdapter.isSelectionModeEnabled.invoke(Boolean.TRUE);
                    singleProfileDownloadsAdapter.notifyDataSetChanged();
                    boolean selectionMode = singleProfileDownloadsAdapter.selectionMode;
                    selectedCount = selectedDownloads.size();
                    // Unlike kind 0, the all-selected test here reads getItems() and runs after
                    // the rebind.
                    singleProfileDownloadsAdapter.selectionListener.updateState(selectionMode, selectedCount, selectedCount == singleProfileDownloadsAdapter.getItems().size(), selectedDownloads);
                }
                return true;
        }
    }
}
