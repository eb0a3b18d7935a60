/*
 * Shows the activity_setting layout and adds nothing beyond the standard Activity lifecycle.
 */
package jp.co.weltalin.android.news.ui;

import android.app.Activity;
import android.os.Bundle;

import jp.co.weltalin.android.news.R;

public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_setting);
    }
}
