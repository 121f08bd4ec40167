/*
 * Shows a web page in a WebView under an ad container, taking the address from the launching
 * intent. The options menu either opens a dialog that sends typed text to GetAddress.notify
 * together with the stored language setting, or stops the ClipboardMonitor service and closes the
 * activity. The activity finishes itself whenever it is paused, so every visit needs a fresh
 * launch.
 */
package com.calvatro;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mocoplex.adlib.AdlibActivity;
import com.mocoplex.adlib.AdlibManager;
import com.calvatro.service.ClipboardMonitor;
import com.calvatro.service.GetAddress;

import java.io.UnsupportedEncodingException;

public class ShowView extends AdlibActivity {
	
	/**
	 * Static, so other classes can reach the WebView without this instance; each onCreate replaces
	 * it with the newly inflated view.
	 */
	public static WebView wb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showview);
		
		//ads
		_amanager = new AdlibManager();
		_amanager.onCreate(this);
		
		setAdsContainer(R.id.ads2);
		
		Intent intent = getIntent(); 
		String address = intent.getStringExtra("add"); 
		String direct = intent.getStringExtra("url");
		
		wb = (WebView)findViewById(R.id.webView);
		wb.setWebViewClient(new MyWebViewClient());
	        
		WebSettings settings = wb.getSettings();
       	settings.setJavaScriptEnabled( true );
		settings.setBuiltInZoomControls( true );
		settings.setPluginsEnabled( true );
		
        // The "add" extra wins when both extras are present; if neither is present nothing is
        // loaded and the view stays blank.
        if(address != null)
        {
        	wb.loadUrl( address );

        }
        else if(direct != null)
        {
        	wb.loadUrl( direct );
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing here means the page does not survive being backgrounded or covered, for
		// example by the search dialog's host leaving the foreground.
		finish();
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	    super.onCreateOptionsMenu(menu);
	    // The action bar title and background are set here, when the menu is built, rather than in
	    // onCreate.
	    ActionBar mBar = getActionBar();
	    mBar.setTitle(R.string.mainmenu);
        mBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.actions3, menu); // Here, we set the inflater layout
	    // to be used
	    return true;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		// Unmatched item ids skip both cases but still return true, so the selection counts as
		// handled.
		switch (item.getItemId())
	    {
	    case R.id.search_word:
	        SearchClip();
	    	break;
	    case R.id.close:
	    	// Stopping ClipboardMonitor before finishing ends clipboard monitoring along with the
	    	// page.
	    	stopService(new Intent(getApplicationContext(), ClipboardMonitor.class));
	    	finish();
	    	break;
	    }
	    return true;
	}
	
	public void SearchClip()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
      	final Context mContext = getApplicationContext();
      	
      	LayoutInflater inflater1 = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
      	// This inflated view is only used as the dialog's custom title, while the next layout
      	// becomes the dialog body.
      	View layout1 = inflater1.inflate(R.layout.dialog_cap_layout, (ViewGroup) findViewById(R.id.titleayout));
	
      	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
      	View layout = inflater.inflate(R.layout.dialog_layout, (ViewGroup) findViewById(R.id.dialoglayout));
      	
      	TextView text = (TextView)layout1.findViewById(R.id.titleview);
      	text.setText(R.string.search_clip);
      			
      	alert.setView(layout);		
      			        
      	final EditText input = (EditText) layout.findViewById(R.id.insert);
      			
      	TextView text_basic = (TextView)layout.findViewById (R.id.dialogview);
      	text_basic.setText(R.string.search_clip_message);
      	
      	alert.setCustomTitle(layout1);
      			
     	DialogInterface.OnClickListener OKListener = new DialogInterface.OnClickListener(){
      				@Override
      				public void onClick(DialogInterface dialog, int whichButton) {
      					
      					String newclip = input.getText().toString();
      					
      					SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
      					// The list preference stores its value as a string, so it is parsed to an
      					// int; when the setting was never saved the default "2" gives 2.
      					String language = preference.getString("setting_activity_lang_1", "2");
      					
      					int setLanguage = Integer.parseInt(language);
      					
      					try {
      						// Exceptions thrown by notify are only printed, and the dialog closes
      						// either way.
      						GetAddress.notify(newclip, setLanguage, getApplicationContext(), 2);
      					} catch (UnsupportedEncodingException e) {
      						e.printStackTrace();
      					} catch (Exception e) {
      						e.printStackTrace();
      					}
      				}
      			};
      			
      			// Cancel needs no work, because the dialog dismisses itself when either button is
      			// pressed.
      			DialogInterface.OnClickListener CancelListener = new DialogInterface.OnClickListener(){
      				@Override
      				public void onClick(DialogInterface dialog, int whichButton) {
      				}
      			};
      			
      	// One color is shared by the text of both buttons.
      	String color = "#85ACC4";
      	
      	alert.setPositiveButton(R.string.send , OKListener);
      	alert.setNegativeButton(R.string.cancel , CancelListener);
      			
      	AlertDialog dialog = alert.create();
      	dialog.show();
      	
      	// The buttons are looked up only after show(), since AlertDialog creates them when it is
      	// shown and getButton returns null before that.
      	Button negative_btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    	Button positive_btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    	
    	negative_btn.setBackgroundColor(Color.WHITE);
    	negative_btn.setTextColor(Color.parseColor(color));
    	
    	positive_btn.setBackgroundColor(Color.WHITE);
    	positive_btn.setTextColor(Color.parseColor(color));
	}
}
