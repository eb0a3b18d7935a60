/*
 * Gives callers a context-bound way to read stored spots. The constructor opens a SpotTable on the
 * application context, and findSpots passes the editorial label straight to that table and returns
 * its list.
 */
package jp.co.weltalin.android.news.libs.spot.model;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import jp.co.weltalin.android.news.libs.db.SpotTable;
import jp.co.weltalin.android.news.libs.spot.data.SpotData;

/**
 * スポット情報の Model
 */
public class Spot {
    /**
     * スポット種類
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SpotType {
    }

    /**
     * Created once per Spot in the constructor and reused by every findSpots call.
     */
    private SpotTable spotTable = null; // DB (ORM)

    /**
     * コンストラクタ
     *
     * @param context Context
     */
    public Spot(final Context context) {
        spotTable = new SpotTable(context.getApplicationContext());
    }
    /**
     * スポット一覧を検索する
     *
     * @param editorialLabel エディトリアルラベル
     * @return スポットデータ一覧
     */
    public List<SpotData> findSpots(final String editorialLabel) {
        return spotTable.getSpots(editorialLabel);
    }

}
