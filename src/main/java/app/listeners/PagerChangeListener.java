package app.listeners;

import androidx.viewpager.widget.ViewPager;

import pager.OnPageChangeListenerHelper;

/**
 * Forwards only scroll progress; state changes and selection are ignored.
 */
public final class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final OnPageChangeListenerHelper delegate;

    public PagerChangeListener(OnPageChangeListenerHelper pageOffsetListener) {
        this.delegate = pageOffsetListener;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        this.delegate.onPageScrolled(i, f);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
    }
}
