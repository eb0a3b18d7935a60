package jp.co.weltalin.android.news.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.wearable.ae;

import jp.co.weltalin.android.news.OverlaySettings;
import jp.co.weltalin.android.news.R;
import jp.co.weltalin.android.news.constants.OverlayPaths;
import jp.co.weltalin.android.news.util.WearDataParser;

public class SettingFragment extends BaseWearFragment implements android.support.wearable.view.n {

	private WearableListView listView;
	SettingAdapter adapter;

	boolean loggedIn;
	boolean notificationsEnabled;
	
	boolean dataLoaded;
		
	/**
	 * Requests settings only when client.d() returns true, the user is not logged in and a
	 * connected node exists; otherwise nothing happens. The reply arrives through
	 * SettingDataCallback.
	 */
	private void syncSettings(){
		if(client.d()){
			
			if(!this.loggedIn){
				com.google.android.gms.wearable.y n = this.getConnectedNode();
				if(n!=null){
					Uri uri = WearDataParser.toUri(n, OverlayPaths.SETTINGS_PATH);
			    	ae.a.a(client, uri).a(new SettingDataCallback(this));
				}
			}
		}
	}

	@Override
	public void a() {
	}
	
	@Override
	public void a(android.support.wearable.view.u viewHolder){
		// Every row must carry an Integer tag; a null tag throws on unboxing. Tag 0 syncs only if
		// the row is enabled, tag 1 opens the tutorial, other tags do nothing.
		Integer tag = (Integer)viewHolder.a.getTag();
		
		if(tag == 0){
			if(viewHolder.a.isEnabled()){
				syncSettings();
			}
		}else if(tag == 1){
			startActivity(new Intent(getActivity(), TutorialActivity.class));
		}
		
	}
	
	@Override
	public void a(com.google.android.gms.wearable.y messageEvent) {
		super.a(messageEvent);
		// Posted with runOnUiThread so the views are touched only on the UI thread.
		getActivity().runOnUiThread(new NodeAddedRunnable(this));
	}
	
	@Override
	protected void onSettingsReceived(OverlaySettings settings){
		super.onSettingsReceived(settings);
		// Marks that settings have arrived at least once; nothing in this class resets it.
		this.dataLoaded = true;
		this.notificationsEnabled = settings.notificationsEnabled;
		adapter.c();
	}

	@Override
	public void b(com.google.android.gms.wearable.y dataEvent) {
		super.b(dataEvent);
		getActivity().runOnUiThread(new NodeRemovedRunnable(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// listView was assigned in onCreateView, which runs before this callback, so it is
		// non-null here.
		adapter = new SettingAdapter(this);
		listView.setAdapter(adapter);
		listView.setClickListener(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_setting, null);
		listView = (WearableListView)v.findViewById(R.id.list);
		return v;
	}
}
