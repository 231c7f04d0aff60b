/*
 * Shows one floating image button pinned to the left or right edge of an activity's content view;
 * a tap passes the stored placement ID to the attached ad object and asks it to show its bubble.
 * setAppext attaches the ad object and registers this view as its callback, so that object can
 * toggle the button through show and hide. initLeft or initRight picks the side, adds the view to
 * the activity if it has no parent, then calls init to build the image and align the view. show
 * and hide use the image that init creates, so init must run first.
 */
package com.appnext.appnextsdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class AppnextMoreApps extends FrameLayout implements HCallback{

	public AppnextMoreApps(Context context) {
		super(context);
		this.context = context;
	}

	public AppnextMoreApps(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public AppnextMoreApps(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Either "l" or "r". It is set by initLeft or initRight before init, which uses it for both
	 * the image file name and the side.
	 */
	private String mGravity;
	private Context context;
	private ImageView image;
	AnimationDrawable animation;
	/**
	 * Stays empty until setAppext is called, and is handed to setAppID on every tap.
	 */
	private String placementID = "";

	private void init() {
		setBackgroundColor(Color.TRANSPARENT);
		
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_START);
		this.removeView(image);
		// The image is added before it is sized because adding it to this frame is what gives it
		// layout params to change.
		this.addView(image);

		image.getLayoutParams().height = convertDpToPixel(80);
		image.getLayoutParams().width = convertDpToPixel(80);
		// Screens whose diagonal is over 8 inches get a 100 dp button instead of 80 dp; at 320 dpi
		// that is 200 px instead of 160 px.
		if(getScreenSize()>8){
			image.getLayoutParams().height = convertDpToPixel(100);
			image.getLayoutParams().width = convertDpToPixel(100);
		}
		// Loads apps_l.png or apps_r.png from the imgs folder packaged with the classes, depending
		// on the chosen side.
		image.setImageDrawable(getImageDrawable("apps_"+mGravity+".png"));
		image.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(appnext!=null){
					appnext.setAppID(placementID);
					appnext.showBubble();
				}
			}
		});



		// Alignment is applied only when the params class is exactly FrameLayout's or
		// RelativeLayout's; any other parent layout leaves the view where that parent puts it.
		if(mGravity.equals("r")){
			if(getLayoutParams().getClass()==FrameLayout.LayoutParams.class){
				((FrameLayout.LayoutParams)getLayoutParams()).gravity = Gravity.RIGHT;}
			if(getLayoutParams().getClass()==android.widget.RelativeLayout.LayoutParams.class){
				((android.widget.RelativeLayout.LayoutParams)getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
		}
		else{
			if(getLayoutParams().getClass()==FrameLayout.LayoutParams.class){
				((FrameLayout.LayoutParams)getLayoutParams()).gravity = Gravity.LEFT;
			}
			if(getLayoutParams().getClass()==android.widget.RelativeLayout.LayoutParams.class){
				((android.widget.RelativeLayout.LayoutParams)getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);}

		}
	}
	
	/**
	 * Initialize the align of the AppnextMoreApps - To the left.
	 */

	public void initLeft(){
		mGravity="l";
		
		if(getParent()==null){
			// The context must be an Activity, since it is cast here. The view is appended to the
			// window's content view, above the views already in it.
			ViewGroup parent = (ViewGroup) ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
			parent.addView(this);
		}
		

		getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		getLayoutParams().width = LayoutParams.WRAP_CONTENT;

		init();
	}
	
	/**
	 * Initialize the align of the AppnextMoreApps - To the right.
	 */
	public void initRight(){
		mGravity="r";
		
		if(getParent()==null){
			ViewGroup parent = (ViewGroup) ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
			parent.addView(this);
		}
		
		getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		getLayoutParams().width = LayoutParams.WRAP_CONTENT;

		init();

	}
	
	private Appnext appnext;
	/**
	 * Sets the Appnext object and the placement ID to show.
	 * @param appnextObject received as paramater
	 * @param id String
	 */

	public void setAppext(Appnext appnextObject, String id){
		placementID = id;
		appnext=appnextObject;
		appnext.setHCallback(this);
	}
	/**
	 * Sets the Appnext object, using its own app ID as placement ID.
	 * @param appnextObject received as paramater
	 */
	
	public void setAppext(Appnext appnextObject){
		placementID=appnextObject.getAppID();
		appnext=appnextObject;
		appnext.setHCallback(this);
	}

	/**
	 * Opens the named PNG as a classpath resource, decodes it into a bitmap drawable, then closes
	 * the stream; getCurrent on a plain bitmap drawable returns that same drawable.
	 */
	private Drawable getImageDrawable(String img){
		InputStream is =  this.getClass().getResourceAsStream("/com/appnext/appnextsdk/imgs/"+img);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), is);
		try {
			is.close();
		} catch (IOException e) {
		}
		Drawable mDrawable = bitmapDrawable.getCurrent();
		return mDrawable;
	}

	private int convertDpToPixel(float dp){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by density relative to the 160 dpi baseline, then truncates: 80 dp at 240 dpi
		// gives 80 × 1.5 = 120 px.
		float px = dp * (metrics.densityDpi / 160f);
		int convertedPixel = (int) px;
		return convertedPixel;
	}

	//HCallback Interface
	@Override
	public void show() {
		image.setVisibility(VISIBLE);
	}

	//HCallback Interface
	@Override
	public void hide() {
		image.setVisibility(INVISIBLE);		
	}

	/**
	 * Estimates the diagonal in inches from the default display's pixel size and per-axis DPI:
	 * 1200 × 1920 px at 320 dpi gives sqrt(3.75² + 6²) ≈ 7.08 inches, so the small button is used.
	 */
	private double getScreenSize(){
		double screenInches = 0;

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();  // deprecated		
		int height = display.getHeight();  // deprecated

		DisplayMetrics dm = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(dm);

		double x = Math.pow(width/dm.xdpi,2);
		double y = Math.pow(height/dm.ydpi,2);
		screenInches = Math.sqrt(x+y);

		return screenInches;
	}
}
