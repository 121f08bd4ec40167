/*
 * Main screen activity: a toggle starts or stops the ClipboardMonitor service and redraws itself
 * to match, a second button opens CalvaTro, and a third opens ShowView with a fixed page address.
 * Service state is not stored here; each handler and onResume asks Util.isRunningService again, so
 * the toggle's look follows the service rather than the toggle's own checked flag. The action bar
 * menu opens Settings or a search dialog whose typed word is handed to ClipboardMonitor.mCM only
 * while the service runs. outMetrics is filled in onCreate and scales the toggle's sizes.
 */
package com.calvatro;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.mocoplex.adlib.AdlibActivity;
import com.mocoplex.adlib.AdlibManager;
import com.calvatro.service.ClipboardMonitor;

public class MainMenu extends AdlibActivity {


	ToggleButton turnB;
	/**
	 * Filled in onCreate; its density converts toggle sizes to pixels, so it must be set before
	 * any click or onResume uses it.
	 */
	DisplayMetrics outMetrics;
	static final String FACEBOOK_PAGE = "http://www.facebook.com/exampleapp";  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		_amanager = new AdlibManager();
		_amanager.onCreate(this);

		

		outMetrics = new DisplayMetrics();
		// Reads the screen density once; for example, density 2.0 turns 150 units into 300 pixels.
		getWindowManager().getDefaultDisplay().getMetrics( outMetrics );
		setAdsContainer(R.id.ads1);

		// 각 버튼들을 등록한다.
		turnB = (ToggleButton) findViewById(R.id.turnon);
		Button viewB = (Button) findViewById(R.id.buttonView);

		// One listener serves all three clickable views and picks its action by view id.
		turnB.setOnClickListener(mTurnOn);	
		viewB.setOnClickListener(mTurnOn);		
		findViewById(R.id.facebook).setOnClickListener(mTurnOn);
	}
	View.OnClickListener mTurnOn = new View.OnClickListener() 
	{
		public void onClick(View v) 
		{
			// 클릭된 버튼에 따라 동작한다
			switch(v.getId())
			{
			case R.id.turnon: // turn On or Off
			{		
				// The branch is chosen by the service check, not by the toggle's checked state, so
				// a stop is issued only when the service reports running.
				if(Util.isRunningService(getApplicationContext()) == true)
				{
					Toast.makeText(getApplicationContext(), R.string.buttonStop, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(),ClipboardMonitor.class);
					stopService(intent);
					turnB.setBackgroundDrawable(getResources().getDrawable(R.drawable.turnoff));
					turnB.setGravity(Gravity.CENTER);
					// The off look is a square of 150 by 150 units; at density 1.5 that is 225 by
					// 225 pixels after the int cast.
					turnB.setLayoutParams(new LinearLayout.LayoutParams((int)( 150 * outMetrics.density), (int)(150 * outMetrics.density)));	     
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.buttonStart, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(),ClipboardMonitor.class);
					startService(intent);	        	     
					turnB.setBackgroundDrawable(getResources().getDrawable(R.drawable.turnon));
					turnB.setGravity(Gravity.CENTER);
					// The on look is twice as wide as the off look: 300 by 150 units, e.g. 600 by
					// 300 pixels at density 2.0.
					turnB.setLayoutParams(new LinearLayout.LayoutParams((int)( 300 * outMetrics.density), (int)(150 * outMetrics.density)));
				}

				// onoff 값을 브로드캐스트로 전달한다.
				Intent mIntent = new Intent().setAction("com.copydic.onoff");
				// The extra is whatever the service check returns at this moment, asked again
				// after the start or stop call above.
				mIntent.putExtra("onoff", Util.isRunningService(getApplicationContext()));
				sendBroadcast(mIntent);
				break;
			}
			case R.id.buttonView:
				Toast.makeText(getApplicationContext(), R.string.buttonView, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getApplicationContext(),CalvaTro.class);
				startActivity(intent);
				break;
			case R.id.facebook:
			{
				Intent i = new Intent(getApplicationContext(),ShowView.class);
				// ShowView receives the page to open through the "url" extra.
				i.putExtra("url", FACEBOOK_PAGE);
				startActivity(i);
				break;
			}
			}

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu);
		ActionBar mBar = getActionBar();
		mBar.setTitle(R.string.mainmenu);
		mBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
		getMenuInflater().inflate(R.menu.actions,menu);
		return true;
	}
	/**
	 * Returns true for every id, including unknown ones, so each selection counts as handled.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		switch(item.getItemId()) 
		{
		case R.id.search:
		{
			SearchClip();
			break;
		}
		case R.id.settings:
		{
			Intent intent = new Intent(getApplicationContext(),com.calvatro.Settings.class);
			startActivity(intent);
			break;
		}

		default:
			break;
		}
		return true;
	}

	@Override
	protected void onResume() 
	{
		//  이 액티비티로 되돌아왔을때...
		super.onResume();

		// 시작 OR 종료 버튼 모습을 다시 로드한다.
		if(Util.isRunningService(getApplicationContext()) == false)
		{
			// Applies the same look rules as the toggle click, so the button matches the service
			// state each time this screen comes back into view.
			turnB.setBackgroundDrawable(getResources().getDrawable(R.drawable.turnoff));
			turnB.setGravity(Gravity.CENTER);
			turnB.setLayoutParams(new LinearLayout.LayoutParams((int)( 150 * outMetrics.density), (int)(150 * outMetrics.density)));	     
		}
		else if (Util.isRunningService(getApplicationContext()) == true)
		{
			turnB.setBackgroundDrawable(getResources().getDrawable(R.drawable.turnon));
			turnB.setGravity(Gravity.CENTER);
			turnB.setLayoutParams(new LinearLayout.LayoutParams((int)( 300 * outMetrics.density), (int)(150 * outMetrics.density)));	     
		}	


	}
	/**
	 * Builds a dialog with a custom title view and a text field; the positive button passes the
	 * typed word to ClipboardMonitor.mCM when the service runs, otherwise it shows search_err.
	 */
	public void SearchClip()
	{

		// 대화창을 다이얼로그(dialog) 화면 형태로 띄우는 부분
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		// 대화창 텍스트 입력창
		Context mContext = getApplicationContext();
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Title and body come from two separate layouts: the first becomes the custom title, the
		// second the dialog content.
		View layout = inflater.inflate(R.layout.dialog_cap_layout, (ViewGroup) findViewById(R.id.titleayout));
		LayoutInflater inflater2 = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout2 = inflater2.inflate(R.layout.dialog_layout, (ViewGroup) findViewById(R.id.dialoglayout));

		// Dialog Title
		TextView in2 = (TextView) layout.findViewById(R.id.titleview);
		in2.setText(R.string.search_clip);

		alert.setView(layout2);

		// Declared final so the OK listener can read the field's text when pressed.
		final EditText in = (EditText) layout2.findViewById(R.id.insert);
		final TextView in3 = (TextView) layout2.findViewById(R.id.dialogview);
		in3.setText(R.string.search_clip_message);

		// Custom Dialog
		alert.setCustomTitle(layout);	

		// OK 버튼을 눌렀을때 작업
		DialogInterface.OnClickListener OKListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				String	searchWord = in.getText().toString();
				// The running check happens at press time, not when the dialog was opened.
				if(!Util.isRunningService(getApplicationContext()))
				{
					Toast.makeText(MainMenu.this, R.string.search_err, Toast.LENGTH_SHORT).show();
				}

				else
					ClipboardMonitor.mCM.setText(searchWord);	
			}
		};

		DialogInterface.OnClickListener CancelListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Doing nothing still closes the dialog, since AlertDialog buttons dismiss it
				// after their listener returns.
				return;	// 취소버튼 누른거닌까 아무런 행동을 하지않고 그냥 닫는다
			}
		};

		// One text color shared by both dialog buttons.
		String color = "#85ACC4";

		// 위에 설정한것을 AlertDialog에 집어넣는다 (즉, 대화창을 띄운다)
		alert.setPositiveButton(R.string.search_clip, OKListener);
		alert.setNegativeButton(R.string.cancel, CancelListener);

		AlertDialog dialog = alert.create();
		dialog.show();
		// Buttons are fetched only after show, because the dialog creates its button views when it
		// is first shown.
		Button negative_btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		Button positive_btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		negative_btn.setBackgroundColor(Color.WHITE);
		negative_btn.setTextColor(Color.parseColor(color));    
		positive_btn.setBackgroundColor(Color.WHITE);
		positive_btn.setTextColor(Color.parseColor(color));    
		return;
	}
}
