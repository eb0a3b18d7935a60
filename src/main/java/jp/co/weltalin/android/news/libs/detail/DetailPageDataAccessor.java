/*
 * Exposes the DetailData of a detail page through one getter.
 */
package jp.co.weltalin.android.news.libs.detail;

public interface DetailPageDataAccessor {
    DetailData getDetailData();
}
