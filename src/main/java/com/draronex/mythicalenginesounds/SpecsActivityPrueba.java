/*
 * Picks the car or bike spec layout from JGlobals.mTipoVehiculo in onCreate and logs any failure.
 * The other lifecycle and listener methods only call their superclass or do nothing, so no view is
 * looked up and no sound is loaded.
 */
package com.draronex.mythicalenginesounds;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.ToggleButton;

import com.norrotia.caglibreries.JAnalytics;
import com.google.android.gms.ads.AdView;

/**
 * The menu listener here is android.widget.PopupMenu's, where SpecsActivity uses the support
 * library's.
 */
public class SpecsActivityPrueba extends Activity implements 
CompoundButton.OnCheckedChangeListener,View.OnClickListener, PopupMenu.OnMenuItemClickListener {
    JModelo mModelo;
    private int rawResource, linkResource;
    
    private ToggleButton mPlayButton;
    private ToggleButton mPauseButton;
    private ToggleButton mOptionsButton;
    private Button mRewindButton;
   
    
    
    private boolean mIsPlaying;
   
    static final int PICK_CONTACT_REQUEST = 1;  // The request code
    private String contactId;
    
    public AdView mAdView;
    private JAnalytics mGA;
    
    private MediaPlayer mp;
    
    /**
     * Same rows as in SpecsActivity: directory, three flags, ringtone type and toast suffix.
     */
    private String[][] qOpciones={
    		{Environment.DIRECTORY_RINGTONES,"true","false","false", Integer.toString(RingtoneManager.TYPE_RINGTONE)," ringtone"},
    		{Environment.DIRECTORY_NOTIFICATIONS,"false","true","false",Integer.toString(RingtoneManager.TYPE_NOTIFICATION)," notifications tone"},
    		{Environment.DIRECTORY_ALARMS,"false","false","true",Integer.toString(RingtoneManager.TYPE_ALARM)," alarm tone"},
    		{Environment.DIRECTORY_RINGTONES,"true","false","false", Integer.toString(RingtoneManager.TYPE_RINGTONE),	" contact ringtone"}
    };

    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	try {
	        // TIPOCAR selects the car layout and any other value the bike layout.
	        if (JGlobals.mTipoVehiculo==JGlobals.TIPOCAR) {
	        	setContentView(R.layout.technical_car_layout);
	        	
	        } else {
	        	setContentView(R.layout.technical_bike_layout);
	        	
	        }
	       
    	} catch (Exception e) {
    		// Logs under the SpecsActivity tag, so these messages appear with that class's
    		// entries.
    		Log.e("SpecsActivity","onCreate-ERR: "+e.getMessage());
    	}    
    }
    
    
    public void onStart() {
        super.onStart();
        
    	
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    
    }

    @Override
    protected void onPause() {
        super.onPause();
       
    }
    
    public void onStop() {
        super.onStop();
    }
    
    public void onDestroy() {
        
    	
        super.onDestroy();
    }
    
    // implements the OnClickListener callback
    public void onClick(View target) {
        
    }
    
   
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	
    }

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		
		// Returning false reports every menu click as unhandled.
		return false;
	}
    
}
