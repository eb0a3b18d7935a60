/*
 * Holds one version string, either the app's own version name or a given one, and compares or
 * trims it. compareVersions splits versions into parts, pads the shorter list with "0" parts, and
 * compares the parts in order. The two trimming methods cut the version down to its first two or
 * first three period-separated parts.
 */
package jp.co.weltalin.android.news.libs.tools;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * バージョンコードの扱いや加工を行う
 */
public final class Version {
    private String version;

    public Version() {
        version = AppUtil.getVersionName();
    }

    public Version(@NonNull String version) {
        this.version = version;
    }

    /**
     * This instance's version is the left side, so 1 means this version is newer.
     */
    public int compareTo(String version) {
        return compareVersions(this.version, version);
    }

    /**
     * バーションの比較
     *
     * version1>version2なら　1
     * version1<version2なら -1
     * version1=version2なら　0
     *
     * @param version1  文字列のバージョン
     * @param version2  文字列のバージョン
     * @return 比較結果
     */
    public static int compareVersions(String version1, String version2) {
        // Both arguments must be non-null, because equals and split are called on them. Identical
        // strings return 0 at once.
        if (version1.equals(version2)) {
            return 0;
        }

        // The character class splits on either a period or the ¥ character.
        List<String> v1 = new ArrayList<>(Arrays.asList(version1.split("[¥¥.]")));
        List<String> v2 = new ArrayList<>(Arrays.asList(version2.split("[¥¥.]")));
        // Padding makes "8.1" against "8.1.0" compare as [8,1,0] against [8,1,0], which gives 0.
        if (v1.size() > v2.size()) {
            int sub = v1.size() - v2.size();
            for (int i=0; i<sub; i++) {
                v2.add("0");
            }
        } else {
            int sub = v2.size() - v1.size();
            for (int i=0; i<sub; i++) {
                v1.add("0");
            }
        }

        for (int i=0, num = v1.size(); i < num; i++) {
            try {
                // Parts are compared as integers, so "8.10" against "8.9" compares 10 with 9 and
                // returns 1.
                int possessionVersion = Integer.parseInt(v1.get(i));
                int argumentVersion = Integer.parseInt(v2.get(i));
                if (possessionVersion > argumentVersion) {
                    return 1;
                } else if (argumentVersion > possessionVersion) {
                    return -1;
                }
            } catch (NumberFormatException e) {
                // When a part is not numeric, both parts are padded on the right with spaces to 10
                // characters and compared lexically, so "b" against "a" returns 1.
                String v1str = String.format("%-10s", v1.get(i));
                String v2str = String.format("%-10s", v2.get(i));
                if (v1str.compareTo(v2str) < 0) {
                    return -1;
                } else if (v1str.compareTo(v2str) > 0) {
                    return 1;
                }
            }
        }
        return 0;
    }
    /**
     * バージョンのメジャーとマイナーだけ
     * @return String 例: 8.8
     */
    public String getMajorMinor() {
        String[] v = version.split("\\.");
        // A version with no period gives null. "8.8.1" gives "8.8".
        if (v.length <= 1) return null;
        return TextUtils.join(".", Arrays.asList(v).subList(0, 2));
    }

    /**
     * バージョンのメジャーとマイナーとパッチだけ
     * @return String 例: 8.8.1
     */
    public String getMajorMinorPatch() {
        String[] v = version.split("\\.");
        if (v.length <= 2) return null;
        return TextUtils.join(".", Arrays.asList(v).subList(0, 3));
    }
    @Override
    public String toString() {
        return version;
    }
}
