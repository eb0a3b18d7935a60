/*
 * Stores and reads per-domain deeplink map JSON in the mapcache table, one row per domain.
 * saveMapCache splits a response's top-level JSON object into rows inside a single transaction.
 * loadMapCache reads a domain's row back and can skip it when it is older than maxAge seconds. All
 * three methods take the same static lock, and the caller supplies and owns the open database.
 */
package app.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import java.util.Iterator;

import jp.co.weltalin.approach.ApproachLogger;
import jp.co.weltalin.approach.data.DeeplinkMapResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeeplinkMapCacheHelper {
    private static final Object lock = new Object();

    /**
     * テーブルを作成する。
     * @param db SQLiteDatabase
     */
    public static void createTable(SQLiteDatabase db) {
        synchronized (lock) {
            // domain is the primary key, so each domain holds at most one row; created_at holds
            // epoch milliseconds.
            db.execSQL("CREATE TABLE IF NOT EXISTS mapcache (domain TEXT PRIMARY KEY,json TEXT,created_at INTEGER )");
        }
    }

    /**
     * 指定のDeeplinkMapResponseを保存する。
     * @param db SQLiteDatabase
     * @param deeplinkMapResponse 保存対象DeeplinkMapResponse
     */
    public static Boolean saveMapCache(@NonNull SQLiteDatabase db, @NonNull DeeplinkMapResponse deeplinkMapResponse) {
        synchronized (lock) {

            try {
                db.beginTransaction();

                JSONObject json = deeplinkMapResponse.getJson();
                // Each top-level key becomes one row; an empty object writes no rows and the
                // method still returns true.
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    ContentValues contentValues = new ContentValues();
                    String domain = iterator.next();
                    contentValues.put("domain", domain);
                    // The value under each key is stored as its JSON text; loadMapCache parses it
                    // back with new JSONArray, so only array values load, and anything else makes
                    // the load return null.
                    contentValues.put("json", json.opt(domain).toString());
                    contentValues.put("created_at", System.currentTimeMillis());
                    // CONFLICT_REPLACE overwrites an existing row for the same domain, which also
                    // refreshes its created_at.
                    db.insertWithOnConflict("mapcache", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }

                // トランザクションを成功にする(commitされる)
                db.setTransactionSuccessful();

                return true;
            } catch (Exception e) {
                ApproachLogger.error("DeeplinkMapCacheHelper", e.getMessage());
            } finally {
                // An exception skips setTransactionSuccessful, so endTransaction here rolls back
                // every row written by this call and the method falls through to return false.
                if (db.inTransaction()) {
                    // トランザクションを終了する
                    db.endTransaction();
                }
            }
            return false;
        }
    }

    /**
     * 指定のドメインに対応するDeeplinkMapResponseを読み込む。
     * @param db SQLiteDatabase
     * @param domain ドメイン名
     * @param maxAge キャッシュ有効期限（秒）
     * @return 読み込み結果
     */
    public static DeeplinkMapResponse loadMapCache(@NonNull SQLiteDatabase db, @NonNull String domain, int maxAge) {

        synchronized (lock) {

            Cursor cursor = null;
            DeeplinkMapResponse response = null;
            try {
                cursor = db.query("mapcache", null, "domain = ?", new String[]{domain}, null, null, null);
                // Because domain is unique, the loop sees at most one row; response stays null
                // when no row matches, the row is expired, or parsing throws.
                while (cursor.moveToNext()) {
                    long createdAt = cursor.getLong(cursor.getColumnIndex("created_at"));
                    // For example, maxAge 3600 keeps only rows written within the last hour, while
                    // 0 or a negative value returns the row whatever its age.
                    if (maxAge <= 0) {
                        // maxAgeが指定されていないケースまたは0以下の場合
                        // 期限切れを判定しない
                    } else if (isExpired(createdAt, maxAge)) {
                        // 期限切れは読み込まない
                        continue;
                    }
                    String responseDomain = cursor.getString(cursor.getColumnIndex("domain"));
                    String json = cursor.getString(cursor.getColumnIndex("json"));
                    JSONArray jsonArray = new JSONArray(json);
                    response = new DeeplinkMapResponse(responseDomain, jsonArray);
                }
            } catch (Exception e) {
                ApproachLogger.error("DeeplinkMapCacheHelper", e.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return response;
        }
    }

    /**
     * キャッシュが有効期限切れかどうかを判定する。
     * @param createdAt 登録時間
     * @param maxAge キャッシュ有効期限（秒）
     * @return 有効期限切れの場合trueを返す
     */
    private static boolean isExpired(long createdAt, int maxAge) {
        // The 1000L literal makes the product long, so a large maxAge does not overflow int;
        // maxAge 60 gives createdAt + 60000.
        long expiredAt = createdAt + maxAge * 1000L;
        // A row at exactly its expiry instant (difference 0) still counts as valid.
        return expiredAt - System.currentTimeMillis() < 0;
    }

}
