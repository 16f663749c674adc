package app.state

import com.solrinia.instagramdownloader.model.downloaded_item.DownloadedItem

/** A profile's downloads, as rows of the single-profile downloads screen. */
class DownloadStateSuccess(@JvmField val items: List<DownloadedItem>)
