/*
 * A chosen area: the parent's name, kana and code plus the area's own name, kana and code. It
 * reads from JSON with Gson under lower-case keys and writes back to JSON through toJson.
 * getParentCode fills a missing parent code from the first two characters of a five-character
 * code. That derived value flows into toJson, toJsonString and therefore equals.
 */
package jp.co.weltalin.android.news.libs.settings.data;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaSettingData {
    /** 設定なしを表す JIS 市区町村コード */
    public static final String NO_SETTING_JIS = "00000";

    @SerializedName("parentName")
    private String _mParentName;

    @SerializedName("parentKana")
    private String _mParentKana;

    @SerializedName("parentCode")
    private String _mParentCode;

    @SerializedName("name")
    private String _mName;

    @SerializedName("kana")
    private String _mKana;

    /** JISコード */
    @SerializedName("code")
    private String _mCode;

    /** 設定地域が存在するか */
    public boolean isSet() {
        // Counts as set only when the name is non-null and non-empty; no other field is checked.
        if (_mName != null) {
            return !_mName.isEmpty();
        } else {
            return false;
        }
    }

    /**
     * インスタンスから JSON オブジェクトへ変換
     */
    public JSONObject toJson() {
        // An org.json put with a null value removes the key, so null fields are left out of the
        // result.
        final JSONObject json = new JSONObject();
        try {
            json.put("parentName", getParentName());
            json.put("parentKana", getParentKana());
            // Calls getParentCode rather than reading the field, so a parent code derived from the
            // code is written too.
            json.put("parentCode", getParentCode());
            json.put("name", getName());
            json.put("kana", getKana());
            json.put("code", getCode());
            return json;
        } catch (JSONException e) {
            // ignore.
        }

        // Reached only when a put throws a JSONException.
        return null;
    }

    /**
     * インスタンスから JSON オブジェクトへ変換し、その文字列表現を取得
     */
    public String toJsonString() {
        // equals compares these strings, and both sides come from the same put sequence in toJson.
        return toJson().toString();
    }

    @Override
    public String toString() {
        return "parentName: " + _mParentName + ", parentKana: " + _mParentKana + ", parentCode: " + _mParentCode +
                ", name: " + _mName + ", kana: " + _mKana + ", code: " + _mCode;
    }

    // setters and getters

    public String getParentName() {
        return _mParentName;
    }

    public void setParentName(String parentName) {
        _mParentName = parentName;
    }

    public String getParentKana() {
        return _mParentKana;
    }

    public void setParentKana(String parentKana) {
        _mParentKana = parentKana;
    }

    @Nullable
    public String getParentCode() {
        // Example: with no stored parent code and code "12345", the result is "12". With code
        // "123" or a null code, the result is null.
        if (_mParentCode != null) {
            return _mParentCode;

        } else if (_mCode != null && _mCode.length() == 5) {
            // ParentCode が無い場合、 Code が JIS コードならば、変換
            return _mCode.substring(0, 2);

        } else {
            return null;
        }
    }

    public void setParentCode(String parentCode) {
        _mParentCode = parentCode;
    }

    public String getName() {
        return _mName;
    }

    public void setName(String name) {
        _mName = name;
    }

    public String getKana() {
        return _mKana;
    }

    public void setKana(String kana) {
        _mKana = kana;
    }

    public String getCode() {
        return _mCode;
    }

    public void setCode(String code) {
        this._mCode = code;
    }

    /**
     * Joins the parent name and the name with no separator between them.
     */
    public String getFullName() {
        return _mParentName + _mName;
    }

    /**
     * 都道府県タブ表示用の名前を取得
     *
     * @return 末尾の「県」「都」「府」を除いた都道府県名 都道府県コードが取得できない場合は null を返す。
     */
    public String getPrefectureTabName() {
        // The parent code, stored or derived, must be exactly two characters, so a longer stored
        // parent code also gives null.
        if (getParentCode() == null || getParentCode().length() != 2) {
            // 都道府県が設定された状態ではない
            return null;
        }
        if (_mParentName == null) {
            return null;
        }
        // Removes one trailing 県, 都 or 府, so "X県" gives "X". A name ending in any other character
        // comes back unchanged.
        Pattern p = Pattern.compile("[県都府]$");
        Matcher matcher = p.matcher(_mParentName);
        return matcher.replaceAll("");
    }

    @Override
    public boolean equals(Object rhs) {
        if (this == rhs) {
            return true;
        }
        if (rhs instanceof AreaSettingData) {
            AreaSettingData rhsSettings = (AreaSettingData) rhs;
            // Equality rests on the JSON strings. An instance with a null parent code and code
            // "12345" therefore equals one storing parent code "12" when all other fields match.
            return toJsonString().equals(rhsSettings.toJsonString());
        }
        return false;
    }
}
