/*
 * Lets the player browse and buy showroom, lot and service buildings. Each category keeps a viewed
 * index that the arrow buttons cycle through, 1 to 7 for showroom and service and 1 to 5 for lot.
 * onStart sets each index to the owned building held in Global. Each set*AndText method reloads
 * the owned index from preferences, works out the price difference between the viewed and owned
 * building, and updates the owned marker, picture and text. The buy buttons open a confirm dialog
 * that writes the new owned index and the reduced money to preferences, then refreshes that
 * category.
 */
package zalvirel.net.car.dealership;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class dealership extends Activity {
	/**
	 * Both temp and gameData open this same preference file, so values committed through edit are
	 * read back through temp.
	 */
	String PREFSDATA = "gameData";
	SharedPreferences temp, gameData;
	SharedPreferences.Editor edit;
	Global globalValues;

	// SCREEN VIEWS
	TextView showroomText, showroomOwn, lotText, lotOwn, serviceText, serviceOwn;
	ImageView showroomPic, servicePic;
	/**
	 * showroomView is the index on screen and showroomViewDif is its price less the owned one's
	 * price; the text and the purchase both use the difference, and the lot and service pairs
	 * below work the same way.
	 */
	int showroomViewDif, showroomView = 1;
	int lotViewDif, lotView = 1;
	int serviceViewDif, serviceView = 1;
	Button showroomBuy, showroomLeftButton, showroomRightButton, lotBuy, lotLeftButton, lotRightButton, serviceBuy,
			serviceLeftButton, serviceRightButton;
	/**
	 * money is a copy of the "money" preference, loaded in onStart and written back after each
	 * purchase.
	 */
	long money, price;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android refuses window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.dealership);

		// Obtain global values
		globalValues = (Global) getApplication();

		// Get shared preference files
		temp = getSharedPreferences(PREFSDATA, Context.MODE_PRIVATE);
		gameData = getSharedPreferences(PREFSDATA, MODE_PRIVATE);
		edit = gameData.edit();

		// Assign the identifiers to the views
		showroomText = (TextView) findViewById(R.id.showroomText);
		showroomOwn = (TextView) findViewById(R.id.showroomOwn);
		showroomBuy = (Button) findViewById(R.id.showroomBuy);
		showroomLeftButton = (Button) findViewById(R.id.showroomLeftArrow);
		showroomRightButton = (Button) findViewById(R.id.showroomRightArrow);
		showroomPic = (ImageView) findViewById(R.id.showroomPic);
		lotText = (TextView) findViewById(R.id.lotText);
		lotOwn = (TextView) findViewById(R.id.lotOwn);
		lotBuy = (Button) findViewById(R.id.lotBuy);
		lotLeftButton = (Button) findViewById(R.id.lotLeftArrow);
		lotRightButton = (Button) findViewById(R.id.lotRightArrow);
		serviceText = (TextView) findViewById(R.id.serviceText);
		serviceOwn = (TextView) findViewById(R.id.serviceOwn);
		serviceBuy = (Button) findViewById(R.id.serviceBuy);
		serviceLeftButton = (Button) findViewById(R.id.serviceLeftArrow);
		serviceRightButton = (Button) findViewById(R.id.serviceRightArrow);
		servicePic = (ImageView) findViewById(R.id.servicePic);

		// TOUCH LISTENERS
		showroomBuy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				buyBuildingPopup(1);
			}
		});

		showroomLeftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Moving left from 1 wraps to 7, the last showroom.
				showroomView--;
				if (showroomView < 1) {
					showroomView = 7;
				}
				setShowroomAndText();
			}
		});

		showroomRightButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Moving right from 7 wraps back to 1.
				showroomView++;
				if (showroomView > 7) {
					showroomView = 1;
				}
				setShowroomAndText();
			}
		});

		lotBuy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				buyBuildingPopup(2);
			}
		});

		lotLeftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The lot has only five choices, so it wraps between 1 and 5.
				lotView--;
				if (lotView < 1) {
					lotView = 5;
				}
				setLotAndText();
			}
		});

		lotRightButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lotView++;
				if (lotView > 5) {
					lotView = 1;
				}
				setLotAndText();
			}
		});

		serviceBuy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				buyBuildingPopup(3);
			}
		});

		serviceLeftButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Service buildings wrap between 1 and 7, like showrooms.
				serviceView--;
				if (serviceView < 1) {
					serviceView = 7;
				}
				setServiceAndText();
			}
		});

		serviceRightButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				serviceView++;
				if (serviceView > 7) {
					serviceView = 1;
				}
				setServiceAndText();
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The screen opens on the owned buildings, so each purchase price starts at 0 and each
		// owned marker is shown.
		showroomView = globalValues.showroom;
		lotView = globalValues.lot;
		serviceView = globalValues.service;

		setShowroomAndText();
		setLotAndText();
		setServiceAndText();

		// When the key is absent, the current field value is the default, which is 0 on a fresh
		// activity.
		money = temp.getLong("money", money);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Releasing the images and finishing on stop means a return to this screen builds it again
		// through onCreate.
		clearImageViews();
		finish();
	}

	// Back key returns to the main screen
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Starts the main screen and then lets the default key handling run.
			Intent main = new Intent(getBaseContext(), main.class);
			startActivity(main);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void clearImageViews() {
		globalValues.unloadImage(showroomPic);
		globalValues.unloadImage(servicePic);
	}

	private void setShowroomAndText() {
		// Get data
		globalValues.showroom = temp.getInt("showroom", globalValues.showroom);

		// Calculate current "view" price
		showroomViewDif = globalValues.showroomStats[showroomView][3]
				- globalValues.showroomStats[globalValues.showroom][3];

		// Show the owned marker if this is the current showroom
		if (globalValues.showroom == showroomView) {
			showroomOwn.setVisibility(View.VISIBLE);
		} else {
			showroomOwn.setVisibility(View.INVISIBLE);
		}

		// Set correct showroom image
		if (showroomView == 1) {
			showroomPic.setImageResource(R.drawable.sales1);
		} else if (showroomView == 2) {
			showroomPic.setImageResource(R.drawable.sales2);
		} else if (showroomView == 3) {
			showroomPic.setImageResource(R.drawable.sales3);
		} else if (showroomView == 4) {
			showroomPic.setImageResource(R.drawable.sales4);
		} else if (showroomView == 5) {
			showroomPic.setImageResource(R.drawable.sales5);
		} else if (showroomView == 6) {
			showroomPic.setImageResource(R.drawable.sales6);
		} else {
			showroomPic.setImageResource(R.drawable.sales7);
		}

		// Set correct text
		showroomText.setText("Sales Employees: " + globalValues.showroomStats[showroomView][0]
				+ "\nPotential Customers: " + globalValues.showroomStats[showroomView][1] + "\nCost P/Day: $"
				+ globalValues.showroomStats[showroomView][2] + "\nPurchase Price: $" + showroomViewDif);
	}

	private void setLotAndText() {
		// Get data
		globalValues.lot = temp.getInt("lot", globalValues.lot);

		// Calculate current "view" price
		lotViewDif = globalValues.lotStats[lotView][2] - globalValues.lotStats[globalValues.lot][2];

		if (globalValues.lot == lotView) {
			lotOwn.setVisibility(View.VISIBLE);
		} else {
			lotOwn.setVisibility(View.INVISIBLE);
		}

		lotText.setText("Cars: " + globalValues.lotStats[lotView][0] + "\nCost P/Day: $"
				+ globalValues.lotStats[lotView][1] + "\nPurchase Price: $" + lotViewDif);
	}

	private void setServiceAndText() {
		// Get data
		globalValues.service = temp.getInt("service", globalValues.service);

		// Calculate current "view" price
		serviceViewDif = globalValues.serviceStats[serviceView][3] - globalValues.serviceStats[globalValues.service][3];

		// Show the owned marker if this is the current service building
		if (globalValues.service == serviceView) {
			serviceOwn.setVisibility(View.VISIBLE);
		} else {
			serviceOwn.setVisibility(View.INVISIBLE);
		}

		// Set correct service image
		if (serviceView == 1) {
			servicePic.setImageResource(R.drawable.service1);
		} else if (serviceView == 2) {
			servicePic.setImageResource(R.drawable.service2);
		} else if (serviceView == 3) {
			servicePic.setImageResource(R.drawable.service3);
		} else if (serviceView == 4) {
			servicePic.setImageResource(R.drawable.service4);
		} else if (serviceView == 5) {
			servicePic.setImageResource(R.drawable.service5);
		} else if (serviceView == 6) {
			servicePic.setImageResource(R.drawable.service6);
		} else {
			servicePic.setImageResource(R.drawable.service7);
		}

		// Set correct text		
		serviceText.setText("Stockroom Size : " + globalValues.serviceStats[serviceView][0] + "\nPotential Customers: "
				+ globalValues.serviceStats[serviceView][1] + "\nCost P/Day: $"
				+ globalValues.serviceStats[serviceView][2] + "\nPurchase Price: $" + serviceViewDif);
	}

	private void buyBuildingPopup(final int buyBuilding) {
		// The dialog reuses the generic popup layout, whose buttons carry the fire* ids.
		final Dialog dialog = new Dialog(dealership.this, R.style.DialogNoTitle);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);

		// Find the confirm button
		Button buttonYes = (Button) dialog.findViewById(R.id.fireButtonYes);

		// Find TextView and initialize text
		TextView firePopupDescription = (TextView) dialog.findViewById(R.id.firePopupDescription);

		// Any other value keeps the layout's own description text.
		if (buyBuilding == 1) {
			firePopupDescription.setText("Buy new Showroom?\n");
		} else if (buyBuilding == 2) {
			firePopupDescription.setText("Buy new Lot?\n");
		} else if (buyBuilding == 3) {
			firePopupDescription.setText("Buy new Service Building?\n");
		}

		buttonYes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Sub cost, store data, set new drawable
				if (buyBuilding == 1 && (showroomViewDif <= 0 || showroomViewDif <= money)) {
					// The cost charged is the difference shown. Viewed 5000 with 2000 owned costs
					// 3000, the owned one costs 0, and a cheaper one gives a negative difference
					// that raises money. A difference above the money on hand buys nothing.
					edit.putInt("showroom", showroomView);
					money -= showroomViewDif;
					edit.putLong("money", money);
					// commit stores the new index before the refresh, so its read through temp
					// returns showroomView. The owned marker then moves to this view and the shown
					// price becomes 0.
					edit.commit();
					setShowroomAndText();
				} else if (buyBuilding == 2 && (lotViewDif <= 0 || lotViewDif <= money)) {
					edit.putInt("lot", lotView);
					money -= lotViewDif;
					edit.putLong("money", money);
					edit.commit();
					setLotAndText();
				} else if (buyBuilding == 3 && (serviceViewDif <= 0 || serviceViewDif <= money)) {
					edit.putInt("service", serviceView);
					money -= serviceViewDif;
					edit.putLong("money", money);
					edit.commit();
					setServiceAndText();
				}
				// The dialog closes whether or not a purchase went through, and a refused purchase
				// shows no message.
				dialog.cancel();
			}
		});

		Button buttonNo = (Button) dialog.findViewById(R.id.fireButtonNo);
		buttonNo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		// Display the dialog
		dialog.show();
	}

}
