/*
 * Adapts an AreaCodeData to a list, one row per entry showing the entry's name. Each row view
 * carries its entry as its tag, so code holding the view can read the entry back. With no data set
 * the list is empty, and setAreaCode only stores the reference.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.settings.data.AreaCodeData;
import jp.co.weltalin.android.news.libs.settings.data.AreaCodeEntryData;

public class AreaCodeAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private AreaCodeData areaCode;

    @Override
    public int getCount() {
        return areaCode != null ? areaCode.getEntry().size() : 0;
    }

    @Override
    public AreaCodeEntryData getItem(int position) {
        return areaCode != null ? areaCode.getEntry().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old text and tag until both are overwritten below, so every
        // call rewrites them for the current position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_area_code_item, parent, false);
        }

        TextView area = convertView.findViewById(R.id.area_code);
        area.setText(areaCode.getEntry().get(position).getName());

        // The tag holds the AreaCodeEntryData itself, the same object getItem returns for this
        // position.
        convertView.setTag(areaCode.getEntry().get(position));

        return convertView;
    }

    public AreaCodeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public AreaCodeData getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(AreaCodeData areaCode) {
        this.areaCode = areaCode;
    }
}
