/*
 * Holds the media options sheet's views. Every field starts null and stays null until the fragment
 * assigns it, so readers must allow for null.
 */
package containers

import android.view.View

/**
 * Views of the media options sheet (layout fragment_media_options), set one by one in
 * MediaOptionsBottomSheetFragment.onCreateView: the close icon, the title, four options and delete.
 */
class MediaOptionsBinding {
    @JvmField var icon: View? = null
    @JvmField var title: View? = null
    @JvmField var option1: View? = null
    @JvmField var option2: View? = null
    @JvmField var option3: View? = null
    @JvmField var option4: View? = null
    @JvmField var tvDelete: View? = null
}
