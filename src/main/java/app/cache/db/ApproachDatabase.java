/*
 * Keeps one process-wide SQLite helper for the "approach.db" file and runs caller-supplied
 * operations against it. getInstance creates the helper lazily under a static lock. read and write
 * then open a readable or writable handle, pass it to a DbOperation and close it in a finally
 * block. Each of these calls is serialized on the instance monitor, and table creation is
 * delegated to DeeplinkMapCacheHelper.
 */
package app.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

public class ApproachDatabase extends SQLiteOpenHelper {

    private static ApproachDatabase instance = null;
    private static final Object lock = new Object();

    public interface DbOperation<T> {
        T execute(SQLiteDatabase db);
    }

    public static ApproachDatabase getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new ApproachDatabase(context);
            }
            return instance;
        }
    }

    public synchronized <T> T read(DbOperation<T> f) {
        SQLiteDatabase database = getReadableDatabase();
        try {
            return f.execute(database);
        } finally {
            database.close();
        }
    }

    public synchronized void write(DbOperation<?> f) {
        SQLiteDatabase database = getWritableDatabase();
        try {
            f.execute(database);
        } finally {
            database.close();
        }
    }

    private ApproachDatabase(@NonNull Context context) {
        // The application context is used so the static instance does not hold on to whatever
        // shorter-lived context the caller passed.
        super(context.getApplicationContext(), "approach.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DeeplinkMapCacheHelper.createTable(db);
    }

    /**
     * The schema is at version 1, and this method throws UnsupportedOperationException, so raising
     * the version without code here makes every open of the database fail.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // updateする場合はここで実装
        throw new UnsupportedOperationException();
    }

}
