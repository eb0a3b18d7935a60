/*
 * Tutorial pager. onCreateView inflates fragment_tutorial without attaching it to the container
 * and keeps its ViewPager. onActivityCreated, which the framework calls afterwards, then gives
 * that pager a TutorialPagerAdapter built from this fragment.
 */
package jp.co.weltalin.android.news.ui;

import android.app.Fragment;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.weltalin.android.news.R;

public class TutorialFragment extends Fragment {
	
	private ViewPager pager;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pager.setAdapter(new TutorialPagerAdapter(this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
		pager = view.findViewById(R.id.pager);
		return view;
	}

}
