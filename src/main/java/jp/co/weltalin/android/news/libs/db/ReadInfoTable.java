package jp.co.weltalin.android.news.libs.db;

/**
 * Declares no members. The upsert batch task is ReadInfoUpsertTask.
 */
public class ReadInfoTable {
}
