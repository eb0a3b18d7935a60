/*
 * Static helpers for comment input and rows. They trim whitespace from both ends of a text,
 * measure the trimmed length, and switch a view's background between transparent and one fixed
 * drawable resource.
 */
package jp.co.weltalin.android.news.libs.comment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommentUtil {

  @Retention(RetentionPolicy.SOURCE)
  public @interface THUMB_STATE {}

  public CommentUtil() {}

  /**
   * 文字列長を取得
   */
  public static int getTrimmedLength(String string) {
    if (string == null) {
      return 0;
    }
    // Text made only of whitespace, such as " \n\t", trims to "" and counts as 0.
    string = trimWhitespace(string);
    return TextUtils.isEmpty(string) ? 0 : string.length();
  }

  /**
   * 背景色をクリアする
   */
  public static void clearBackground(View view) {
    view.setBackgroundColor(Color.TRANSPARENT);
  }

  /**
   * 背景を設定する
   */
  public static void setDefaultBackground(View view) {
    view.setBackgroundResource(2131231355);
  }

  /**
   * 文字列の先頭・末尾にある空白文字を取り除く
   */
  public static String trimWhitespace(String text) {
    if (text == null) {
      return null;
    }
    // Two anchored passes remove the leading run and then the trailing run, so inner whitespace is
    // kept: " a b \n" becomes "a b".
    text = text.replaceAll("^[\\n\\t\\s\\r]*", "");
    return text.replaceAll("[\\n\\t\\s\\r]*$", "");
  }
}
