/*
 * Replaces every character from a given index onward with '*' and keeps the prefix. Empty input
 * and an out-of-range index are logged through AdLog.
 */
package melbevia.util;

import android.text.TextUtils;

public final class TextMasker {
  public static String maskFromIndex(String text, int fromIndex) {
    if (TextUtils.isEmpty(text)) {
      AdLog.warn("Failed to mask text. text is empty.");
      return text;
    }

    if (fromIndex < 0) {
      AdLog.error("Failed to mask text. start is negative.");
      return null;
    }

    // An index equal to the length is allowed and masks nothing; for example, "secret" from index
    // 2 gives "se****".
    if (text.length() < fromIndex) {
      AdLog.error("Failed to mask text. text length is shorter than start num");
      return null;
    }

    String unmaskedText = text.substring(0, fromIndex);
    String maskedText = text.substring(fromIndex).replaceAll(".", "*");

    return unmaskedText + maskedText;
  }

  public static String maskText(String text) {
    // "abcdefgh" gives "abcde***", a five-character text comes back unchanged, and shorter text
    // gives null.
    return maskFromIndex(text, 5);
  }
}
