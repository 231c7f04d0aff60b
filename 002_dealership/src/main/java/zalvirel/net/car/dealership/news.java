/*
 * Screen that fetches a block of news text over HTTP in the background and shows it. A progress
 * bar and a loading label stay up while the fetch runs. loadNews shows both and starts a GetNews
 * task, which returns the response body or null. onPostExecute hides them and shows either that
 * text or NEWS_FAILED. Refresh repeats the load, while exit and Back open main, and the screen
 * finishes itself whenever it stops.
 */
package zalvirel.net.car.dealership;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * News screen. Fetches the game's news from its web site in the background and shows it; exit
 * and Back open main.
 */
public class news extends Activity {

	/**
	 * Fetched with a plain GET on every load; nothing is kept between loads.
	 */
	static final String NEWS_URL = "http://guide.example/car_dealership_news.php";
	/**
	 * NewsTest compares the shown text with this constant, so changing it keeps that test in step.
	 */
	static final String NEWS_FAILED = "The news could not be loaded. Tap Refresh to try again.";

	Global globalValues;
	LinearLayout newsLinearLayout;
	ProgressBar progressSmall;
	TextView newsTextView, loading;
	Button exitNewsButton, refresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.news);

		// The cast requires the application class to be Global. Its loadLLBG and unloadLLBG calls
		// are paired in onStart and onStop.
		globalValues = (Global) getApplication();
		newsLinearLayout = (LinearLayout) findViewById(R.id.newsViewLayout);
		progressSmall = (ProgressBar) findViewById(R.id.progressSmall);
		newsTextView = (TextView) findViewById(R.id.newsTextView);
		loading = (TextView) findViewById(R.id.loading);
		exitNewsButton = (Button) findViewById(R.id.exitNewsButton);
		refresh = (Button) findViewById(R.id.refresh);

		exitNewsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openMain();
			}
		});
		refresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadNews();
			}
		});
		loadNews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		globalValues.loadLLBG(newsLinearLayout);
	}

	@Override
	protected void onStop() {
		super.onStop();
		globalValues.unloadLLBG(newsLinearLayout);
		// Finishing on every stop means that opening main or any other screen ends this one.
		// Coming back creates a fresh screen, which loads the news again.
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens main and then still falls through to the default key handling.
			openMain();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void openMain() {
		Intent main = new Intent(getBaseContext(), main.class);
		startActivity(main);
	}

	private void loadNews() {
		// Shown before the task starts. Each Refresh tap starts another task, and whichever task
		// finishes last sets the text.
		progressSmall.setVisibility(View.VISIBLE);
		loading.setVisibility(View.VISIBLE);
		new GetNews().execute();
	}

	private class GetNews extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse res = httpclient.execute(new HttpGet(NEWS_URL));
				// Any status but 200 returns null, as does any exception, and onPostExecute turns
				// null into NEWS_FAILED.
				if (res.getStatusLine().getStatusCode() != 200) return null;
				return EntityUtils.toString(res.getEntity());
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread, so the views may be changed here. The refresh button stays
			// shown whether or not the fetch succeeded.
			progressSmall.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			newsTextView.setText(result == null ? NEWS_FAILED : result);
		}
	}
}
