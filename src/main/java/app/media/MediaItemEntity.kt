package app.media

/** The media url rows a post is saved with (callers pass MediaUrl lists). */
typealias MediaItemEntity = MediaUrl
