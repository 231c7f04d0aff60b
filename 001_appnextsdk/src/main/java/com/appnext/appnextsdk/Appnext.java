/*
 * Shows a full-window ad popup that fetches one ad per request from a configuration endpoint,
 * caches each ad's thumbnail, and lets the user page through the loaded ads with next and back
 * arrows or flings. setAppID starts a GetPopupInfo fetch. When it succeeds, its onPostExecute
 * fills the views, and it opens the popup if showBubble asked for it before any ad was ready.
 * Paging runs through animation listeners: the end of nextOutAnimation advances currentAdNum and
 * either shows an ad already in adList or fetches a new one, backOutAnimation steps back, and the
 * hold flag blocks further paging until the incoming slide ends. A click posts device identifiers
 * to a click endpoint, then opens the store, an in-popup WebView or a browser intent depending on
 * the reply, while clickMask and a 10-second lockHandler timeout cover the wait. Detaching from
 * the window, except during showBubble's re-attach, cancels the fetch and releases nearly every
 * field.
 */
package com.appnext.appnextsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class - Show a popup with all information needed.
 *
 */
public final class Appnext extends RelativeLayout implements
		OnGestureListener {

	// Const values
	private static final boolean		DEBUG  				= false;
	/**
	 * Sent as the vId field of each click report built in ClickTask.
	 */
	private static final String			VERSION  			= "13.8.29.android";

	// Server params
	private String						appID  				= "";
	/**
	 * Base of the configuration request; GetPopupInfo appends the page name, appID, androidID, the
	 * encoded device string and the firsttime flag.
	 */
	private String						serverURL  			= "http://admin.adserver.example/";
	/**
	 * Prefix for the impression (lg.php) and click-stat (ck.php) requests; the page names are
	 * appended directly, so the value has to end with a slash.
	 */
	private String						statsServerURL  	= "http://stats.adserver.example/www/delivery/";

	/**
	 * Only one fetch is kept: reload cancels this task before replacing it. Once appID is
	 * non-empty, setAppID's reload has already created it, which showBubble relies on when it
	 * reads the task's status.
	 */
	private GetPopupInfo				getInfo;										// This is an Async class used to get the popup information

	// Variables for animation and android api
	private ImageView					back;
	/**
	 * Display size in pixels, re-read in onConfigurationChanged; it picks the portrait or
	 * landscape layout, sizes the view and sets the scale pivots of the popup animations.
	 */
	private int							width;
	private int							height;
	/**
	 * Entry animation for head: it scales 0 to 1.05 over 300 ms, then 1.05 to 0.95 over 150 ms
	 * from 300 ms, then 0.95 to 1.0 over 100 ms from 450 ms, about 550 ms in all.
	 */
	private AnimationSet				inAnimation;
	/**
	 * Exit animation for head; its end listener calls notifyPopupClosed, which is what actually
	 * hides the view after hideBubble.
	 */
	private AnimationSet				outAnimation;
	/**
	 * Slides the ad content off to the left; its end listener advances currentAdNum and either
	 * shows the next cached ad or starts a fetch.
	 */
	private AnimationSet				nextOutAnimation;
	/**
	 * Slides new content in from the right; its end clears hold and reports the impression if the
	 * ad has not been seen.
	 */
	private AnimationSet				nextInAnimation;
	/**
	 * Slides the previous content back in from the left after a failed fetch, so the user lands on
	 * the ad they left; no impression is reported.
	 */
	private AnimationSet				nextAltInAnimation;
	/**
	 * backOutAnimation slides content to the right and its end steps currentAdNum back;
	 * backInAnimation then slides the previous ad in from the left.
	 */
	private AnimationSet				backOutAnimation;
	private AnimationSet				backInAnimation;
	/**
	 * Scale-and-fade in and out of the wait spinner that sits behind the sliding content while a
	 * page change loads.
	 */
	private AnimationSet				waitOutAnimation;
	private AnimationSet				waitInAnimation;
	/**
	 * Static, so every instance shares the value read last in initPopup; it is sent with
	 * configuration, click and error reports.
	 */
	private static String				androidID;
	private float						scale;
	/**
	 * The one-argument constructor and showBubble cast this to Activity to reach the window's
	 * decor view, so it must be an Activity there. onDetachedFromWindow sets it to null, which
	 * ClickTask.onPostExecute checks before touching views.
	 */
	private Context						context;

	// Views
	private RelativeLayout				head;
	private LinearLayout				sub;
	private ImageView					image;
	private TextView					desc;
	private TextView					trythis;
	private TextView					title;
	private ProgressBar					wait;
	private Button						play;
	private Typeface					font;
	/**
	 * True from the start of a slide-out until the matching slide-in ends; next() and back() do
	 * nothing while it is set, so paging moves one step at a time.
	 */
	private boolean						hold		= false;
	/**
	 * Dim overlay with a spinner shown between an ad click and its result; its empty click
	 * listener absorbs taps so the popup beneath cannot be clicked again.
	 */
	private RelativeLayout				clickMask;

	// Data variables
	private ArrayList<Ad>				adList;
	/**
	 * Starts as a blank Ad so the layout builders can read its text fields before the first fetch
	 * has returned.
	 */
	private Ad							currentAd	= new Ad();
	/**
	 * Becomes true after the first successful fetch and is never reset, which is why showBubble
	 * and setVisibility also check adList.size().
	 */
	private boolean						loaded		= false;									// indicates that there is no ad loaded
	/**
	 * Index into adList of the ad on screen. A failed fetch rolls it back by one, so it can be -1
	 * after a failed first fetch; the fetch and paging code recover from that.
	 */
	private int							currentAdNum	= 0;								// set to 0 since we didn't load ads

	private AsyncTask<Void, Void, Void>	mRegisterTask;
	/**
	 * Created on first use by getImageDownloader and loads thumbnails that are not yet in images.
	 */
	private ImageDownloader				imageDownloader;
	private GestureDetector				gestureDetector;
	/**
	 * Rounded thumbnails keyed by image URL, filled by download(); updatePopup reads from it, and
	 * onDetachedFromWindow recycles every bitmap in it.
	 */
	private HashMap<String, Bitmap>		images;
	/**
	 * Carries the cookie store obtained from Cap, so each configuration request sends and receives
	 * the same cookies.
	 */
	private BasicHttpContext			mHttpContext;
	/**
	 * Listeners hidden while the popup is shown and shown again by hideBubble; hideMoreGames and
	 * showMoreGames drive them directly.
	 */
	private ArrayList<HCallback>		mHCallback;
	/**
	 * Screen diagonal in inches from getScreenSize; above 8 the layout builders switch to larger
	 * text, buttons and padding.
	 */
	private double						inch;
	/**
	 * Duration in milliseconds of each slide animation used for paging.
	 */
	private int							anDelay				= 250;
	/**
	 * Set when showBubble is called with no ad ready. The next successful fetch then opens the
	 * popup, or a no-ad reply calls noAdsInterface; both paths clear it.
	 */
	private boolean						showPopup			= false;
	/**
	 * Set only while the image's touch listener forwards an event to the gesture detector, so
	 * onSingleTapUp can tell that the tap began on the image.
	 */
	private View						_touchingView;
	/**
	 * retry and retryHandler together form a 3-second window in which a bad or installed ad leads
	 * to an immediate refetch; see GetPopupInfo.onPostExecute.
	 */
	private boolean						retry				= true;
	private Handler						retryHandler		= null;
	/**
	 * Schedules disableLock after a click and cancels it once the click resolves.
	 */
	private Handler						lockHandler			= null;
	private WebView						mWebView;
	private LinearLayout				mWebViewLL;
	/**
	 * Shared Cap instance; it supplies the cookie store and saves cookies after each configuration
	 * request.
	 */
	private Cap							capping;
	private BasicCookieStore			basicCookieStore;
	private NoAdsInterface				noAdsInterface		= null;
	private PopupClosedInterface		popupClosedInterface		= null;
	/**
	 * Each is created at most once, by the first call to one of the matching addMore methods.
	 */
	private AppnextMoreGames			moreGames			= null;
	private AppnextMoreApps				moreApps			= null;
	private PopupClickedInterface		clickCallback;
	private OnAdLoadInterface			adLoadInterface;
	private PopupOpenedInterface		popupOpenedInterface;
	/**
	 * True only while showBubble removes and re-adds this view, so the detach callback in between
	 * does not tear everything down.
	 */
	private boolean 					reorder 			= false;

	/**
	 * The Ad is captured at creation, so paging to another ad while the request runs does not
	 * change which ad the result is applied to.
	 */
	private class ClickTask extends AsyncTask<Void, Void, String> { // this async class register the click to the server

		private Ad	ad;

		public ClickTask(Ad ad) {
			this.ad = ad;
		}

		@Override
		protected String doInBackground(Void... params) {

			// get the device's IMEI Number (if possible):
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Reading the device ID can throw, for example without the phone-state permission; any
			// failure leaves it empty.
			String imeid;
			try {
				imeid = telephonyManager.getDeviceId();			
			} catch (Exception e) {
				imeid = "";
			}

			// Set on the background thread and cleared in onPostExecute or by disableLock;
			// onAdClicked ignores clicks on this ad while it is true.
			ad.isLoading = true;

			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = null;
			
				httppost = new HttpPost("http://admin.adserver.example/AdminService.asmx/SetClickV1"); // this call the click server interface

				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				// bPa and zPa are the ad-level and placement-level pubapp values from the
				// configuration reply; the initial capacity of 2 only sizes the list, which grows
				// to nine entries.
				nameValuePairs.add(new BasicNameValuePair("bId", ad.bannerID));
				nameValuePairs.add(new BasicNameValuePair("zId", ad.zoneID));
				nameValuePairs.add(new BasicNameValuePair("bPa", ad.bpub));
				nameValuePairs.add(new BasicNameValuePair("zPa", ad.epub));
				nameValuePairs.add(new BasicNameValuePair("dType",getDevice()));
				nameValuePairs.add(new BasicNameValuePair("dId", androidID));
				nameValuePairs.add(new BasicNameValuePair("vId", VERSION));
				// Only the wlan0 interface is looked up; getMACAddress returns an empty string
				// when it is missing or has no readable address.
				nameValuePairs.add(new BasicNameValuePair("mac", getMACAddress("wlan0")));
				// The concatenation turns a null device ID into the text "null" instead of
				// failing.
				nameValuePairs.add(new BasicNameValuePair("imei", ""+imeid));

				try {
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				} catch (UnsupportedEncodingException e) {
				}

				// Execute HTTP Post Request
				HttpResponse res = null;
				try {
					// A failed request leaves res null; reading its entity below then throws, and
					// the outer catch turns that into an empty result.
					res = httpclient.execute(httppost);

				} catch (Exception e) {
				}
				try {
					String str_result = EntityUtils.toString(res.getEntity());
					JSONObject result = null;
					try {
						// Only checks that the response holds a url, the whole response is returned
						result = new JSONObject(str_result);
						result.getJSONObject("appnext").getString("url");
					} catch (JSONException e) {
						// A body that is not JSON or lacks the nested url is answered by exactly
						// one resend of the same parameters, and the second body is returned
						// without being checked.
						e.printStackTrace();

						// If the JSON was corrupted then send the click again

						httpclient = new DefaultHttpClient();

						httppost = new HttpPost("http://admin.adserver.example/AdminService.asmx/SetClickV1");

						// Add your data

						try {
							httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						} catch (UnsupportedEncodingException e1) {
						}

						// Execute HTTP Post Request

						try {
							res = httpclient.execute(httppost);

						} catch (Exception e1) {
						}

						str_result = EntityUtils.toString(res.getEntity());
					}
					// An empty return value is the failure signal that onPostExecute checks;
					// anything else is the raw reply text.
					return str_result;

				} catch (Exception e) {
					return "";
				}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Cleared before the context check, so the ad can be clicked again even if the view
			// was detached meanwhile.
			ad.isLoading = false;

			// Detached while the click was on its way: the views and context are gone.
			if (context == null) return;
			// The click has resolved, so the pending 10-second fallback unlock is no longer
			// needed.
			lockHandler.removeCallbacks(disableLock);
			if (result.equals(""))
			{
				clickMask.setVisibility(View.GONE);
				return;
			}
			// Click stats are sent only after a non-empty reply from the click endpoint.
			new ClickStatsTask(ad).execute(); // Execute an async class to push the click statics to the server

			// With no affiliate link, the raw click reply is appended after the fixed referrer
			// prefix of a store details intent for the ad's package.
			if (ad.affLink.equals("")) // if there is no affiliation link then open the store page

			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.adPackage
						+ "&referrer=utm_source%3Dappnext%26utm_campaign%3Dappnext%26utm_content%3D"
						+ result));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				// Get the link to open from the click server's response
				
				String url = "";

				// The reply is parsed again here; a missing url or an empty one hides the mask and
				// opens nothing.
				JSONObject json = null;
				try {
					json = new JSONObject(result);
					url = json.getJSONObject("appnext").getString("url");
				} catch (JSONException e) {
					
						e.printStackTrace();
						clickMask.setVisibility(View.GONE);					
						return;
					
				}

				if (url.equals("")) {
					clickMask.setVisibility(View.GONE);					
					return;
				}
				else
				{
					// With the webview flag set, store links still leave the app through
					// openMarket, while other URLs load in the popup's WebView overlay, which is
					// made visible first.
					if (ad.shouldOpenWebView) {
						if (url.startsWith("market://"))
							openMarket(url);
						else
						{
							mWebViewLL.setVisibility(View.VISIBLE);
							mWebView.loadUrl(url);							
						}
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			}
			// Reached on every path that opened something, so the mask never stays up once
			// navigation has started.
			clickMask.setVisibility(View.GONE);
		}

	}

	private class PostErr extends AsyncTask<Void, Void, Void> { // this async class reports an error to the server

		/**
		 * The one-letter form fields below carry the error text, raw response, stack, app ID,
		 * device and Android ID, in that order.
		 */
		String	error;
		String	response;
		String	stack;
		String	appId;
		String	device;
		String	androidId;

		public PostErr(String error, String response, String stack, String appId,
				String device, String androidId) {
			this.error = error;
			this.response = response;
			this.stack = stack;
			this.appId = appId;
			this.device = device;
			this.androidId = androidId;
		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpClient client = new DefaultHttpClient();
			// Runs once: the response and any failure are ignored and nothing is retried.
			HttpPost post = new HttpPost("http://admin.adserver.example/AdminService.asmx/ery");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("e", error));
			nameValuePairs.add(new BasicNameValuePair("r", response));
			nameValuePairs.add(new BasicNameValuePair("y", stack));
			nameValuePairs.add(new BasicNameValuePair("g", appId));
			nameValuePairs.add(new BasicNameValuePair("p", device));
			nameValuePairs.add(new BasicNameValuePair("d", androidId));

			try {
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
			}
			try {
				client.execute(post);
			} catch (Exception e) {
			}
			return null;
		}
	}

	private class ClickStatsTask extends AsyncTask<Void, Void, Void> { // this async class register the click stats to the click static server

		private Ad	ad;

		public ClickStatsTask(Ad ad) {
			this.ad = ad;
		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			// cb is the rnd.cb value from the configuration reply, sent back unchanged as a query
			// parameter.
			HttpPost httppost = new HttpPost(statsServerURL + "ck.php?zoneid=" + ad.zoneID
					+ "&bannerid=" + ad.bannerID + "&cb=" + ad.cb); // this call the click server interface
			try {
				// Execute HTTP Post Request
				httpclient.execute(httppost);

			} catch (Exception e) {
				return null;
			}

			return null;
		}

	}

	private class Impresion extends AsyncTask<Void, Void, Void> { // this async class create the impression

		@Override
		protected Void doInBackground(Void... params) {

			// Marked seen before the request, so a failed request is not repeated; showBubble and
			// the end of nextInAnimation check this flag so each ad is reported once.
			currentAd.isSeen = true;
			HttpClient httpclient = new DefaultHttpClient();
			// Reads currentAd when the task runs, so it reports the ad on screen at that moment.
			HttpPost httppost = new HttpPost(statsServerURL + "lg.php?zoneid=" + currentAd.zoneID
					+ "&bannerid=" + currentAd.bannerID + "&campaignid=" + currentAd.campaignID
					+ "&ver=" + getDevice());
			try {
				// Execute HTTP Post Request
				httpclient.execute(httppost);

			} catch (Exception e) {
				return null;
			}
			return null;
		}

	}

	/**
	 * Its result tells onPostExecute what happened: null for a network, status or parse failure,
	 * "json error" or "package exist" for an ad that cannot be shown, and an empty string when an
	 * ad was added.
	 */
	private class GetPopupInfo extends AsyncTask<Void, Void, String> { // this async class get the popup information from the server

		@Override
		protected String doInBackground(Void... params) {
			try {

				HttpClient httpclient = new DefaultHttpClient();
			
				// firsttime=1 is sent whenever adList is empty, which is true on the first fetch
				// and again after hideBubble clears the list.
				String firsttime = "&firsttime=0";
				if (adList.size() == 0)
					firsttime = "&firsttime=1";
			
				HttpPost httppost = null;
				try {
					StringBuilder urlBuilder = new StringBuilder()
							.append(serverURL)
							.append("configuration.aspx?id=")
							.append(appID)
							.append("&androidid=")
							.append(androidID)
							.append("&device=")
							.append(getDevice())
							.append(firsttime);
					// The catch below returns null when HttpPost rejects the built URL, for
					// example when appID holds characters not allowed in a URI.
					httppost = new HttpPost(urlBuilder.toString());
				} catch (Exception e) {
					// no point on DEBUG,put the error in the prod version too
					Log.e("appnext SDK", "problem with the placementID");
					return null;
				}

				String response = null;
				try {
					// Execute HTTP Post Request
					HttpResponse res = httpclient.execute(httppost,mHttpContext);
					// Cookies from the reply are saved through Cap right after the request, before
					// the body is read.
					capping.saveHeaders(basicCookieStore);

					response = EntityUtils.toString(res.getEntity());

				} catch (Exception e) {
				}
				
				// A network failure leaves response null, and onPostExecute then rolls the page
				// change back.
				if (response == null) return null;

				try {
					JSONObject json;
					
					// This exact body, with an empty rnd.cb, means the server had no ad. It is
					// reported, and if a show was pending with nothing loaded, noAds() is called,
					// on this background thread, and the pending show is dropped.
					if (response.equals("{\"rnd\": {\"cb\":\"\"},}")) // in case no ad arrived just report
					{
						
						new PostErr("json error",
								response,
								"stack",
								appID,
								getDevice(),
								androidID).execute();
						
						if (adList.size() == 0 && showPopup && noAdsInterface != null) {
							noAdsInterface.noAds();
							showPopup = false;
						}
						return null;
					} else if (response.equals("")) { // in case there was no response from the server
						
						// An empty body is only reported; returning null rolls the page change
						// back.
						new PostErr("empty json",
								"",
								"stack",
								appID,
								getDevice(),
								androidID).execute();

						return null;
					} else {
						Ad ad = new Ad();
						json = new JSONObject(response);

						// Only the first element of ads is read, so each fetch adds at most one
						// ad. A missing required key throws a JSONException, which is reported and
						// returns null.
						ad.adDesc = json.getJSONArray("ads").getJSONObject(0).getString("blurb");
						ad.imageURL = json.getJSONArray("ads").getJSONObject(0).getString("thumbnail_url");
						// A protocol-relative thumbnail URL is given an http: scheme so it can be
						// requested directly.
						if (ad.imageURL.startsWith("//"))
						{
							ad.imageURL = "http:"+ad.imageURL;
						}						
						ad.AdTitle2 = json.getJSONArray("ads").getJSONObject(0).getString("title");
						ad.AdTitle1 = json.getJSONObject("text").getString("caption");
						ad.getItNow = json.getJSONObject("text").getString("play");
						ad.campaignID = json.getJSONArray("ads").getJSONObject(0).getString("campaign");
						ad.bannerID = json.getJSONArray("ads").getJSONObject(0).getString("id");
						ad.adPackage = json.getJSONArray("ads").getJSONObject(0).getString("androPck");
						ad.adActivity = json.getJSONArray("ads").getJSONObject(0).getString("androAct");
						ad.shouldTerminate = json.getBoolean("shouldTerminate");

						// Both assignments share one try, so a missing ad-level pubapp also leaves
						// epub unset.
						try {
							ad.bpub = json.getJSONArray("ads").getJSONObject(0).getString("pubapp");
							ad.epub = json.getString("pubapp");
						} catch (Exception e) {
						}

						try {
							ad.affLink = json.getJSONArray("ads").getJSONObject(0).getString("affLink");
						} catch (Exception e) {
							ad.affLink = "";
						}

						try {
							ad.affLink1 = json.getJSONArray("ads").getJSONObject(0).getString("affLink1");
						} catch (Exception e) {
							ad.affLink1 = "";
						}

						ad.zoneID = json.getString("zoneid");

						ad.cb = json.getJSONObject("rnd").getString("cb");
						try {
							// The webview flag is optional and defaults to false, which sends
							// clicks to an external browser intent.
							ad.shouldOpenWebView = json.getJSONObject("text").getBoolean("webview");
						} catch (Exception e) {
							ad.shouldOpenWebView = false;
						}

						// Check that we have all data to show the ad
						if (ad.adDesc.equals("") || ad.imageURL.equals("")
								|| ad.AdTitle1.equals("") || ad.AdTitle2.equals("")
								|| ad.getItNow.equals("") || ad.campaignID.equals("")
								|| ad.bannerID.equals("") || ad.adPackage.equals("")
								|| ad.bpub.equals("") || ad.epub.equals("")
								|| ad.affLink.equals("")) {
						
							// Any empty display or tracking field, affLink included, is reported
							// with the raw reply, and the ad is rejected as "json error".
							new PostErr("json error",
									response,
									"stack",
									appID,
									getDevice(),
									androidID).execute();

							return "json error";
						} else if (isPackageExists(ad.adPackage)) {
							// An ad for an app already installed on the device is dropped;
							// onPostExecute handles this exactly like a malformed ad.
							return "package exist";
						}

						adList.add(ad);
						try {
							// If currentAdNum is out of range, the newly added last ad is used
							// instead. For example, after a failed first fetch left it at -1,
							// get(-1) throws and the single ad at index 0 is shown.
							currentAd = adList.get(currentAdNum);
						}
						catch (Exception e) {
							if (adList.size() > 0) {
								currentAd = adList.get(adList.size() - 1);
							}
						}
						// The thumbnail is fetched and cached here on the background thread, so
						// updatePopup can take it straight from images.
						download(currentAd.imageURL);
						return "";
					}
				} // json related errors
				catch (JSONException e) {
					new PostErr("json error",
							response,
							"stack",
							appID,
							getDevice(),
							androidID).execute();

					return null;
				}
			}// general error
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The try swallows failures such as views nulled by onDetachedFromWindow while the
			// fetch was running.
			try {
				if (result == null)// something went wrong go back
				{
					// Undoes the increment made at the end of nextOutAnimation, then slides the
					// previous content back in from the left; after a failed first fetch this
					// leaves the index at -1.
					currentAdNum--;
					title.startAnimation(nextAltInAnimation);
					image.startAnimation(nextAltInAnimation);
					desc.startAnimation(nextAltInAnimation);

					wait.setVisibility(View.GONE);
				} else if (result.equals("package exist") || result.equals("json error")) { // found the application that advertise
					// A rejected ad opens a 3-second window and refetches, and within the window
					// every further rejection refetches at once. The first rejection after
					// stopRetry closes the window gives up, rolls back and re-arms retry. Example:
					// rejections at 0 s and 1 s both refetch, and one at 3.5 s rolls back.
					if (retryHandler == null) {
						if (retry) {
							retry = false;
							retryHandler = new Handler();

							retryHandler.postDelayed(stopRetry, 3000);

							reload();
						} else {
							retry = true;
							currentAdNum--;
							title.startAnimation(nextAltInAnimation);
							image.startAnimation(nextAltInAnimation);
							desc.startAnimation(nextAltInAnimation);

							wait.setVisibility(View.GONE);
						}
					} else {
						reload();
					}
				} else {
					retry = true;
					// A successful fetch clears the retry state, marks the view as having an ad
					// and slides the new ad in from the right.
					loaded = true;
					updatePopup();
					title.startAnimation(nextInAnimation);
					image.startAnimation(nextInAnimation);
					desc.startAnimation(nextInAnimation);
					// Completes a showBubble call that arrived before any ad was ready.
					if (showPopup) {
						showPopup = false;
						showBubble();
					}
					// Skipped whenever the popup is visible, which includes the case just above
					// where showBubble has opened it, so adLoaded fires only for fetches that
					// finish while the popup is hidden.
					if (adLoadInterface != null && !isBubbleVisible())
						adLoadInterface.adLoaded();
				}
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Constructor which attaches the view to the activity's root view.
	 */
	public Appnext(Context context) {
		// Requires an Activity context; the view adds itself to the window's root view so it can
		// cover the whole screen.
		super(context);
		this.context = context;
		if (getParent() == null) {
			ViewGroup v = ((ViewGroup) ((Activity) this.context).getWindow().getDecorView().getRootView());
			v.addView(this);
		}
		initPopup();
	}

	/**
	 * Constructor which handles XML definitions.
	 */
	public Appnext(Context context, AttributeSet attrs) {
		// The XML constructors leave attachment to the layout inflater and only build the popup.
		super(context, attrs);
		this.context = context;
		initPopup();
	}

	/**
	 * Constructor which handles XML definitions.
	 */
	public Appnext(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPopup();
	}

	private void initPopup() // start point. get called from one of the construction methods
	{
		// Starts hidden; setVisibility lets GONE through and holds back VISIBLE until an ad is
		// loaded.
		setVisibility(View.GONE);

		// Overwrites the static value shared by all instances.
		androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		adList = new ArrayList<Ad>();
		capping = Cap.getInstance(context);
		basicCookieStore = capping.getCookieStore();

		gestureDetector = new GestureDetector(context, this);
		mHttpContext = new BasicHttpContext();
		// Requests made with mHttpContext read and write Cap's cookie store.
		mHttpContext.setAttribute(ClientContext.COOKIE_STORE, basicCookieStore);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		width = d.getWidth();
		height = d.getHeight();

		DisplayMetrics displaymetrics = new DisplayMetrics();
		d.getMetrics(displaymetrics);
		scale = getResources().getDisplayMetrics().density;
		float dpHeight = displaymetrics.heightPixels / scale;
		float dpWidth = displaymetrics.widthPixels / scale;

		// Copied through a temporary file by loadFont, then applied to the title and play button.
		font = loadFont("Coda_Regular.ttf");

		images = new HashMap<String, Bitmap>();

		lockHandler = new Handler();

		inch = getScreenSize();
		// Portrait is chosen only when height exceeds width, so a square display gets the
		// landscape layout. The layout builders run before the animations below because the wait
		// spinner they create is used by those animations.
		if (height > width)
			initPortrait();
		else
			initLandscape();

		// Translucent backdrop over the host activity while the popup is shown.
		setBackgroundColor(Color.parseColor("#22000000"));

		// Animation creation [Start]
		inAnimation = new AnimationSet(true);

		// The pivot is given in pixels at half the display size, so head scales about the centre
		// of the screen.
		ScaleAnimation a = new ScaleAnimation(0f, 1.05f, 0f, 1.05f, (width / 2), (height / 2));
		a.setDuration(300);
		inAnimation.addAnimation(a);

		a = new ScaleAnimation(1.05f, 0.95f, 1.05f, 0.95f, (width / 2), (height / 2));
		a.setDuration(150);
		a.setStartOffset(300);
		inAnimation.addAnimation(a);

		a = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, (width / 2), (height / 2));
		a.setDuration(100);
		a.setStartOffset(450);
		inAnimation.addAnimation(a);

		// Built with false so each child keeps its own interpolator: a 50 ms swell to 1.05, then a
		// 300 ms shrink to nothing.
		outAnimation = new AnimationSet(false);
		a = new ScaleAnimation(1f, 1.05f, 1f, 1.05f, (width / 2), (height / 2));
		ScaleAnimation a1 = new ScaleAnimation(1.05f, 0f, 1.05f, 0f, (width / 2), (height / 2));
		a.setDuration(50);
		a1.setDuration(300);
		a1.setStartOffset(50);
		outAnimation.addAnimation(a);
		outAnimation.addAnimation(a1);
		outAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				notifyPopupClosed();

			}
		});

		nextOutAnimation = new AnimationSet(true);
		// -1.1 of the parent's width moves the content fully off the left edge with a small
		// margin.
		TranslateAnimation tmove = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.1f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		nextOutAnimation.setDuration(anDelay); // In milliseconds
		nextOutAnimation.addAnimation(tmove);
		// setFillAfter keeps the content off-screen until the next slide starts, so the old ad is
		// not seen again while a fetch runs.
		nextOutAnimation.setFillAfter(true);
		nextOutAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Hides the spinner and blocks paging before the slide begins; it is shown again
				// once the old content is off-screen.
				wait.setVisibility(View.GONE);
				hold = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				wait.startAnimation(waitInAnimation);
				wait.setVisibility(View.VISIBLE);
				currentAdNum++;
				// A negative index left by rolled-back failed fetches is clamped to the first ad
				// once any ad exists.
				if (currentAdNum < 0 && adList.size() > 0) {
					currentAdNum = 0;
				}

				// Ads already in adList are shown without a request; only paging past the last one
				// starts a fetch, whose onPostExecute performs the slide-in or the rollback.
				if (currentAdNum < adList.size()) {
					currentAd = adList.get(currentAdNum);
					updatePopup();
					image.startAnimation(nextInAnimation);
					desc.startAnimation(nextInAnimation);
					title.startAnimation(nextInAnimation);
				} else {
					reload();
				}
			}
		});

		nextInAnimation = new AnimationSet(true);
		tmove = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		nextInAnimation.setDuration(anDelay);
		nextInAnimation.addAnimation(tmove);
		nextInAnimation.setFillAfter(true);
		nextInAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				wait.startAnimation(waitOutAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				wait.setVisibility(View.GONE);
				hold = false;

				// Paging to an ad for the first time reports its impression here rather than in
				// showBubble.
				if (!currentAd.isSeen) new Impresion().execute();
			}
		});

		nextAltInAnimation = new AnimationSet(true);
		tmove = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		nextAltInAnimation.setDuration(anDelay);
		nextAltInAnimation.addAnimation(tmove);
		nextAltInAnimation.setFillAfter(true);
		nextAltInAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				wait.startAnimation(waitOutAnimation);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				wait.setVisibility(View.GONE);
				// After a rollback only the lock is released; the ad on screen was already
				// reported.
				hold = false;
			}
		});

		backOutAnimation = new AnimationSet(true);
		tmove = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		backOutAnimation.setDuration(anDelay); // In milliseconds
		backOutAnimation.addAnimation(tmove);
		backOutAnimation.setFillAfter(true);
		backOutAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				wait.setVisibility(View.GONE);
				hold = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Steps back and shows the previous ad. If the list was cleared in the meantime,
				// get throws and the popup is closed instead.
				try {
					currentAdNum--;
					currentAd = adList.get(currentAdNum);
					updatePopup();
					image.startAnimation(backInAnimation);
					desc.startAnimation(backInAnimation);
					title.startAnimation(backInAnimation);
				} catch (Exception e) {
					hideBubble();

				}
			}
		});

		backInAnimation = new AnimationSet(true);
		tmove = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		backInAnimation.setDuration(anDelay);
		backInAnimation.addAnimation(tmove);
		backInAnimation.setFillAfter(true);
		backInAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hold = false;
			}
		});

		waitInAnimation = new AnimationSet(true);
		a = new ScaleAnimation(0f, 1f, 0f, 1f, (wait.getWidth() / 2), (wait.getHeight() / 2));
		AlphaAnimation a2 = new AlphaAnimation(0f, 1f);
		waitInAnimation.setDuration(200);
		waitInAnimation.addAnimation(a);
		waitInAnimation.addAnimation(a2);
		waitInAnimation.setFillAfter(true);

		waitOutAnimation = new AnimationSet(true);
		a = new ScaleAnimation(1f, 0f, 1f, 0f, (wait.getWidth() / 2), (wait.getHeight() / 2));
		a2 = new AlphaAnimation(1f, 0f);
		waitOutAnimation.setDuration(200);
		waitOutAnimation.addAnimation(a);
		waitOutAnimation.addAnimation(a2);
		waitOutAnimation.setFillAfter(true);
		// Animation creation [End]

		mWebView = new WebView(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Market links go to the store app and close the overlay; every other link, redirects
		// included, loads inside the same WebView.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false for a null URL leaves loading to the WebView's default handling.
				if (url == null) return false;

				if (url.startsWith("market://")) {
					openMarket(url);
					Log.v("", "Done loading");
					mWebViewLL.setVisibility(View.GONE);

					return true;
				} else {
					view.loadUrl(url);
					return true;
				}
			}

		});
		mWebViewLL = new LinearLayout(context);

		mWebViewLL.setVisibility(View.GONE);
		mWebViewLL.setOrientation(LinearLayout.VERTICAL);
		// Added after the head built by the layout builder, so at construction the overlay draws
		// above the popup.
		addView(mWebViewLL);
		mWebViewLL.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		mWebViewLL.getLayoutParams().width = LayoutParams.MATCH_PARENT;

		mWebViewLL.addView(mWebView);

		TextView close = new TextView(context);
		close.setText("close");
		mWebViewLL.addView(close);

		((LinearLayout.LayoutParams) mWebView.getLayoutParams()).weight = 1;
		mWebView.getLayoutParams().height = 0;
		mWebView.getLayoutParams().width = LayoutParams.MATCH_PARENT;

		close.getLayoutParams().height = convertDpToPixel(45);
		close.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		close.setGravity(Gravity.CENTER);
		close.setBackgroundColor(Color.WHITE);

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebViewLL.setVisibility(View.GONE);

			}
		});
	}

	private void notifyPopupClosed()
	{
		// Runs at the end of outAnimation, so the listener hears about the close only after the
		// exit animation has finished.
		super.setVisibility(View.GONE);
		if (popupClosedInterface != null) popupClosedInterface.popupClosed();
	}

	// Update the popup view with the new ad
	private void updatePopup() {
		image.setImageDrawable(null); // This is done to kill.the old image stop any referance
		// For a cached URL, download() returns the bitmap from images without any network access;
		// otherwise ImageDownloader loads it into image on its own.
		if (images.containsKey(currentAd.imageURL)) {
			image.setImageBitmap(download(currentAd.imageURL));
		} else {
			getImageDownloader().download(currentAd.imageURL, image);
		}

		desc.setText(currentAd.adDesc);
		trythis.setText(currentAd.AdTitle1.toUpperCase(Locale.getDefault()));
		title.setText(currentAd.AdTitle2);
		wait.setVisibility(View.GONE);
		play.setText(currentAd.getItNow);

		// The back arrow shows its disabled image at the first ad, matching back(), which refuses
		// to go below index 0.
		if (currentAdNum == 0) {
			back.setImageDrawable(getImageDrawable("back_btn_disabled.png"));
		} else {
			back.setImageDrawable(getImageDrawable("back_btn_.png"));
		}
	}

	public void showBubble() {

		// Calling this again while the popup is visible does nothing.
		if (getVisibility() == View.VISIBLE)
		{
			return;
		}
		
		if (appID == null || appID.equals(""))
		{
			Log.w("AppNext SDK", "You must set your AppID before showing the popup");
			return;
		}
		
		// If there is an ad ready to be shown then show it
		if (loaded && adList.size() > 0) {
			// Removing and re-adding puts the view last among the root's children, so it draws
			// over views added since. reorder keeps the detach callback in between from tearing
			// the popup down.
			reorder = true;
			if (getParent() != null) {
				((ViewGroup) getParent()).removeView(this);					
			}				
			ViewGroup v = ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView());
			v.addView(this);
			reorder = false;

			try {
				head.startAnimation(inAnimation);
			} catch (Exception e) {
			}

			// Shown before updatePopup fills the views with currentAd, and the listeners are told
			// after that.
			super.setVisibility(View.VISIBLE);
			updatePopup();
			if (mHCallback != null) {
				for (HCallback hc: mHCallback) {
					hc.hide();
				}
			}
			if (popupOpenedInterface != null) popupOpenedInterface.popupOpened();
			
			// Reports the impression the first time this ad is shown, whether through showBubble
			// or through paging.
			if (!currentAd.isSeen) {
				new Impresion().execute();
			}
		} else { // if an ad is not ready yet
			Log.w("AppNext SDK", "No ads to show or still loading ads");
			// A new fetch starts only when the last one has finished; either way the next
			// successful fetch opens the popup through showPopup.
			if (getInfo.getStatus() == Status.FINISHED){
				reload();
			}
			showPopup = true;

		}
	}

	/**
	 * Every call starts a fresh fetch and cancels any fetch in flight; an empty or null id is
	 * stored but fetches nothing.
	 */
	public void setAppID(String id) // Used to set the appID
	{
		appID = id;
		reload();
	}
	
	public String getAppID()
	{
		return appID;
	}

	/**
	 * Clears adList at once while outAnimation is still playing, so the next showBubble always
	 * fetches fresh, with firsttime=1; the view itself is hidden when the animation ends.
	 */
	public void hideBubble() {
		if (getVisibility() == View.GONE)
		{
			return; 
		}
		
		// Hide the bubble using an animtion
		try {
			
			head.startAnimation(outAnimation);
		} catch (Exception e) {
		}
		
		if (mHCallback != null) {
			for (HCallback hc: mHCallback) {
				hc.show();
			}
		}
		
		if (adList != null) {
			adList.clear();
			currentAdNum = 0;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();

		width = d.getWidth();
		height = d.getHeight();

		if (height > width)
			initPortrait();
		else
			initLandscape();

		updatePopup();
	}

	public boolean isBubbleVisible() {
		if (getVisibility() == View.VISIBLE)
			return true;

		return false;
	}

	private void reload() {
		// Nothing is fetched until an appID has been set.
		if (appID == null || appID.equals("")) return;
		
		// Get the add from the server
		if (getInfo != null) {
			// cancel(true) also interrupts the running request, and a cancelled task's
			// onPostExecute does not run, so the old result is never applied.
			getInfo.cancel(true);
			getInfo = null;
		}

		getInfo = new GetPopupInfo();
		getInfo.execute();
	}

	public void setBG(int color) {
		setBackgroundColor(color);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (!reorder) {
			try {
				if (mRegisterTask != null) {
					mRegisterTask.cancel(true);
					mRegisterTask = null;
				}

				// Cancelling keeps the fetch's onPostExecute from touching the views nulled below.
				// ClickTask is not cancelled; it checks for a null context instead.
				if (getInfo != null) getInfo.cancel(true);

				context = null;
				back = null;
				inAnimation = null;
				outAnimation = null;
				nextOutAnimation = null;
				nextInAnimation = null;
				nextAltInAnimation = null;
				backOutAnimation = null;
				backInAnimation = null;
				waitOutAnimation = null;
				waitInAnimation = null;

				head.removeAllViews();
				head = null;
				sub = null;
				image = null;
				desc = null;
				trythis = null;
				title = null;
				wait = null;
				play = null;
				font = null;

				clickMask = null;

				adList.clear();
				adList = null;
				currentAd = null;

				if (imageDownloader != null) {
					imageDownloader.clearCache();
				}
				imageDownloader = null;
				gestureDetector = null;

				if (images != null) {
					Iterator<Entry<String, Bitmap>> it = images.entrySet().iterator();
					// Each bitmap is recycled, then removed through the iterator while iterating.
					while (it.hasNext()) {
						Map.Entry<String, Bitmap> pairs = it.next();
						pairs.getValue().recycle();
						it.remove(); // avoids a ConcurrentModificationException
					}
					images.clear();
					images = null;
				}

				mHttpContext = null;
				if (mHCallback != null) {
					mHCallback.clear();
					mHCallback = null;
				}
				_touchingView = null;

				retryHandler = null;
				// Removes a pending disableLock so it cannot run against the nulled fields.
				lockHandler.removeCallbacks(disableLock);
				lockHandler = null;

				mWebViewLL.removeAllViews();
				mWebViewLL = null;

				mWebView.clearView();
				mWebView.destroy();
				mWebView = null;

				capping = null;
				basicCookieStore = null;

				noAdsInterface = null;
				popupClosedInterface = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The end listener of nextOutAnimation does the actual advance; one call per slide is enough
	 * because the three views share the same set.
	 */
	private void next() {
		if (!hold) {
			image.startAnimation(nextOutAnimation);
			desc.startAnimation(nextOutAnimation);
			title.startAnimation(nextOutAnimation);
		}
	}

	private void back() {
		// Going back needs a previous index, and paging must not already be in progress.
		if ((currentAdNum - 1) >= 0 && !hold) {
			image.startAnimation(backOutAnimation);
			desc.startAnimation(backOutAnimation);
			title.startAnimation(backOutAnimation);
		}
	}

	/**
	 * Fallback run 10 s after a click whose request has not resolved: it hides the mask and allows
	 * the ad to be clicked again.
	 */
	private Runnable disableLock = new Runnable() {
		public void run() {
			Log.v("", "disable lock");
			if (clickMask != null) {
			    clickMask.setVisibility(View.GONE);
			}
			currentAd.isLoading = false;
		}
	};

	private void onAdClicked() {
		// Ignores clicks while this ad's click request is still pending.
		if (currentAd.isLoading) return;
				
		new ClickTask(currentAd).execute();
		
		// Release the click lock after a timeout
		lockHandler.postDelayed(disableLock, 10000);	
		
		// Ads flagged shouldTerminate close the popup at once; others keep it open behind the mask
		// until ClickTask or disableLock hides it.
		if (currentAd.shouldTerminate) hideBubble();
		else clickMask.setVisibility(View.VISIBLE);
		
		if (clickCallback != null) clickCallback.popupClicked(); 
	}

	// Initiate the view
	private void initPortrait() {
		if (head != null) removeView(head);

		head = null;

		head = new RelativeLayout(context);

		if (getLayoutParams() != null) {
			getLayoutParams().height = height;
			getLayoutParams().width = width;
		} else {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
			setLayoutParams(p);
		}

		// Content is capped at 650 dp wide and 1040 dp tall; extra space is split evenly as
		// padding and never drops below 20 dp. Example at densityDpi 320: 650 dp is 1300 px, so a
		// 1600 px wide screen gets (1600 - 1300) / 2 = 150 px on each side.
		int sizePadding = convertDpToPixel(20);
		int topPadding = convertDpToPixel(20);
		if (width > convertDpToPixel(650)) {
			sizePadding = Math.max(convertDpToPixel(20), (width - convertDpToPixel(650)) / 2);
		}

		if (height > convertDpToPixel(1040)) {
			topPadding = Math.max(convertDpToPixel(20), (height - convertDpToPixel(1040)) / 2);
		}

		addView(head);
		head.setPadding(sizePadding, topPadding, sizePadding, topPadding);

		PaintDrawable mDrawable = new PaintDrawable();
		mDrawable.setCornerRadius(35);

		RelativeLayout outerFrame = new RelativeLayout(context);
		head.addView(outerFrame);

		// A screen-sized bitmap is filled with the tiled texture inside a rectangle with 30 px
		// corners. Each one costs width × height × 4 bytes, e.g. 1080 × 1920 is about 8.3 MB, and
		// two are created on every layout build.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		BitmapShader bs = new BitmapShader(getRepeat("bg_b.png").getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		Paint paint = new Paint();
		paint.setShader(bs);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		RectF rctf = new RectF(0, 0, width, height);
		canvas.drawRoundRect(rctf, 30, 30, paint);
		Drawable backgroundDrawable = new BitmapDrawable(getResources(), result);
		outerFrame.setBackgroundDrawable(backgroundDrawable);

		View innerView = new View(context);
		// The larger bottom padding leaves a band of the outer texture showing below the inner
		// panel.
		outerFrame.setPadding(convertDpToPixel(10), convertDpToPixel(10), convertDpToPixel(10), convertDpToPixel(30));
		if (inch > 8)
			outerFrame.setPadding(convertDpToPixel(14), convertDpToPixel(14), convertDpToPixel(14), convertDpToPixel(50));
		outerFrame.addView(innerView);

		Bitmap result1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(result1);
		BitmapShader bs1 = new BitmapShader(getRepeat("white_texture.png").getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		Paint paint1 = new Paint();
		paint1.setShader(bs1);
		paint1.setFlags(Paint.ANTI_ALIAS_FLAG);
		RectF rctf1 = new RectF(0, 0, width, height);
		canvas1.drawRoundRect(rctf1, 30, 30, paint1);
		Drawable textureDrawable = new BitmapDrawable(getResources(), result1);
		innerView.setBackgroundDrawable(textureDrawable);

		if (currentAd.isFree) // if the bubble is for free app
		{
			ImageView free = new ImageView(context);
			head.addView(free);
			free.setScaleType(ScaleType.FIT_START);

		}

		LinearLayout mainLayout = new LinearLayout(context);
		head.addView(mainLayout);
		mainLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		mainLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		// ------------------------------------Top [Start]
		LinearLayout top = new LinearLayout(context);
		mainLayout.addView(top);
		top.getLayoutParams().height = LayoutParams.WRAP_CONTENT;

		// The weighted spacer pushes the close button to the right end of the top row.
		View placeHolder = new View(context);
		top.addView(placeHolder);
		((LinearLayout.LayoutParams) placeHolder.getLayoutParams()).weight = 1;
		placeHolder.getLayoutParams().height = 0;

		ImageView close = new ImageView(context);
		close.setImageDrawable(getImageDrawable("x_btn.png"));
		top.addView(close);
		close.setScaleType(ScaleType.FIT_XY);
		close.getLayoutParams().height = convertDpToPixel(35);
		close.getLayoutParams().width = convertDpToPixel(35);
		if (inch > 8) {
			close.getLayoutParams().height = convertDpToPixel(55);
			close.getLayoutParams().width = convertDpToPixel(55);
		}
		close.setPadding(0, 5, 5, 0);

		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideBubble();
			}
		});
		// ------------------------------------------------Top [End]

		trythis = new TextView(context);
		trythis.setText(currentAd.AdTitle1);
		trythis.setSingleLine();

		trythis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		if (inch > 8)
			trythis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);

		trythis.setGravity(Gravity.CENTER_HORIZONTAL);
		trythis.setTextColor(Color.parseColor("#46aaf6"));

		mainLayout.addView(trythis);

		trythis.setPadding(25, 0, 25, 0);
		trythis.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		trythis.setSingleLine();

		// Column for the title, thumbnail and description; the title is created first but sits at
		// the top of this column.
		sub = new LinearLayout(context);
		sub.setOrientation(LinearLayout.VERTICAL);
		sub.setGravity(android.view.Gravity.CENTER);

		title = new TextView(context);
		title.setText(currentAd.AdTitle2);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);

		if (inch > 8)
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

		title.setTypeface(null, Typeface.BOLD);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setPadding(25, 0, 25, 5);
		sub.addView(title);
		title.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		title.setTypeface(font);

		title.setSingleLine();

		title.setTextColor(Color.parseColor("#545353"));

		((LinearLayout.LayoutParams) title.getLayoutParams()).topMargin = -2;
		((LinearLayout.LayoutParams) title.getLayoutParams()).gravity = Gravity.TOP;

		// - [Body][Start]
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.HORIZONTAL);
		mainLayout.addView(body);
		((LinearLayout.LayoutParams) body.getLayoutParams()).weight = 1;
		((LinearLayout.LayoutParams) body.getLayoutParams()).height = 0;

		// -------------------------------------------------Previous aria
		// [Start]
		back = new ImageView(context);
		back.setImageDrawable(getImageDrawable("back_btn_.png"));

		back.setPadding(5, 0, 0, 0);
		body.addView(back);
		back.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		back.getLayoutParams().width = convertDpToPixel(50);
		if (inch > 8)
			back.getLayoutParams().width = convertDpToPixel(60);
		((LinearLayout.LayoutParams) back.getLayoutParams()).bottomMargin = convertDpToPixel(20);
		((LinearLayout.LayoutParams) back.getLayoutParams()).topMargin = convertDpToPixel(20);
		((LinearLayout.LayoutParams) back.getLayoutParams()).leftMargin = convertDpToPixel(-3);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});

		// The pressed image appears only when there is a previous ad; returning false lets the
		// click listener still run.
		back.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (currentAdNum > 0) ((ImageView) view).setImageDrawable(getImageDrawable("back_btn_p.png"));
				}

				if (MotionEvent.ACTION_UP == motionEvent.getAction() || MotionEvent.ACTION_CANCEL == motionEvent.getAction()) {
					if (currentAdNum == 0) back.setImageDrawable(getImageDrawable("back_btn_disabled.png"));
					else back.setImageDrawable(getImageDrawable("back_btn_.png"));
				}

				return false;
			}
		});

		// -------------------------------------------------------------------[Previous
		// [End]

		// -------------------------------------------------------------------[Center
		// [Start]

		FrameLayout sub1 = new FrameLayout(context);
		body.addView(sub1);
		((LinearLayout.LayoutParams) sub1.getLayoutParams()).weight = 1;
		((LinearLayout.LayoutParams) sub1.getLayoutParams()).height = LayoutParams.MATCH_PARENT;
		((LinearLayout.LayoutParams) sub1.getLayoutParams()).width = 0;
		// [Start]

		// -------------------------------------------------------------------[Next
		ImageView next = new ImageView(context);
		next.setImageDrawable(getImageDrawable("next_btn_.png"));
		next.setPadding(0, 0, 5, 0);
		body.addView(next);
		next.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		next.getLayoutParams().width = convertDpToPixel(50);
		if (inch > 8)
			next.getLayoutParams().width = convertDpToPixel(60);
		((LinearLayout.LayoutParams) next.getLayoutParams()).bottomMargin = convertDpToPixel(20);
		((LinearLayout.LayoutParams) next.getLayoutParams()).topMargin = convertDpToPixel(20);
		((LinearLayout.LayoutParams) next.getLayoutParams()).rightMargin = convertDpToPixel(-3);

		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				next();
			}
		});

		next.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					((ImageView) view).setImageDrawable(getImageDrawable("next_btn_p.png"));
				}

				if (MotionEvent.ACTION_UP == motionEvent.getAction() || MotionEvent.ACTION_CANCEL == motionEvent.getAction()) {
					((ImageView) view).setImageDrawable(getImageDrawable("next_btn_.png"));
				}

				return false;
			}
		});

		// -------------------------------------------------------------------[Next
		// [End]

		// -------------------------------------------------------------------[Center
		// [End]

		wait = new ProgressBar(context);
		wait.setIndeterminate(true);
		sub1.addView(wait);
		((FrameLayout.LayoutParams) wait.getLayoutParams()).height = LayoutParams.WRAP_CONTENT;
		((FrameLayout.LayoutParams) wait.getLayoutParams()).width = LayoutParams.WRAP_CONTENT;
		((FrameLayout.LayoutParams) wait.getLayoutParams()).gravity = Gravity.CENTER;
		wait.setVisibility(View.GONE);

		sub1.addView(sub);
		((FrameLayout.LayoutParams) sub.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
		((FrameLayout.LayoutParams) sub.getLayoutParams()).height = LayoutParams.MATCH_PARENT;

		image = new ImageView(context);
		image.setPadding(8, 5, 8, 0);
		sub.addView(image);
		image.setScaleType(ScaleType.CENTER_INSIDE);
		image.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		image.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		image.setAdjustViewBounds(true);
		image.setMaxWidth(convertDpToPixel(230));
		image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onAdClicked();
			}
		});

		// onDown returns true, so the detector claims each touch on the image; taps then arrive
		// through onSingleTapUp, which needs _touchingView set for the duration of the call.
		image.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_touchingView = v;
				boolean b = gestureDetector.onTouchEvent(event);
				_touchingView = null;
				return b;
			}
		});

		// -------------------------------------------------------------------[Banner
		// [Start]
		LinearLayout dsc = new LinearLayout(context);
		sub.addView(dsc);
		dsc.setPadding(convertDpToPixel(3), 0, convertDpToPixel(3), 0);
		((LinearLayout.LayoutParams) dsc.getLayoutParams()).rightMargin = convertDpToPixel(3);
		((LinearLayout.LayoutParams) dsc.getLayoutParams()).leftMargin = convertDpToPixel(3);
		dsc.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		dsc.setGravity(Gravity.CENTER_HORIZONTAL);

		desc = new TextView(context);
		desc.setText(currentAd.adDesc);
		desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		if (inch > 8)
			desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

		desc.setPadding(12, 12, 12, 12);
		dsc.addView(desc);
		desc.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		desc.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		// Long descriptions are cut to four lines ending in an ellipsis.
		desc.setMaxLines(4);
		desc.setMaxWidth(convertDpToPixel(222));
		desc.setGravity(Gravity.CENTER_HORIZONTAL);
		desc.setTextColor(Color.parseColor("#757575"));
		desc.setEllipsize(TextUtils.TruncateAt.END);
		// -------------------------------------------------------------------[Banner
		// [End]

		LinearLayout buttons = new LinearLayout(context);
		mainLayout.addView(buttons);
		((LinearLayout.LayoutParams) buttons.getLayoutParams()).height = convertDpToPixel(75);
		if (inch > 8)
			((LinearLayout.LayoutParams) buttons.getLayoutParams()).height = convertDpToPixel(105);
		buttons.setGravity(android.view.Gravity.CENTER);

		play = new Button(context);
		play.setText(currentAd.getItNow);
		buttons.addView(play);
		((LinearLayout.LayoutParams) play.getLayoutParams()).leftMargin = 2;
		((LinearLayout.LayoutParams) play.getLayoutParams()).rightMargin = 2;
		play.setMinWidth(150);

		// Solid background in the second colour, switched to the first while the button is
		// pressed.
		setButtonTouchListener("#FF46aaf6", "#AA46aaf6", play);

		play.setTypeface(font);
		play.setTextColor(Color.WHITE);
		play.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		play.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onAdClicked();
			}
		});

		if (inch > 8) {
			play.setMinWidth(200);
			play.setMinHeight(60);
			play.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}

		ImageView logo = new ImageView(context);

		// The logo is read from an image packaged in the jar instead of an Android resource.
		InputStream inputStream = getClass().getResourceAsStream("/com/appnext/appnextsdk/imgs/" + "lg.png");
		BitmapDrawable img = new BitmapDrawable(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
		}
		Drawable iconDrawable = img.getCurrent();

		logo.setImageDrawable(iconDrawable);
		mainLayout.addView(logo);
		logo.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		logo.getLayoutParams().height = convertDpToPixel(30);
		logo.setPadding(0, convertDpToPixel(3), 0, convertDpToPixel(3));
		if (inch > 8) {
			logo.getLayoutParams().height = convertDpToPixel(50);
			logo.setPadding(0, convertDpToPixel(7), 0, convertDpToPixel(7));
		}
		logo.setScaleType(ImageView.ScaleType.FIT_CENTER);

		// Setup the click mask
		clickMask = new RelativeLayout(context);
		PaintDrawable mDrawable1 = new PaintDrawable();
		mDrawable1.getPaint().setColor(Color.parseColor("#99000000"));
		clickMask.setBackgroundDrawable(mDrawable1);

		// Added last to head, so the mask covers all other content when shown.
		head.addView(clickMask);
		clickMask.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		clickMask.getLayoutParams().height = LayoutParams.MATCH_PARENT;

		ProgressBar spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		spinner.setIndeterminate(true);
		spinner.setIndeterminateDrawable(getImageDrawable("spinner_76_inner_holo.png"));
		clickMask.addView(spinner);

		// One full turn every 720 ms, linear and repeated until the mask is hidden.
		RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(720);
		rotation.setRepeatCount(Animation.INFINITE);
		spinner.setAnimation(rotation);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotation.setInterpolator(interpolator);
		spinner.getLayoutParams().width = convertDpToPixel(200);
		spinner.getLayoutParams().height = convertDpToPixel(200);
		((RelativeLayout.LayoutParams) spinner.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		clickMask.setVisibility(View.GONE);
		// The empty listener consumes taps on the mask so they do not reach the popup beneath it.
		clickMask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		TextView load = new TextView(context);
		load.setText("Loading...");
		load.setTextColor(Color.WHITE);
		load.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		clickMask.addView(load);
		((RelativeLayout.LayoutParams) load.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
	}

	// Initiate the view
	private void initLandscape() {
		if (head != null) removeView(head);
		head = null;

		head = new RelativeLayout(context);

		if (getLayoutParams() != null) {
			getLayoutParams().height = height;
			getLayoutParams().width = width;
		} else {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
			setLayoutParams(p);
		}

		int sizePadding = convertDpToPixel(20);
		int topPadding = convertDpToPixel(20);
		// Example at densityDpi 320: 650 dp is 1300 px, so a 1500 px tall screen gets (1500 -
		// 1300) / 2 = 100 px top and bottom.
		if (height > convertDpToPixel(650)) {
			topPadding = Math.max(convertDpToPixel(20), (height - convertDpToPixel(650)) / 2);
		}

		if (width > convertDpToPixel(1040)) {
			sizePadding = Math.max(convertDpToPixel(20), (width - convertDpToPixel(1040)) / 2);
		}

		addView(head);
		head.setPadding(sizePadding, topPadding, sizePadding, topPadding);

		RelativeLayout outerFrame = new RelativeLayout(context);
		head.addView(outerFrame);

		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		BitmapShader bs = new BitmapShader(getRepeat("bg_b.png").getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		Paint paint = new Paint();
		paint.setShader(bs);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		RectF rctf = new RectF(0, 0, width, height);
		canvas.drawRoundRect(rctf, 30, 30, paint);
		Drawable backgroundDrawable = new BitmapDrawable(getResources(), result);
		outerFrame.setBackgroundDrawable(backgroundDrawable);

		View innerView = new View(context);
		outerFrame.setPadding(convertDpToPixel(10), convertDpToPixel(10), convertDpToPixel(10), convertDpToPixel(30));
		if (inch > 8)
			outerFrame.setPadding(convertDpToPixel(14), convertDpToPixel(14), convertDpToPixel(14), convertDpToPixel(50));
		outerFrame.addView(innerView);

		Bitmap result1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(result1);
		BitmapShader bs1 = new BitmapShader(getRepeat("white_texture.png").getBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		Paint paint1 = new Paint();
		paint1.setShader(bs1);
		paint1.setFlags(Paint.ANTI_ALIAS_FLAG);
		RectF rctf1 = new RectF(0, 0, width, height);
		canvas1.drawRoundRect(rctf1, 30, 30, paint1);
		Drawable textureDrawable = new BitmapDrawable(getResources(), result1);
		innerView.setBackgroundDrawable(textureDrawable);

		if (currentAd.isFree) { ImageView free = new ImageView(context);
			head.addView(free);
			free.setScaleType(ScaleType.FIT_START); }

		LinearLayout mainLayout = new LinearLayout(context);
		head.addView(mainLayout);
		mainLayout.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		mainLayout.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		// ------------------------------------Top [Start]
		LinearLayout top = new LinearLayout(context);
		mainLayout.addView(top);
		top.getLayoutParams().height = LayoutParams.WRAP_CONTENT;

		View placeHolder = new View(context);
		top.addView(placeHolder);
		((LinearLayout.LayoutParams) placeHolder.getLayoutParams()).weight = 1;
		placeHolder.getLayoutParams().height = 0;

		ImageView close = new ImageView(context);
		close.setImageDrawable(getImageDrawable("x_btn.png"));

		top.addView(close);
		close.setScaleType(ScaleType.FIT_XY);
		close.getLayoutParams().height = convertDpToPixel(35);
		close.getLayoutParams().width = convertDpToPixel(35);
		if (inch > 8) {
			close.getLayoutParams().height = convertDpToPixel(55);
			close.getLayoutParams().width = convertDpToPixel(55);
		}
		close.setPadding(0, 5, 5, 0);

		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				hideBubble();
			}
		});

		// ------------------------------------------------Top [End]

		// -------------------------------------------------------------------[Body
		// [Start]
		LinearLayout body = new LinearLayout(context);

		// The negative top margin pulls the body up under the close row, and the bottom padding
		// keeps it off the logo.
		mainLayout.addView(body);
		((LinearLayout.LayoutParams) body.getLayoutParams()).weight = 3;
		((LinearLayout.LayoutParams) body.getLayoutParams()).topMargin = -20;
		((LinearLayout.LayoutParams) body.getLayoutParams()).height = LayoutParams.MATCH_PARENT;
		body.setGravity(android.view.Gravity.CENTER);
		body.setPadding(0, 0, 0, 20);

		// -------------------------------------------------------------------[Previous
		back = new ImageView(context);
		back.setImageDrawable(getImageDrawable("back_btn_.png"));

		back.setPadding(3, 0, 0, 0);
		body.addView(back);
		back.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		back.getLayoutParams().width = convertDpToPixel(50);
		if (inch > 8)
			back.getLayoutParams().width = convertDpToPixel(60);
		((LinearLayout.LayoutParams) back.getLayoutParams()).bottomMargin = convertDpToPixel(20);
		((LinearLayout.LayoutParams) back.getLayoutParams()).topMargin = convertDpToPixel(20);

		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});

		back.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (currentAdNum > 0) ((ImageView) view).setImageDrawable(getImageDrawable("back_btn_p.png"));
				}

				if (MotionEvent.ACTION_UP == motionEvent.getAction() || MotionEvent.ACTION_CANCEL == motionEvent.getAction()) {
					if (currentAdNum == 0) back.setImageDrawable(getImageDrawable("back_btn_disabled.png"));
					else back.setImageDrawable(getImageDrawable("back_btn_.png"));
				}

				return false;
			}
		});

		// -------------------------------------------------------------------[Previous
		// [End]

		// -------------------------------------------------------------------[Center
		// [Start]

		FrameLayout sub1 = new FrameLayout(context);
		body.addView(sub1);
		((LinearLayout.LayoutParams) sub1.getLayoutParams()).weight = 1;
		((LinearLayout.LayoutParams) sub1.getLayoutParams()).height = LayoutParams.WRAP_CONTENT;
		((LinearLayout.LayoutParams) sub1.getLayoutParams()).width = 0;
		// [Start]

		wait = new ProgressBar(context);
		wait.setIndeterminate(true);
		sub1.addView(wait);
		((FrameLayout.LayoutParams) wait.getLayoutParams()).height = LayoutParams.WRAP_CONTENT;
		((FrameLayout.LayoutParams) wait.getLayoutParams()).width = LayoutParams.WRAP_CONTENT;
		((FrameLayout.LayoutParams) wait.getLayoutParams()).gravity = Gravity.CENTER;
		wait.setVisibility(View.GONE);

		sub = new LinearLayout(context);

		sub1.addView(sub);
		sub.setOrientation(LinearLayout.HORIZONTAL);
		((FrameLayout.LayoutParams) sub.getLayoutParams()).height = LayoutParams.MATCH_PARENT;
		((FrameLayout.LayoutParams) sub.getLayoutParams()).width = LayoutParams.MATCH_PARENT;
		sub.setGravity(android.view.Gravity.CENTER_VERTICAL);
		// Clipping is turned off so the sliding content is not cut at this layout's bounds.
		sub.setClipChildren(false);
		sub.setClipToPadding(false);

		// Zero width with weight 7 against 6 for the text column gives the thumbnail 7/13 of the
		// row's width.
		image = new ImageView(context);
		image.setPadding(5, 0, 5, 0);
		sub.addView(image);
		image.setScaleType(ScaleType.CENTER_INSIDE);
		image.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		((LinearLayout.LayoutParams) image.getLayoutParams()).width = 0;
		((LinearLayout.LayoutParams) image.getLayoutParams()).weight = 7;

		image.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onAdClicked();
			}
		});

		image.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				_touchingView = v;
				boolean b = gestureDetector.onTouchEvent(event);
				_touchingView = null;
				return b;
			}
		});
		// [End]

		// -------------------------------------------------------------------[Center
		// [Start]
		LinearLayout right = new LinearLayout(context);
		right.setOrientation(LinearLayout.VERTICAL);
		right.setGravity(Gravity.CENTER);
		right.setPadding(5, 10, 5, 0);
		sub.addView(right);
		right.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		((LinearLayout.LayoutParams) right.getLayoutParams()).width = 0;
		((LinearLayout.LayoutParams) right.getLayoutParams()).weight = 6;
		right.setClipChildren(false);
		right.setClipToPadding(false);

		trythis = new TextView(context);
		trythis.setText(currentAd.AdTitle1);
		trythis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		if (inch > 8) trythis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
		trythis.setPadding(0, 0, 0, 0);
		trythis.setGravity(Gravity.LEFT);
		trythis.setTextColor(Color.parseColor("#46aaf6"));
		right.addView(trythis);
		trythis.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		trythis.setSingleLine();

		title = new TextView(context);
		title.setText(currentAd.AdTitle2);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
		if (inch > 8) title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		title.setTypeface(null, Typeface.BOLD);
		title.setGravity(Gravity.LEFT);
		title.setPadding(0, 5, 0, 0);

		right.addView(title);
		title.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		title.setTypeface(font);

		title.setSingleLine();
		((LinearLayout.LayoutParams) title.getLayoutParams()).topMargin = -5;
		title.setTextColor(Color.parseColor("#545353"));

		// -------------------------------------------------------------------[Banner
		// [Start]
		desc = new TextView(context);
		desc.setText(currentAd.adDesc);
		desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		desc.setPadding(0, 5, 10, 5);
		right.addView(desc);

		desc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		desc.getLayoutParams().width = LayoutParams.MATCH_PARENT;

		desc.setTextColor(Color.parseColor("#545353"));
		((LinearLayout.LayoutParams) desc.getLayoutParams()).weight = 1;
		desc.setMaxLines(4);
		desc.setEllipsize(TextUtils.TruncateAt.END);
		// On large screens the description is also capped at 52 dp high, on top of the four-line
		// limit.
		if (inch > 8) {
			desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			desc.setMaxHeight(convertDpToPixel(52));
		}
		// -------------------------------------------------------------------[Banner
		// [End]

		play = new Button(context);
		play.setText(currentAd.getItNow);

		right.addView(play);
		((LinearLayout.LayoutParams) play.getLayoutParams()).rightMargin = convertDpToPixel(35);
		((LinearLayout.LayoutParams) play.getLayoutParams()).leftMargin = convertDpToPixel(12);
		((LinearLayout.LayoutParams) play.getLayoutParams()).bottomMargin = convertDpToPixel(12);
		((LinearLayout.LayoutParams) play.getLayoutParams()).height = convertDpToPixel(45);

		setButtonTouchListener("#FF46aaf6", "#AA46aaf6", play);
		play.setPadding(5, 8, 5, 8);

		play.setTypeface(font);
		play.setTextColor(Color.WHITE);
		play.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		play.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				onAdClicked();
			}
		});
		// ------------------------------------Center [End]

		// -------------------------------------------------------------------[Next
		ImageView next = new ImageView(context);
		next.setImageDrawable(getImageDrawable("next_btn_.png"));

		next.setPadding(0, 0, 3, 0);
		// Added after sub1, so the next arrow sits on the right and the two arrows flank the
		// content.
		body.addView(next);

		next.getLayoutParams().height = LayoutParams.MATCH_PARENT;
		next.getLayoutParams().width = convertDpToPixel(50);
		if (inch > 8) next.getLayoutParams().width = convertDpToPixel(60);
		((LinearLayout.LayoutParams) next.getLayoutParams()).bottomMargin = convertDpToPixel(20);
		((LinearLayout.LayoutParams) next.getLayoutParams()).topMargin = convertDpToPixel(20);

		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				next();
			}
		});

		next.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					((ImageView) view).setImageDrawable(getImageDrawable("next_btn_p.png"));
				}

				if (MotionEvent.ACTION_UP == motionEvent.getAction() || MotionEvent.ACTION_CANCEL == motionEvent.getAction()) {
					((ImageView) view).setImageDrawable(getImageDrawable("next_btn_.png"));
				}

				return false;
			}
		});

		// -------------------------------------------------------------------[Next
		// [End]

		// ------------------------------------Body [End]

		ImageView logo = new ImageView(context);

		mainLayout.addView(logo);
		logo.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		logo.getLayoutParams().height = convertDpToPixel(30);

		logo.setScaleType(ImageView.ScaleType.FIT_CENTER);

		InputStream inputStream = getClass().getResourceAsStream("/com/appnext/appnextsdk/imgs/" + "lg.png");
		BitmapDrawable img = new BitmapDrawable(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
		}
		Drawable iconDrawable = img.getCurrent();

		logo.setImageDrawable(iconDrawable);
		logo.setPadding(0, convertDpToPixel(3), 0, convertDpToPixel(3));
		if (inch > 8) {
			logo.getLayoutParams().height = convertDpToPixel(50);
			logo.setPadding(0, convertDpToPixel(7), 0, convertDpToPixel(7));
		}

		// Setup the click mask
		clickMask = new RelativeLayout(context);
		PaintDrawable mDrawable1 = new PaintDrawable();
		mDrawable1.getPaint().setColor(Color.parseColor("#99000000"));
		clickMask.setBackgroundDrawable(mDrawable1);

		head.addView(clickMask);
		clickMask.getLayoutParams().width = LayoutParams.MATCH_PARENT;
		clickMask.getLayoutParams().height = LayoutParams.MATCH_PARENT;

		ProgressBar spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		spinner.setIndeterminate(true);
		spinner.setIndeterminateDrawable(getImageDrawable("spinner_76_inner_holo.png"));
		clickMask.addView(spinner);

		RotateAnimation rotation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setDuration(720);
		rotation.setRepeatCount(Animation.INFINITE);
		spinner.setAnimation(rotation);
		LinearInterpolator interpolator = new LinearInterpolator();
		rotation.setInterpolator(interpolator);
		spinner.getLayoutParams().width = convertDpToPixel(200);
		spinner.getLayoutParams().height = convertDpToPixel(200);
		((RelativeLayout.LayoutParams) spinner.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		clickMask.setVisibility(View.GONE);
		clickMask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		TextView load = new TextView(context);
		load.setText("Loading...");
		load.setTextColor(Color.WHITE);
		load.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		clickMask.addView(load);
		((RelativeLayout.LayoutParams) load.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);

	}

	/**
	 * The pressed and released backgrounds are new drawables with 5 px corners built on each
	 * event; returning false lets the button's click listener still run.
	 */
	private void setButtonTouchListener(final String on, final String off, Button b) {
		PaintDrawable mDrawable = new PaintDrawable();
		mDrawable.getPaint().setColor(Color.parseColor(off));
		mDrawable.setCornerRadius(5);
		b.setBackgroundDrawable(mDrawable);
		b.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				PaintDrawable mDrawable = new PaintDrawable();
				mDrawable.setCornerRadius(5);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mDrawable.getPaint().setColor(Color.parseColor(on));
					v.setBackgroundDrawable(mDrawable);
				}

				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					mDrawable.getPaint().setColor(Color.parseColor(off));
					v.setBackgroundDrawable(mDrawable);
				}
				return false;
			}
		});
	}

	/**
	 * Closes the retry window opened in GetPopupInfo.onPostExecute; the next rejected ad after
	 * this gives up instead of refetching.
	 */
	private Runnable	stopRetry	= new Runnable() {
										public void run() {
											retryHandler = null;
										}
									};

	/**
	 * Needs a live context, so it can only be called while the view is attached.
	 */
	private void openMarket(String url) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// Return drawable from the resource folder
	private Drawable getImageDrawable(String img) {
		InputStream is = getClass().getResourceAsStream("/com/appnext/appnextsdk/imgs/" + img);
		BitmapDrawable imgBd = new BitmapDrawable(getResources(), is);
		try {
			is.close();
		} catch (IOException e) {
		}
		return imgBd.getCurrent();
	}

	private ImageDownloader getImageDownloader() {
		if (imageDownloader == null) imageDownloader = new ImageDownloader();
		return imageDownloader;
	}
	
	// Method to check if the intent has an intent to open
	@SuppressWarnings("unused")
	private boolean isCallable(Intent intent) {
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() > 0) return true;
		return false;
	}

	/**
	 * Diagonal from pixel counts and physical dpi. Example: 1080 × 1920 px at 440 dpi gives 2.45
	 * and 4.36 inches, and sqrt(6.02 + 19.04) is about 5.0 inches. The divisions are float, so
	 * nothing is truncated.
	 */
	private double getScreenSize() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		int widthV = display.getWidth();
		int heightV = display.getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		double x = Math.pow(widthV / dm.xdpi, 2);
		double y = Math.pow(heightV / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);
		return screenInches;
	}

	/**
	 * Decodes a packaged image into a tiling drawable; callers use only its bitmap, as the source
	 * of a BitmapShader.
	 */
	private BitmapDrawable getRepeat(String s) {
		Bitmap bitmap = BitmapFactory.decodeStream(getClass().getResourceAsStream("/com/appnext/appnextsdk/imgs/" + s));
		BitmapDrawable navigationBackground = new BitmapDrawable(bitmap);
		navigationBackground.setTileModeX(Shader.TileMode.REPEAT);
		navigationBackground.setTileModeY(Shader.TileMode.REPEAT);
		return navigationBackground;
	}

	// ------------------------------------------ TouchListener [Start]

	public boolean onDown(MotionEvent e) {
		return true;
	}

	/**
	 * Only the horizontal direction counts, with no distance or speed threshold: a finger moving
	 * right goes back, and anything else, a purely vertical fling included, goes forward.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) return false;
		if (e1.getRawX() < e2.getRawX()) back();
		else next();

		return true;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	/**
	 * Taps count as ad clicks only when the gesture was forwarded from the image's touch listener.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		if (_touchingView == image)
		{
			onAdClicked();
		}
		return false;
	}
	

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        return gestureDetector.onTouchEvent(me);
    }

	// ------------------------------------------ TouchListener [End]

	private int convertDpToPixel(float dp){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * (metrics.densityDpi / 160f);
	    return (int) px;
	}

	// -- Font Methods [Start]

	private Typeface loadFont(String s) {
		InputStream fis = getClass().getResourceAsStream("/com/appnext/appnextsdk/imgs/" + s);

		File file = null;
		try {
			file = File.createTempFile("font", null, context.getFilesDir());
		} catch (IOException e) {
		}
		FileOutputStream fileOut = null;
		try {
			fileOut = new FileOutputStream(file);

			byte[] buffer = new byte[1024];
			int len1;
			while ((len1 = fis.read(buffer)) > 0) {
				fileOut.write(buffer, 0, len1);
			}
		} catch (Exception e) {
		} finally {
			try {
				fis.close();
				if (fileOut != null) fileOut.close();
			} catch (Exception e) {
			}
		}

		Typeface typeface = Typeface.createFromFile(file);

		try {
			file.delete();
		} catch (Exception e) {
			file.deleteOnExit();
		}

		return typeface;
	}

	// -- Font Methods [End]

	private Bitmap download(String url) {
		if (images.containsKey(url)) {
			return images.get(url);
		}

		Bitmap bm = null;
		int timeoutConnection = 10000;
		int timeoutSocket = 15000;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpGet getRequest = null;
		try {
			getRequest = new HttpGet(url.trim());

			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// A non-200 status returns null without caching, so the next call for this URL tries
			// again.
			if (statusCode != HttpStatus.SC_OK) {
				Log.w("ImageDownloader", "Error " + statusCode + " while retrieving bitmap from " + url);
				return null;
			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					bm = BitmapFactory.decodeStream(new ImageDownloader.FlushedInputStream(inputStream));
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					entity.consumeContent();
				}
			}
		} catch (IOException e) {
			if (getRequest != null) {
				getRequest.abort();
			}
			Log.w("", "I/O error while retrieving bitmap from " + url, e);
		} catch (IllegalStateException e) {
			if (getRequest != null) {
				getRequest.abort();
			}
			Log.w("", "Incorrect URL: " + url);
		} catch (Exception e) {
			if (getRequest != null) {
				getRequest.abort();
			}
			Log.w("", "Error while retrieving bitmap from " + url, e);
		}
		if (bm != null) {
			
			// Only successful decodes are rounded, with a 10 px radius, and cached under the
			// untrimmed URL.
			bm = ImageDownloader.getRoundedCornerBitmap(bm, 10);

			images.put(url, bm);
		}

		return bm;
	}

	/**
	 * Appends the listener without checking for duplicates, so one registered twice is called
	 * twice.
	 */
	public void setHCallback(HCallback cb) {
		if (mHCallback == null) {
			mHCallback = new ArrayList<HCallback>();
		}
		mHCallback.add(cb);
	}

	/**
	 * An ad whose package lookup succeeds counts as already installed and is rejected by
	 * GetPopupInfo.
	 */
	private boolean isPackageExists(String targetPackage) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Builds "android", the SDK level, the manufacturer and the model, URL-encoded, so spaces
	 * become plus signs, e.g. "android+19+M+X". The plain word "android" is the fallback if
	 * encoding fails.
	 */
	private String getDevice() {
		String s = "android ";
		s += Build.VERSION.SDK_INT + " ";
		s += Build.MANUFACTURER + " " + Build.MODEL;
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "android";
	}

	@SuppressLint("NewApi")
	private String getMACAddress(String interfaceName) {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (interfaceName != null) {
					if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
				}
				byte[] mac = intf.getHardwareAddress();
				// An interface without a readable hardware address yields an empty string and ends
				// the search.
				if (mac == null) return "";
				StringBuilder buf = new StringBuilder();
				for (int idx = 0; idx < mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
				return buf.toString();
			}
		} catch (Exception ex) {
		} // for now eat exceptions
		
		return "";
	}

	/**
	 * The listener's noAds() is called from the fetch's background thread, and only when a show
	 * was pending with no ads loaded.
	 */
	public void setNoAdsInterface(NoAdsInterface nai) {
		noAdsInterface = nai;
	}

	public void setPopupClosedCallback(PopupClosedInterface pci) {
		popupClosedInterface = pci;
	}
	
	public void setPopupClickedCallback(PopupClickedInterface pci) {
		clickCallback = pci;
	}
	
	/**
	 * adLoaded() fires after each successful fetch that finishes while the popup is hidden.
	 */
	public void setAdLoadInterface(OnAdLoadInterface ali) {
		adLoadInterface = ali;
	}
	
	public void setPopupOpenedInterface(PopupOpenedInterface poi) {
		popupOpenedInterface = poi;
	}

	/**
	 * Only the first call to either addMoreGames variant takes effect; later calls to either one
	 * are ignored.
	 */
	public void addMoreGamesRight(String placementid)
	{
		if (moreGames == null)
		{
			moreGames = new AppnextMoreGames(context);
			moreGames.initRight();
			moreGames.setAppext(this, placementid);
		}
	}
	
	public void addMoreGamesLeft(String placementid)
	{
		if (moreGames == null)
		{
			moreGames = new AppnextMoreGames(context);
			moreGames.initLeft();
			moreGames.setAppext(this, placementid);
		}
	}
	
	/**
	 * As with the games variants, only the first call to either addMoreApps method creates the
	 * view.
	 */
	public void addMoreAppsRight(String placementid)
	{
		if (moreApps == null)
		{
			moreApps = new AppnextMoreApps(context);
			moreApps.initRight();
			moreApps.setAppext(this, placementid);
		}
	}
	
	public void addMoreAppsLeft(String placementid)
	{
		if (moreApps == null)
		{
			moreApps = new AppnextMoreApps(context);
			moreApps.initLeft();
			moreApps.setAppext(this, placementid);
		}
	}
	
	/**
	 * VISIBLE takes effect only once an ad is loaded and the list is not empty, GONE always takes
	 * effect, and INVISIBLE is ignored entirely.
	 */
	@Override 
	public void setVisibility (int visibility)
	{
		if (visibility == View.VISIBLE && loaded && adList.size() > 0) 
		{
			super.setVisibility(visibility);
		}
		else if (visibility == View.GONE)
		{
			super.setVisibility(visibility);	
		}
	}

	/**
	 * Lets the host hide or show the registered listeners directly, as showBubble and hideBubble
	 * do.
	 */
	public void hideMoreGames()
	{
		if (mHCallback != null) 
			for (HCallback hc: mHCallback) 
				hc.hide();
	}

	public void showMoreGames()
	{
		if (mHCallback != null) 
			for (HCallback hc: mHCallback) 
				hc.show();
	}
}
