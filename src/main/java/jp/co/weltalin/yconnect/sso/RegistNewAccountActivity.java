/*
 * Starts a one-tap login. It sets the shared YConnectManager to the one-tap method with a
 * recognize prompt, re-initialises it with its own client id and redirect URI, and launches
 * AppLoginActivity with the generated authorization URI. Because authUri is given,
 * AppLoginActivity skips the silent login. This activity always finishes itself, whether or not
 * the launch worked.
 */
package jp.co.weltalin.yconnect.sso;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import jp.co.weltalin.yconnect.YConnectManager;
import jp.co.weltalin.yconnect.core.util.YLog;

/**
 * ワンタップ用の認可URIを生成し、AppLoginActivityを起動する。
 */
public class RegistNewAccountActivity extends FragmentActivity {
	
	private static final String registTag = RegistNewAccountActivity.class.getSimpleName();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try
		{
            YConnectManager yconnect = YConnectManager.getInstance();
            yconnect.authMethod = "app_onetap";
            yconnect.setPrompts( new String[]{ "recognize" } );
            // Init reuses the clientId and redirectUri already held by the singleton, so they must
            // have been set earlier.
            yconnect.init(yconnect.clientId, yconnect.redirectUri, getApplicationContext());
			Intent intent = new Intent(getApplicationContext(), AppLoginActivity.class);
			intent.putExtra("authUri", yconnect.generateAuthorizationUri().toString());
			startActivity(intent);
			
		} catch(Exception e) {
			// A failure is only logged, so AppLoginActivity is not started but this activity still
			// finishes.
			YLog.error(registTag, "error=" + e.getMessage());
    	}
		
		// コントローラーを終了
		this.finish();
	}
	
}
