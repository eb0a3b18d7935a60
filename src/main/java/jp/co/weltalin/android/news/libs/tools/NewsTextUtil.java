package jp.co.weltalin.android.news.libs.tools;

import android.text.Html;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * News-specific text utilities for HTML entity decoding and display truncation.
 */
public class NewsTextUtil {
    /**
     * Matches named or numeric entities with 2 to 8 lowercase letters or digits after the
     * ampersand, e.g. "&amp;" or "&#39;"; uppercase names such as "&Eacute;" don't match.
     */
    private static final Pattern ENTITY_PATTERN = Pattern.compile("&#?[0-9a-z]{2,8};");

    /**
     * Decodes HTML entities in a string to their corresponding characters.
     *
     * @param text string containing HTML entities
     * @return the decoded string
     */
    public static String decodeHtmlEntities(String text) {
        // Replace each HTML entity with its decoded text
        Matcher m = ENTITY_PATTERN.matcher(text);
        // The matcher scans the original text; replace() swaps every copy of a matched entity at
        // once, so a later duplicate match replaces nothing.
        while (m.find()) {
            String s = m.group();
            CharSequence s2 = Html.fromHtml(s);
            text = text.replace(s, s2);
        }

        return text;
    }

    /**
     * Truncates text to a display limit with an ellipsis character.
     * <p>
     * The text is cut at index {@code maxSize - 1} (leaving 1 position for the ellipsis).
     * </p>
     *
     * @param text    The text to truncate (can be null or empty)
     * @param maxSize The character limit
     * @return The truncated text with ellipsis, or original text if shorter than limit
     */
    public static String truncateWithEllipsis(String text, int maxSize) {
        // Text exactly maxSize long is cut too: length 10 with maxSize 10 gives the first 9 chars
        // plus "…". Null, empty or maxSize ≤ 0 returns text unchanged.
        if (!TextUtils.isEmpty(text) && text.length() >= maxSize && maxSize > 0) {
            return text.substring(0, maxSize - 1) + "…";
        } else {
            return text;
        }
    }
}
