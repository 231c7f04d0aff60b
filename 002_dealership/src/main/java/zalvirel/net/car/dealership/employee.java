/*
 * Runs the staff screen of the dealership game. It shows up to ten hired sales employees plus a
 * sales manager and a service manager, lets the player fire any of them, and lets the player pay
 * for a hiring ad that later offers candidates. Hires, fires and ad state live in two places, the
 * shared Global application object and the "gameData" preferences, and each change writes both.
 * Placing an ad sets globalValues.ad to its kind (1 sales staff, 2 sales manager, 3 service
 * manager) and adWait to adWaitLength; onStart rolls or reloads candidates once adWait is at most
 * 1. Rolled candidates are stored together with a flag, so reopening the screen shows the same
 * ones until a hire or clearForHire resets them.
 */
package zalvirel.net.car.dealership;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class employee extends Activity {
	/**
	 * temp and gameData open the same "gameData" preferences file. Reads go through temp, while
	 * every write goes through edit, the editor of gameData.
	 */
	SharedPreferences temp;
	String PREFSDATA = "gameData";
	SharedPreferences gameData;
	SharedPreferences.Editor edit;
	/**
	 * Player's money as loaded in onStart. placeAdPopup deducts ad prices from this copy and
	 * stages the new total on edit.
	 */
	long money;
	/**
	 * Application-wide game state: hired staff indices, ad kind and wait, the candidate tables and
	 * the showroom limits.
	 */
	Global globalValues;
	RelativeLayout empRelativeLayout;
	TextView adTag, sales1, sales2, sales3, sales4, sales5, sales6, sales7,
			sales8, sales9, sales10, salesTag, salesManager, serviceManager,
			hireSalesMText, hireServiceMText;
	Button adTagSE, adTagSaM, adTagSeM;
	/**
	 * Slot index written by findEmptySales and read right afterwards by hireSales.
	 */
	int emptySales;
	Random randomNum;
	/**
	 * hire1 to hire5 are candidate indices into the employee tables, and roll is a scratch die
	 * value for forHireEnable. adWaitLength is the wait given to a newly placed ad, so a bought ad
	 * starts at 4.
	 */
	int hire1, hire2, hire3, hire4, hire5, roll, adWaitLength = 4;
	TextView hire1Text, hire2Text, hire3Text, hire4Text, hire5Text;
	/**
	 * Candidate index currently offered on each of the five hire rows. The manager paths reuse
	 * only element 0.
	 */
	int[] hireResults = new int[5];
	/**
	 * setEmployee recounts totalSalesEmps, and hireSales checks it against the showroom cap.
	 * salesManagerCounter bounds the reroll recursion of both manager selects and is never reset
	 * within one instance.
	 */
	int totalSalesEmps = 0, salesManagerCounter = 0;
	/**
	 * Local copies of the stored roll flags. Once a flag is stored as true, the stored candidates
	 * are reused instead of being rolled again.
	 */
	boolean salesEmpEnable, salesMEnable, ServiceMEnable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, otherwise the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.employee);

		empRelativeLayout = (RelativeLayout) findViewById(R.id.empViewLayout);
		// The cast only works when the manifest declares Global as the application class.
		globalValues = (Global) getApplication();

		randomNum = new Random();

		temp = getSharedPreferences(PREFSDATA, MODE_PRIVATE);
		gameData = getSharedPreferences(PREFSDATA, MODE_PRIVATE);
		// A single editor is kept for the activity's lifetime, so values put by one method stay
		// staged until some later commit writes them.
		edit = gameData.edit();

		adTag = (TextView) findViewById(R.id.adTag);
		adTagSE = (Button) findViewById(R.id.adTagSE);
		adTagSaM = (Button) findViewById(R.id.adTagSaM);
		adTagSeM = (Button) findViewById(R.id.adTagSeM);

		salesManager = (TextView) findViewById(R.id.salesManager);
		hireSalesMText = (TextView) findViewById(R.id.salesMText);
		serviceManager = (TextView) findViewById(R.id.serviceManager);
		hireServiceMText = (TextView) findViewById(R.id.serviceMText);

		sales1 = (TextView) findViewById(R.id.sales1);
		sales2 = (TextView) findViewById(R.id.sales2);
		sales3 = (TextView) findViewById(R.id.sales3);
		sales4 = (TextView) findViewById(R.id.sales4);
		sales5 = (TextView) findViewById(R.id.sales5);
		sales6 = (TextView) findViewById(R.id.sales6);
		sales7 = (TextView) findViewById(R.id.sales7);
		sales8 = (TextView) findViewById(R.id.sales8);
		sales9 = (TextView) findViewById(R.id.sales9);
		sales10 = (TextView) findViewById(R.id.sales10);
		salesTag = (TextView) findViewById(R.id.salesTag);

		hire1Text = (TextView) findViewById(R.id.hire1Text);
		hire2Text = (TextView) findViewById(R.id.hire2Text);
		hire3Text = (TextView) findViewById(R.id.hire3Text);
		hire4Text = (TextView) findViewById(R.id.hire4Text);
		hire5Text = (TextView) findViewById(R.id.hire5Text);

		// The three ad buttons pass the ad kind to placeAdPopup: 1 for sales employees, 2 for a
		// sales manager, 3 for a service manager.
		adTagSE.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				placeAdPopup(1);
			}
		});

		adTagSaM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				placeAdPopup(2);
			}
		});

		adTagSeM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				placeAdPopup(3);
			}
		});

		// Each of the ten slot views opens the fire dialog with its zero-based slot, so sales1
		// maps to globalValues.sales[0] and the stored key "sales1".
		sales1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fireButton(0);
				return false;
			}
		});

		sales2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fireButton(1);
				return false;
			}
		});

		sales3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fireButton(2);
				return false;
			}
		});

		sales4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fireButton(3);
				return false;
			}
		});

		sales5.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fireButton(4);
				return false;
			}
		});

		sales6.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fireButton(5);
				return false;
			}
		});

		sales7.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fireButton(6);
				return false;
			}
		});

		sales8.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fireButton(7);
				return false;
			}
		});

		sales9.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fireButton(8);
				return false;
			}
		});

		sales10.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fireButton(9);
				return false;
			}
		});

		// The two manager views use the codes 11 and 12, which fireButton handles separately from
		// the slot codes 0 to 9.
		salesManager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fireButton(11);
				return false;
			}
		});

		serviceManager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				fireButton(12);
				return false;
			}
		});
		// Select
		hire1Text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// hireResults holds the index last accepted for this row. hireSales clears ad only
				// when it hires, so a refusal at the cap keeps the ad and its candidates.
				hireSales(hireResults[0], "hire1");
				// Redraws the ad area after the attempt. After a hire, ad and adWait are 0 and the
				// three ad buttons return.
				ads();
				return false;
			}
		});
		hire2Text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hireSales(hireResults[1], "hire2");
				ads();
				return false;
			}
		});
		hire3Text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hireSales(hireResults[2], "hire3");
				ads();
				return false;
			}
		});
		hire4Text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hireSales(hireResults[3], "hire4");
				ads();
				return false;
			}
		});
		hire5Text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hireSales(hireResults[4], "hire5");
				ads();
				return false;
			}
		});
		// Manager rows hire the candidate held in hireResults[0]; hireSalesM then stores it,
		// clears hire1 and zeroes the wait.
		hireSalesMText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				globalValues.ad = 0;
				ads();
				hireSalesM();
				return false;
			}
		});
		hireServiceMText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				globalValues.ad = 0;
				ads();
				hireServiceM();
				return false;
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		globalValues.loadBG(empRelativeLayout);
		// The stored value wins. The field's current value is only the default when the key is
		// absent.
		money = temp.getLong("money", money);
		setEmployee();
		ads();

		System.out.println("adWait " + globalValues.adWait + " ad "
				+ globalValues.ad);
		// Both 1 and 0 satisfy the wait test. At 1, ads() still shows the waiting tag next to the
		// offered candidates, because ads() shows the tag for any adWait of 1 or more.
		if (globalValues.adWait <= 1 && globalValues.ad == 1) {
			forHireEnable();
		} else if (globalValues.adWait <= 1 && globalValues.ad == 2) {
			hireSalesMRoll();
		} else if (globalValues.adWait <= 1 && globalValues.ad == 3) {
			hireServiceMRoll();
		} else {
			clearForHire();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		edit.putInt("adWait", globalValues.adWait);
		edit.putInt("ad", globalValues.ad);
		edit.commit();
	}

	@Override
	protected void onStop() {
		super.onStop();
		globalValues.unloadBG(empRelativeLayout);
		finish();
	}

	/**
	 * Back starts the main screen and still passes the key on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mainIntent = new Intent(getBaseContext(), main.class);
			startActivity(mainIntent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks the player to confirm an ad of kind hireEmpAd. Yes first wipes any stored candidates,
	 * then charges and starts the ad only if money covers the price. Example: with money 800, kind
	 * 1 leaves money at 300 with adWait 4 and ad 1, while kind 2 only performs the wipe.
	 */
	private void placeAdPopup(final int hireEmpAd) {

		// Popup for when you click the ad button
		final Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);

		Button buttonYes = (Button) dialog.findViewById(R.id.fireButtonYes);
		TextView description = (TextView) dialog
				.findViewById(R.id.firePopupDescription);

		// Picks the question text by ad kind. Any other kind leaves the layout's own text in
		// place.
		if (hireEmpAd == 1) {
			description.setText("Hire Sales Employees?\n");
		} else if (hireEmpAd == 2) {
			description.setText("Hire Sales Manager?\n");
		} else if (hireEmpAd == 3) {
			description.setText("Hire Service Manager?\n");
		}

		// OnClick Yes
		buttonYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This call runs before the price check, so stored candidates and roll flags are
				// reset even when the ad is not bought. Its commit happens before the price is
				// staged.
				clearForHire();
				if (hireEmpAd == 1 && money >= 500) {
					// The price is only staged on the editor and reaches storage with the next
					// commit, at the latest in onPause. Sales employee ads cost 500, manager ads
					// 1000, and an ad that costs more than the money on hand is not placed.
					money -= 500;
					edit.putLong("money", money);
					globalValues.adWait = adWaitLength;
					globalValues.ad = 1;
				} else if (hireEmpAd == 2 && money >= 1000) {
					money -= 1000;
					edit.putLong("money", money);
					globalValues.adWait = adWaitLength;
					globalValues.ad = 2;
				} else if (hireEmpAd == 3 && money >= 1000) {
					money -= 1000;
					edit.putLong("money", money);
					globalValues.adWait = adWaitLength;
					globalValues.ad = 3;
				}
				// Redraws the ad area so a placed ad swaps the three buttons for the waiting tag.
				ads();
				dialog.cancel();
			}
		});

		Button buttonNo = (Button) dialog.findViewById(R.id.fireButtonNo);

		// OnClick No
		buttonNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}

	/**
	 * Confirms firing the employee at the given position: 0 to 9 are sales slots, 11 is the sales
	 * manager and 12 the service manager. Yes writes 0 to both the stored key and the Global
	 * field, so findEmptySales treats that slot as free again and setEmployee no longer counts it.
	 */
	private void fireButton(final int position) {

		// Popup for when you click an employee to fire
		final Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
		dialog.setContentView(R.layout.popup);
		dialog.setCancelable(true);

		Button buttonYes = (Button) dialog.findViewById(R.id.fireButtonYes);
		TextView description = (TextView) dialog
				.findViewById(R.id.firePopupDescription);
		description.setText("Fire?\n");

		// OnClick Yes
		buttonYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (position == 0) {
					edit.putInt("sales1", 0);
					edit.commit();
					globalValues.sales[0] = 0;
					// setEmployee only ever makes views visible, so the fired view has to be
					// hidden here before setEmployee recounts totalSalesEmps.
					sales1.setVisibility(View.GONE);
					setEmployee();
				} else if (position == 1) {
					edit.putInt("sales2", 0);
					edit.commit();
					globalValues.sales[1] = 0;
					sales2.setVisibility(View.GONE);
					setEmployee();
				} else if (position == 2) {
					edit.putInt("sales3", 0);
					edit.commit();
					globalValues.sales[2] = 0;
					sales3.setVisibility(View.GONE);
					setEmployee();
				} else if (position == 3) {
					edit.putInt("sales4", 0);
					edit.commit();
					globalValues.sales[3] = 0;
					sales4.setVisibility(View.GONE);
					setEmployee();
				} else if (position == 4) {
					edit.putInt("sales5", 0);
					edit.commit();
					globalValues.sales[4] = 0;
					sales5.setVisibility(View.GONE);
					setEmployee();
				} else if (position == 5) {
					edit.putInt("sales6", 0);
					edit.commit();
					globalValues.sales[5] = 0;
					sales6.setVisibility(View.GONE);
					setEmployee();
				} else if (position == 6) {
					edit.putInt("sales7", 0);
					edit.commit();
					globalValues.sales[6] = 0;
					sales7.setVisibility(View.GONE);
					setEmployee();
				} else if (position == 7) {
					edit.putInt("sales8", 0);
					edit.commit();
					globalValues.sales[7] = 0;
					sales8.setVisibility(View.GONE);
					setEmployee();
				} else if (position == 8) {
					edit.putInt("sales9", 0);
					edit.commit();
					globalValues.sales[8] = 0;
					sales9.setVisibility(View.GONE);
					setEmployee();
				} else if (position == 9) {
					edit.putInt("sales10", 0);
					edit.commit();
					globalValues.sales[9] = 0;
					sales10.setVisibility(View.GONE);
					setEmployee();
				} else if (position == 11) {
					edit.putInt("salesM", 0);
					edit.commit();
					globalValues.salesM = 0;
					salesManager.setVisibility(View.GONE);
					setEmployee();
				} else if (position == 12) {
					edit.putInt("serviceM", 0);
					edit.commit();
					globalValues.serviceM = 0;
					serviceManager.setVisibility(View.GONE);
					setEmployee();
				}
				dialog.cancel();
			}
		});

		Button buttonNo = (Button) dialog.findViewById(R.id.fireButtonNo);

		// OnClick No
		buttonNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.show();
	}

	/**
	 * Shows either the waiting tag or the three ad buttons, chosen by adWait alone, while ad picks
	 * the tag's text. Example: adWait 3 with ad 2 shows the sales manager text ending in "(3
	 * Turns)". With adWait at 1 or more and ad outside 1 to 3, the tag is shown with whatever text
	 * it last had.
	 */
	private void ads() {
		// Ad Wait
		if (globalValues.adWait >= 1) {
			adTag.setVisibility(View.VISIBLE);
			adTagSE.setVisibility(View.GONE);
			adTagSaM.setVisibility(View.GONE);
			adTagSeM.setVisibility(View.GONE);
			if (globalValues.ad == 1) {
				adTag
						.setText("Your team is currently looking for qualified sales employees! ("
								+ globalValues.adWait + " Turns)");
			} else if (globalValues.ad == 2) {
				adTag
						.setText("Your team is currently looking for qualified sales managers! ("
								+ globalValues.adWait + " Turns)");
			} else if (globalValues.ad == 3) {
				adTag
						.setText("Your team is currently looking for qualified service managers! ("
								+ globalValues.adWait + " Turns)");
			}
		} else {
			adTag.setVisibility(View.GONE);
			adTagSE.setVisibility(View.VISIBLE);
			adTagSaM.setVisibility(View.VISIBLE);
			adTagSeM.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The first time a sales ad is ready, this rolls five candidates and stores them with
	 * salesEmpEnable. Later visits reload the same five through hireSalesSelect.
	 */
	private void forHireEnable() {
		salesEmpEnable = temp.getBoolean("salesEmpEnable", salesEmpEnable);
		if (!salesEmpEnable) {
			// The first two rows always receive a random index from 0 to length minus 1. Rows with
			// index 0 or 1 are never displayed, because hireSalesSelect only shows indices above
			// 1.
			hire1 = randomNum.nextInt(globalValues.salesEmployees.length);
			hire2 = randomNum.nextInt(globalValues.salesEmployees.length);
			// roll runs from 1 to 4, so hire3 is 0 three times in four and is random only on a
			// roll of 1.
			roll = randomNum.nextInt(4) + 1;
			if (roll > 1) {
				hire3 = 0;
			} else {
				hire3 = randomNum.nextInt(globalValues.salesEmployees.length);
			}
			// Here roll is 1 or 2, so hire4, and hire5 below it, are each 0 half the time.
			roll = randomNum.nextInt(2) + 1;
			if (roll == 1) {
				hire4 = 0;
			} else {
				hire4 = randomNum.nextInt(globalValues.salesEmployees.length);
			}
			roll = randomNum.nextInt(2) + 1;
			if (roll == 1) {
				hire5 = 0;
			} else {
				hire5 = randomNum.nextInt(globalValues.salesEmployees.length);
			}
			edit.putInt("hire1", hire1);
			edit.putInt("hire2", hire2);
			edit.putInt("hire3", hire3);
			edit.putInt("hire4", hire4);
			edit.putInt("hire5", hire5);
			edit.putBoolean("salesEmpEnable", true);
			// The commit has to precede hireSalesSelect, which reads the five indices back from
			// the stored preferences.
			edit.commit();
			salesEmpEnable = true;
			hireSalesSelect();
		} else {
			hireSalesSelect();
		}
		System.out.println(hire1 + " " + hire2 + " " + hire3 + " " + hire4
				+ " " + hire5);
	}

	/**
	 * Reads the five stored candidates and, for each row, shows the candidate only when no current
	 * slot already holds that index and the index is above 1.
	 */
	private void hireSalesSelect() {
		hire1 = temp.getInt("hire1", hire1);
		hire2 = temp.getInt("hire2", hire2);
		hire3 = temp.getInt("hire3", hire3);
		hire4 = temp.getInt("hire4", hire4);
		hire5 = temp.getInt("hire5", hire5);
		System.out.println(hire1 + " " + hire2 + " " + hire3 + " " + hire4
				+ " " + hire5);

		salesTag.setText("Sales Employees");
		salesTag.setVisibility(View.VISIBLE);

		// A candidate equal to any slot's value is hidden. Empty slots hold 0, so a 0 candidate is
		// hidden while any slot is free. Example: with sales {4,0,...}, a hire1 of 4 hides the
		// row, while a hire1 of 7 shows entry 7.
		if (globalValues.sales[0] != hire1 && globalValues.sales[1] != hire1
				&& globalValues.sales[2] != hire1
				&& globalValues.sales[3] != hire1
				&& globalValues.sales[4] != hire1
				&& globalValues.sales[5] != hire1
				&& globalValues.sales[6] != hire1
				&& globalValues.sales[7] != hire1
				&& globalValues.sales[8] != hire1
				&& globalValues.sales[9] != hire1) {
			hireResults[0] = hire1;
			// Indices 0 and 1 pass the slot test but leave the row's text and visibility as they
			// were.
			if (hireResults[0] > 1) {
				// The row shows field 0 of the table entry, a line break, then fields 1 to 3
				// separated by spaces. The manager rows and setEmployee use the same layout.
				hire1Text
						.setText(globalValues.salesEmployees[hireResults[0]][0]
								+ "\n"
								+ globalValues.salesEmployees[hireResults[0]][1]
								+ " "
								+ globalValues.salesEmployees[hireResults[0]][2]
								+ " "
								+ globalValues.salesEmployees[hireResults[0]][3]);
				hire1Text.setVisibility(View.VISIBLE);
			}
		} else {
			hire1Text.setVisibility(View.GONE);
		}
		if (globalValues.sales[0] != hire2 && globalValues.sales[1] != hire2
				&& globalValues.sales[2] != hire2
				&& globalValues.sales[3] != hire2
				&& globalValues.sales[4] != hire2
				&& globalValues.sales[5] != hire2
				&& globalValues.sales[6] != hire2
				&& globalValues.sales[7] != hire2
				&& globalValues.sales[8] != hire2
				&& globalValues.sales[9] != hire2) {
			hireResults[1] = hire2;
			if (hireResults[1] > 1) {
				hire2Text
						.setText(globalValues.salesEmployees[hireResults[1]][0]
								+ "\n"
								+ globalValues.salesEmployees[hireResults[1]][1]
								+ " "
								+ globalValues.salesEmployees[hireResults[1]][2]
								+ " "
								+ globalValues.salesEmployees[hireResults[1]][3]);
				hire2Text.setVisibility(View.VISIBLE);
			}
		} else {
			hire2Text.setVisibility(View.GONE);
		}
		if (globalValues.sales[0] != hire3 && globalValues.sales[1] != hire3
				&& globalValues.sales[2] != hire3
				&& globalValues.sales[3] != hire3
				&& globalValues.sales[4] != hire3
				&& globalValues.sales[5] != hire3
				&& globalValues.sales[6] != hire3
				&& globalValues.sales[7] != hire3
				&& globalValues.sales[8] != hire3
				&& globalValues.sales[9] != hire3) {
			hireResults[2] = hire3;
			if (hireResults[2] > 1) {
				hire3Text
						.setText(globalValues.salesEmployees[hireResults[2]][0]
								+ "\n"
								+ globalValues.salesEmployees[hireResults[2]][1]
								+ " "
								+ globalValues.salesEmployees[hireResults[2]][2]
								+ " "
								+ globalValues.salesEmployees[hireResults[2]][3]);
				hire3Text.setVisibility(View.VISIBLE);
			}
		} else {
			hire3Text.setVisibility(View.GONE);
		}
		if (globalValues.sales[0] != hire4 && globalValues.sales[1] != hire4
				&& globalValues.sales[2] != hire4
				&& globalValues.sales[3] != hire4
				&& globalValues.sales[4] != hire4
				&& globalValues.sales[5] != hire4
				&& globalValues.sales[6] != hire4
				&& globalValues.sales[7] != hire4
				&& globalValues.sales[8] != hire4
				&& globalValues.sales[9] != hire4) {
			hireResults[3] = hire4;
			if (hireResults[3] > 1) {
				hire4Text
						.setText(globalValues.salesEmployees[hireResults[3]][0]
								+ "\n"
								+ globalValues.salesEmployees[hireResults[3]][1]
								+ " "
								+ globalValues.salesEmployees[hireResults[3]][2]
								+ " "
								+ globalValues.salesEmployees[hireResults[3]][3]);
				hire4Text.setVisibility(View.VISIBLE);
			}
		} else {
			hire4Text.setVisibility(View.GONE);
		}
		if (globalValues.sales[0] != hire5 && globalValues.sales[1] != hire5
				&& globalValues.sales[2] != hire5
				&& globalValues.sales[3] != hire5
				&& globalValues.sales[4] != hire5
				&& globalValues.sales[5] != hire5
				&& globalValues.sales[6] != hire5
				&& globalValues.sales[7] != hire5
				&& globalValues.sales[8] != hire5
				&& globalValues.sales[9] != hire5) {
			hireResults[4] = hire5;
			if (hireResults[4] > 1) {
				hire5Text
						.setText(globalValues.salesEmployees[hireResults[4]][0]
								+ "\n"
								+ globalValues.salesEmployees[hireResults[4]][1]
								+ " "
								+ globalValues.salesEmployees[hireResults[4]][2]
								+ " "
								+ globalValues.salesEmployees[hireResults[4]][3]);
				hire5Text.setVisibility(View.VISIBLE);
			}
		} else {
			hire5Text.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks one sales manager candidate per ad and stores it under the same hire1 key that the
	 * sales employee rows use. salesMEnable marks the candidate as already rolled.
	 */
	private void hireSalesMRoll() {
		salesMEnable = temp.getBoolean("salesMEnable", salesMEnable);
		if (!salesMEnable) {
			// nextInt(length) + 1 gives 1 to length, and length itself folds back to 1, so the
			// result lies from 1 to length minus 1 with 1 twice as likely. Example: length 5 gives
			// 1 to 5, 5 becomes 1, so 1 comes up two times in five and shows no row.
			hire1 = randomNum.nextInt(globalValues.salesManager.length) + 1;
			if (hire1 > globalValues.salesManager.length - 1) {
				hire1 = 1;
			}
			edit.putInt("hire1", hire1);
			edit.putBoolean("salesMEnable", true);
			edit.commit();
			salesMEnable = true;
			hireSalesMSelect();
		} else {
			hireSalesMSelect();
		}
	}

	/**
	 * Reads hire1 back from storage and shows it in the sales manager row once it differs from the
	 * current manager, or once the reroll limit is reached.
	 */
	private void hireSalesMSelect() {
		salesManagerCounter++;
		hire1 = temp.getInt("hire1", hire1);

		// A candidate equal to the current sales manager clears the stored flag, so
		// hireSalesMRoll rolls a new hire1. The counter ends this mutual recursion after 8
		// passes, after which the candidate is used even if it equals the current sales manager.
		if (salesManagerCounter < 8 && globalValues.salesM == hire1) {
			edit.putBoolean("salesMEnable", false);
			edit.commit();
			hireSalesMRoll();
		} else {
			// Element 0 of hireResults carries this choice to hireSalesM when the row is touched.
			hireResults[0] = hire1;
			if (hireResults[0] > 1) {
				hireSalesMText
						.setText(globalValues.salesManager[hireResults[0]][0]
								+ "\n"
								+ globalValues.salesManager[hireResults[0]][1]
								+ " "
								+ globalValues.salesManager[hireResults[0]][2]
								+ " "
								+ globalValues.salesManager[hireResults[0]][3]);
				salesTag.setText("Sales Manager");
				salesTag.setVisibility(View.VISIBLE);
				hireSalesMText.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Mirrors hireSalesMRoll for the service manager table. It keeps its own flag, ServiceMEnable,
	 * but writes the same hire1 key.
	 */
	private void hireServiceMRoll() {
		ServiceMEnable = temp.getBoolean("ServiceMEnable", ServiceMEnable);
		if (!ServiceMEnable) {
			hire1 = randomNum.nextInt(globalValues.serviceManager.length) + 1;
			if (hire1 > globalValues.serviceManager.length - 1) {
				hire1 = 1;
			}
			edit.putInt("hire1", hire1);
			edit.putBoolean("ServiceMEnable", true);
			edit.commit();
			ServiceMEnable = true;
			hireServiceMSelect();
		} else {
			hireServiceMSelect();
		}
	}

	/**
	 * Runs the same reroll loop as hireSalesMSelect, checked against serviceM. It shares
	 * salesManagerCounter, so rerolls from both manager paths in one instance count toward the
	 * same limit of 8.
	 */
	protected void hireServiceMSelect() {
		salesManagerCounter++;
		hire1 = temp.getInt("hire1", hire1);

		if (salesManagerCounter < 8 && globalValues.serviceM == hire1) {
			edit.putBoolean("ServiceMEnable", false);
			edit.commit();
			hireServiceMRoll();
		} else {
			hireResults[0] = hire1;
			if (hireResults[0] > 1) {
				hireServiceMText
						.setText(globalValues.serviceManager[hireResults[0]][0]
								+ "\n"
								+ globalValues.serviceManager[hireResults[0]][1]
								+ " "
								+ globalValues.serviceManager[hireResults[0]][2]
								+ " "
								+ globalValues.serviceManager[hireResults[0]][3]);
				salesTag.setText("Service Manager");
				salesTag.setVisibility(View.VISIBLE);
				hireServiceMText.setVisibility(View.VISIBLE);
			}
		}
		
	}

	/**
	 * Makes the candidate in hireResults[0] the sales manager, replacing any current one, and ends
	 * the ad. salesMEnable stays stored as true; with ad now 0, the next onStart reaches
	 * clearForHire, which resets it.
	 */
	private void hireSalesM() {
		globalValues.ad = 0;
		edit.putInt("salesM", hireResults[0]);
		globalValues.salesM = hireResults[0];
		edit.putInt("hire1", 0);
		edit.commit();
		hireSalesMText.setVisibility(View.GONE);
		salesTag.setVisibility(View.GONE);
		// setEmployee redraws the manager row from the new salesM.
		setEmployee();
		// A wait of 0 makes ads() bring back the three ad buttons.
		globalValues.adWait = 0;
		ads();
	}
	
	/**
	 * Same steps as hireSalesM, applied to serviceM and the service manager row.
	 */
	private void hireServiceM() {
		globalValues.ad = 0;
		edit.putInt("serviceM", hireResults[0]);
		globalValues.serviceM = hireResults[0];
		edit.putInt("hire1", 0);
		edit.commit();
		hireServiceMText.setVisibility(View.GONE);
		salesTag.setVisibility(View.GONE);
		setEmployee();
		globalValues.adWait = 0;
		ads();
	}

	/**
	 * Puts candidate index sales into the first empty slot unless the showroom's cap is reached.
	 * totalSalesEmps comes from the last setEmployee call. Example: with a cap of 3 and three
	 * filled slots, the toast appears and nothing changes; with a cap of 5 and sales {2,0,6,...},
	 * the hire lands in "sales2", index 1.
	 */
	private void hireSales(int sales, String hireRow) {
		// The cap is column 0 of the current showroom's row in showroomStats.
		if (totalSalesEmps >= globalValues.showroomStats[globalValues.showroom][0]) {
			CharSequence error = "Maximum Number of Employees Reached ";
			Toast toast = Toast.makeText(getBaseContext(), error,
					Toast.LENGTH_LONG);
			toast.show();
		} else {
			findEmptySales();
			// Only one of these tests can match, since emptySales holds a single value. Each one
			// writes both the stored key and the Global array.
			if (emptySales == 0) {
				edit.putInt("sales1", sales);
				globalValues.sales[0] = sales;
				edit.commit();
			}
			if (emptySales == 1) {
				edit.putInt("sales2", sales);
				globalValues.sales[1] = sales;
				edit.commit();
			}
			if (emptySales == 2) {
				edit.putInt("sales3", sales);
				globalValues.sales[2] = sales;
				edit.commit();
			}
			if (emptySales == 3) {
				edit.putInt("sales4", sales);
				globalValues.sales[3] = sales;
				edit.commit();
			}
			if (emptySales == 4) {
				edit.putInt("sales5", sales);
				globalValues.sales[4] = sales;
				edit.commit();
			}
			if (emptySales == 5) {
				edit.putInt("sales6", sales);
				globalValues.sales[5] = sales;
				edit.commit();
			}
			if (emptySales == 6) {
				edit.putInt("sales7", sales);
				globalValues.sales[6] = sales;
				edit.commit();
			}
			if (emptySales == 7) {
				edit.putInt("sales8", sales);
				globalValues.sales[7] = sales;
				edit.commit();
			}
			if (emptySales == 8) {
				edit.putInt("sales9", sales);
				globalValues.sales[8] = sales;
				edit.commit();
			}
			if (emptySales == 9) {
				edit.putInt("sales10", sales);
				globalValues.sales[9] = sales;
				edit.commit();
			}

			// After a hire, the stored candidates and flags are wiped, all rows are hidden, the
			// staff is recounted, and the ad is ended so ads() shows the ad buttons again.
			clearForHire();
			salesTag.setVisibility(View.GONE);
			hire1Text.setVisibility(View.GONE);
			hire2Text.setVisibility(View.GONE);
			hire3Text.setVisibility(View.GONE);
			hire4Text.setVisibility(View.GONE);
			hire5Text.setVisibility(View.GONE);
			setEmployee();
			globalValues.ad = 0;
			globalValues.adWait = 0;
			ads();
		}
	}

	/**
	 * Zeroes the five stored candidates and all three roll flags, so the next ready ad rolls fresh
	 * candidates. Its commit also writes anything else already staged on edit.
	 */
	private void clearForHire() {
		edit.putInt("hire1", 0);
		edit.putInt("hire2", 0);
		edit.putInt("hire3", 0);
		edit.putInt("hire4", 0);
		edit.putInt("hire5", 0);
		edit.putBoolean("salesEmpEnable", false);
		edit.putBoolean("salesMEnable", false);
		edit.putBoolean("ServiceMEnable", false);
		edit.commit();
	}

	/**
	 * Finds the first slot holding 0; setting x to 10 ends the loop there. Example: sales
	 * {5,8,0,0,...} gives 2. When no slot is 0, emptySales keeps its previous value.
	 */
	private void findEmptySales() {
		for (int x = 0; x < 10; x++) {
			if (globalValues.sales[x] == 0) {
				emptySales = x;
				x = 10;
			}
		}
	}

	/**
	 * Draws the hired staff from Global and recounts totalSalesEmps as the number of slots above
	 * 0. It only sets text and shows views and never hides one. A manager index of 0 leaves that
	 * row's text unchanged.
	 */
	private void setEmployee() {
		totalSalesEmps = 0;
		if (globalValues.serviceM > 0) {
			serviceManager
					.setText(globalValues.serviceManager[globalValues.serviceM][0]
							+ "\n"
							+ globalValues.serviceManager[globalValues.serviceM][1]
							+ " "
							+ globalValues.serviceManager[globalValues.serviceM][2]
							+ " "
							+ globalValues.serviceManager[globalValues.serviceM][3]);
		}

		if (globalValues.salesM > 0) {
			salesManager
					.setText(globalValues.salesManager[globalValues.salesM][0]
							+ "\n"
							+ globalValues.salesManager[globalValues.salesM][1]
							+ " "
							+ globalValues.salesManager[globalValues.salesM][2]
							+ " "
							+ globalValues.salesManager[globalValues.salesM][3]);
		}

		// Each slot above 0 adds one to totalSalesEmps, the count hireSales compares with the
		// showroom cap. Example: sales {3,0,7,0,...} counts 2.
		if (globalValues.sales[0] > 0) {
			totalSalesEmps++;
			sales1
					.setText(globalValues.salesEmployees[globalValues.sales[0]][0]
							+ "\n"
							+ globalValues.salesEmployees[globalValues.sales[0]][1]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[0]][2]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[0]][3]);
			sales1.setVisibility(View.VISIBLE);
		}
		if (globalValues.sales[1] > 0) {
			totalSalesEmps++;
			sales2
					.setText(globalValues.salesEmployees[globalValues.sales[1]][0]
							+ "\n"
							+ globalValues.salesEmployees[globalValues.sales[1]][1]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[1]][2]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[1]][3]);
			sales2.setVisibility(View.VISIBLE);
		}
		if (globalValues.sales[2] > 0) {
			totalSalesEmps++;
			sales3
					.setText(globalValues.salesEmployees[globalValues.sales[2]][0]
							+ "\n"
							+ globalValues.salesEmployees[globalValues.sales[2]][1]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[2]][2]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[2]][3]);
			sales3.setVisibility(View.VISIBLE);
		}
		if (globalValues.sales[3] > 0) {
			totalSalesEmps++;
			sales4
					.setText(globalValues.salesEmployees[globalValues.sales[3]][0]
							+ "\n"
							+ globalValues.salesEmployees[globalValues.sales[3]][1]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[3]][2]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[3]][3]);
			sales4.setVisibility(View.VISIBLE);
		}
		if (globalValues.sales[4] > 0) {
			totalSalesEmps++;
			sales5
					.setText(globalValues.salesEmployees[globalValues.sales[4]][0]
							+ "\n"
							+ globalValues.salesEmployees[globalValues.sales[4]][1]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[4]][2]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[4]][3]);
			sales5.setVisibility(View.VISIBLE);
		}
		if (globalValues.sales[5] > 0) {
			totalSalesEmps++;
			sales6
					.setText(globalValues.salesEmployees[globalValues.sales[5]][0]
							+ "\n"
							+ globalValues.salesEmployees[globalValues.sales[5]][1]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[5]][2]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[5]][3]);
			sales6.setVisibility(View.VISIBLE);
		}
		if (globalValues.sales[6] > 0) {
			totalSalesEmps++;
			sales7
					.setText(globalValues.salesEmployees[globalValues.sales[6]][0]
							+ "\n"
							+ globalValues.salesEmployees[globalValues.sales[6]][1]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[6]][2]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[6]][3]);
			sales7.setVisibility(View.VISIBLE);
		}
		if (globalValues.sales[7] > 0) {
			totalSalesEmps++;
			sales8
					.setText(globalValues.salesEmployees[globalValues.sales[7]][0]
							+ "\n"
							+ globalValues.salesEmployees[globalValues.sales[7]][1]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[7]][2]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[7]][3]);
			sales8.setVisibility(View.VISIBLE);
		}
		if (globalValues.sales[8] > 0) {
			totalSalesEmps++;
			sales9
					.setText(globalValues.salesEmployees[globalValues.sales[8]][0]
							+ "\n"
							+ globalValues.salesEmployees[globalValues.sales[8]][1]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[8]][2]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[8]][3]);
			sales9.setVisibility(View.VISIBLE);
		}
		if (globalValues.sales[9] > 0) {
			totalSalesEmps++;
			sales10
					.setText(globalValues.salesEmployees[globalValues.sales[9]][0]
							+ "\n"
							+ globalValues.salesEmployees[globalValues.sales[9]][1]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[9]][2]
							+ " "
							+ globalValues.salesEmployees[globalValues.sales[9]][3]);
			sales10.setVisibility(View.VISIBLE);
		}
	}
}
