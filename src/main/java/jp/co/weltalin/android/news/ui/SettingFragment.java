/*
 * Settings list on the watch. onCreateView inflates the layout and keeps the list view, and
 * onActivityCreated then attaches a SettingAdapter and registers this fragment as the click
 * listener, so the view must exist before that step. Tapping row 0, when it is enabled, requests
 * the settings data item from the connected node, and row 1 opens the tutorial. onSettingsReceived
 * marks the data as loaded, copies the notifications flag and refreshes the adapter. Peer connect
 * and disconnect events are passed to runnables posted on the UI thread.
 */
package jp.co.weltalin.android.news.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import jp.co.weltalin.android.news.OverlaySettings;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.config.OverlayPaths;
import jp.co.weltalin.android.news.util.WearDataParser;

public class SettingFragment extends BaseWearFragment implements WearableListView.ClickListener {

	private WearableListView listView;
	SettingAdapter adapter;

	boolean loggedIn;
	boolean notificationsEnabled;
	
	boolean dataLoaded;
		
	/**
	 * A fetch happens only when the client is connected, the user is not logged in and a connected
	 * node exists; in any other case the method does nothing. The result arrives asynchronously in
	 * SettingDataCallback.
	 */
	private void syncSettings(){
		if(client.isConnected()){
			
			if(!this.loggedIn){
				Node n = this.getConnectedNode();
				if(n!=null){
					Uri uri = WearDataParser.toUri(n, OverlayPaths.SETTINGS_PATH);
			    	Wearable.DataApi.getDataItem(client, uri).setResultCallback(new SettingDataCallback(this));
				}
			}
		}
	}

	@Override
	public void onTopEmptyRegionClick() {
	}
	
	@Override
	public void onClick(WearableListView.ViewHolder viewHolder){
		// The row's identity comes from the view tag; any tag other than 0 or 1 is ignored.
		Integer tag = (Integer)viewHolder.itemView.getTag();
		
		if(tag == 0){
			if(viewHolder.itemView.isEnabled()){
				syncSettings();
			}
		}else if(tag == 1){
			startActivity(new Intent(getActivity(), TutorialActivity.class));
		}
		
	}
	
	@Override
	public void onPeerConnected(Node messageEvent) {
		super.onPeerConnected(messageEvent);
		getActivity().runOnUiThread(new NodeAddedRunnable(this));
	}
	
	@Override
	protected void onSettingsReceived(OverlaySettings settings){
		super.onSettingsReceived(settings);
		this.dataLoaded = true;
		this.notificationsEnabled = settings.notificationsEnabled;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPeerDisconnected(Node dataEvent) {
		super.onPeerDisconnected(dataEvent);
		getActivity().runOnUiThread(new NodeRemovedRunnable(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new SettingAdapter(this);
		listView.setAdapter(adapter);
		listView.setClickListener(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_setting, null);
		listView = v.findViewById(R.id.list);
		return v;
	}
}
