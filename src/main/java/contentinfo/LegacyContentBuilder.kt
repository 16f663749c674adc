/*
 * Collects clip, source, link and extras in fields, and creates the ContentInfoCompat only when
 * build() is called.
 */
package contentinfo

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import androidx.core.view.ContentInfoCompat

// Stands for ContentInfoCompat.BuilderCompatImpl (below API 31): fields set one by one.
class LegacyContentBuilder : ContentBuilder {
    @JvmField
    var clip: ClipData? = null

    @JvmField
    var source: Int = 0

    private var linkUri: Uri? = null
    private var extras: Bundle? = null

    override fun setLinkUri(uri: Uri?) {
        linkUri = uri
    }

    override fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    /**
     * Throws IllegalStateException with message "clip" when clip was never set. An unset source
     * stays 0.
     */
    override fun build(): ContentInfoCompat =
        ContentInfoCompat.Builder(checkNotNull(clip) { "clip" }, source)
            .setLinkUri(linkUri)
            .setExtras(extras)
            .build()
}
