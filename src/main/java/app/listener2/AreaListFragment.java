/*
 * Lists area codes for one kind of area setting and lets the user drill down to an area that can
 * be chosen. onCreate reads the area kind and the start code from the arguments that newInstance
 * builds, and creates the AreaCodeClient. onCreateView creates the adapter, onActivityCreated
 * starts the first fetch, and each response replaces the adapter's data. A tap on a five-character
 * code opens the area dialog, any other code fetches its children into the same list, and back
 * restores the last stored non-leaf level.
 */
package app.listener2;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import api.ApiCallback;

import base.BaseFragment2;

import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.libs.settings.data.AreaCodeData;
import jp.co.weltalin.android.news.libs.settings.data.AreaCodeEntryData;
import jp.co.weltalin.android.news.libs.settings.data.AreaSettingData;
import jp.co.weltalin.android.news.libs.settings.model.AreaCodeClient;
import jp.co.weltalin.android.news.libs.settings.model.AreaSettings;
import jp.co.weltalin.android.news.libs.tools.AppUtil;
import jp.co.weltalin.android.news.libs.tools.AreaSettingUtil;
import jp.co.weltalin.android.news.v2.domain.DefaultPageViewService;
import jp.co.weltalin.android.news.v2.domain.PageView;
import jp.co.weltalin.android.news.v2.domain.PageViewService;
import jp.co.weltalin.android.news.v2.domain.ScreenName;
import ui.adapter.AreaCodeAdapter;

public class AreaListFragment extends BaseFragment2 implements AdapterView.OnItemClickListener {
    private ListView list;
    private AreaCodeAdapter adapter;
    private AreaCodeClient client;
    private String areaCode;
    /**
     * Last response whose first entry was not a five-character code; back navigation restores it
     * when a leaf list is shown.
     */
    private AreaCodeData areaCodeData;
    private AreaSettings.Area area;
    /**
     * False while the adapter shows a leaf list of five-character codes, which makes back restore
     * areaCodeData instead of leaving the screen.
     */
    private boolean useLocalData;
    private PageViewService requestSender;
    /**
     * elapsedRealtime of the last accepted tap; it starts at zero, so the first tap is not held
     * back by an earlier one.
     */
    private long lastClickTime;

    /**
     * BULK, WEATHER_AND_ROUTE and the two prefecture kinds each map to a screen id; any other kind
     * leaves the id empty, so no page view is sent.
     */
    private void sendScreenRequest() {
        String screenId = "";
        switch (area) {
            case BULK:
                screenId = "2080431930";
                break;
            case WEATHER_AND_ROUTE:
                screenId = "2080431932";
                break;
            case NEWS_PREFECTURE1:
            case NEWS_PREFECTURE2:
                screenId = "2080431934";
                break;
        }
        if (!TextUtils.isEmpty(screenId)) {
            AppUtil.initialize(getContext());
            requestSender.send(
                    new PageView(ScreenName.SETTING_LOCAL_SEARCH_LIST, screenId, "", ""));
        }
    }

    /**
     * Returns only the argument Bundle, not a fragment; its keys must match the ones onCreate
     * reads.
     */
    public static Bundle newInstance(AreaSettings.Area area, String areaCode) {
        Bundle args = new Bundle();
        args.putSerializable("key_area", area);
        args.putString("area_code", areaCode);
        return args;
    }

    public AreaListFragment() {
        useLocalData = true;
        requestSender = new DefaultPageViewService();
        lastClickTime = 0L;
    }

    @Override
    public boolean interceptBack() {
        // At a stored level the base class decides; at a leaf list the stored level is put back
        // and true consumes the back event.
        if (useLocalData) {
            return super.interceptBack();
        } else {
            adapter.setAreaCode(areaCodeData);
            adapter.notifyDataSetChanged();
            useLocalData = true;
            return true;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Unlike interceptBack, this always consumes the event, and it leaves the screen only from
        // a stored level.
        if (useLocalData) {
            finishScreen();
        } else {
            adapter.setAreaCode(areaCodeData);
            adapter.notifyDataSetChanged();
            useLocalData = true;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cancelling first keeps an earlier request's response from arriving after this one.
        client.cancel();
        client.fetchByCode(areaCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        areaCode = args.getString("area_code");
        area = (AreaSettings.Area) args.getSerializable("key_area");
        if (getActivity() != null) {
            getActivity().setTitle(AreaSettingUtil.getAreaTitleRes(area));
        }
        client = new AreaCodeClient(getContext(), new ApiCallback<AreaCodeData>() {
            @Override
            public void onSuccess(AreaCodeData areaCodeData) {
                // Results that arrive before onCreateView has built the adapter, or that hold no
                // entries, are dropped and the list stays as it was.
                if (adapter == null || areaCodeData == null || areaCodeData.getEntry()
                        .size() == 0) {
                    return;
                }
                AreaCodeEntryData entry = areaCodeData.getEntry().get(0);
                // The level is judged by the first entry alone: a code such as "12345" (length 5)
                // marks a leaf list and areaCodeData keeps the previous level, while a code such
                // as "13" makes this response the new stored level.
                if (entry.getAreaCode().length() == 5) {
                    useLocalData = false;
                } else {
                    AreaListFragment.this.areaCodeData = areaCodeData;
                    useLocalData = true;
                }
                adapter.setAreaCode(areaCodeData);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code) {
                // Skips the toast when the fragment is no longer attached.
                if (getContext() != null) {
                    Toast.makeText(getContext(), R.string.msg_net_error, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        list = new ListView(getContext());
        list.setDivider(getResources().getDrawable(R.drawable.v2_ic_arrow_right_s));
        list.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        list.setSelector(R.drawable.v2_list_selectable_background_white);
        list.setOnItemClickListener(this);
        list.setFooterDividersEnabled(false);
        View header = inflater.inflate(R.layout.cell_header_area, list, false);
        // The header is not selectable but still takes list position 0, so onItemClick subtracts
        // the header count.
        list.addHeaderView(header, null, false);
        adapter = new AreaCodeAdapter(getContext());
        list.setAdapter(adapter);
        return list;
    }


    @Override
    public void onResume() {
        super.onResume();
        sendScreenRequest();
    }

    @Override
    public void onDestroyView() {
        client.release();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignore taps within one second of the previous one
        if (1000 > SystemClock.elapsedRealtime() - lastClickTime) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        int headerCount = list.getHeaderViewsCount();
        // With one header, list position 1 maps to entry index 0.
        AreaSettingData data = adapter.getAreaCode()
                .buildSettingData(position - headerCount);
        // A five-character code is selectable; other codes load their sub-areas
        if (data.getCode().length() == 5) {
            AreaSettingUtil.showAreaDialog(data, area, R.string.dialog_floor_message, this);
        } else {
            // Cancels any pending fetch so that only the tapped code's children reach the adapter.
            client.cancel();
            client.fetchByCode(data.getCode());
        }
    }
}
