/*
 * Keeps cookies across app restarts by flattening a cookie store into a SharedPreferences file and
 * rebuilding a store from it later. getInstance returns one shared instance but replaces the
 * stored context on every call, so both methods use the context passed last. saveHeaders clears
 * the file, then writes a count plus a name, value and expiry for each index; getCookieStore reads
 * those indexes back into a new store.
 */
package com.appnext.appnextsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class Cap {
	private static Cap instance = null;
	private static Context context;
	
	public static Cap getInstance(Context mContext) {
		context = mContext;
		if(instance== null){
			instance = new Cap();
		}
		return instance;
	}
	
	private Cap() {
	}
	
	public BasicCookieStore getCookieStore(){
		BasicCookieStore mBasicCookieStore = new BasicCookieStore();
		SharedPreferences sharedPreferences = context.getSharedPreferences("appnextCap", Context.MODE_PRIVATE);
		int count = sharedPreferences.getInt("cookiesCount",0);
		// Reads indexes 0 to count − 1; with no saved count this gives an empty store.
		for(int i=0;i<count;i++){
			try{
			BasicClientCookie mBasicClientCookie = new BasicClientCookie(sharedPreferences.getString("name" + i, ""), sharedPreferences.getString("value" + i, ""));
			mBasicClientCookie.setExpiryDate(new Date(sharedPreferences.getLong("date" + i, 0)));
			// Only name, value and expiry are saved, so every restored cookie gets this fixed
			// domain and the root path.
			mBasicClientCookie.setDomain("admin.adserver.example");
			mBasicClientCookie.setPath("/");
			mBasicCookieStore.addCookie(mBasicClientCookie);
			}
			catch(Exception e){
				Log.v("","");
			}
		}
		return mBasicCookieStore;
	}
	
	public void saveHeaders(BasicCookieStore mBasicCookieStore){
		SharedPreferences sharedPreferences = context
                .getSharedPreferences("appnextCap", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Clearing first removes entries left from an earlier, longer list, so no index past the
		// new count survives.
		editor.clear();
		List<Cookie> cookies = mBasicCookieStore.getCookies();
		editor.putInt("cookiesCount", cookies.size());
		for(int i = 0 ; i<cookies.size();i++){
			try{
				// Each cookie is stored under its list index, so name3, value3 and date3 describe
				// the fourth cookie.
				editor.putLong("date" + i, (cookies.get(i).getExpiryDate()).getTime());
				editor.putString("name" + i, cookies.get(i).getName());
				editor.putString("value" + i, cookies.get(i).getValue());
			}
			catch(Exception e){
				Log.v("","");
			}
		}
        editor.commit();
	}
	
}
