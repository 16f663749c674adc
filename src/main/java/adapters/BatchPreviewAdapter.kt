package adapters

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.solrinia.instagramdownloader.utils.VideoUrls

/**
 * The batch preview pager: the media of one post not downloaded yet. Each page is a
 * [PreviewAdapter] page plus a header with the post's profile (picture, name) and title, and a
 * download button that hands the page's VideoUrls to [onDownload].
 */
class BatchPreviewAdapter(
    activity: FragmentActivity,
    lifecycleOwner: LifecycleOwner,
    onMute: (Boolean) -> Unit,
    onProgress: (Int) -> Unit,
    @JvmField val profilePic: String,
    @JvmField val profileName: String,
    @JvmField val title: String,
    @JvmField val onDownload: (VideoUrls) -> Unit,
    onClose: () -> Unit,
) : PreviewAdapter(activity, lifecycleOwner, onMute, onProgress, onClose, {}, {}) {

    override fun bindExtras(holder: PageHolder, item: Any?, position: Int) {
        val root = holder.root
        val density = root.resources.displayMetrics.density
        val header = holder.extras.getOrPut(HEADER) { buildHeader(root, density) }
        val avatar = header.findViewWithTag<ImageView>(AVATAR)
        val name = header.findViewWithTag<TextView>(NAME)
        name.text = if (title.isNotEmpty()) "$profileName\n$title" else profileName
        Glide.with(avatar).load(profilePic).apply(RequestOptions.circleCropTransform()).into(avatar)

        val download = holder.extras.getOrPut(DOWNLOAD) {
            val size = (56 * density).toInt()
            val margin = (16 * density).toInt()
            overlayButton(root, android.R.drawable.stat_sys_download_done, Gravity.BOTTOM or Gravity.END, size, margin)
        } as ImageButton
        val urls = item as? VideoUrls
        download.visibility = if (urls != null) View.VISIBLE else View.GONE
        download.setOnClickListener { urls?.let(onDownload) }
    }

    private fun buildHeader(root: FrameLayout, density: Float): View {
        val context = root.context
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        val avatarSize = (36 * density).toInt()
        row.addView(ImageView(context).apply { tag = AVATAR }, LinearLayout.LayoutParams(avatarSize, avatarSize))
        row.addView(TextView(context).apply {
            tag = NAME
            setTextColor(Color.WHITE)
            maxLines = 2
            ellipsize = TextUtils.TruncateAt.END
            setPadding((8 * density).toInt(), 0, 0, 0)
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val margin = (12 * density).toInt()
        root.addView(row, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START
        ).apply { setMargins(margin, margin, margin, (24 * density).toInt()) })
        return row
    }

    private companion object {
        const val HEADER = "header"
        const val DOWNLOAD = "download"
        const val AVATAR = "avatar"
        const val NAME = "name"
    }
}
