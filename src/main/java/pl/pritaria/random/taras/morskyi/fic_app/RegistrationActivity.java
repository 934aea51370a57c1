/*
 * Shows the site's registration page in a WebView with JavaScript enabled, and a
 * RegistrationWebViewClient that is given this activity handles its pages. The back key goes
 * through the WebView history before leaving the activity. The default preferences editor is also
 * placed in a static field, under the same key names the other activities use.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import pl.morskyi.ficapp.R;

public class RegistrationActivity extends AppCompatActivity {
	WebView webView;
	SharedPreferences preferences;
	public static SharedPreferences.Editor prefsEditor;
	static String userNameKey = "user_name_pref";
	static String passwordKey = "password_pref";
	public static String emptyValue = "0";
	static String phpsessidKey = "phpsessid_pref";
	static String cfduidKey = "CFDUID_PREF";

	/*
	 *  Called when activity created 
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_view);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = preferences.edit();
		webView = (WebView) findViewById(R.id.wvRegistration);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("https://ficbook.net/register");
		webView.setWebViewClient(new RegistrationWebViewClient(this));
	}

	
	/*
	 *  Click on back button
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Back with no history left, and every other key, falls to the default handling, which for
		// back closes the activity.
		if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	
	}
}
