package app.listeners;

import androidx.viewpager.widget.ViewPager;

import pageoffset.PageOffsetListener;

/**
 * Forwards only scroll progress; state changes and selection are ignored.
 */
public final class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final PageOffsetListener delegate;

    public PagerChangeListener(PageOffsetListener pageOffsetListener) {
        this.delegate = pageOffsetListener;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // Reordered: offset first, then page index.
        this.delegate.onScrolled(f, i);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
    }
}
