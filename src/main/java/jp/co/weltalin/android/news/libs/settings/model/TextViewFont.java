/*
 * Scales TextView font sizes by the app's font-size setting, keeping one FontSize in a static
 * cache shared by every caller. The apply methods load the setting on first use and then reuse it;
 * refreshFontSize reloads it and replaces the cache when the order has changed. setScaledTextSize
 * does the sizing itself: it clamps the order by the correction type, multiplies the default size
 * by that order's rate and enforces a 14 px floor.
 */
package jp.co.weltalin.android.news.libs.settings.model;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import jp.co.weltalin.android.news.v2.domain.settings.FontSize;

import app.notification.FontSizeLoader;

public class TextViewFont {
    /**
     * Null until the first load, and unchanged after the setting changes until refreshFontSize
     * runs.
     */
    private static FontSize cachedFontSize;

    /**
     * アプリ内の設定から文字サイズ倍率を取得してフォントサイズを設定する
     * @param context 設定の読み込みに使うContext
     * @param tv 設定対象のTextView
     * @param defaultSize デフォルトのサイズ
     * @param increments 文字サイズ段階の補正種別(1または2)
     */
    public static void applyScaledTextSize(Context context, TextView tv, int defaultSize, int increments) {
        // Only the first call's context is used for loading; later calls read the cache.
        if (cachedFontSize == null) {
            cachedFontSize = new FontSizeLoader(context).load();
        }

        setScaledTextSize(tv, cachedFontSize, defaultSize, increments);
    }

    /**
     * アプリ内の設定から文字サイズ倍率を取得してフォントサイズを設定する
     * @param tv 設定対象のTextView
     * @param defaultSize デフォルトのサイズ
     * @param increments 文字サイズ段階の補正種別(1または2)
     */
    public static void applyScaledTextSizeDefault(TextView tv, int defaultSize, int increments) {
        if (cachedFontSize == null) {
            cachedFontSize = new FontSizeLoader().load();
        }

        setScaledTextSize(tv, cachedFontSize, defaultSize, increments);
    }

    /**
     * アプリの文字サイズ設定に応じてサイズを変化させる(最小14px)
     * @param tv 設定したいテキストビュー
     * @param fontSize アプリ内の文字サイズ設定
     * @param defaultSize デフォルトのサイズ
     * @param increments 文字サイズ段階の補正種別(1または2)
     */
    public static void setScaledTextSize(TextView tv, FontSize fontSize, int defaultSize, int increments) {
        if (fontSize == null) {
            return;
        }

        // The clamped order, not the stored one, selects the rate; e.g. order 5 with increments 1
        // uses order 3's rate.
        increments = clampFontOrder(increments, fontSize.getOrder());

        // Truncates toward zero, then raises anything under 14 to 14; with a default of 20 and a
        // rate of 0.6 the result 12 becomes 14.
        int textSize = (int) (defaultSize * FontSize.from(increments).getRate());
        if (textSize < 14) {
            textSize = 14;
        }
        // The size is applied in pixels rather than sp, so the system font scale is not added on
        // top.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * FontSizeを再取得して、変更があれば true を返す
     * @return 変更があった場合は true
     */
    public static boolean refreshFontSize() {
        final FontSize newFontSize = new FontSizeLoader().load();
        // The first load always counts as a change; afterwards only a different order does, so
        // callers can re-apply sizes only when this returns true.
        if (cachedFontSize == null) {
            cachedFontSize = newFontSize;
            return true;
        }
        if (newFontSize.getOrder() != cachedFontSize.getOrder()) {
            cachedFontSize = newFontSize;
            return true;
        }
        return false;
    }

    /**
     * 補正種別に応じて文字サイズのorderを制限する
     * @param increments 1:上限を3に制限、2:下限を1に制限
     * @param order 文字サイズ設定のorder
     * @return 変換値
     */
    private static int clampFontOrder(final int increments, final int order) {
        int ret = order;

        // Type 1 caps the order at 3 and type 2 raises it to at least 1; e.g. (1, 4) gives 3 and
        // (2, 0) gives 1, while any other type returns the order unchanged.
        switch (increments) {
            case 1:
                // 3を超える場合は3にClampする
                if (order > 3) {
                    ret = 3;
                }
                break;
            case 2:
                // 1未満の場合は1にClampする
                if (order < 1) {
                    ret = 1;
                }
                break;
            default:
                break;
        }
        return ret;
    }

}
