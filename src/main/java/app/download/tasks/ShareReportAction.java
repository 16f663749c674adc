/*
 * Defers one call to ShareUtils.listener.report with thirteen values captured at construction,
 * packaged as a Function0 so it can be passed as a no-argument callback. The listener itself is
 * read only when invoke runs. Both selector branches make the identical call and return Unit.
 */
package app.download.tasks;

import app.download.ShareUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShareReportAction implements Function0<Object> {
    public final int selector;
    public final boolean isMp3;
    public final String type;
    public final String userName;
    public final String shortcode;
    public final String caption;
    public final String title;
    public final String url;
    public final String thumbnailUrl;
    public final String mediaType;
    public final String fileName;
    public final boolean isVideo;
    public final String extra;
    public final String note;

    /**
     * selector comes last in the parameter list but is stored first; all other values are fixed
     * for the life of the object.
     */
    public ShareReportAction(boolean isMp3, String type, String userName, String shortcode, String caption, String title, String url, String thumbnailUrl, String mediaType, String fileName, boolean isVideo, String extra, String note, int selector) {
        this.selector = selector;
        this.isMp3 = isMp3;
        this.type = type;
        this.userName = userName;
        this.shortcode = shortcode;
        this.caption = caption;
        this.title = title;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.mediaType = mediaType;
        this.fileName = fileName;
        this.isVideo = isVideo;
        this.extra = extra;
        this.note = note;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: {
                // Nine string arguments go through String.valueOf, so a null userName arrives as
                // the text "null". type and fileName are passed unchanged and may reach report as
                // null.
                ShareUtils.listener.report(
                        isMp3, type, String.valueOf(userName), String.valueOf(shortcode),
                        String.valueOf(caption), String.valueOf(title), String.valueOf(url),
                        String.valueOf(thumbnailUrl), String.valueOf(mediaType), fileName,
                        isVideo, String.valueOf(extra), String.valueOf(note)
                );
                return Unit.INSTANCE;
            }
            // Any selector other than 0 lands here, with the same arguments as case 0.
            default: {
                ShareUtils.listener.report(
                        isMp3, type, String.valueOf(userName), String.valueOf(shortcode),
                        String.valueOf(caption), String.valueOf(title), String.valueOf(url),
                        String.valueOf(thumbnailUrl), String.valueOf(mediaType), fileName,
                        isVideo, String.valueOf(extra), String.valueOf(note)
                );
                return Unit.INSTANCE;
            }
        }
    }
}
