/*
 * Shows the activity_tutorial layout; SettingFragment starts this activity when the row tagged 1
 * is tapped.
 */
package jp.co.weltalin.android.news.ui;

import android.app.Activity;
import android.os.Bundle;

import jp.co.weltalin.android.news.R;

public class TutorialActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tutorial);
	}

}
