/*
 * Holds a parsed area-code response, made of a parent area and a list of child entries, and turns
 * one chosen entry into an AreaSettingData. Gson fills the fields, and buildSettingData joins the
 * parent name and kana with the entry's name, kana and code.
 */
package jp.co.weltalin.android.news.libs.settings.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AreaCodeData {

    /**
     * The alternate name lets Gson fill this field from either the "Prefecture" key or the
     * "ParentArea" key, so one class reads both response shapes.
     */
    @SerializedName(value = "Prefecture", alternate = "ParentArea")
    private String _mParentName;

    @SerializedName(value = "PrefectureKana", alternate = "ParentKana")
    private String _mParentKana;

    @SerializedName("Result")
    private List<AreaCodeEntryData> _mEntry;

    @NonNull
    public List<AreaCodeEntryData> getEntry() {
        // A null list gives a new empty list on each call, so anything added to that result is not
        // kept.
        return _mEntry == null ? new ArrayList<AreaCodeEntryData>() : _mEntry;
    }

    /**
     * 指定インデックスのエントリデータ+親データを使用して、新しい AreaSettingData を生成する
     *
     * @param index 選択エントリデータのインデックス
     */
    public AreaSettingData buildSettingData(int index) {

        // An index at or past the list size gives null instead of a partly built object.
        if (_mEntry != null && index >= _mEntry.size()) {
            return null;
        }

        // No parent code is set here, so AreaSettingData.getParentCode derives one from the
        // entry's code.
        AreaSettingData data = new AreaSettingData();
        data.setParentName(_mParentName);
        data.setParentKana(_mParentKana);

        AreaCodeEntryData entry = getEntry().get(index);
        data.setName(entry.getName());
        data.setKana(entry.getKana());
        data.setCode(entry.getAreaCode());

        return data;
    }
}
