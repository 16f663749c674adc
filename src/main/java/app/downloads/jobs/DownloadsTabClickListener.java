/*
 * Handles clicks on the three filter tabs of the downloads screen. tabIndex is fixed at
 * construction and chooses the page. onClick sets that page on the fragment and reloads items for
 * the stored activity. It then marks the clicked tab's button as chosen and the other two as not
 * chosen.
 */
package app.downloads.jobs;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.solrinia.instagramdownloader.ui.fragments.downloads.DownloadsFragment;
import viewutils.TabHelpers;

import app.analytics.AnalyticsLogger;

public final class DownloadsTabClickListener implements View.OnClickListener {
    public final int tabIndex;
    public final DownloadsFragment fragment;
    public final FragmentActivity activity;

    public DownloadsTabClickListener(DownloadsFragment fragment, FragmentActivity activity, int tabIndex) {
        this.tabIndex = tabIndex;
        this.fragment = fragment;
        this.activity = activity;
    }

    public final void onClick(View view) {
        // 0 maps to page 0 with btnShowAll chosen, 1 to page 1 with btnShowVideos, and any other
        // index to page 2 with btnShowPhotos.
        switch (this.tabIndex) {
            // Unlike the other two branches, this one logs no analytics event.
            case 0:
                // In each branch the page is set before loadItems is called.
                this.fragment.setCurrentPage(0);
                this.fragment.loadItems(this.activity);

                TextView showAllButton = this.fragment.getBinding().btnShowAll;
                // The last argument picks the state: true for the tapped tab, false for the two
                // others; the string is the binding field name passed along with the view.
                TabHelpers.markChosen(showAllButton, "btnShowAll", showAllButton, "<this>", true);

                TextView showVideosButton = this.fragment.getBinding().btnShowVideos;
                TabHelpers.markChosen(showVideosButton, "btnShowVideos", showVideosButton, "<this>", false);

                TextView showPhotosButton = this.fragment.getBinding().btnShowPhotos;
                TabHelpers.markChosen(showPhotosButton, "btnShowPhotos", showPhotosButton, "<this>", false);
                return;

            case 1:
                AnalyticsLogger.logEvent("download_videos_click");

                this.fragment.setCurrentPage(1);
                this.fragment.loadItems(this.activity);

                TextView showVideosButton2 = this.fragment.getBinding().btnShowVideos;
                TabHelpers.markChosen(showVideosButton2, "btnShowVideos", showVideosButton2, "<this>", true);

                TextView showAllButton2 = this.fragment.getBinding().btnShowAll;
                TabHelpers.markChosen(showAllButton2, "btnShowAll", showAllButton2, "<this>", false);

                TextView showPhotosButton2 = this.fragment.getBinding().btnShowPhotos;
                TabHelpers.markChosen(showPhotosButton2, "btnShowPhotos", showPhotosButton2, "<this>", false);
                return;

            // Any tabIndex other than 0 or 1 lands here, so an unexpected index shows photos
            // rather than failing.
            default:
                AnalyticsLogger.logEvent("download_images_click");

                this.fragment.setCurrentPage(2);
                this.fragment.loadItems(this.activity);

                TextView showPhotosButton3 = this.fragment.getBinding().btnShowPhotos;
                TabHelpers.markChosen(showPhotosButton3, "btnShowPhotos", showPhotosButton3, "<this>", true);

                TextView showVideosButton3 = this.fragment.getBinding().btnShowVideos;
                TabHelpers.markChosen(showVideosButton3, "btnShowVideos", showVideosButton3, "<this>", false);

                TextView showAllButton3 = this.fragment.getBinding().btnShowAll;
                TabHelpers.markChosen(showAllButton3, "btnShowAll", showAllButton3, "<this>", false);
                return;
        }
    }
}
