package app.settings

import androidx.viewpager2.widget.ViewPager2

/** Base of the app's pager listeners: ViewPager2's page change callback. */
abstract class PageChangeCallback : ViewPager2.OnPageChangeCallback()
