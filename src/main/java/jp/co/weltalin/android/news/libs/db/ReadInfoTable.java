package jp.co.weltalin.android.news.libs.db;

/**
 * Declares no members. The upsert batch task is ReadInfoTable$1.
 */
public class ReadInfoTable {
}
