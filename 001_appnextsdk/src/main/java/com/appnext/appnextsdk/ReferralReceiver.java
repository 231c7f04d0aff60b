/*
 * Handles the install-referrer broadcast. It first hands the same intent to the other receivers in
 * this app that match it. It then parses the referrer query string, saves the five utm_ values to
 * SharedPreferences, and starts a background POST. ServerNotify reads those saved values and
 * reports the install only when utm_campaign equals a fixed marker string, sending utm_content as
 * the guid. retrieveReferralParams reads the same file back for other callers. Any exception in
 * onReceive becomes a stack trace that PostErr posts with the package name, device description and
 * Android ID.
 */
package com.appnext.appnextsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ReferralReceiver extends BroadcastReceiver {
	/**
	 * Set at the start of onReceive and read later by ServerNotify, getPackage and the error path.
	 */
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			this.context = context;
			
			// Forward the broadcast to the other enabled, exported receivers of this package
			try{
				// The receivers are instantiated by reflection and called directly; those from
				// other packages and this class itself are skipped. Each call has its own catch,
				// so one failing receiver does not stop the rest.
				List<ResolveInfo> l = context.getPackageManager().queryBroadcastReceivers(intent, 0);
				for (ResolveInfo ri : l) {	
					ActivityInfo ai = ri.activityInfo;	
					if (ai.enabled) {	
						if (ai.exported) {	
							if(ai.packageName.equals(context.getPackageName())==false){
								continue;
						        }
							String name = ai.name;
							if(ai.name.equals(this.getClass().getName())){
								continue;
							}
							try {	
								BroadcastReceiver b = (BroadcastReceiver) Class.forName(name).newInstance();
								// Points the intent at the receiver being called; the action and
								// extras read further down are not changed by this.
								intent.setClassName(context, name);
								b.onReceive(context, intent);
							}
							catch (Throwable t) {	
								t.printStackTrace();
							}
						}
					}
				}
			}catch(Exception e){};
			try{
				// If reading the extras throws, the broadcast is dropped without an error report.
				Bundle extras = intent.getExtras();	
				if(extras!=null){		
					if(extras.containsKey(null)){

					}
				}
			}catch(Exception e){return;}
			Map<String, String> referralParams = new HashMap<String, String>();

			// Only the install-referrer action continues; a null action throws here and goes to
			// the error report below.
			if (!intent.getAction().equals("com.android.vending.INSTALL_REFERRER"))
				return;

			String referrer = intent.getStringExtra("referrer");
			if ((referrer == null) || (referrer.length() == 0))
				return ;
			try {
				// The referrer is decoded once, so "utm_source%3Da%26utm_content%3Dg1" becomes
				// "utm_source=a&utm_content=g1" before it is split.
				referrer = URLDecoder.decode(referrer, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return;
			}
			// Example: "utm_source=a&utm_content=g1&x" maps utm_source to a and utm_content to g1,
			// and drops x. A value "b=c" keeps only b, and a repeated key keeps its last value.
			String[] params = referrer.split("&");
			for (String param : params) {
				String[] pair = param.split("=");
				// A segment with no value, such as "gclid" or "gclid=", is skipped.
				if (pair.length > 1) referralParams.put(pair[0], pair[1]);
			}
			// Only keys among the five expected names are saved; any other parsed pairs are
			// discarded here.
			storeReferralParams(context, referralParams);
			// The POST runs off the main thread and reads the values that storeReferralParams has
			// just committed.
			new ServerNotify().execute();
		} catch (Exception e) {
			// The full stack trace is captured as text so it can be sent as one form field.
			Writer result = new StringWriter();
			PrintWriter printWriter = new PrintWriter(result);
			e.printStackTrace(printWriter);
			String stacktrace = result.toString();
			printWriter.close();
			new PostErr("referral",
					"crash",
					stacktrace,
					getPackage(),
					getDevice(),
					Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).execute();
		}
		return;
	}

	private class ServerNotify extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			HttpClient httpclient = new DefaultHttpClient();
			SharedPreferences storage = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
			// EXPECTED_PARAMETERS[4] is utm_campaign and [3] is utm_content. Without the marker
			// campaign, no request is made at all; a missing utm_content is sent as an empty guid.
			boolean shouldNotify= storage.getString(EXPECTED_PARAMETERS[4], "").equals("appnext");
			if(shouldNotify==false){return null;}
			HttpPost httppost = new HttpPost("http://admin.adservice.example/AdminService.asmx/SetInstall");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);    
			nameValuePairs.add(new BasicNameValuePair("guid", storage.getString(EXPECTED_PARAMETERS[3], "")));
			try {    
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));  
			} catch (UnsupportedEncodingException e1) { 
				e1.printStackTrace();
			}    
			try {   
				httpclient.execute(httppost);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after success or failure alike, because every exception from the request is
			// caught above.
			httpclient.getConnectionManager().shutdown();
			return null;
		}
	}

	/**
	 * The order matters: ServerNotify reads utm_content and utm_campaign by indexes 3 and 4.
	 */
	private static final String[] EXPECTED_PARAMETERS = new String[] { "utm_source",
		"utm_medium", "utm_term", "utm_content", "utm_campaign" };
	private static final String PREFS_FILE_NAME = "ReferralParamsFile";

	public static void storeReferralParams(Context context,
			Map<String, String> params) {
		SharedPreferences storage = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = storage.edit();
		// Keys absent from params are left as stored, so a value from an earlier broadcast
		// survives a later one that lacks it.
		for (String param : EXPECTED_PARAMETERS) {
			String value = params.get(param);
			if (value != null)
				editor.putString(param, value);
		}
		editor.commit();
	}

	public static Map<String, String> retrieveReferralParams(Context context) {
		Map<String, String> referralParams = new HashMap<String, String>();
		SharedPreferences storage = context.getSharedPreferences(
				PREFS_FILE_NAME, Context.MODE_PRIVATE);
		for (String param : EXPECTED_PARAMETERS) {
			// Missing keys are left out of the map rather than mapped to null, so an empty file
			// gives an empty map.
			String value = storage.getString(param, null);
			if (value != null)
				referralParams.put(param, value);
		}
		return referralParams;
	}

	private String getDevice(){
		try {
			// The description is URL-encoded, so "android 30 Maker Model" becomes
			// "android+30+Maker+Model".
			return URLEncoder.encode("android"+" "+android.os.Build.VERSION.SDK_INT+" "+android.os.Build.MANUFACTURER+" "+android.os.Build.MODEL, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Falls back to the bare platform name if UTF-8 encoding is unavailable.
			return "android";
		}
	}

	/**
	 * Returns an empty string instead of failing, because this runs inside the error path.
	 */
	private String getPackage(){
		try{
			return context.getPackageName();
		}
		catch (Exception e){
			return "";
		}
	}

	/**
	 * Posts one error report on a background thread; its six strings are fixed in the constructor
	 * and sent as form fields.
	 */
	private class PostErr extends AsyncTask<Void, Void, Void>{
		String type;
		String reason;
		String stacktrace;
		String packageName;
		String device;
		String androidId;

		public PostErr(String type,
				String reason,
				String stacktrace,
				String packageName,
				String device,
				String androidId){
			this.type=type;
			this.reason=reason;
			this.stacktrace=stacktrace;
			this.packageName=packageName;
			this.device=device;
			this.androidId=androidId;
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost("http://admin.adservice.example/AdminService.asmx/ery");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("e", type));
			nameValuePairs.add(new BasicNameValuePair("r", reason));
			nameValuePairs.add(new BasicNameValuePair("y", stacktrace));
			nameValuePairs.add(new BasicNameValuePair("g", packageName));
			nameValuePairs.add(new BasicNameValuePair("p", device));
			nameValuePairs.add(new BasicNameValuePair("d", androidId));
			// Failures to build or send the report are swallowed, so reporting an error never
			// raises another one.
			try {
				post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			} catch (UnsupportedEncodingException e) {
			}
			try {
				client.execute(post);
			} catch (Exception e) {
			}	
			client.getConnectionManager().shutdown();
			return null;
		}

	}

}
