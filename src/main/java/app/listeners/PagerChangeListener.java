/*
 * Connects a ViewPager to a dots indicator helper: scroll progress is passed on as position and
 * fractional offset with the pixel offset dropped, while scroll-state changes and page selections
 * are ignored.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import dots.OnPageChangeListenerHelper;

public final class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final OnPageChangeListenerHelper delegate;

    public PagerChangeListener(OnPageChangeListenerHelper delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.delegate.onPageScrolled(position, positionOffset);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
    }
}
