package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the AdBuddiz ad SDK, which no registry serves: it has the two members the game
 * calls. showAd shows a plain placeholder ad, which the player closes, once cacheAds has run for
 * that activity.
 */
public class AdBuddiz {
	private static final Set<Activity> cached = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	public static void cacheAds(Activity activity) {
		cached.add(activity);
	}

	public static void showAd(Activity activity) {
		if (!cached.contains(activity)) return;
		final Dialog dialog = new Dialog(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		TextView text = new TextView(activity);
		text.setText("Advertisement");
		text.setTextColor(Color.BLACK);
		layout.addView(text);
		Button close = new Button(activity);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(close);
		dialog.setContentView(layout);
		dialog.show();
	}
}
