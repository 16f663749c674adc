/*
 * Inserts a JavaScript block into an HTML string at the first place that fits. It tries, in order:
 * after an opening head tag, before a closing head tag, then the body and html open/close tags,
 * then before the first tag. If none match, it prepends the block. HTML comment spans are found
 * first and passed to every HtmlPatterns helper as excluded ranges, so tags inside comments can be
 * left out. All attempts share one StringBuilder.
 */
package html;

import androidx.collection.LruCache;
import androidx.core.util.Preconditions;

import java.util.ArrayList;
import java.util.regex.Pattern;

public abstract class HtmlScriptInjector {
    public static final LruCache cache = new LruCache(5);

    public static String injectScript(String script, String content) {
        int[][] excludedRanges;
        String scriptTag;
        Pattern pattern;

        pattern = HtmlPatterns.HEAD_CLOSE;
        scriptTag = "<script type=\"text/javascript\">" + script + "</script>";

        // Null or empty content throws here before any scanning.
        Preconditions.checkStringNotEmpty(content, "HTML is null or empty");

        ArrayList commentRanges = new ArrayList();
        int htmlLength = content.length();

        int openIndex;
        int closeIndex;

        // collect the ranges of HTML comments; an unclosed comment runs to the end
        for (int searchStart = 0; searchStart < htmlLength; searchStart = closeIndex + 3) {
            // The next search begins at closeIndex + 3, just past "-->": for "<!--a-->b", open is
            // 0, close is 5 and the next search starts at 8. Each stored range ends at the start
            // of "-->", not after it.
            openIndex = content.indexOf("<!--", searchStart);

            if (openIndex >= 0) {
                closeIndex = content.indexOf("-->", openIndex);

                if (closeIndex >= 0) {
                    commentRanges.add(new int[]{openIndex, closeIndex});
                } else {
                    // An unclosed comment is recorded up to the content length and ends the scan.
                    commentRanges.add(new int[]{openIndex, htmlLength});
                    break;
                }
            } else {
                break;
            }
        }
        excludedRanges = (int[][]) commentRanges.toArray(new int[0][2]);

        //criar sb
        StringBuilder sb = new StringBuilder(content.length() + 16 + scriptTag.length());
        // The order of the attempts below sets placement priority; the first helper that reports a
        // change wins and its builder contents are returned.
        boolean modified = HtmlPatterns.insertAfterMatch(content, sb, HtmlPatterns.HEAD_OPEN, scriptTag, excludedRanges);

        if (modified) {
            return sb.toString();
        }
        modified = HtmlPatterns.insertBeforeMatch(content, sb, HtmlPatterns.HEAD_CLOSE, scriptTag, excludedRanges);
        if (modified) {
            return sb.toString();
        }
        modified = HtmlPatterns.insertAfterMatch(content, sb, HtmlPatterns.BODY_OPEN, scriptTag, excludedRanges);
        if (modified) {
            return sb.toString();
        }
        modified = HtmlPatterns.insertBeforeMatch(content, sb, HtmlPatterns.BODY_CLOSE, scriptTag, excludedRanges);
        if (modified) {
            return sb.toString();
        }
        modified = HtmlPatterns.insertAfterMatch(content, sb, HtmlPatterns.HTML_OPEN, scriptTag, excludedRanges);
        if (modified) {
            return sb.toString();
        }
        modified = HtmlPatterns.insertBeforeMatch(content, sb, HtmlPatterns.HTML_CLOSE, scriptTag, excludedRanges);
        if (modified) {
            return sb.toString();
        }
        modified = HtmlPatterns.insertBeforeMatch(content, sb, HtmlPatterns.FIRST_TAG, scriptTag, excludedRanges);
        if (modified) {
            return sb.toString();
        }

        // Reached only when every pattern attempt reported no change.
        return scriptTag.concat(content);
    }

}
