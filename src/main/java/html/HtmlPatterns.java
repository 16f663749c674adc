/*
 * Inserts a tag into an HTML string at the first match of a tag pattern that does not start inside
 * an excluded range, given as inclusive start and end index pairs. On success the builder receives
 * the whole content with the tag spliced in. When nothing matches, the builder is left untouched
 * and false is returned.
 */
package html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The tag patterns and insert helpers of the OM SDK's script injector, which the shrunk build left
 * out: a match inside an excluded range (an HTML comment) does not count.
 */
final class HtmlPatterns {
    static final Pattern HEAD_OPEN = Pattern.compile("<head(?:\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    static final Pattern HEAD_CLOSE = Pattern.compile("</head\\s*>", Pattern.CASE_INSENSITIVE);
    static final Pattern BODY_OPEN = Pattern.compile("<body(?:\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    static final Pattern BODY_CLOSE = Pattern.compile("</body\\s*>", Pattern.CASE_INSENSITIVE);
    static final Pattern HTML_OPEN = Pattern.compile("<html(?:\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    static final Pattern HTML_CLOSE = Pattern.compile("</html\\s*>", Pattern.CASE_INSENSITIVE);
    static final Pattern FIRST_TAG = Pattern.compile("<[a-z][^>]*>", Pattern.CASE_INSENSITIVE);

    private HtmlPatterns() {
    }

    static boolean insertAfterMatch(String content, StringBuilder sb, Pattern pattern, String tag, int[][] excluded) {
        int at = firstMatch(content, pattern, excluded, true);
        return at >= 0 && insertAt(content, sb, at, tag);
    }

    static boolean insertBeforeMatch(String content, StringBuilder sb, Pattern pattern, String tag, int[][] excluded) {
        int at = firstMatch(content, pattern, excluded, false);
        return at >= 0 && insertAt(content, sb, at, tag);
    }

    private static int firstMatch(String content, Pattern pattern, int[][] excluded, boolean end) {
        Matcher m = pattern.matcher(content);
        search:
        while (m.find()) {
            for (int[] range : excluded) {
                // Both ends are inclusive: with the range {10, 20}, a match starting at 20 is
                // skipped but one starting at 21 counts, as does a match that starts before the
                // range and runs into it.
                if (m.start() >= range[0] && m.start() <= range[1]) {
                    continue search;
                }
            }
            // insertAfterMatch uses the match end and insertBeforeMatch its start: for "<head>" at
            // index 0 to 6, the tag goes at index 6 or at index 0.
            return end ? m.end() : m.start();
        }
        return -1;
    }

    private static boolean insertAt(String content, StringBuilder sb, int at, String tag) {
        sb.append(content, 0, at).append(tag).append(content, at, content.length());
        return true;
    }
}
