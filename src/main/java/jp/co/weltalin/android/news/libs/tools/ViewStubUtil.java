/*
 * Declares an empty public class with no fields or methods.
 */
package jp.co.weltalin.android.news.libs.tools;

public class ViewStubUtil {
}
