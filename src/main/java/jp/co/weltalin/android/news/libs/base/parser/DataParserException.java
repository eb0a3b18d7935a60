/*
 * Checked exception thrown by the deep-link parser, carrying the message of the JSON error that
 * caused it.
 */
package jp.co.weltalin.android.news.libs.base.parser;

public class DataParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataParserException(String uri) {
		super(uri);
	}
}
