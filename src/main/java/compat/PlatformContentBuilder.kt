/*
 * Builds a ContentInfoCompat on API 31 and up by forwarding every setter to one androidx builder.
 * That builder's clip and source are fixed when this object is created.
 */
package compat

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import androidx.core.view.ContentInfoCompat
import contentinfo.ContentBuilder

// Stands for ContentInfoCompat.BuilderCompat31Impl (API 31+, backed by the platform ContentInfo).
class PlatformContentBuilder(clip: ClipData, source: Int) : ContentBuilder {
    private val builder = ContentInfoCompat.Builder(clip, source)

    override fun setLinkUri(uri: Uri?) {
        builder.setLinkUri(uri)
    }

    override fun setExtras(extras: Bundle?) {
        builder.setExtras(extras)
    }

    override fun build(): ContentInfoCompat = builder.build()
}
