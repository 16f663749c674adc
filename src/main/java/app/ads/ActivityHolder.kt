package app.ads

import androidx.fragment.app.FragmentActivity

/**
 * Keeps a strong reference to the activity for as long as the holder lives.
 */
class ActivityHolder(val activity: FragmentActivity) {
}
