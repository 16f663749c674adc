/*
 * Click listener that tells a PremiumFragment which subscription plan is selected, using the index
 * fixed at construction.
 */
package app.premium;

import android.view.View;

import com.solrinia.instagramdownloader.ui.fragments.premium.PremiumFragment;

public final class PlanClickListener implements View.OnClickListener {
    public final PremiumFragment fragment;
    public final int planIndex;

    public PlanClickListener(PremiumFragment premiumFragment, int planIndex) {
        this.planIndex = planIndex;
        this.fragment = premiumFragment;
    }

    @Override
    public final void onClick(View view) {
        PremiumFragment fragment = this.fragment;
        // 0 selects weekly-base and 1 selects monthly-base; every other index, including
        // negatives, falls through to yearly-base.
        switch (this.planIndex) {
            case 0:
                fragment.setSelectedUI("weekly-base");
                break;
            case 1:
                fragment.setSelectedUI("monthly-base");
                break;
            default:
                fragment.setSelectedUI("yearly-base");
                break;
        }
    }
}
