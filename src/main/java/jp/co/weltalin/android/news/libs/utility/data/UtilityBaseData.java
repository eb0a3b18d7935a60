/*
 * Maps one row of the ORMLite "utility" table, with the id column as primary key. Only id and
 * cp_data have accessors, while the three deprecated columns are still mapped and appear only in
 * toString. toString leaves out cp_data.
 */
package jp.co.weltalin.android.news.libs.utility.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "utility")
public class UtilityBaseData {
	/** id */
	@DatabaseField(columnName = "id", id = true)
	private String _mId;
	/** category */
	@Deprecated
	@DatabaseField(columnName = "category")
	private String _mCategory;
	/** セクション */
	@Deprecated
	@DatabaseField(columnName = "section")
	private int _mSection;
	/** cpName */
	@Deprecated
	@DatabaseField(columnName = "cp_name")
	private String _mCpName;
	/** CPデータ */
	@DatabaseField(columnName = "cp_data")
	private String _mCpData;

	public String getId() {
		return _mId;
	}

	public void setId(String id) {
		this._mId = id;
	}

	public String getCpData() {
		return _mCpData;
	}

	public void setCpData(String cpData) {
		this._mCpData = cpData;
	}

    @Override
    public String toString() {
        return "id: " + _mId + ", category: " + _mCategory +
        		", section: " + _mSection + ", cpName: " + _mCpName;
    }
}
