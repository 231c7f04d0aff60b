/*
 * Start menu of the dealership game: onCreate shows a one-time splash and wires five menu buttons
 * to the news, settings, guide and main screens or a web page. onResume reads the saved "turn"
 * from the "gameData" preferences into the shared Global object. That value decides whether
 * Continue is shown and whether a new game needs confirmation. firstRun seeds default settings on
 * the first launch. The activity finishes itself in onStop, so each return to the menu builds a
 * fresh instance.
 */
package zalvirel.net.car.dealership;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.appnext.appnextsdk.Appnext;

import java.util.Timer;
import java.util.TimerTask;

public class startup extends Activity{
	Global globalValues;
	/**
	 * Both point at the same "gameData" preferences file; edit is only created in onResume, so
	 * firstRun must run after it.
	 */
	SharedPreferences gameData, temp;
	SharedPreferences.Editor edit;
	
	//Page elements
	RelativeLayout startupBG;
	Button newGame, continueGame, settingsButton, gameGuide, forums;
	String webpage = "0";
	ProgressBar dialog;
	Appnext appnext;
	boolean loaded = false;
	long money;
	String PREFSDATA = "gameData";
	
/**Lifecycle*/
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		globalValues = (Global)getApplication();
		appnext = new Appnext(this);
		// gameLaunched lives in the Application object, so the splash shows once per process even
		// though this activity is recreated after every onStop.
		if(!globalValues.gameLaunched){
			spalshScreen();
			globalValues.gameLaunched = true;
		}
		
		setContentView(R.layout.startup);
		
		startupBG = (RelativeLayout)findViewById(R.id.startupBG);
		newGame = (Button)findViewById(R.id.newGameButton);
		continueGame = (Button)findViewById(R.id.continueGameButton);
		settingsButton = (Button)findViewById(R.id.settingsButton);
		gameGuide = (Button)findViewById(R.id.gameGuideButton);
		forums = (Button)findViewById(R.id.forumsButton);
		
		newGame.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				
				// A turn of zero or below means no game is in progress, so the reset happens with
				// no prompt; otherwise newGame asks for confirmation first.
				if(globalValues.turn <= 0){
					newGameReset();
					Intent news = new Intent(getBaseContext(), zalvirel.net.car.dealership.news.class);
					news.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(news);
				}
				else{
					newGame();
				}
			}
		});
		
		continueGame.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				Intent news = new Intent(getBaseContext(), zalvirel.net.car.dealership.news.class);
				news.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(news);
			}
		});
		
		settingsButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				Intent settings = new Intent(getBaseContext(), zalvirel.net.car.dealership.settings.class);
				settings.putExtra("Activity", "startup");
				startActivity(settings);
			}
		});
		
		gameGuide.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				Intent help = new Intent(getBaseContext(), zalvirel.net.car.dealership.gameGuide.class);
				help.putExtra("Activity", "startup");
				startActivity(help);
			}
		});
		
		forums.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dealer-forum.example/forums/?mingleforumaction=viewforum&f=8.0"));
	        	startActivity(browserIntent);
			}
		});
	}
	
	@Override
	protected void onStart(){
		super.onStart();
		// The background is set here rather than in onCreate because onStop unloads it through
		// globalValues.unloadBG.
		startupBG.setBackgroundResource(R.drawable.startuppic);
		appnext.addMoreGamesRight( "YOUR_APPNEXT_PLACEMENT_ID");
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		gameData = getSharedPreferences(PREFSDATA, MODE_PRIVATE);
		edit = gameData.edit();
		temp = getSharedPreferences(PREFSDATA, MODE_PRIVATE);
		
		// The stored turn wins; the in-memory value is only the fallback when the key is absent.
		globalValues.turn = temp.getInt("turn", globalValues.turn);
		
		// Continue is only made visible here and never hidden again in this class, so its hidden
		// starting state must come from the layout.
		if(globalValues.turn >= 0)
			continueGame.setVisibility(View.VISIBLE);
		
		// Example: with turn -2, firstRun raises it to -1 and saves -1, so Continue stays hidden
		// and the next resume reads -1 and skips the seeding.
		firstRun();
	}
	

	
	@Override
	protected void onStop(){
		super.onStop();
		globalValues.unloadBG(startupBG);
		// Finishing here means Back from a later screen cannot return to this instance.
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    
		switch(keyCode){
	        case KeyEvent.KEYCODE_BACK:
	            // Back also falls through to the default handling after killApp.
	            globalValues.killApp();
	    }
		
	    return super.onKeyDown(keyCode, event);
	}
	
/**Methods*/
	
	private void spalshScreen(){
		//Create a full screen dialog
		final Dialog splashDialog = new Dialog(this, R.style.Dialog_Fullscreen);
		splashDialog.setContentView(R.layout.splash);
		splashDialog.setCancelable(true);
		splashDialog.show();
		
		
final Handler handler = new Handler();
		
		// TimerTask runs on a timer thread, so the cancel is posted through a Handler made on the
		// UI thread, dismissing the splash after three seconds.
		Timer time = new Timer();
		time.schedule(new TimerTask(){
			@Override
			public void run(){
				handler.post(new Runnable(){
					public void run(){
						splashDialog.cancel();
					}
				});
			}
		}, 3000);
		
		appnext.setAppID("YOUR_APPNEXT_APP_ID");
		appnext.showBubble();
	}
	
	//Checks if it is the first time running game
	private void firstRun(){
		if(globalValues.turn == -2){
			globalValues.turn++;
			// Writes -1 rather than reading globalValues.turn, which the line above has just set
			// to the same value.
			edit.putInt("turn", -1);
			edit.putInt("soundEnable", 1);
			edit.putInt("salesScroll", 1);
			edit.putInt("serviceScroll", 1);
			edit.putLong("salesFrequency", 1);
			edit.putLong("speed", 1);
			edit.putInt("showroom", 1);
			edit.putInt("lot", 1);
			edit.putInt("service", 1);
			edit.putInt("loanTurns", 0);
			edit.putInt("loanAmountPTurn", 0);
			edit.putInt("loanType", 0);
			edit.commit();
		}
	}
	
	
	private void newGame(){
		final Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
		Window window = dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dialog.setContentView(R.layout.new_game_popup);
		Button buttonYes = (Button) dialog.findViewById(R.id.newGameButtonYes);
		buttonYes.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				
				newGameReset();
				
				// Confirming goes straight to the main screen, while the no-game path in onCreate
				// opens news instead.
				Intent main = new Intent(getBaseContext(), zalvirel.net.car.dealership.main.class);
				startActivity(main);
				dialog.cancel();
				// The outer instance is named explicitly because this code runs inside the
				// anonymous listener.
				startup.this.finish();
			}
		});
		
		Button buttonNo = (Button) dialog.findViewById(R.id.newGameButtonNo);
		buttonNo.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
	private void newGameReset(){
		globalValues.newGameReset();
	}
}
