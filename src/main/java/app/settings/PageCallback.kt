package app.settings

import androidx.viewpager2.widget.ViewPager2

/** Base of CallbackDispatcher (R8 merged it with ViewPager2's own callbacks): ViewPager2's page change callback. */
abstract class PageCallback : ViewPager2.OnPageChangeCallback()
