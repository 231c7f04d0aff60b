/*
 * Shows the game guide web page in a full-window WebView with a black background. The Back key
 * then returns to the startup screen or the main screen, depending on the "Activity" extra in the
 * launching intent.
 */
package zalvirel.net.car.dealership;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

public class gameGuide extends Activity {

	String intentData = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup the WebView
		WebView webview = new WebView(this);
		setContentView(webview);
		webview.setBackgroundColor(Color.BLACK);
		webview.setVerticalScrollBarEnabled(false);
		webview.loadUrl("http://guide.example/car_dealership_gameguide.php");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Get intent data
		Intent i = getIntent();
		// This is null when the extra is absent, and the null-safe equals check below then sends
		// Back to main.
		intentData = i.getStringExtra("Activity");
		System.out.println("intentData: " + intentData);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means the guide is built again each time it is opened.
		finish();
	}

	// Back key handling
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If we came from the startup, go back there
			if ("startup".equals(intentData)) {
				Intent startup = new Intent(getBaseContext(), startup.class);
				startActivity(startup);
			} else {
				Intent main = new Intent(getBaseContext(), main.class);
				startActivity(main);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
