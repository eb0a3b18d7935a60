/*
 * Plain mutable holder for one category's id, name, description, sort order and fixed flag. It has
 * no JSON annotations, so it is filled only through its setters. toString lists all five values.
 */
package jp.co.weltalin.android.news.libs.category.data;

/**
 * カテゴリデータ
 */
public class CategoryData {
	private String _mId;
	private String _mName;
	private String _mDescription;
	/**
	 * Order defaults to 0 and the fixed flag to false until their setters run.
	 */
	private int _mOrder;
	private boolean _mFixed;

	public String getId() {
		return _mId;
	}

	public void setId (String id) {
		_mId = id;
	}

	public String getName() {
		return _mName;
	}

	public void setName (String name) {
		_mName = name;
	}

	public String getDescription() {
		return _mDescription;
	}

	public void setDescription (String description) {
		_mDescription = description;
	}

	public int getOrder() {
		return _mOrder;
	}

	public void setOrder (int order) {
		_mOrder = order;
	}

	public boolean getFixed() {
		return _mFixed;
	}

	public void setFixed (boolean fixed) {
		_mFixed = fixed;
	}

	@Override
	public String toString() {
		return "id: " + _mId +
				", name: " + _mName +
				", description: " + _mDescription +
				", order: " + _mOrder +
				", fixed: " + _mFixed;
	}
}
